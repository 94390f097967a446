/*
 * Reads the running app's own PackageInfo; if that lookup fails, the checked exception becomes an
 * unchecked one.
 */
package com.obbero.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's own package information.
 */
public class AppUtil {

	public static PackageInfo getCurrentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
