/*
 * Stand-in for the ShareSDK social sign-in and share SDK, which can't be had: hands out the
 * platforms.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the social sign-in and share stand-in. Each platform is one object per process,
 * so its account is kept until {@link Platform#removeAccount()}.
 */
public class ShareSDK {

	private static Context context;
	private static final Map<String, Platform> PLATFORMS = new HashMap<>();

	private ShareSDK() {
	}

	/** Keeps the application context, where the platforms keep their local accounts. */
	public static synchronized void initSDK(Context context) {
		ShareSDK.context = context.getApplicationContext();
	}

	/**
	 * The platform called {@code name} ({@code QQ.NAME}, {@code Wechat.NAME},
	 * {@code SinaWeibo.NAME}), or null for another name.
	 */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = PLATFORMS.get(name);
		if (platform == null) {
			if (QQ.NAME.equals(name)) {
				platform = new QQ();
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo();
			} else {
				return null;
			}
			PLATFORMS.put(name, platform);
		}
		return platform;
	}

	static synchronized Context getContext() {
		return context;
	}
}
