/*
 * Converts image bytes to and from Base64 text using Android's DEFAULT flags, which pad and wrap
 * lines. Decoding passes the bytes to ImageOperate.getBitmapFromByte to build the Bitmap.
 */
package com.obbero.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Base64;

@SuppressLint({ "InlinedApi", "NewApi" })
public class ComplexOperation {
	public static String encodeBase64Img(byte[] bt) {
		return Base64.encodeToString(bt, Base64.DEFAULT);
	}

	public static Bitmap decodeBase64Img(String ps) {
		byte[] bt = Base64.decode(ps, Base64.DEFAULT);
		return ImageOperate.getBitmapFromByte(bt);
	}

}
