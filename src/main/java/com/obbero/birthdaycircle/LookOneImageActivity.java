/*
 * Full-screen viewer for a single image, with zoom handled by PhotoViewAttacher. The image source
 * is picked from the launching intent in a fixed order: a server file name under "urlString", then
 * a local path under "path", then a drawable id under "draw". startActivity builds the last kind
 * of intent.
 */
package com.obbero.birthdaycircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.obbero.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

public class LookOneImageActivity extends BaseActivity {

	private Intent bigIntent;
	private PhotoViewAttacher mAttacher;
	private String url;
	private String path;
	int rid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookoneimage);
		ImageView mImageView = (ImageView) findViewById(R.id.iv_photo);
		bigIntent = getIntent();
		// If none of the three extras is present, the view stays empty but the attacher is still
		// created.
		if (bigIntent.hasExtra("urlString")) {//线上
			url = bigIntent.getStringExtra("urlString");
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(mImageView, "http://images.example:9000/f/d/" +url);
		} else if (bigIntent.hasExtra("path")) {
			path = bigIntent.getStringExtra("path");
			ImageLoader.getInstance().displayImage(
					ImageLoaderUtil.getUrlSD(path), mImageView);
		} else if (bigIntent.hasExtra("draw")) {
			// R.drawable.a is used only when the extra exists but is not an int, since hasExtra
			// has already confirmed it is present.
			rid = bigIntent.getIntExtra("draw", R.drawable.a);
			mImageView.setImageResource(rid);
		}
		mAttacher = new PhotoViewAttacher(mImageView);
		mAttacher.setScale(60);
		mAttacher.setOnPhotoTapListener(new PhotoTapListener());

	}

	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
		@Override
		public void onPhotoTap(View view, float x, float y) {
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The attacher is released after the superclass teardown. onCreate always creates it, so
		// it is set for every created instance.
		mAttacher.cleanup();
	}

	@Override
	protected void rightDoWhat() {

	}

	public static void startActivity(Context context,int draw) {
		Intent intent = new Intent(context, LookOneImageActivity.class);
		intent.putExtra("draw", draw);
		context.startActivity(intent);
		
	}
}
