/*
 * Robolectric tests of the main screen with a freshly registered user signed in through
 * TestSupport. One clicks each bottom tab, waits until that tab's view or fragment shows, and
 * checks that the publish button starts UploadPhotoActivity. The other holds the home feed's
 * request in the stopped Volley queue, destroys the main screen, then restarts the queue and waits
 * until a request finishes.
 */
package com.obbero.birthdaycircle;

import android.content.Intent;
import com.obbero.birthdaycircle.first.FirstFragment;
import com.obbero.birthdaycircle.me.MeFragment;
import com.obbero.birthdaycircle.me.UploadPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void tabsSwitchAndPublishOpensTheUploadScreen() {
		Map<String, Object> me = TestSupport.newUser("小明", "0", "1990-09-12", "广州市");
		TestSupport.signIn(me);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Waits until the static FirstFragment.instance exists and is visible, because the home
		// tab is the one shown at start.
		TestSupport.until("home tab", () -> FirstFragment.instance != null && FirstFragment.instance.isVisible());

		main.findViewById(R.id.tv_main_find).performClick();
		TestSupport.until("find tab", () -> shown(main, R.id.tv_select_city));
		main.findViewById(R.id.tv_main_action).performClick();
		TestSupport.until("action tab", () -> shown(main, R.id.prl_action));
		// Switching tabs hides the previous one, so the find tab's city selector must no longer be
		// shown.
		assertTrue(!shown(main, R.id.tv_select_city));
		main.findViewById(R.id.tv_main_me).performClick();
		TestSupport.until("me tab", () -> MeFragment.instance != null && MeFragment.instance.isVisible());
		assertTrue(!FirstFragment.instance.isVisible());

		main.findViewById(R.id.iv_main_publish).performClick();
		// Robolectric records started activities instead of launching them, so the intent is read
		// from the shadow.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(UploadPhotoActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aReplyThatComesAfterTheMainScreenClosedIsDropped() {
		TestSupport.signIn(TestSupport.newUser("小明", "0", "1990-09-12", "广州市"));
		AtomicInteger done = new AtomicInteger();
		// done counts every finished request on the shared queue. It is registered before the
		// queue stops, so the request held from the destroyed screen is counted when it ends.
		MyApplication.getRequestQueue().addRequestFinishedListener(request -> done.incrementAndGet());
		MyApplication.getRequestQueue().stop(); // the home feed's request waits in the queue
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.pause().stop().destroy();
		MyApplication.getRequestQueue().start();
		// The wait passes only if handling the late reply, with the screen gone, throws nothing on
		// the main looper.
		TestSupport.until("the home feed's reply", () -> done.get() > 0);
	}

	private static boolean shown(MainActivity main, int id) {
		android.view.View v = main.findViewById(id);
		return v != null && v.isShown();
	}
}
