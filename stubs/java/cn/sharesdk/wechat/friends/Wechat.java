/*
 * Stand-in for the ShareSDK social sign-in and share SDK, which can't be had: the Wechat platform,
 * with a local account.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * The Wechat platform; see {@link Platform}.
 */
public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}
}
