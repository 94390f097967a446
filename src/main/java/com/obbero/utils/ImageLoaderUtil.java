package com.obbero.utils;

/**
 * Image loader addresses.
 */
public class ImageLoaderUtil {

	/** The loader's address of a local file. */
	public static String getUrlSD(String path) {
		return "file://" + path;
	}
}
