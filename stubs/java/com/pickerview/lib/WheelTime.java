/*
 * Replacement for the pickerview library's WheelTime, which can't be had: holds the latest year
 * the date picker offers.
 */
package com.pickerview.lib;

/**
 * The latest year {@link com.pickerview.TimePopupWindow} offers.
 */
public class WheelTime {

	private static int END_YEAR = 2100;

	private WheelTime() {
	}

	public static synchronized void setEND_YEAR(int endYear) {
		END_YEAR = endYear;
	}

	public static synchronized int getEND_YEAR() {
		return END_YEAR;
	}
}
