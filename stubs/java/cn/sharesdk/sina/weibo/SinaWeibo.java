/*
 * Stand-in for the ShareSDK social sign-in and share SDK, which can't be had: the SinaWeibo
 * platform, with a local account.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * The SinaWeibo platform; see {@link Platform}.
 */
public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super(NAME);
	}
}
