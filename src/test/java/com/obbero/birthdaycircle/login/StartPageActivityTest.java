/*
 * Tests how the start page routes the user: it waits about four seconds, finishes, and opens one
 * screen chosen from the application's user bean. On a first run that screen is the welcome page,
 * and the bean is marked used and keeps the telephony device id. Later runs open login, or the
 * main screen once a user is signed in.
 */
package com.obbero.birthdaycircle.login;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;
import com.obbero.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {

	/** Runs the start page past its 4 s delay; returns the screen it opened. */
	private static String routeAfterStart() {
		StartPageActivity start = Robolectric.setupActivity(StartPageActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
		assertNull("nothing opens before 4 s", shadowOf(start).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(start.isFinishing());
		return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstRunShowsTheWelcomePageWhoseButtonOpensLogin() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The device id set on the shadow TelephonyManager is the one the first run must copy into
		// the bean.
		shadowOf(tm).setDeviceId("860000000000001");
		assertEquals(WelcomePageActivity.class.getName(), routeAfterStart());
		UserInfoBean user = MyApplication.getInstance().getUserinfobean();
		assertTrue(user.isUsed());
		assertEquals("860000000000001", user.getDeviceId());

		Activity welcome = Robolectric.setupActivity(WelcomePageActivity.class);
		welcome.findViewById(R.id.button).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterRunsGoToLoginOrToMainWhenLoggedIn() {
		UserInfoBean user = MyApplication.getInstance().getUserinfobean();
		// A bean already marked used skips the welcome page, so the route is to login.
		user.setIsused(true);
		assertEquals(LoginActivity.class.getName(), routeAfterStart());
		TestSupport.signIn(TestSupport.newUser("小红", "1", "1992-03-08", "北京市"));
		// routeAfterStart builds a new StartPageActivity, so this second call sees the signed-in
		// state.
		assertEquals(MainActivity.class.getName(), routeAfterStart());
	}
}
