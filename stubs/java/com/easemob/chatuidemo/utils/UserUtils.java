/*
 * Stand-in for the EaseMob chat demo's user helper, which can't be had: nicknames and avatars for
 * chat display.
 */
package com.easemob.chatuidemo.utils;

import com.obbero.bean.UserInfoBean;
import com.obbero.birthdaycircle.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Nicknames and avatars of the chat users this device knows, for the chat screens.
 */
public class UserUtils {

	private static final Map<String, String> NICKS = new HashMap<>();
	private static final Map<String, String> AVATARS = new HashMap<>();

	private UserUtils() {
	}

	/** Starts the contact list afresh; there is no contact server to load from. */
	public static synchronized void initializeContacts() {
		NICKS.clear();
		AVATARS.clear();
	}

	/** Keeps the signed-in user's nickname and avatar (as the profile holds them now). */
	public static synchronized void saveUserInfoBean() {
		UserInfoBean user = MyApplication.getInstance().getUserinfobean();
		String id = user.getUser_id();
		if (id == null) {
			return;
		}
		NICKS.put(id, user.getNickname());
		AVATARS.put(id, user.getImg());
	}

	/** The nickname kept for {@code userId}, or null when the user is not known. */
	public static synchronized String getNick(String userId) {
		return NICKS.get(userId);
	}

	/** The avatar kept for {@code userId}, as the profile holds it, or null when not known. */
	public static synchronized String getAvatar(String userId) {
		return AVATARS.get(userId);
	}
}
