package com.obbero.utils;

import android.content.Context;

/**
 * Text checks.
 */
public class StringUtil {

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhoneNumber(String phone) {
		// matches() needs the whole string to fit, so "13800138000" passes but " 13800138000"
		// fails.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** Null, empty or only blanks. */
	public static boolean isEmpty(String s) {
		// trim() strips only characters up to the space, so other blank characters still count as
		// content.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isHasHttp(String s) {
		return s != null && (s.startsWith("http://") || s.startsWith("https://"));
	}

	/** The screen width in pixels. */
	public static int getDensityWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
