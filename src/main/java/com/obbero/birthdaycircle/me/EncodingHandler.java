/*
 * Turns a string into a QR bitmap with ZXing, copying the bit matrix pixel by pixel into an ARGB
 * array.
 */
package com.obbero.birthdaycircle.me;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes.
 */
public class EncodingHandler {

	/** A black-on-white QR code of str, widthAndHeight pixels square. */
	public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// Non-ASCII text such as Chinese is encoded as UTF-8 bytes.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight,
				widthAndHeight, hints);
		// The writer can return a matrix larger than requested, so the real size is read back from
		// it.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major: pixel (x, y) sits at y*width + x, so x 3, y 2 in a 100-wide matrix is
				// index 203; set bits become opaque black and the rest opaque white.
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
