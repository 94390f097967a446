/*
 * Stand-in for the ShareSDK social sign-in and share SDK, which can't be had: the QQ platform,
 * with a local account.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * The QQ platform; see {@link Platform}.
 */
public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ() {
		super(NAME);
	}
}
