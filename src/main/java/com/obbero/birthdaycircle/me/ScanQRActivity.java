/*
 * Gets one picture, either a camera shot read back from Utils.path or any picked image, and
 * decodes it with ZXing's QRCodeReader. The decoded text is treated as a user id. The signed-in
 * user's own id opens main tab 3, and any other id opens PersonInfoActivity; both close this
 * screen. A failure leaves the screen open with a toast.
 */
package com.obbero.birthdaycircle.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obbero.bean.KeyBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.first.PersonInfoActivity;
import com.obbero.utils.ToastUtil;
import com.obbero.utils.Utils;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 扫一扫: reads a user's QR code (see MyCodeActivity) from a camera shot or a gallery picture and
 * opens that user's profile; my own code goes to the Me tab.
 */
public class ScanQRActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scan);
		setTitle(R.string.scan, true, TITLE_TYPE_IMG, R.drawable.left_back, false, 100, 0);
		registerBack();
		findViewById(R.id.btn_take_picture).setOnClickListener(this);
		findViewById(R.id.btn_picture).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_take_picture) {
			// onActivityResult reads the shot back from the file at Utils.path, not from the
			// result intent.
			startActivityForResult(Utils.photo(this), KeyBean.SELECT_CAMERA);
		} else {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), KeyBean.SELECT_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or shot ends here without a message.
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap picture = null;
		if (requestCode == KeyBean.SELECT_CAMERA) {
			// decodeFile gives null when the file is missing or not an image, which ends in the
			// not-found toast.
			picture = BitmapFactory.decodeFile(Utils.path);
		} else if (data != null && data.getData() != null) {
			try {
				// An unopenable Uri leaves picture null.
				InputStream in = getContentResolver().openInputStream(data.getData());
				picture = BitmapFactory.decodeStream(in);
			} catch (FileNotFoundException e) {
				picture = null;
			}
		}
		// No picture, or a picture without a readable code, yields null.
		String userId = picture == null ? null : decode(picture);
		if (userId == null) {
			ToastUtil.makeShortText(this, "未识别到二维码");
		} else if (userId.equals(application.getUserinfobean().getUser_id())) {
			MainActivity.startActivity(this, 3);
			finish();
		} else {
			startActivity(new Intent(this, PersonInfoActivity.class).putExtra("userid", userId));
			finish();
		}
	}

	private static String decode(Bitmap picture) {
		int width = picture.getWidth();
		int height = picture.getHeight();
		// getPixels fills ARGB ints row by row, the layout RGBLuminanceSource reads; a 640x480
		// picture needs 307200 ints.
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (ReaderException e) {
			// ReaderException covers a missing code as well as checksum and format failures, all
			// shown as unrecognised.
			return null;
		}
	}
}
