/*
 * Stand-in for the JPush push SDK, which can't be had: records the push alias; nothing is
 * registered anywhere.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * The push service. There is no push server, so it only keeps the alias the app sets.
 */
public class JPushInterface {

	private static volatile String alias;

	private JPushInterface() {
	}

	/** Nothing to report: there is no push server. */
	public static void onResume(Context context) {
	}

	/** Nothing to report: there is no push server. */
	public static void onPause(Context context) {
	}

	/**
	 * Records the alias (the empty string clears it) and answers {@code gotResult(0, alias, tags)}
	 * on the main looper.
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		// Any alias is accepted here; the real SDK registers it with the JPush server.
		JPushInterface.alias = alias;
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Always 0 here; the real SDK can answer with an error code.
				callback.gotResult(0, alias, tags);
			}
		});
	}

	/** The alias last set, or null when none has been. */
	public static String getAlias() {
		return alias;
	}
}
