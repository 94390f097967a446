package com.obbero.birthdaycircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.obbero.birthdaycircle.login.StartPageActivity;
import com.obbero.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test (its name matches no test pattern; it checks nothing):
 * starts the backend replacement, plays the phone's part (an IMEI), launches the launcher screen
 * StartPageActivity, lets its 4-second start page pass, and prints each screen it reaches with a
 * screenshot under target/screens/. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The backend has to be up before the launcher screen is created.
		BackendServer.start();
		Activity start = Robolectric.setupActivity(StartPageActivity.class);
		TelephonyManager tm = (TelephonyManager) start.getSystemService(Context.TELEPHONY_SERVICE);
		// The device ID is set after setup, so only reads made after this line see it.
		shadowOf(tm).setDeviceId("860000000000000");
		show(start, "1");
		// Idling exactly 4 seconds runs the start page's delayed step, which starts the next
		// screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(start).getNextStartedActivity();
		// The next screen is built from the started intent, so it gets that intent's extras.
		Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		show(reached, "2");
	}

	private static void show(Activity activity, String step) throws IOException {
		View screen = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so the screen must already be laid out.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File file = new File("target/screens/" + step + "-" + activity.getClass().getSimpleName() + ".png");
		// Creates target/screens on first use; a false result when the directory already exists is
		// ignored.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + step + ": " + activity.getClass().getSimpleName() + " (" + file + ")");
	}
}
