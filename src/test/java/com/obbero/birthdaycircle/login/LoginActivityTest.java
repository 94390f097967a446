/*
 * Tests for the login screen: the local field checks, login by phone and password, and login
 * through QQ, each ending in MainActivity. open starts the backend, sets a device id on the shadow
 * TelephonyManager and builds the screen. waitForMain polls until MainActivity has been started.
 * After a login the tests check the saved UserInfoBean, the chat manager's current user and the
 * push alias.
 */
package com.obbero.birthdaycircle.login;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.obbero.bean.UserInfoBean;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/** The login screen on a phone with an IMEI, as the device would report it. */
	private LoginActivity open() {
		TestSupport.server();
		MainActivity.instance = null; // an earlier test's main screen is not running in this app
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is set before setupActivity, so it is in place when the screen starts.
		shadowOf(tm).setDeviceId("860000000000002");
		return Robolectric.setupActivity(LoginActivity.class);
	}

	private static Intent waitForMain(LoginActivity login) {
		// A one-element array lets the lambda save the Intent it polled, since a lambda cannot
		// assign a local variable.
		Intent[] next = new Intent[1];
		TestSupport.until("main screen", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	@Test
	public void fieldsAreCheckedInOrderBeforeAnythingIsSent() {
		LoginActivity login = open();
		EditText phone = (EditText) login.findViewById(R.id.et_phone);
		EditText pwd = (EditText) login.findViewById(R.id.et_pwd);
		login.findViewById(R.id.bt_login).performClick();
		assertEquals("手机号不能为空", phone.getError().toString());
		phone.setText("12345");
		login.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入正确的手机号码", phone.getError().toString());
		phone.setText("13912345678");
		login.findViewById(R.id.bt_login).performClick();
		assertEquals("密码不能为空", pwd.getError().toString());
		pwd.setText("12345");
		login.findViewById(R.id.bt_login).performClick();
		assertEquals("密码长度必须大于6位", pwd.getError().toString());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneSignsInToMain() {
		Map<String, Object> user = TestSupport.newUser("阿亮", "0", "1988-12-20", "杭州市");
		LoginActivity login = open();
		((EditText) login.findViewById(R.id.et_phone)).setText((String) user.get("mobile"));
		((EditText) login.findViewById(R.id.et_pwd)).setText("654321");
		login.findViewById(R.id.bt_login).performClick();
		// A wrong password is refused with a toast, and no screen is started.
		TestSupport.until("refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.bt_login).performClick();
		waitForMain(login);
		UserInfoBean bean = MyApplication.getInstance().getUserinfobean();
		// The saved bean must match the server's user: id, token, nickname, and a star sign worked
		// out from 12-20 as 射手座.
		assertEquals(user.get("id"), bean.getUser_id());
		assertEquals(user.get("access_token"), bean.getAccess_token());
		assertEquals("阿亮", bean.getNickname());
		assertEquals("射手座", bean.getConstellation());
		bean.getAccess(); // a restart reloads the profile from the preferences
		assertEquals(user.get("mobile"), bean.getMobile());
		// Logging in also signs in to the chat manager with the user id.
		assertEquals(user.get("id"), EMChatManager.getInstance().getCurrentUser());
		// The push alias is set asynchronously, so it is polled.
		TestSupport.until("push alias", () -> user.get("id").equals(JPushInterface.getAlias()));
	}

	@Test
	public void qqAccountSignsInThroughLoginWithThird() {
		LoginActivity login = open();
		login.findViewById(R.id.iv_qq).performClick();
		waitForMain(login);
		UserInfoBean bean = MyApplication.getInstance().getUserinfobean();
		assertNotNull(bean.getUser_id());
		assertEquals(bean.getUser_id(), EMChatManager.getInstance().getCurrentUser());
		// The QQ login creates a user whose birth date is 2000-10-01.
		assertEquals("2000-10-01", bean.getBirth());
		String firstId = bean.getUser_id();

		// open runs again before the second login, building a new screen and clearing
		// MainActivity.instance once more.
		LoginActivity again = open();
		again.findViewById(R.id.iv_qq).performClick();
		waitForMain(again);
		assertEquals("the same QQ account finds the same user", firstId, bean.getUser_id());
	}
}
