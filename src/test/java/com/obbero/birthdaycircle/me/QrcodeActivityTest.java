/*
 * Checks the app-link screen and its share action. Both QR images on the screen are decoded with
 * ZXing, and each must carry the same Android store URL. Sharing through the share dialog must end
 * in a success toast and a server score of 11 for the signed-in user.
 */
package com.obbero.birthdaycircle.me;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;
import com.obbero.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QrcodeActivityTest {

	@Test
	public void showsTheAppLinksQrAndSharingEarnsACoin() throws Exception {
		BackendServer server = TestSupport.server();
		Map<String, Object> me = TestSupport.newUser("小红", "1", "1992-04-05", "杭州市");
		TestSupport.signIn(me);
		QrcodeActivity qr = Robolectric.setupActivity(QrcodeActivity.class);
		// Each QR image's pixels are copied out of its bitmap and decoded as an RGB luminance
		// source. HybridBinarizer turns that source into black and white for the reader.
		for (int id : new int[] { R.id.androidCode, R.id.iosCode }) {
			Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(id)).getDrawable()).getBitmap();
			int w = code.getWidth(), h = code.getHeight();
			int[] pixels = new int[w * h];
			code.getPixels(pixels, 0, w, 0, 0, w, h);
			assertEquals("http://android.myapp.com/myapp/detail.htm?apkName=com.obbero.birthdaycircle",
					new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());
		}

		qr.findViewById(R.id.ll_title_right).performClick();
		// The share dialog appears only after the title-bar tap; its share row is pressed
		// directly.
		ShadowDialog.getLatestDialog().findViewById(R.id.RL_wx_Share).performClick();
		// Sharing completes asynchronously, so the latest toast is polled until it reads success.
		TestSupport.until("shared", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, server.scoreOf((String) me.get("id")));
	}
}
