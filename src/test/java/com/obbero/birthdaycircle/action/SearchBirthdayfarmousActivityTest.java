/*
 * Tests the celebrity birthday search. Picking 1990-09-12 in the date popup shows that date and a
 * page naming celebrities born on that day. Picking the 13th shows the not-found text instead. The
 * title's right button opens a share dialog holding RL_wx_Share.
 */
package com.obbero.birthdaycircle.action;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchBirthdayfarmousActivityTest {

	@Test
	public void aPickedDayShowsTheCelebritiesBornThenAndShareOpensTheDialog() {
		TestSupport.signIn(TestSupport.newUser("小刚", "0", "1988-05-20", "北京市"));
		SearchBirthdayfarmousActivity activity = Robolectric.setupActivity(SearchBirthdayfarmousActivity.class);
		ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wb));

		pick(activity, 1990, Calendar.SEPTEMBER, 12);
		// The page comes from a server reply, so the wait lasts until the WebView has had data
		// loaded.
		TestSupport.until("celebrities of 09-12", () -> web.getLastLoadDataWithBaseURL() != null);
		assertEquals("1990-09-12", ((TextView) activity.findViewById(R.id.tv_check)).getText().toString());
		String page = web.getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("张国荣") && page.contains("姚明"));

		pick(activity, 1990, Calendar.SEPTEMBER, 13);
		// The WebView still holds the first page, so the wait looks for the new text rather than
		// for any load.
		TestSupport.until("no celebrities on 09-13", () -> web.getLastLoadDataWithBaseURL().data.contains("还没有找到"));
		assertFalse(web.getLastLoadDataWithBaseURL().data.contains("姚明"));

		activity.findViewById(R.id.ll_title_right).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		assertNotNull(share.findViewById(R.id.RL_wx_Share));
	}

	/** Taps the date, sets the shown picker and confirms. */
	private static void pick(SearchBirthdayfarmousActivity activity, int year, int month, int day) {
		activity.findViewById(R.id.tv_check).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup content = (ViewGroup) popup.getContentView();
		((DatePicker) content.getChildAt(0)).updateDate(year, month, day);
		content.getChildAt(1).performClick();
		assertFalse(popup.isShowing());
	}
}
