/*
 * Two thin helpers: a size check delegated to PicCameraLocalUtil, and decoding a whole byte array
 * into a Bitmap, which is null when the bytes are not an image.
 */
package com.obbero.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Picture conversions.
 */
public class ImageOperate {

	/** Same as PicCameraLocalUtil.revitionImageSize. */
	public static String revitionImageSize(String path, Context context) throws IOException {
		return PicCameraLocalUtil.revitionImageSize(path, context);
	}

	public static Bitmap getBitmapFromByte(byte[] bytes) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
