/*
 * Tests the find tab with five extra users per test, named with the signed-in user's id so only
 * this test's rows are counted. The first test applies the sign, sex, same-day and city filters
 * through their chooser screens, checking the labels and the remaining users after each. The
 * second checks the empty-search toast and a search with no match. It then searches one user,
 * follows them from the row, checks the follow on the server, and checks that replies without a
 * list clear the rows.
 */
package com.obbero.birthdaycircle.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.DataBean;
import com.obbero.birthdaycircle.*;
import com.obbero.birthdaycircle.login.city.CitytwoActivity;
import com.obbero.http.HttpStaticApi;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.net.URL;
import java.util.*;
import java.util.function.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindFriendFragmentTest {

	private final List<String> users = new ArrayList<>();
	private Map<String, Object> me, a;
	private ActivityController<MainActivity> controller;
	private View tab;

	@Before
	public void open() {
		me = TestSupport.newUser("找友我", "0", "1992-04-02", "深圳市");
		String tag = (String) me.get("id");
		// Each name ends in the signed-in user's id, which keeps it apart from users registered by
		// other tests.
		a = TestSupport.newUser("甲" + tag, "1", "1995-04-02", "深圳市"); // passes every filter below
		TestSupport.newUser("乙" + tag, "0", "1995-04-02", "深圳市"); // a man
		TestSupport.newUser("丙" + tag, "1", "1995-04-10", "深圳市"); // another day
		TestSupport.newUser("丁" + tag, "1", "1996-04-02", "广州市"); // another city
		TestSupport.newUser("戊" + tag, "1", "1995-08-02", "深圳市"); // another sign
		// split("") yields the five single characters, each joined with the tag into a full name.
		for (String n : "甲乙丙丁戊".split("")) {
			users.add(n + tag);
		}
		TestSupport.signIn(me);
		// Extra index 1 opens the main screen on the find tab, so FindFriendFragment.instance has
		// its view once setup returns.
		controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup();
		tab = FindFriendFragment.instance.getView();
		shows("甲乙丙丁戊");
	}

	@Test
	public void filtersNarrowTheListOnTheServer() {
		choose(R.id.tv_select_constellation, ConstellationChoiceActivity.class,
				chooser -> chooser.findViewById(R.id.tv_Aries).performClick());
		assertEquals("白羊座", label(R.id.tv_select_constellation));
		shows("甲乙丙丁");
		choose(R.id.tv_select_sex, SexChoiceActivity.class, chooser -> check(chooser, R.id.rg_sex, "女"));
		assertEquals("女", label(R.id.tv_select_sex));
		shows("甲丙丁");
		choose(R.id.tv_select_same_day, TheSameDayActivity.class, chooser -> check(chooser, R.id.rg_same_day, "同日生"));
		assertEquals("同日生", label(R.id.tv_select_same_day));
		// Choosing same day shows the sign label as 不限 again. The list then narrows to women born
		// on 04-02, which drops 丙, born on the 10th.
		assertEquals("不限", label(R.id.tv_select_constellation));
		shows("甲丁");
		choose(R.id.tv_select_city, CitytwoActivity.class, chooser -> {
			pick(chooser, "广东省");
			pick(chooser, "深圳市");
		});
		assertEquals("深圳市", label(R.id.tv_select_city));
		// Only 丁 lives in another city, so 甲 alone remains.
		shows("甲");
	}

	@Test
	public void searchByKeyAndFollowFromARow() throws Exception {
		EditText key = (EditText) tab.findViewById(R.id.et_search);
		tab.findViewById(R.id.tv_search).performClick();
		assertEquals("搜索栏不能为空！", ShadowToast.getTextOfLatestToast());
		key.setText("没有这个人" + users.get(0));
		tab.findViewById(R.id.tv_search).performClick();
		TestSupport.until("no user", () -> "无用户信息!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows().getCount());

		key.setText(users.get(0));
		tab.findViewById(R.id.tv_search).performClick();
		TestSupport.until("search result", () -> rows().getCount() == 1);
		View row = rows().getView(0, null, null);
		assertEquals(users.get(0), ((TextView) row.findViewById(R.id.tv_friend_name)).getText().toString());
		TextView follow = (TextView) row.findViewById(R.id.tv_friend);
		assertEquals("关注", follow.getText().toString());
		follow.performClick();
		TestSupport.until("follow reply", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已关注", follow.getText().toString());
		String info = "http://birth-api.example:9000/service/userInfo?access_token=" + me.get("access_token") + "&userId=";
		String json = new String(new URL(info + a.get("id")).openStream().readAllBytes(), "UTF-8");
		// The user info reply, parsed with the app's DataBean, shows relation "1" toward the
		// followed user on the server.
		assertEquals("1", new Gson().fromJson(json, DataBean.class).result.relation);
		for (int method : new int[] {HttpStaticApi.HTTP_USERSEARCH, HttpStaticApi.HTTP_USERLIST}) { // a search, then a list, answered without a result list
			// Calling the callback directly skips the network, and the row left by the search
			// above must be gone after each reply.
			FindFriendFragment.instance.backSuccessHttp("{\"code\":1,\"msg\":\"\"}", method);
			assertEquals(0, rows().getCount());
		}
	}

	/** Taps a filter, lets the chooser screen answer, and hands its result back as Android would. */
	private <T extends Activity> void choose(int filter, Class<T> screen, Consumer<T> action) {
		tab.findViewById(filter).performClick();
		// The request is popped so that its intent can build the chooser and later be matched in
		// receiveResult.
		ShadowActivity.IntentForResult asked = shadowOf(controller.get()).getNextStartedActivityForResult();
		assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
		// Pausing and resuming around the chooser puts the main screen in the background, so the
		// result is delivered between them, as on a device.
		controller.pause();
		T chooser = Robolectric.buildActivity(screen, asked.intent).setup().get();
		action.accept(chooser);
		// The chooser must finish itself after the choice; its result code and intent then go back
		// to the main screen.
		assertTrue(chooser.isFinishing());
		shadowOf(controller.get()).receiveResult(asked.intent, shadowOf(chooser).getResultCode(),
				shadowOf(chooser).getResultIntent());
		controller.resume();
	}

	private static void check(Activity chooser, int group, String text) {
		RadioGroup g = (RadioGroup) chooser.findViewById(group);
		for (int i = 0; i < g.getChildCount(); i++) {
			// Radio buttons are matched by their label, so the helper does not depend on their
			// ids.
			if (((TextView) g.getChildAt(i)).getText().toString().equals(text)) {
				g.check(g.getChildAt(i).getId());
			}
		}
	}

	private static void pick(CitytwoActivity chooser, String place) {
		ListView list = (ListView) chooser.findViewById(R.id.country_lvcountry);
		// The city chooser loads its places, so each pick waits; it is used twice, province first,
		// then city.
		TestSupport.until(place, () -> list.getAdapter() != null && position(list, place) >= 0);
		list.performItemClick(null, position(list, place), 0);
	}

	@SuppressWarnings("unchecked")
	private static int position(ListView list, String place) {
		// getPosition returns -1 when the place is absent, which the wait treats as not yet
		// loaded.
		return ((ArrayAdapter<String>) list.getAdapter()).getPosition(place);
	}

	private String label(int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	private Adapter rows() {
		ListView list = ((PullToRefreshListView) tab.findViewById(R.id.prlv_content)).getRefreshableView();
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Waits until, of this test's users (named by their first character), the rows show exactly these. */
	private void shows(String names) {
		TestSupport.until("list " + names, () -> {
			Set<String> shown = new HashSet<>();
			for (int i = 0; i < rows().getCount(); i++) {
				String name = ((TextView) rows().getView(i, null, null).findViewById(R.id.tv_friend_name)).getText().toString();
				// Rows of users this test did not register are ignored, and the first character
				// names each of this test's users.
				if (users.contains(name)) {
					shown.add(name.substring(0, 1));
				}
			}
			// Set equality demands exactly these users, no more and no fewer.
			return shown.equals(Set.of(names.split("")));
		});
	}
}
