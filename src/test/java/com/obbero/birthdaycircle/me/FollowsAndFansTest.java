/*
 * Tests ConcernActivity and FansActivity against follows seeded directly on the server. Each
 * screen is opened with userId and gender extras. list() unwraps a PullToRefreshListView and waits
 * until the data rows, with headers and footers left out, reach the expected count. Rows are bound
 * straight from the adapter rather than taken from laid-out children, so every check sees the
 * adapter's current data. On my own lists each row has a working button; on another user's list
 * the button is gone and the title uses the gender extra.
 */
package com.obbero.birthdaycircle.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.DataListBean;
import com.obbero.birthdaycircle.*;
import com.obbero.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.*;

/** ConcernActivity and FansActivity: my own lists with their buttons, another user's without. */
@RunWith(RobolectricTestRunner.class)
public class FollowsAndFansTest {

	private final BackendServer server = TestSupport.server();

	@Test
	public void myFollowsUnfollowAndFollowAgainAnotherUsersHaveNoButtons() {
		Map<String, Object> me = TestSupport.newUser("关注者", "0", "1990-01-15", "上海市");
		SimpleDateFormat day = new SimpleDateFormat("MM-dd");
		// 阿星's birthday is today's month and day, and 阿月's is ten days later. For example, on
		// 06-01 they get 1992-06-01 and 1992-06-11. The 10 × 86400000 ms is ten days.
		Map<String, Object> x = TestSupport.newUser("阿星", "0", "1992-" + day.format(new Date()), "上海市");
		Map<String, Object> y = TestSupport.newUser("阿月", "1",
				"1992-" + day.format(new Date(System.currentTimeMillis() + 10 * 86400000L)), "上海市");
		follow(me, x);
		follow(me, y);
		// 阿月 follows me back, so her row must say 相互关注 while 阿星's says 已关注.
		follow(y, me);
		TestSupport.signIn(me);

		// Own list: gender is null and two rows are expected.
		ListView list = list(ConcernActivity.class, me, null, 2);
		assertEquals("相互关注", text(row(list, "阿月"), R.id.tv_concern));
		View birthday = row(list, "阿星"); // shows 今天过生日, then scrolls back in for 阿月
		// Passing 阿星's bound view as the view to reuse for 阿月 checks that binding clears the
		// birthday text rather than keeping the old value.
		assertEquals("", text(list.getAdapter().getView(at(list, "阿月"), birthday, list), R.id.tv_concern_birthday));
		TextView button = (TextView) row(list, "阿星").findViewById(R.id.tv_concern);
		assertEquals("已关注", button.getText().toString());
		assertTrue(button.isClickable());
		button.performClick();
		TestSupport.until("unfollow", () -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
		// The row is bound again after each toast, so the button text comes from the adapter's
		// updated data.
		assertEquals("关注", text(row(list, "阿星"), R.id.tv_concern));
		row(list, "阿星").findViewById(R.id.tv_concern).performClick();
		TestSupport.until("follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已关注", text(row(list, "阿星"), R.id.tv_concern));

		ListView hers = list(ConcernActivity.class, y, "1", 1);
		assertEquals("她的关注", title(hers));
		assertEquals(View.GONE, row(hers, "关注者").findViewById(R.id.tv_concern).getVisibility());
	}

	@Test
	public void myFansCanBeFollowedBackAnotherUsersHaveNoButtons() {
		Map<String, Object> me = TestSupport.newUser("被关注", "1", "1990-02-20", "成都市");
		Map<String, Object> fan = TestSupport.newUser("粉丝一号", "0", "1991-10-10", "成都市");
		follow(fan, me);
		TestSupport.signIn(me);

		ListView list = list(FansActivity.class, me, "1", 1);
		TextView button = (TextView) row(list, "粉丝一号").findViewById(R.id.tv_fans);
		assertEquals("关注", button.getText().toString());
		button.performClick();
		TestSupport.until("follow back", () -> "相互关注".equals(button.getText().toString()));

		ListView his = list(FansActivity.class, fan, "0", 1);
		assertEquals("他的粉丝", title(his));
		assertEquals(View.GONE, row(his, "被关注").findViewById(R.id.tv_fans).getVisibility());
	}

	private void follow(Map<String, Object> from, Map<String, Object> to) {
		server.follow((String) from.get("id"), (String) to.get("id"));
	}

	/** Opens the screen for the user and waits for the rows the server answers. */
	private static ListView list(Class<? extends Activity> screen, Map<String, Object> user, String gender,
			int rows) {
		Activity activity = Robolectric.buildActivity(screen,
				new Intent().putExtra("userId", (String) user.get("id")).putExtra("gender", gender)).setup().get();
		// FansActivity keeps its list under lv_fans and ConcernActivity under lv_concern.
		View view = activity.findViewById(screen == FansActivity.class ? R.id.lv_fans : R.id.lv_concern);
		ListView list = view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView()
				: (ListView) view;
		// With headers or footers present, the adapter ListView returns wraps the data and counts
		// those extra rows. They are subtracted before comparing with the data row count.
		TestSupport.until("rows", () -> list.getAdapter() != null && list.getAdapter().getCount()
				- list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
		return list;
	}

	/** The row showing this nickname, as the list binds it now. */
	private static View row(ListView list, String nickname) {
		return list.getAdapter().getView(at(list, nickname), null, list);
	}

	/** The list position of this nickname's row. */
	private static int at(ListView list, String nickname) {
		// Scans the same wrapped adapter, so the position returned fits getView on it. Header and
		// footer items are not ResultListBean and are skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof DataListBean.ResultListBean && nickname.equals(((DataListBean.ResultListBean) item).nickname)) {
				return i;
			}
		}
		throw new AssertionError("no row for " + nickname);
	}

	private static String title(ListView list) {
		// The list's context is cast to the Activity so the title can be found in its whole
		// window.
		return text(((Activity) list.getContext()).getWindow().getDecorView(), R.id.tv_title);
	}

	private static String text(View view, int id) {
		TextView text = (TextView) view.findViewById(id);
		// An id the view does not contain reads as an empty string rather than failing.
		return text == null ? "" : text.getText().toString();
	}
}
