/*
 * Shows the user id from the application's user info bean as a QR code bitmap, built by
 * EncodingHandler.createQRCode with a size argument of 350. A null or blank id shows a toast
 * instead. An encoding failure is only printed, which leaves the image view without a bitmap.
 */
package com.obbero.birthdaycircle.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;

/**
 * 我的二维码
 */
public class MyCodeActivity extends BaseActivity {

	private ImageView qrImgImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_code);
		setTitle("我的二维码", true, TITLE_TYPE_IMG, R.drawable.left_back, false, 20, false);
		registerBack();
		initView();
	}

	private void initView() {
		qrImgImageView = (ImageView) findViewById(R.id.iv_my_code);

		try {
			String contentString = application.getUserinfobean().getUser_id();
			// Trimming first means an id made only of whitespace also leads to the toast.
			if (contentString != null && contentString.trim().length() > 0) {
				Bitmap qrCodeBitmap = EncodingHandler.createQRCode(contentString, 350);
				qrImgImageView.setImageBitmap(qrCodeBitmap);
			} else {
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}
