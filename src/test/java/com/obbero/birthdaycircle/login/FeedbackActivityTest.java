/*
 * Tests for the feedback screen. The right title button sends the typed text. On success a toast
 * shows, the field is cleared, and the server records the text. Text of only spaces gets a refusal
 * toast and is left in the field.
 */
package com.obbero.birthdaycircle.login;

import android.widget.EditText;

import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;
import com.obbero.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	private BackendServer server;
	private FeedbackActivity activity;
	private EditText text;

	/**
	 * Runs before each test, so both tests share the same setup order: server, then screen, then
	 * text field.
	 */
	@Before
	public void open() {
		server = TestSupport.server();
		activity = Robolectric.setupActivity(FeedbackActivity.class);
		text = (EditText) activity.findViewById(R.id.et_feedback);
	}

	@Test
	public void sendsTheTypedTextAndClearsTheField() {
		text.setText("希望能加上生日提醒");
		activity.findViewById(R.id.ll_title_right).performClick();
		TestSupport.until("feedback reply", () -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text.getText().toString());
		// server.feedback holds the texts the backend received, which shows the text was really
		// sent.
		assertTrue(server.feedback.contains("希望能加上生日提醒"));
	}

	@Test
	public void emptyTextGetsTheServersRefusalAndKeepsTheField() {
		text.setText("   ");
		activity.findViewById(R.id.ll_title_right).performClick();
		// The test waits for the refusal toast as it would for a reply, and the field keeps the
		// three spaces as they were typed.
		TestSupport.until("refusal", () -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("   ", text.getText().toString());
	}
}
