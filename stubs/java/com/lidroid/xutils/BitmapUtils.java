/*
 * Replacement for xUtils 2's BitmapUtils, which can't be had: hands image display on to Universal
 * Image Loader.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows remote images in image views through Universal Image Loader (which the app initialises).
 */
public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	/** Loads {@code url} into {@code container}, which must be an ImageView. */
	public void display(View container, String url) {
		// Any other view throws here; xUtils sets its background instead.
		ImageLoader.getInstance().displayImage(url, (ImageView) container);
	}
}
