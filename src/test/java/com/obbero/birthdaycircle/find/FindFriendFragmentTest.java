package com.obbero.birthdaycircle.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.DataBean;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;
import com.obbero.birthdaycircle.login.city.CitytwoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindFriendFragmentTest {

	private Map<String, Object> me, a, b, c, d, e;
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private View tab;

	@Before
	public void open() {
		String tag = TestSupport.newMobile().substring(7);
		me = TestSupport.newUser("找友我" + tag, "0", "1992-04-02", "深圳市");
		a = TestSupport.newUser("找友甲" + tag, "1", "1995-04-02", "深圳市");
		b = TestSupport.newUser("找友乙" + tag, "0", "1995-04-02", "深圳市");
		c = TestSupport.newUser("找友丙" + tag, "1", "1995-04-10", "深圳市");
		d = TestSupport.newUser("找友丁" + tag, "1", "1996-04-02", "广州市");
		e = TestSupport.newUser("找友戊" + tag, "1", "1995-08-02", "深圳市");
		TestSupport.signIn(me);
		controller = Robolectric.buildActivity(MainActivity.class,
				new Intent().setClassName("com.obbero.birthdaycircle", MainActivity.class.getName()).putExtra("index", 1))
				.setup();
		main = controller.get();
		tab = FindFriendFragment.instance.getView();
		shows(a, b, c, d, e);
		assertEquals("关注", button(a).getText().toString());
	}

	@Test
	public void filtersNarrowTheListOnTheServer() {
		choose(R.id.tv_select_constellation, ConstellationChoiceActivity.class,
				chooser -> chooser.findViewById(R.id.tv_Aries).performClick());
		assertEquals("白羊座", label(R.id.tv_select_constellation));
		shows(a, b, c, d);

		choose(R.id.tv_select_sex, SexChoiceActivity.class, chooser -> check(chooser, R.id.rg_sex, "女"));
		assertEquals("女", label(R.id.tv_select_sex));
		shows(a, c, d);

		choose(R.id.tv_select_same_day, TheSameDayActivity.class, chooser -> check(chooser, R.id.rg_same_day, "同日生"));
		assertEquals("同日生", label(R.id.tv_select_same_day));
		assertEquals("不限", label(R.id.tv_select_constellation));
		shows(a, d);

		choose(R.id.tv_select_city, CitytwoActivity.class, chooser -> {
			pick(chooser, "广东省");
			pick(chooser, "深圳市");
		});
		assertEquals("深圳市", label(R.id.tv_select_city));
		shows(a);
	}

	@Test
	public void searchByKeyAndFollowFromARow() throws Exception {
		EditText key = (EditText) tab.findViewById(R.id.et_search);
		tab.findViewById(R.id.tv_search).performClick();
		assertEquals("搜索栏不能为空！", ShadowToast.getTextOfLatestToast());

		key.setText((String) b.get("nickname"));
		tab.findViewById(R.id.tv_search).performClick();
		TestSupport.until("search result", () -> names().equals(Set.of(b.get("nickname"))));

		key.setText("没有这个人" + a.get("nickname"));
		tab.findViewById(R.id.tv_search).performClick();
		TestSupport.until("no user", () -> "无用户信息!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows().getCount());

		key.setText((String) a.get("nickname"));
		tab.findViewById(R.id.tv_search).performClick();
		TestSupport.until("search result", () -> names().equals(Set.of(a.get("nickname"))));
		TextView follow = button(a);
		assertTrue(follow.isClickable());
		follow.performClick();
		TestSupport.until("follow reply", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已关注", follow.getText().toString());
		assertEquals("1", relation(me, a));
	}

	/** Taps a filter, lets the chooser screen answer, and hands its result back as Android would. */
	private <T extends Activity> void choose(int filter, Class<T> screen, Consumer<T> action) {
		tab.findViewById(filter).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
		controller.pause();
		T chooser = Robolectric.buildActivity(screen, asked.intent).setup().get();
		action.accept(chooser);
		assertTrue(chooser.isFinishing());
		shadowOf(main).receiveResult(asked.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		controller.resume();
	}

	private static void check(Activity chooser, int group, String text) {
		RadioGroup g = (RadioGroup) chooser.findViewById(group);
		for (int i = 0; i < g.getChildCount(); i++) {
			if (((TextView) g.getChildAt(i)).getText().toString().equals(text)) {
				g.check(g.getChildAt(i).getId());
			}
		}
	}

	private static void pick(CitytwoActivity chooser, String place) {
		ListView list = (ListView) chooser.findViewById(R.id.country_lvcountry);
		TestSupport.until(place, () -> position(list, place) >= 0);
		list.performItemClick(null, position(list, place), 0);
	}

	private static int position(ListView list, String item) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (item.equals(list.getAdapter().getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	private String label(int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	private Adapter rows() {
		ListView list = ((PullToRefreshListView) tab.findViewById(R.id.prlv_content)).getRefreshableView();
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The nicknames shown in the list, as its rows bind them. */
	private Set<Object> names() {
		Set<Object> names = new HashSet<>();
		for (int i = 0; i < rows().getCount(); i++) {
			names.add(((TextView) rows().getView(i, null, null).findViewById(R.id.tv_friend_name)).getText().toString());
		}
		return names;
	}

	/** Waits until, of this test's users, the list shows exactly these. */
	@SafeVarargs
	private final void shows(Map<String, Object>... users) {
		Set<Object> expected = new HashSet<>();
		for (Map<String, Object> u : users) {
			expected.add(u.get("nickname"));
		}
		TestSupport.until("list " + expected, () -> {
			Set<Object> mine = names();
			mine.retainAll(Arrays.asList(a.get("nickname"), b.get("nickname"), c.get("nickname"), d.get("nickname"),
					e.get("nickname")));
			return mine.equals(expected);
		});
	}

	private TextView button(Map<String, Object> user) {
		for (int i = 0; i < rows().getCount(); i++) {
			View row = rows().getView(i, null, null);
			if (((TextView) row.findViewById(R.id.tv_friend_name)).getText().toString().equals(user.get("nickname"))) {
				return (TextView) row.findViewById(R.id.tv_friend);
			}
		}
		throw new AssertionError("no row for " + user.get("nickname"));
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
