/*
 * Stand-in for the ShareSDK social sign-in and share SDK, which can't be had: the signed-in
 * account of a platform.
 */
package cn.sharesdk.framework;

/**
 * The account a platform signed in with. All values are null while there is none.
 */
public class PlatformDb {

	private final String userId;
	private final String userName;
	private final String token;
	private final String userIcon;

	PlatformDb(String userId, String userName, String token, String userIcon) {
		this.userId = userId;
		this.userName = userName;
		this.token = token;
		this.userIcon = userIcon;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}

	/** The avatar URL; the local accounts have none, so it is "". */
	public String getUserIcon() {
		return userIcon;
	}
}
