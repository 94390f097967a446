/*
 * Opens the action tab of the main screen with a signed-in user and waits for three rows. It then
 * checks each row's title and that clicking the row starts the matching screen.
 */
package com.obbero.birthdaycircle.action;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionFragmentTest {

	@Test
	public void listsTheServersThreeActivitiesAndEachRowOpensItsScreen() {
		TestSupport.signIn(TestSupport.newUser("小红", "1", "1992-03-14", "上海市"));
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.tv_main_action).performClick();
		TestSupport.until("action tab", () -> main.findViewById(R.id.prl_action) != null);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.prl_action)).getRefreshableView();
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, and the wrapped
		// adapter holds just the data rows.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The rows come from a server reply handled on the main looper, so the count is awaited
		// rather than read at once.
		TestSupport.until("activities", () -> rows.getCount() == 3);

		String[] titles = {"看看你和哪个名人同日生", "本月之星排行榜", "精彩活动"};
		Class<?>[] screens = {SearchBirthdayfarmousActivity.class, MonthStarActivity.class, HistoryRecordActivity.class};
		for (int i = 0; i < 3; i++) {
			View row = rows.getView(i, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.tv_same_day)).getText().toString());
			// the list's pull-to-refresh header is position 0
			list.performItemClick(row, i + 1, i);
			// Each click's intent is popped here, so the next loop round reads only its own row's
			// start.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
	}
}
