/*
 * One test edits every profile field on MymessageActivity: the avatar through the camera, the
 * nickname through ChangeNameActivity, the gender through a dialog, the birthday through a popup
 * date picker, and the city through CitytwoActivity. After each edit it polls the server through
 * mine() until the value is stored. It then runs MyApplication.onCreate again and opens a new
 * activity, which must show every value and still accept an edit. The token saved at the start is
 * what mine() sends.
 */
package com.obbero.birthdaycircle.me;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;
import com.obbero.birthdaycircle.login.city.CitytwoActivity;
import com.obbero.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MymessageActivityTest {

	/**
	 * Set from the signed-in user before mine() is first called.
	 */
	private String token;

	@Test
	public void eachEditIsSavedShownBackAndKeptAfterARestart() throws Exception {
		// The empty birth string gives a user with no stored birthday, which the picker step
		// relies on.
		Map<String, Object> me = TestSupport.newUser("小红", "1", "", "杭州市");
		token = (String) me.get("access_token");
		TestSupport.signIn(me);
		MymessageActivity activity = Robolectric.setupActivity(MymessageActivity.class);
		assertEquals("女", text(activity, R.id.tv_gender));
		TestSupport.until("coins", () -> "10个".equals(text(activity, R.id.tv_score)));

		// Avatar: backing out of the camera does nothing; its picture is uploaded, then saved with modify.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		activity.findViewById(R.id.rl_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_camera).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// A cancelled capture leaves the chooser dialog open and uploads nothing.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The OK result carries no data, so the picture the activity uploads is the 64×64 JPEG
		// written at Utils.path just before.
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", new File(Utils.path));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		TestSupport.until("upload", () -> "上传照片成功".equals(ShadowToast.getTextOfLatestToast()));
		// The image key the upload put in the bean is the value the server's img must later equal.
		String key = MyApplication.getInstance().getUserinfobean().getImg();
		TestSupport.until("avatar saved", () -> key.equals(mine().get("img")));

		// Nickname: an empty one is refused, a new one is saved.
		activity.findViewById(R.id.rl_name).performClick();
		Intent rename = shadowOf(activity).getNextStartedActivity();
		ChangeNameActivity change = Robolectric.buildActivity(ChangeNameActivity.class, rename).setup().get();
		EditText name = (EditText) change.findViewById(R.id.et_name);
		assertEquals("小红", name.getText().toString());
		// A single space counts as empty: the toast appears and the screen stays open.
		name.setText(" ");
		change.findViewById(R.id.ll_title_right).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
		name.setText("小红花");
		change.findViewById(R.id.ll_title_right).performClick();
		assertTrue(change.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		// Hands ChangeNameActivity's result to the profile screen, which must then save the name
		// and show it.
		shadowOf(activity).receiveResult(rename, Activity.RESULT_OK, shadowOf(change).getResultIntent());
		TestSupport.until("nickname saved", () -> "小红花".equals(mine().get("nickname")));
		assertEquals("小红花", text(activity, R.id.tv_name));

		chooseGender(activity, R.id.rb_boy);
		TestSupport.until("gender saved", () -> "0".equals(mine().get("gender")));
		TestSupport.until("gender shown", () -> "男".equals(text(activity, R.id.tv_gender)));

		// Birthday: with none stored the picker still opens; the picked day gives the star sign.
		activity.findViewById(R.id.rl_birthday).performClick();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup picker = (ViewGroup) popup.getContentView();
		((DatePicker) picker.getChildAt(0)).updateDate(1991, 7, 25);
		// The popup content is expected to hold the DatePicker at child 0 and the confirm view at
		// child 1. Month 7 is August, so the day saved is 1991-08-25.
		picker.getChildAt(1).performClick();
		// The sign is shown straight after the pick, while the saved birthday and sign are polled
		// from the server.
		assertEquals("处女座", text(activity, R.id.tv_star));
		TestSupport.until("birthday saved", () -> "1991-08-25".equals(mine().get("birth")));
		assertEquals("处女座", mine().get("constellation"));

		// City: a province, then one of its cities.
		activity.findViewById(R.id.rl_city).performClick();
		Intent pickCity = shadowOf(activity).getNextStartedActivity();
		assertEquals(CitytwoActivity.class.getName(), pickCity.getComponent().getClassName());
		CitytwoActivity cities = Robolectric.buildActivity(CitytwoActivity.class, pickCity).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
		// At least three rows must be loaded so position 2 exists. Clicking 广东省 there swaps in its
		// cities, with 深圳市 at position 1.
		TestSupport.until("provinces", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		assertEquals("广东省", list.getAdapter().getItem(2));
		list.performItemClick(null, 2, 2);
		assertEquals("深圳市", list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		assertTrue(cities.isFinishing());
		shadowOf(activity).receiveResult(pickCity, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		TestSupport.until("city saved", () -> "深圳市".equals(mine().get("city")));
		assertEquals("深圳市", text(activity, R.id.tv_city));
		// The city must also reach the application's bean, which is what the restart below reads.
		TestSupport.until("city stored", () -> "深圳市".equals(MyApplication.getInstance().getUserinfobean().getCity()));

		// A restart: the application reads the stored profile again.
		MyApplication.getInstance().onCreate();
		assertEquals(key, MyApplication.getInstance().getUserinfobean().getImg());
		MymessageActivity again = Robolectric.setupActivity(MymessageActivity.class);
		// Parallel arrays: fields[i] must show shown[i] after the restart.
		int[] fields = { R.id.tv_name, R.id.tv_gender, R.id.tv_birthday, R.id.tv_star, R.id.tv_city };
		String[] shown = { "小红花", "男", "1991-08-25", "处女座", "深圳市" };
		for (int i = 0; i < fields.length; i++) {
			assertEquals(shown[i], text(again, fields[i]));
		}
		// An edit after the restart must still reach the server, and the screen must show it.
		chooseGender(again, R.id.rb_girl);
		TestSupport.until("edit after the restart saved", () -> "1".equals(mine().get("gender")));
		TestSupport.until("female shown", () -> "女".equals(text(again, R.id.tv_gender)));
	}

	/** The device's media scanner: the file handed to the camera gets a content address. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
	}

	/**
	 * Opens the gender dialog, picks the radio button and confirms. The dialog must close on
	 * confirm.
	 */
	private static void chooseGender(MymessageActivity activity, int button) {
		activity.findViewById(R.id.rl_gender).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		dialog.findViewById(R.id.rl_succeed).performClick();
		assertFalse(dialog.isShowing());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** My profile as the server holds it. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> mine() {
		try (InputStreamReader in = new InputStreamReader(new URL("http://birth-api.example:9000/service/userInfo?access_token="
				+ token + "&userId=").openStream(), StandardCharsets.UTF_8)) {
			return (Map<String, Object>) new Gson().fromJson(in, Map.class).get("result");
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
