package com.obbero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Pictures from the gallery and the camera: a local file for a picked picture, pictures shrunk
 * before upload, and the crop step.
 */
public class PicCameraLocalUtil {

	/** The longest side an uploaded picture keeps. */
	private static final int MAX_SIDE = 1280;

	/** A local file path for a picked picture; content that has no file is copied to the cache. */
	public static String getPicByUri(Context context, Uri uri) {
		// A file URI already names a path, so no lookup is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			try {
				// DATA can be null for content with no backing file. That content falls through to
				// the copy below.
				if (cursor.moveToFirst() && cursor.getString(0) != null) {
					return cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		// Timestamped names keep earlier copies from being overwritten. They sit in the cache dir,
		// which the system may clear.
		File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
		try (InputStream in = context.getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(copy)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			// Returns null when the content cannot be opened or copied.
			return null;
		}
		return copy.getPath();
	}

	/** The picture at path, or a smaller copy of it when a side is longer than MAX_SIDE. */
	public static String revitionImageSize(String path, Context context) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// outWidth stays non-positive when the file cannot be decoded as a picture.
		if (options.outWidth <= 0) {
			throw new IOException("not a picture: " + path);
		}
		options.inSampleSize = 1;
		// inSampleSize doubles each time. A 4000 x 3000 picture needs 4, which gives 1000 x 750.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		// A picture already within MAX_SIDE is returned as is, without recompression.
		if (options.inSampleSize == 1) {
			return path;
		}
		options.inJustDecodeBounds = false;
		// The copy is named after the source file, so shrinking the same file again overwrites the
		// earlier copy.
		File out = new File(context.getCacheDir(), "small_" + new File(path).getName());
		try (FileOutputStream stream = new FileOutputStream(out)) {
			BitmapFactory.decodeFile(path, options).compress(Bitmap.CompressFormat.JPEG, 90, stream);
		}
		return out.getPath();
	}

	/** Writes the bitmap to a JPEG file in the cache and returns its path. */
	public static String saveBitmap(Context context, Bitmap bitmap) {
		File out = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		} catch (IOException e) {
			// A failed write is rethrown unchecked, so callers never get a path to a missing file.
			throw new IllegalStateException(e);
		}
		return out.getPath();
	}

	/** Asks the system's crop screen for a square crop, returned as "data" to request code 3. */
	public static void startPhotoZoom(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// return-data puts the 300 x 300 bitmap in the result's extras instead of writing a file.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, Constant.PHOTORESULT);
	}
}
