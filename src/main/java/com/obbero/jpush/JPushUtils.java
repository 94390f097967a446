/*
 * Registers the given user id as this device's push alias through JPushInterface.setAliasAndTags,
 * passing no tags. Each call starts its own thread, and the callback receives the result code
 * without acting on it.
 */
package com.obbero.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class JPushUtils {
	public static void setBieMing(final String userId, final Context context) {
		new Thread(new Runnable() {
			public void run() {
				JPushInterface.setAliasAndTags(context, userId, null,
						new TagAliasCallback() {

							@Override
							public void gotResult(int responseCode, String alias,
									Set<String> tags) {
								switch (responseCode) {
								case 0:
									break;

								default:
									break;
								}
							}
						});
			}

		}).start();
	}
}
