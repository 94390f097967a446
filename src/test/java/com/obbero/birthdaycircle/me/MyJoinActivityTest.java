/*
 * Tests MyJoinActivity's two rows. Each row opens StarActivity with its own title and an HTML page
 * loaded into the WebView. From the first page, entering opens YourBirthdayfarmousActivity, whose
 * page must list celebrities for the signed-in user's birthday. From the second, entering opens
 * MonthStarActivity.
 */
package com.obbero.birthdaycircle.me;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;
import com.obbero.birthdaycircle.action.MonthStarActivity;
import com.obbero.birthdaycircle.action.YourBirthdayfarmousActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyJoinActivityTest {

	@Test
	public void eachRowShowsItsActivityAndEntersIt() {
		TestSupport.signIn(TestSupport.newUser("小杰", "0", "1985-09-12", "苏州市"));
		MyJoinActivity join = Robolectric.setupActivity(MyJoinActivity.class);

		StarActivity star = open(join, R.id.rl_star, "看看你和哪个名人同日生", "选一个生日");
		star.findViewById(R.id.tv_into).performClick();
		Intent next = shadowOf(star).getNextStartedActivity();
		assertEquals(YourBirthdayfarmousActivity.class.getName(), next.getComponent().getClassName());
		Activity mine = Robolectric.buildActivity(YourBirthdayfarmousActivity.class, next).setup().get();
		ShadowWebView famous = shadowOf((WebView) mine.findViewById(R.id.wv_birth_farmous));
		TestSupport.until("my birthday's celebrities", () -> famous.getLastLoadDataWithBaseURL() != null);
		assertTrue(famous.getLastLoadDataWithBaseURL().data.contains("张国荣"));
		assertTrue(famous.getLastLoadDataWithBaseURL().data.contains("姚明"));

		StarActivity list = open(join, R.id.rl_list, "本月之星排行榜", "点赞最多的照片");
		list.findViewById(R.id.tv_into).performClick();
		assertEquals(MonthStarActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	/** Taps a row and opens the StarActivity it starts; waits for the activity's page. */
	private static StarActivity open(MyJoinActivity join, int row, String title, String html) {
		join.findViewById(row).performClick();
		StarActivity star = Robolectric.buildActivity(StarActivity.class, shadowOf(join).getNextStartedActivity()).setup().get();
		assertEquals(title, ((TextView) star.findViewById(R.id.tv_title)).getText().toString());
		ShadowWebView web = shadowOf((WebView) star.findViewById(R.id.wb));
		TestSupport.until("activity page", () -> web.getLastLoadDataWithBaseURL() != null && web.getLastLoadDataWithBaseURL().data.contains(html));
		return star;
	}
}
