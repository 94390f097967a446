/*
 * Covers the QR round trip between the "my code" screen and the scanner. Codes rendered for two
 * ids are decoded to confirm they hold those ids. One code is fed to the scanner from the gallery
 * and another from the camera. A scanned foreign id opens that user's profile and finishes the
 * scanner. The user's own code opens MainActivity at index 3 instead. A picture with no code shows
 * a toast and keeps the scanner open. The Media provider stands in at the media store authority so
 * the camera path gets a file to write into.
 */
package com.obbero.birthdaycircle.me;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.*;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obbero.birthdaycircle.*;
import com.obbero.birthdaycircle.first.PersonInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanQRActivityTest {

	@Test
	public void myCodeHoldsMyIdAndScanningACodeOpensItsUser() throws Exception {
		// Nothing here calls the server: users are just ids.
		Map<String, Object> me = Map.of("id", "20001"), other = Map.of("id", "20002");
		// Registered before any camera request, because that path asks the media store for an
		// output location.
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
		TestSupport.signIn(other);
		Bitmap otherCode = myCode();
		assertEquals(other.get("id"), decode(otherCode));
		TestSupport.signIn(me);
		Bitmap myCode = myCode();

		ScanQRActivity scan = Robolectric.setupActivity(ScanQRActivity.class);
		scan.findViewById(R.id.btn_picture).performClick();
		// The other user's code comes back through the gallery and leads to their profile. The
		// scanner finishes after handing off.
		Intent opened = fromGallery(scan, otherCode);
		assertEquals(PersonInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(other.get("id"), opened.getStringExtra("userid"));
		assertTrue(scan.isFinishing());

		scan = Robolectric.setupActivity(ScanQRActivity.class);
		scan.findViewById(R.id.btn_take_picture).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera is started with request code 2, and the gallery with request code 1.
		assertEquals(2, camera.requestCode);
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The PNG is written to the path of the camera's output Uri, as a real camera would,
		// before the OK result is delivered.
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			myCode.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, null);
		opened = shadowOf(scan).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// Scanning one's own code opens MainActivity with index 3 rather than a profile.
		assertEquals(3, opened.getIntExtra("index", 0));

		scan = Robolectric.setupActivity(ScanQRActivity.class);
		scan.findViewById(R.id.btn_picture).performClick();
		// An all-white 200x200 image holds no QR code, so decoding fails and the scanner stays
		// open.
		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		fromGallery(scan, blank);
		assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
		assertTrue(!scan.isFinishing());
	}

	/** The phone's media store, which scans the camera's output file before the camera opens. */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// The arg passed in is treated as a file path, and it comes back as a file Uri under
			// EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * Only call is used here; the remaining operations return empty values.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** The QR bitmap MyCodeActivity shows for the signed-in user. */
	private static Bitmap myCode() {
		// A fresh MyCodeActivity renders the code of whoever is signed in when it starts.
		MyCodeActivity activity = Robolectric.setupActivity(MyCodeActivity.class);
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_my_code)).getDrawable()).getBitmap();
	}

	/** Answers the gallery request with a picture, as the gallery would; returns what opens next. */
	private static Intent fromGallery(ScanQRActivity scan, Bitmap picture) {
		// The gallery request must be a GET_CONTENT with request code 1 before any picture is
		// handed back.
		ShadowActivity.IntentForResult gallery = shadowOf(scan).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		assertEquals(1, gallery.requestCode);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		// System.nanoTime gives each call its own content Uri, so input streams registered in
		// earlier calls are not reused.
		Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(scan).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
		return shadowOf(scan).getNextStartedActivity();
	}

	private static String decode(Bitmap code) throws Exception {
		// The pixel array is sized width times height; row stride equals width, so rows are packed
		// with no gaps.
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
	}
}
