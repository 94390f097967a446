/*
 * Tests messaging between two users who follow each other on the backend replacement. The
 * signed-in user opens the friend's profile, waits for the chat button, and sends a message that
 * then shows in the chat with the input cleared. The home tab's left button then opens the
 * conversation list. Its only row shows the friend and the message, and tapping it reopens the
 * chat with that message.
 */
package com.obbero.birthdaycircle.chat;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.easemob.chat.EMChatManager;
import com.obbero.birthdaycircle.*;
import com.obbero.birthdaycircle.first.*;
import com.obbero.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	@Test
	public void aMutualFollowerIsMessagedAndTheConversationIsListed() {
		Map<String, Object> me = TestSupport.newUser("聊天甲", "0", "1990-07-07", "宁波市");
		Map<String, Object> friend = TestSupport.newUser("聊天乙", "1", "1991-07-07", "宁波市");
		// Following in both directions makes the two users mutual followers.
		TestSupport.server().follow((String) me.get("id"), (String) friend.get("id"));
		TestSupport.server().follow((String) friend.get("id"), (String) me.get("id"));
		TestSupport.signIn(me);
		// The chat library is logged in with the user's id and the password newUser registers.
		EMChatManager.getInstance().login((String) me.get("id"), "123456", null); // as the login screen does

		PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class,
				new Intent().putExtra("userid", (String) friend.get("id"))).setup().get();
		View chat = profile.findViewById(R.id.btn_chat);
		// The wait idles the main looper so pending replies can make the button visible.
		TestSupport.until("chat button", () -> chat.getVisibility() == View.VISIBLE);
		chat.performClick();
		ChatActivity chatScreen = open(profile, friend);
		assertEquals("聊天乙", ((TextView) chatScreen.findViewById(R.id.tv_title)).getText().toString());
		EditText text = (EditText) chatScreen.findViewById(R.id.et_sendmessage);
		text.setText("生日快乐！");
		chatScreen.findViewById(R.id.btn_send).performClick();
		TestSupport.until("sent", () -> shown(chatScreen).equals("生日快乐！"));
		assertEquals("", text.getText().toString());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.until("home tab", () -> FirstFragment.instance != null && FirstFragment.instance.getView() != null);
		FirstFragment.instance.getView().findViewById(R.id.iv_left).performClick();
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatListActivity.class.getName(), list.getComponent().getClassName());
		ChatListActivity chats = Robolectric.buildActivity(ChatListActivity.class, list).setup().get();
		ListView rows = (ListView) chats.findViewById(R.id.list);
		// Exactly one row is expected, since the fresh user has only this conversation, and its
		// name must be the friend's nickname.
		TestSupport.until("conversation row", () -> rows.getAdapter().getCount() == 1
				&& "聊天乙".equals(text(rows.getAdapter().getView(0, null, rows), R.id.name)));
		assertEquals("生日快乐！", text(rows.getAdapter().getView(0, null, rows), R.id.message));
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		// Opening the conversation from the list must reach a chat screen for the same user that
		// shows the message already sent.
		assertEquals("生日快乐！", shown(open(chats, friend)));
	}

	/** The chat screen the activity started with the user, opened as Android would. */
	private static ChatActivity open(android.app.Activity from, Map<String, Object> user) {
		// The queued intent is checked for ChatActivity and for the user id under
		// Constant.TOUSERID before a controller builds the screen from it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(user.get("id"), intent.getStringExtra(Constant.TOUSERID));
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	/** The chat's message rows, one text a line. */
	private static String shown(ChatActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.list);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(text(list.getAdapter().getView(i, null, list), R.id.tv_chatcontent));
		}
		// Lines are joined with newlines, so a chat holding a single message compares equal to
		// that text alone.
		return String.join("\n", texts);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
