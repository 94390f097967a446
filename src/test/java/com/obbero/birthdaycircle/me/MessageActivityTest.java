/*
 * Tests deletion by long press on MessageActivity's list, which fills its own six rows with no
 * server seeding. Cancelling the confirm dialog keeps all six rows. Confirming removes the pressed
 * row, so the next row moves up and shows noteDate 2015.09.03 at position 1.
 */
package com.obbero.birthdaycircle.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Test
	public void aLongPressedRowGoesOnlyAfterTheConfirm() {
		MessageActivity activity = Robolectric.setupActivity(MessageActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.Lv_Message);
		// getChildAt indexes laid-out rows. Waiting for more than one child makes child 1 exist,
		// and with the list at its top it is adapter position 1.
		TestSupport.until("rows shown", () -> list.getChildCount() > 1);
		assertEquals(6, list.getAdapter().getCount());

		list.getChildAt(1).performLongClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除文件？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.until("dialog closed", () -> !confirm.isShowing());
		assertEquals(6, list.getAdapter().getCount());

		list.getChildAt(1).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.until("row deleted", () -> list.getAdapter().getCount() == 5);
		// The adapter items are maps keyed by field name.
		assertEquals("2015.09.03", ((Map<?, ?>) list.getAdapter().getItem(1)).get("noteDate"));
	}
}
