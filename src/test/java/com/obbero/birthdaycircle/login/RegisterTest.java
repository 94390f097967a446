/*
 * Robolectric tests drive registration and the password reset end to end against the backend
 * returned by TestSupport.server(), reading each SMS code back from it with smsCode. Each step
 * types into fields, clicks a button, then waits with TestSupport.until for a toast or a started
 * activity. Screens are chained by hand: the Intent one activity starts is used to build the next
 * activity, and sub-screen results are passed back with receiveResult. Registration goes
 * RegisterActivity, RegistertwoActivity, CitytwoActivity, then MainActivity and the application's
 * user bean. The reset goes ForgetPwdActivity, ResetPwdActivity, then LoginActivity, where only
 * the new password still logs in.
 */
package com.obbero.birthdaycircle.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbero.bean.UserInfoBean;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;
import com.obbero.birthdaycircle.login.city.CitytwoActivity;
import com.obbero.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration and the forgotten-password path, both through the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Reads back SMS codes and user ids, and seeds the already registered account used by the
	 * reset test.
	 */
	private final BackendServer server = TestSupport.server();

	/**
	 * MainActivity.instance is a static field, so it outlives the activities of the test that set
	 * it; clearing it before each test keeps one test's main screen out of the next.
	 */
	@Before
	public void noMainScreenYet() {
		MainActivity.instance = null; // an earlier test's main screen is not running in this app
	}

	/**
	 * Polls until the activity has started something, then asserts it is the expected class. The
	 * one-element array lets the lambda store the intent. getNextStartedActivity removes the
	 * intent it returns, so each start is seen only once, and an unexpected screen started first
	 * fails the assert rather than being skipped.
	 */
	private static Intent next(Activity from, Class<?> expected) {
		Intent[] next = new Intent[1];
		TestSupport.until(expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/**
	 * Toasts are never cleared here, so a toast with the same text left over from an earlier step
	 * satisfies the wait at once.
	 */
	private static void toast(Activity a, int button, String text) {
		a.findViewById(button).performClick();
		TestSupport.until(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		// The instanceof test runs in the loop condition, so a leaf view ends the search without
		// being cast.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void registersWithTheSmsCodeAvatarBirthdayAndCity() throws IOException {
		String mobile = TestSupport.newMobile();
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		type(register, R.id.et_phone, mobile);
		type(register, R.id.et_pwd, "secret1");
		// The mismatched confirmation comes first, so clicking the send-code button must set an
		// error on the second field rather than send a code.
		type(register, R.id.et_pwdtwo, "secret2");
		register.findViewById(R.id.bt_code).performClick();
		assertEquals("两次密码不一致", ((EditText) register.findViewById(R.id.et_pwdtwo)).getError().toString());
		type(register, R.id.et_pwdtwo, "secret1");
		toast(register, R.id.bt_code, "发送成功");
		type(register, R.id.et_code, server.smsCode(mobile));
		register.findViewById(R.id.register_sure).performClick();
		// RegistertwoActivity is built from the intent step one started, so any extras that step
		// put on the intent reach the form.
		Intent two = next(register, RegistertwoActivity.class);

		RegistertwoActivity form = Robolectric.buildActivity(RegistertwoActivity.class, two).setup().get();
		// The form reports one missing field per click, in the order avatar, nickname, birth date,
		// city. Filling the fields one at a time therefore walks through each message in turn.
		toast(form, R.id.bt_register_ok, "请上传头像");
		form.findViewById(R.id.iv_photo).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(R.id.rl_photo).performClick();
		Intent gallery = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The gallery result carries a file Uri pointing at the PNG that picture() writes into the
		// cache directory.
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(form))));
		TestSupport.until("upload", () -> "上传照片成功".equals(ShadowToast.getTextOfLatestToast()));

		toast(form, R.id.bt_register_ok, "昵称不能为空");
		type(form, R.id.et_nickname, "春分");
		toast(form, R.id.bt_register_ok, "请选择出生日期");
		form.findViewById(R.id.tv_date).performClick();
		PopupWindow picker = shadowOf(form.getApplication()).getLatestPopupWindow();
		// DatePicker months count from zero, so month 2 is March, which gives the 1995-03-21
		// checked next. That day is also where the 白羊座 asserted at the end starts.
		find(picker.getContentView(), DatePicker.class).updateDate(1995, 2, 21);
		find(picker.getContentView(), Button.class).performClick();
		// startsWith allows the field to show more text after the date.
		assertTrue(((TextView) form.findViewById(R.id.tv_date)).getText().toString().startsWith("1995-03-21"));

		toast(form, R.id.bt_register_ok, "请选择城市");
		form.findViewById(R.id.rl_city).performClick();
		Intent cityIntent = next(form, CitytwoActivity.class);
		CitytwoActivity city = Robolectric.buildActivity(CitytwoActivity.class, cityIntent).setup().get();
		ListView places = (ListView) city.findViewById(R.id.country_lvcountry);
		// The province list arrives asynchronously, so the test waits until an adapter is set
		// before searching it.
		TestSupport.until("provinces", () -> places.getAdapter() != null);
		// Clicking the province swaps in its cities. Clicking a city then finishes the screen with
		// a result.
		click(places, "广东省");
		click(places, "广州市");
		assertTrue(city.isFinishing());
		// Hands CitytwoActivity's result code and intent to the form, just as the system would on
		// its return.
		shadowOf(form).receiveResult(cityIntent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());

		form.findViewById(R.id.bt_register_ok).performClick();
		next(form, MainActivity.class);
		// After registration the application's bean must hold the server's id for this number, the
		// sign derived from the birthday, the chosen city and a non-empty image key.
		UserInfoBean me = MyApplication.getInstance().getUserinfobean();
		assertEquals(server.idOf(mobile), me.getUser_id());
		assertEquals("白羊座", me.getConstellation());
		assertEquals("广州市", me.getCity());
		assertTrue(me.getImg().length() > 0);
	}

	/**
	 * Rows are matched by their adapter item with equals, so the items are expected to be the
	 * plain names. performItemClick uses the position as the id and needs no row view. A missing
	 * name fails the test.
	 */
	private static void click(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Writes a 64×64 PNG of one solid colour into the cache directory. PNG is lossless, so the
	 * quality argument 100 has no effect.
	 */
	private static File picture(Activity a) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(255, 138, 101));
		File file = new File(a.getCacheDir(), "avatar.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		String mobile = TestSupport.newMobile();
		// Registers the account with the old password directly on the server, so the
		// forgotten-password screen has a known number to work with.
		server.register(mobile, "oldpass1", "忘记", "1", "1990-01-01", "北京市", "");
		ForgetPwdActivity forget = Robolectric.setupActivity(ForgetPwdActivity.class);
		type(forget, R.id.register_phone, "13800000000");
		// A number with no account gets a refusal before any code is sent.
		toast(forget, R.id.bt_code, "该手机号未注册");
		type(forget, R.id.register_phone, mobile);
		toast(forget, R.id.bt_code, "验证码发送成功!");
		type(forget, R.id.et_code, server.smsCode(mobile));
		forget.findViewById(R.id.bt_next).performClick();
		Intent resetIntent = next(forget, ResetPwdActivity.class);

		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, resetIntent).setup().get();
		type(reset, R.id.reset_pwd, "newpass1");
		type(reset, R.id.reset_pwd_two, "newpass2");
		reset.findViewById(R.id.reset_ok).performClick();
		// The reset screen applies the same mismatch check as registration, showing an error on
		// the second field and not moving on.
		assertEquals("两次密码不一致", ((EditText) reset.findViewById(R.id.reset_pwd_two)).getError().toString());
		type(reset, R.id.reset_pwd_two, "newpass1");
		reset.findViewById(R.id.reset_ok).performClick();
		next(reset, LoginActivity.class);

		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		MyApplication.getInstance().getUserinfobean().setDeviceId("860000000000003");
		type(login, R.id.et_phone, mobile);
		type(login, R.id.et_pwd, "oldpass1");
		// The old password is refused after the reset. Only the new one reaches MainActivity.
		toast(login, R.id.bt_login, "手机号或密码错误");
		type(login, R.id.et_pwd, "newpass1");
		login.findViewById(R.id.bt_login).performClick();
		next(login, MainActivity.class);
	}
}
