package com.obbero.birthdaycircle;

import android.os.Looper;

import com.obbero.bean.UserInfoBean;
import com.obbero.server.BackendServer;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the backend replacement, users on it, the app signed in as one of them, and
 * waiting for replies on the main looper.
 */
public final class TestSupport {

	/**
	 * The start is a random block of 10000 numbers, so repeated runs against a backend that keeps
	 * its users rarely collide. For example, nanoTime % 9000 = 4321 gives a first mobile of
	 * "13943210001".
	 */
	private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 9000) * 10000);

	private TestSupport() {
	}

	public static BackendServer server() {
		return BackendServer.start();
	}

	/** A mobile number no test has used yet. */
	public static String newMobile() {
		// The result is always 139 plus 8 digits, 11 in all, which isPhoneNumber accepts.
		return String.format("139%08d", next.incrementAndGet());
	}

	/** Registers a user (password "123456") on the backend; returns the user object. */
	public static Map<String, Object> newUser(String nickname, String gender, String birth, String city) {
		// Every test user shares this password; ChatActivityTest logs into chat with it.
		return server().register(newMobile(), "123456", nickname, gender, birth, city, "");
	}

	/** Stores the user's profile in the app as a login does. */
	public static void signIn(Map<String, Object> user) {
		// Fields are set on the bean the application holds, so the signed-in user stays until the
		// next signIn.
		UserInfoBean bean = MyApplication.getInstance().getUserinfobean();
		bean.setUser_id((String) user.get("id"));
		bean.setAccess_token((String) user.get("access_token"));
		bean.setMobile((String) user.get("mobile"));
		bean.setNickname((String) user.get("nickname"));
		bean.setGender((String) user.get("gender"));
		bean.setBirth((String) user.get("birth"));
		bean.setCity((String) user.get("city"));
		bean.setConstellation((String) user.get("constellation"));
		bean.setImg((String) user.get("img"));
		bean.setSign((String) user.get("sign"));
		// Both the login flag and the isused flag are set.
		bean.setLogin(true);
		bean.setIsused(true);
	}

	/** Idles the main looper until the condition holds; fails after 30 seconds. */
	public static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Each pass runs every main-looper task that is due, so replies posted from network
			// threads are handled before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is checked before the deadline, so one that holds on the last pass
			// still passes.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				// A short sleep gives background threads time to deliver before the next idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
