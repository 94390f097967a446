/*
 * Stand-in for the EaseMob chat demo's SDK helper, which can't be had: signs out of the chat
 * stand-in.
 */
package com.easemob.chatuidemo;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * Signs the user out of the chat service.
 */
public class DemoHXSDKHelper {

	private static final DemoHXSDKHelper INSTANCE = new DemoHXSDKHelper();

	private DemoHXSDKHelper() {
	}

	public static DemoHXSDKHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * Signs out of {@link EMChatManager}, then calls {@code callback.onSuccess()} when there is a
	 * callback. There is no device token to unbind.
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout();
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
