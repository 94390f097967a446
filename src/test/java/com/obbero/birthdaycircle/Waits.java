package com.obbero.birthdaycircle;

import android.os.Looper;

import com.obbero.server.BackendServer;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the backend replacement, and waiting for its replies on the main looper.
 */
public final class Waits {

	private Waits() {
	}

	public static BackendServer server() {
		return BackendServer.start();
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	public static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
