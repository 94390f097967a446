/* Stand-in for the EaseMob chat SDK, which can't be had: group chats, of which the app has none. */
package com.easemob.chat;

/**
 * Group chats. The app makes none, so there is nothing to load.
 */
public class EMGroupManager {

	private static final EMGroupManager INSTANCE = new EMGroupManager();

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	public void loadAllGroups() {
	}
}
