/*
 * Contacts are faked by a ContentProvider registered under the contacts authority, fed from a
 * static list the test fills. The test then goes from the Me tab through DiscoveryActivity and
 * ContactBookActivity to ContactPersonActivity. Only contacts whose numbers belong to app users
 * may be listed there, each showing the user's nickname and follow state. Following a contact who
 * already follows back turns the button to mutual. Last, the invite row on the discovery screen
 * must open a share dialog.
 */
package com.obbero.birthdaycircle.me;

import android.app.Dialog;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.*;

import com.obbero.birthdaycircle.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryActivityTest {

	/** The phone's contacts: name and number. */
	private static final List<String[]> people = new ArrayList<>();

	/** The phone's contacts provider, answering the phone-number table with the people above. */
	public static class Contacts extends ContentProvider {
		/**
		 * The uri, projection, selection and order are all ignored. Every query gets every person,
		 * in the name and number columns.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
			for (String[] person : people) {
				cursor.addRow(person);
			}
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void phoneContactsOnTheAppAreListedAndFollowedAndTheInviteRowShares() {
		Map<String, Object> me = TestSupport.newUser("通讯录主人", "0", "1990-03-08", "南京市");
		Map<String, Object> friend = TestSupport.newUser("二哥", "0", "1990-04-08", "南京市");
		Map<String, Object> fan = TestSupport.newUser("四妹", "1", "1991-05-08", "南京市");
		TestSupport.server().follow((String) fan.get("id"), (String) me.get("id"));
		// The pattern takes the first three and the next four characters. An 11-digit number such
		// as 13812345678 becomes 138 1234 5678 and 138-1234-5678. The screen must match numbers
		// written with spaces or dashes.
		people.clear(); // numbers as people write them
		people.add(new String[] { "王小二", ((String) friend.get("mobile")).replaceFirst("(...)(....)", "$1 $2 ") });
		people.add(new String[] { "李四", ((String) fan.get("mobile")).replaceFirst("(...)(....)", "$1-$2-") });
		people.add(new String[] { "快递员", TestSupport.newMobile() });
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		TestSupport.signIn(me);

		// The main screen is started with the index extra set to 3, and the test waits for
		// MeFragment's static instance to have a view before clicking inside it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 3)).setup().get();
		TestSupport.until("me tab", () -> MeFragment.instance != null && MeFragment.instance.getView() != null);
		MeFragment.instance.getView().findViewById(R.id.iv_add_friend).performClick();
		DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class,
				next(main, DiscoveryActivity.class)).setup().get();
		discovery.findViewById(R.id.rl_add_phone).performClick();
		ContactBookActivity book = Robolectric.buildActivity(ContactBookActivity.class,
				next(discovery, ContactBookActivity.class)).setup().get();
		book.findViewById(R.id.bt_contact).performClick();
		ContactPersonActivity contacts = Robolectric.buildActivity(ContactPersonActivity.class,
				next(book, ContactPersonActivity.class)).setup().get();

		ListView list = (ListView) contacts.findViewById(R.id.lv_contact_person);
		TestSupport.until("matched contacts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// A matched row shows the phone's contact name in tv_concern_name and the app user's
		// nickname in tv_concern_birthday. Nobody has followed 二哥 yet, so his button offers 关注.
		View row = row(list, "王小二");
		assertEquals("二哥", ((TextView) row.findViewById(R.id.tv_concern_birthday)).getText().toString());
		assertEquals("关注", ((TextView) row.findViewById(R.id.tv_concern)).getText().toString());
		TextView follow = (TextView) row(list, "李四").findViewById(R.id.tv_concern);
		assertEquals("关注", follow.getText().toString());
		follow.performClick();
		TestSupport.until("follow", () -> "相互关注".equals(follow.getText().toString()));

		discovery.findViewById(R.id.tv_invitation).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		assertNotNull(share.findViewById(R.id.RL_wx_Share));
	}

	/**
	 * Unlike RegisterTest's helper, this one does not poll, so each screen must be started
	 * synchronously by the click before it.
	 */
	private static Intent next(android.app.Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Binds a fresh view for each position, with no view to reuse, and matches on the contact-name
	 * text. A name that is not listed fails the test.
	 */
	private static View row(ListView list, String name) {
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			if (((TextView) row.findViewById(R.id.tv_concern_name)).getText().toString().equals(name)) {
				return row;
			}
		}
		throw new AssertionError("no row for " + name);
	}
}
