package com.obbero.birthdaycircle.me;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obbero.bean.DataBean;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;
import com.obbero.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConcernActivityTest {

	@Test
	public void myFollowsUnfollowAndFollowAgainAnotherUsersHaveNoButtons() throws Exception {
		BackendServer server = TestSupport.server();
		Map<String, Object> me = TestSupport.newUser("关注者", "0", "1990-01-15", "上海市");
		Map<String, Object> x = TestSupport.newUser("阿星", "0", "1992-03-03", "上海市");
		Map<String, Object> y = TestSupport.newUser("阿月", "1", "1994-06-06", "上海市");
		server.follow((String) me.get("id"), (String) x.get("id"));
		server.follow((String) me.get("id"), (String) y.get("id"));
		server.follow((String) y.get("id"), (String) me.get("id"));
		TestSupport.signIn(me);

		ConcernActivity mine = Robolectric.buildActivity(ConcernActivity.class,
				new Intent().putExtra("userId", (String) me.get("id"))).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.lv_concern);
		TestSupport.until("my follows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("我的关注", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("相互关注", button(list, "阿月").getText().toString());
		TextView follow = button(list, "阿星");
		assertEquals("已关注", follow.getText().toString());
		assertTrue(follow.isClickable());

		follow.performClick();
		TestSupport.until("unfollow", () -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("关注", button(list, "阿星").getText().toString());
		assertEquals("0", relation(me, x));
		button(list, "阿星").performClick();
		TestSupport.until("follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已关注", button(list, "阿星").getText().toString());
		assertEquals("1", relation(me, x));

		ConcernActivity hers = Robolectric.buildActivity(ConcernActivity.class,
				new Intent().putExtra("userId", (String) y.get("id")).putExtra("gender", "1")).setup().get();
		ListView herList = (ListView) hers.findViewById(R.id.lv_concern);
		TestSupport.until("her follows", () -> herList.getAdapter() != null && herList.getAdapter().getCount() == 1);
		assertEquals("她的关注", ((TextView) hers.findViewById(R.id.tv_title)).getText().toString());
		View row = herList.getAdapter().getView(0, null, herList);
		assertEquals("关注者", ((TextView) row.findViewById(R.id.tv_concern_name)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.tv_concern).getVisibility());
		row.findViewById(R.id.iv_concern_icon).performClick();
		Intent next = shadowOf(hers).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("index", 0));
	}

	/** The follow button of the row showing this nickname, as the list binds it now. */
	private static TextView button(ListView list, String nickname) {
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			if (((TextView) row.findViewById(R.id.tv_concern_name)).getText().toString().equals(nickname)) {
				return (TextView) row.findViewById(R.id.tv_concern);
			}
		}
		throw new AssertionError("no row for " + nickname);
	}

	/** The relation viewer → other as the server holds it. */
	private static String relation(Map<String, Object> viewer, Map<String, Object> other) throws Exception {
		URL url = new URL("http://birth-api.example:9000/service/userInfo?access_token=" + viewer.get("access_token")
				+ "&userId=" + other.get("id"));
		try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(in, DataBean.class).result.relation;
		}
	}
}
