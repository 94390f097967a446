/*
 * Stand-in for the ShareSDK social sign-in and share SDK, which can't be had: one sign-in and
 * share platform.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

/**
 * A sign-in and share platform with a local account: the account has a stable user id per platform
 * and device, a name, a fresh token on each sign-in and no avatar. Nothing is sent anywhere; each
 * action completes on the main looper.
 */
public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private static final String PREFS = "sharesdk_standin";
	private static final PlatformDb NO_ACCOUNT = new PlatformDb(null, null, null, null);

	private final String name;
	private PlatformActionListener listener;
	private PlatformDb db = NO_ACCOUNT;

	protected Platform(String name) {
		this.name = name;
	}

	/** Whether an account is signed in: true once showUser has completed, until removeAccount. */
	public synchronized boolean isAuthValid() {
		return db != NO_ACCOUNT;
	}

	/** The signed-in account; all its values are null when there is none. */
	public synchronized PlatformDb getDb() {
		return db;
	}

	/** Forgets the signed-in account. */
	public synchronized void removeAccount() {
		db = NO_ACCOUNT;
	}

	public synchronized void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** There is no platform app to hand sign-in to, so this changes nothing. */
	public void SSOSetting(boolean disabled) {
	}

	/**
	 * Signs in with this device's local account of the platform and completes with
	 * {@link #ACTION_USER_INFOR} and the account's id and name. {@code account} is not used.
	 */
	public void showUser(String account) {
		// onCancel is never called here; the real SDK calls it when the user backs out of signing
		// in.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Context context = ShareSDK.getContext();
				if (context == null) {
					PlatformActionListener l = getListener();
					if (l != null) {
						l.onError(Platform.this, ACTION_USER_INFOR,
								new IllegalStateException("ShareSDK.initSDK was not called"));
					}
					return;
				}
				String userId = localUserId(context);
				PlatformDb account = new PlatformDb(userId, name + "用户" + userId.substring(0, 6),
						UUID.randomUUID().toString().replace("-", ""), "");
				synchronized (Platform.this) {
					db = account;
				}
				HashMap<String, Object> res = new HashMap<>();
				res.put("id", account.getUserId());
				res.put("nickname", account.getUserName());
				PlatformActionListener l = getListener();
				if (l != null) {
					l.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		});
	}

	/** Shares nothing anywhere and completes with {@link #ACTION_SHARE}. */
	public void share(ShareParams params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				PlatformActionListener l = getListener();
				if (l != null) {
					l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	private synchronized PlatformActionListener getListener() {
		return listener;
	}

	/**
	 * This device's user id on the platform: made once from the platform name and the device's
	 * android_id (a random one when the device has none) and kept in the app's preferences.
	 */
	private String localUserId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String key = "uid_" + name;
		String id = prefs.getString(key, null);
		if (id == null) {
			String device = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (device == null) {
				device = UUID.randomUUID().toString();
			}
			id = UUID.nameUUIDFromBytes((name + ":" + device).getBytes(StandardCharsets.UTF_8))
					.toString().replace("-", "");
			prefs.edit().putString(key, id).apply();
		}
		return id;
	}

	/** What to share. */
	public static class ShareParams {

		private String text;
		private String title;

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
