/*
 * Writes error and info lines with Android's Log, under the fixed tag unless a tag is given.
 */
package com.obbero.utils;

import android.util.Log;

/**
 * Log lines under the app's tag.
 */
public class LogUtil {

	private static final String TAG = "birthdaycircle";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
