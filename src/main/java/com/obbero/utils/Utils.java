package com.obbero.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Camera shots: the camera writes the picture to path.
 */
public class Utils {

	/** Where the last camera shot is written. */
	public static String path;

	/** An intent that asks the camera for a picture at path. */
	public static Intent photo(Activity activity) {
		// Every call points path at the same file name, so each shot overwrites the last one.
		path = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera.jpg").getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		return intent;
	}

	/**
	 * True only when external storage is mounted read-write; a read-only mount gives false.
	 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
