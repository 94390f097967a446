/*
 * One long test first seeds a user with a mutual follower and eleven photos, and the follower
 * likes the newest photo through HttpMethodUtil. It then opens MainActivity's me tab and checks
 * the counts, the profile fields, and the photo grid. The grid loads ten photos to a page; pulling
 * up appends the next page and pulling down reloads the first. The test also checks the intent
 * each header button and grid photo starts, then deletes every photo and refreshes to an empty
 * grid.
 */
package com.obbero.birthdaycircle.me;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obbero.bean.PhotoListBean;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;
import com.obbero.birthdaycircle.first.PraiseListAcitivity;
import com.obbero.http.HttpMethodUtil;
import com.obbero.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

	@Test
	public void showsMyCountsAndProfilePagesMyPhotosAndOpensEachScreen() {
		BackendServer server = TestSupport.server();
		Map<String, Object> me = TestSupport.newUser("小红", "1", "1992-04-05", "杭州市");
		Map<String, Object> fan = TestSupport.newUser("阿杰", "0", "1990-01-01", "北京市");
		String myId = (String) me.get("id");
		server.follow((String) fan.get("id"), myId);
		server.follow(myId, (String) fan.get("id"));
		String newest = null;
		// Eleven photos give a first page of ten and a second page of one. newest keeps the id of
		// the last one published, 照片11.
		for (int i = 1; i <= 11; i++) {
			newest = server.publish(myId, "", "照片" + i, "");
		}
		// The fan likes my newest photo.
		Map<String, String> like = new HashMap<String, String>();
		like.put("id", newest);
		like.put("access_token", (String) fan.get("access_token"));
		like.put("action", "1");
		final String[] liked = new String[1];
		// Action "1" with the photo id and the fan's token is the like counted as 1次 below. The
		// test waits until the callback has delivered a result.
		HttpMethodUtil.operation((result, status, code) -> liked[0] = result, like);
		TestSupport.until("like", () -> liked[0] != null);

		TestSupport.signIn(me);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.tv_main_me).performClick();
		TestSupport.until("my counts", () -> "照片(11)".equals(text(main, R.id.tv_photo)));
		assertEquals("关注(1)", text(main, R.id.tv_concern));
		assertEquals("粉丝(1)", text(main, R.id.tv_fans));
		assertEquals("1次", text(main, R.id.tv_ups));
		assertEquals("10个", text(main, R.id.tv_gold));
		// The city, birthday and sign are asserted only after a pause and resume cycle, once the
		// counts have been checked.
		controller.pause().resume();
		assertEquals("杭州市", text(main, R.id.tv_city));
		assertEquals("1992-04-05", text(main, R.id.tv_birth));
		assertEquals("白羊座", text(main, R.id.tv_star));

		PullToRefreshGridView ptr = (PullToRefreshGridView) main.findViewById(R.id.pull_refresh_grid);
		GridView grid = ptr.getRefreshableView();
		TestSupport.until("first page", () -> grid.getAdapter().getCount() == 10);
		// The grid lists newest first, so position 0 is 照片11 and position 10 on the second page is
		// 照片1.
		assertEquals(newest, ((PhotoListBean.PhotoBean) grid.getAdapter().getItem(0)).id);
		pull(ptr, grid, true);
		TestSupport.until("second page after the first", () -> grid.getAdapter().getCount() == 11);
		assertEquals("照片1", ((PhotoListBean.PhotoBean) grid.getAdapter().getItem(10)).content);
		pull(ptr, grid, false);
		// Pulling down replaces the appended page with a fresh first page, so the count drops from
		// 11 back to 10.
		TestSupport.until("first page again", () -> grid.getAdapter().getCount() == 10);

		grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_photo).performClick();
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(PhotoDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(newest, ((PhotoListBean.PhotoBean) details.getSerializableExtra("detailsPhotoBean")).id);

		// Parallel arrays: clicking ids[i] must start screens[i], and both hold eight entries.
		// Each check removes its intent, so the next click's intent is the next one read.
		int[] ids = { R.id.iv_code, R.id.iv_scan_code, R.id.iv_add_friend, R.id.iv_set, R.id.iv_change_lable,
				R.id.tv_ups, R.id.rl_concern, R.id.rl_fans };
		Class<?>[] screens = { MyCodeActivity.class, ScanQRActivity.class, DiscoveryActivity.class, SetActivity.class,
				MymessageActivity.class, PraiseListAcitivity.class, ConcernActivity.class, FansActivity.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
		main.findViewById(R.id.rl_fans).performClick();
		assertEquals(myId, shadowOf(main).getNextStartedActivity().getStringExtra("userId"));

		// With every photo deleted, a refresh empties the grid.
		for (Map<String, Object> photo : server.photosOf(myId)) {
			Map<String, String> delete = new HashMap<String, String>();
			delete.put("id", (String) photo.get("id"));
			delete.put("access_token", (String) me.get("access_token"));
			HttpMethodUtil.delete((result, status, code) -> { }, delete);
		}
		TestSupport.until("photos deleted", () -> server.photosOf(myId).isEmpty());
		pull(ptr, grid, false);
		// An empty result must leave the grid with no laid-out children, not keep the old page.
		TestSupport.until("empty grid", () -> grid.getChildCount() == 0);
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** A finger drags the grid's end (up) or start (down) well past the refresh threshold. */
	private static void pull(PullToRefreshGridView ptr, GridView grid, boolean up) {
		// The grid is scrolled to its last item for a pull-up and its first for a pull-down, so
		// the gesture starts at the edge being pulled.
		grid.setSelection(up ? grid.getAdapter().getCount() - 1 : 0);
		TestSupport.until("grid laid out", () -> grid.getChildCount() > 0);
		// The finger starts at the centre and moves ten steps of 40 px, 400 px in all: upward for
		// a pull-up, downward for a pull-down. It lifts at 120 ms.
		float x = ptr.getWidth() / 2f, from = ptr.getHeight() / 2f, step = up ? -40 : 40;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + i * step, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, from + 10 * step, 0));
	}
}
