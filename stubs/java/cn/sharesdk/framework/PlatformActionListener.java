/*
 * Stand-in for the ShareSDK social sign-in and share SDK, which can't be had: how a platform
 * answers.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Answer to a platform action ({@link Platform#ACTION_USER_INFOR}, {@link Platform#ACTION_SHARE}).
 */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}
