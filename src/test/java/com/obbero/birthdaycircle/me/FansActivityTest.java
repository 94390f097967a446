package com.obbero.birthdaycircle.me;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.DataBean;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;
import com.obbero.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FansActivityTest {

	@Test
	public void myFansCanBeFollowedBackAnotherUsersHaveNoButtons() throws Exception {
		BackendServer server = TestSupport.server();
		Map<String, Object> me = TestSupport.newUser("被关注", "1", "1990-02-20", "成都市");
		Map<String, Object> fan = TestSupport.newUser("粉丝一号", "0", "1991-10-10", "成都市");
		server.follow((String) fan.get("id"), (String) me.get("id"));
		TestSupport.signIn(me);

		FansActivity mine = Robolectric.buildActivity(FansActivity.class,
				new Intent().putExtra("userId", (String) me.get("id")).putExtra("gender", "1")).setup().get();
		Adapter rows = rows(mine);
		assertEquals("我的粉丝", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
		View row = rows.getView(0, null, null);
		assertEquals("粉丝一号", ((TextView) row.findViewById(R.id.tv_fans_name)).getText().toString());
		TextView follow = (TextView) row.findViewById(R.id.tv_fans);
		assertEquals("关注", follow.getText().toString());
		follow.performClick();
		TestSupport.until("follow back", () -> "相互关注".equals(follow.getText().toString()));
		assertEquals("3", relation(me, fan));

		FansActivity his = Robolectric.buildActivity(FansActivity.class,
				new Intent().putExtra("userId", (String) fan.get("id")).putExtra("gender", "0")).setup().get();
		assertEquals("他的粉丝", ((TextView) his.findViewById(R.id.tv_title)).getText().toString());
		row = rows(his).getView(0, null, null);
		assertEquals("被关注", ((TextView) row.findViewById(R.id.tv_fans_name)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.tv_fans).getVisibility());
	}

	/** Waits for the one-row list the server answers. */
	private static Adapter rows(FansActivity activity) {
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_fans)).getRefreshableView();
		TestSupport.until("fans", () -> list.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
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
