/*
 * Tests the message history screen against the backend replacement, signed in as a fresh user. The
 * first test checks three messages, newest first and all unread. It then opens the first in
 * WebViewActivity, checks that only that message shows the read point, and that pulls to pages 2
 * and 1 keep rows and marks. A new screen must still show it read. The second test checks back:
 * with extra index 2 the title's back starts MainActivity on the action tab; otherwise the back
 * key finishes the screen and starts nothing.
 */
package com.obbero.birthdaycircle.action;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;
import com.obbero.birthdaycircle.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryRecordActivityTest {

	/**
	 * Message titles in display order; the page check and assertMarks index into it.
	 */
	private static final String[] NEWEST_FIRST = {"看看你和哪个名人同日生", "本月之星排行榜开始啦", "欢迎来到生日圈"};

	@Before
	public void signIn() {
		TestSupport.signIn(TestSupport.newUser("小雨", "1", "1993-10-10", "深圳市"));
	}

	@Test
	public void listsMessagesNewestFirstAndAnOpenedOneStaysRead() {
		HistoryRecordActivity activity = Robolectric.setupActivity(HistoryRecordActivity.class);
		ListView list = list(activity);
		assertMarks(list, false, false, false);

		View row = rows(list).getView(0, null, list);
		list.performItemClick(row, 1, 0); // position 0 is the pull-to-refresh header
		Intent[] next = new Intent[1];
		// The one-slot array lets the lambda keep the intent it pulled, since
		// getNextStartedActivity removes it from the shadow's queue.
		TestSupport.until("message page", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(WebViewActivity.class.getName(), next[0].getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next[0]).setup().get();
		assertEquals("详情", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		// The message page is loaded as data into the WebView, and the shadow keeps the last such
		// load so its HTML can be searched for the title.
		String page = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains(NEWEST_FIRST[0]));
		assertMarks(list, true, false, false);

		// pull up asks for page 2 (past the end: nothing added); pull down reloads page 1 in place
		pull(() -> activity.onPullUpToRefresh(null), "2");
		assertMarks(list, true, false, false);
		pull(() -> activity.onPullDownToRefresh(null), "1");
		assertMarks(list, true, false, false);

		// A second screen reads the marks again, showing that the read state outlives the first
		// screen.
		assertMarks(list(Robolectric.setupActivity(HistoryRecordActivity.class)), true, false, false);
	}

	@Test
	public void backWithIndexTwoReturnsToTheActionTabOtherwiseCloses() {
		Intent fromTab = new Intent().putExtra("index", 2);
		HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class, fromTab).setup().get();
		activity.findViewById(R.id.ll_title_left).performClick();
		Intent main = shadowOf(activity).getNextStartedActivity();
		// A missing extra would give the default 0 and fail here.
		assertEquals(2, main.getIntExtra("index", 0));
		MainActivity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		TestSupport.until("action tab", () -> tabs.findViewById(R.id.prl_action) != null
				&& tabs.findViewById(R.id.prl_action).isShown());

		HistoryRecordActivity plain = Robolectric.setupActivity(HistoryRecordActivity.class);
		plain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(plain.isFinishing());
		// Without the index extra, back only finishes, so no intent is queued.
		assertNull(shadowOf(plain).getNextStartedActivity());
	}

	private static ListView list(HistoryRecordActivity activity) {
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_fans)).getRefreshableView();
		// Waits for the first reply before any row is read.
		TestSupport.until("messages", () -> rows(list).getCount() > 0);
		return list;
	}

	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The three messages, newest first, each with its read (light) or unread (blue) point. */
	private static void assertMarks(ListView list, boolean... read) {
		assertEquals(3, rows(list).getCount());
		for (int i = 0; i < 3; i++) {
			View row = rows(list).getView(i, null, list);
			assertEquals(NEWEST_FIRST[i], ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
			// The drawable's shadow tells which resource it was created from, which separates the
			// read point from the unread one.
			int mark = shadowOf(((ImageView) row.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId();
			assertEquals("row " + i, read[i] ? R.drawable.light_blue_point : R.drawable.blue_point, mark);
		}
	}

	/** Pulls the list and waits until the request for that page has been answered and handled. */
	private static void pull(Runnable pull, String page) {
		AtomicBoolean answered = new AtomicBoolean();
		// compareAndSet(false, match) latches true once the page's request finishes, and a later
		// request with another URL cannot reset it. The trailing "&" keeps "page=1" from also
		// matching "page=10".
		RequestQueue.RequestFinishedListener<Object> listener = request -> answered.compareAndSet(false,
				request.getUrl().contains("acHistory?page=" + page + "&"));
		MyApplication.getRequestQueue().addRequestFinishedListener(listener);
		pull.run();
		TestSupport.until("page " + page, answered::get);
		// Removed afterwards so later pulls are not seen by this listener.
		MyApplication.getRequestQueue().removeRequestFinishedListener(listener);
	}
}
