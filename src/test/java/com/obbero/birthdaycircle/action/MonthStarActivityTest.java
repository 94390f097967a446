/*
 * Tests the month-star ranking screen. Four photos are published on the backend replacement, the
 * second by the signed-in user. Fresh users give the first three 8, 7 and 6 likes over HTTP. The
 * test then checks the badges of the top three, the NO.4 label, and a recycled row for a photo
 * without avatar or likers. It also checks the share text holding the user's rank, and a like then
 * unlike from a row, both on the server and in the row's text.
 */
package com.obbero.birthdaycircle.action;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.PhotoListBean.PhotoBean;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;
import com.obbero.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonthStarActivityTest {

	@Test
	public void postsRankedByLikesWithBadgesMyRankInTheShareTextAndLikeUnlikeFromARow() throws Exception {
		BackendServer server = TestSupport.server();
		Map<String, Object> me = TestSupport.newUser("小星", "1", "1991-07-07", "杭州市");
		Map<String, Object> other = TestSupport.newUser("阿光", "0", "1989-02-02", "成都市");
		String[] photos = {
				server.publish((String) other.get("id"), server.putImage(new byte[] {1}), "第一", ""),
				server.publish((String) me.get("id"), server.putImage(new byte[] {2}), "第二", ""),
				server.publish((String) other.get("id"), server.putImage(new byte[] {3}), "第三", ""),
				server.publish((String) other.get("id"), server.putImage(new byte[] {4}), "第四", "")};
		// more likes than other tests give, so these three lead the month: 8, 7 and 6
		for (int n = 0; n < 8; n++) {
			Map<String, Object> fan = TestSupport.newUser("粉丝" + n, "0", "1995-01-01", "南京市");
			for (int p = 0; p < 3; p++) {
				// Fan n likes photo p when n < 8 - p: photo 0 gets fans 0 to 7 (8 likes), photo 1
				// fans 0 to 6 (7), photo 2 fans 0 to 5 (6), photo 3 none.
				if (n < 8 - p) {
					like(fan, photos[p]);
				}
			}
		}
		TestSupport.signIn(me);
		MonthStarActivity activity = Robolectric.setupActivity(MonthStarActivity.class);
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.prl_month_star)).getRefreshableView();
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// At least four, as the list may hold more photos than these.
		TestSupport.until("month stars", () -> rows.getCount() >= 4);

		int[] badges = {R.drawable.p2601, R.drawable.p2602, R.drawable.p2603};
		for (int p = 0; p < 3; p++) {
			View row = rows.getView(p, null, list);
			// The like button carries the photo id as a tag under key R.string.one, which ties
			// each row to its photo.
			assertEquals(photos[p], row.findViewById(R.id.rl_praise).getTag(R.string.one));
			assertEquals(badges[p], shadowOf(row.findViewById(R.id.tv_ranking).getBackground()).getCreatedFromResId());
		}
		assertEquals("NO.4", ranking(rows.getView(3, null, list)));
		// the first row scrolled down to the fourth, whose author has no avatar and which has no likers
		PhotoBean fourth = (PhotoBean) rows.getItem(3);
		fourth.user.img = null;
		fourth.uplist.clear();
		// Passing row 0's view as convertView makes the adapter reuse it, so each checked field
		// must be set for the fourth photo rather than kept from the first.
		View recycled = rows.getView(3, rows.getView(0, null, list), list);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.tv_top).getVisibility());
		assertSame(fourth, recycled.findViewById(R.id.rl_big).getTag());
		assertEquals(Collections.emptyList(), recycled.findViewById(R.id.iv_logos).getTag());

		activity.findViewById(R.id.iv_title_right).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The share text is a private field, read by reflection after the share dialog opens.
		Field text = MonthStarActivity.class.getDeclaredField("text");
		text.setAccessible(true);
		// The user's photo has the second most likes, 7, hence rank 2.
		assertEquals("我在生日圈的本月之星排名第2，求点赞上位~", text.get(activity));

		rows.getView(2, null, list).findViewById(R.id.rl_praise).performClick();
		TestSupport.until("like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// Photo index 2 had 6 likes; the signed-in user's like makes 7, and the unlike below
		// brings it back to 6.
		assertEquals(7, server.upsOf(photos[2]));
		assertEquals(9, server.scoreOf((String) me.get("id")));
		assertEquals("赞（7）", praise(rows.getView(2, null, list)));

		rows.getView(2, null, list).findViewById(R.id.rl_praise).performClick();
		TestSupport.until("unlike", () -> "已取消赞".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, server.upsOf(photos[2]));
		assertEquals("赞（6）", praise(rows.getView(2, null, list)));

		// coming back to the screen reloads it; the list scrolls before the reply
		activity.refresh();
		// Scrolling while the reload is pending checks that the list copes with a scroll before
		// its rows are replaced.
		list.scrollListBy(list.getHeight());
		TestSupport.until("reloaded", () -> rows.getCount() >= 4);
	}

	private static String ranking(View row) {
		return ((TextView) row.findViewById(R.id.tv_ranking)).getText().toString();
	}

	private static String praise(View row) {
		return ((TextView) row.findViewById(R.id.tv_praise)).getText().toString();
	}

	/** Another user likes a photo, as the app's second step (action 1) does. */
	private static void like(Map<String, Object> user, String photoId) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://birth-api.example:9000/service/operation").openConnection();
		// setDoOutput makes the connection send the form body as a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("access_token=" + user.get("access_token") + "&id=" + photoId + "&action=1").getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}
}
