/*
 * One Robolectric test for another user's profile screen. The server holds her with one photo and
 * a follow of the visitor, the visitor signs in, and the screen is built from a userid extra. The
 * test checks her profile fields, the follow button's states and the chat button's visibility,
 * that a rebuilt screen reads the relation back from the server, and the Intents for her fans and
 * follows screens.
 */
package com.obbero.birthdaycircle.first;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.obbero.birthdaycircle.*;
import com.obbero.birthdaycircle.me.*;
import com.obbero.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

	@Test
	public void showsTheUserFollowsAndUnfollowsAndOpensTheirFollowsAndFans() {
		BackendServer server = TestSupport.server();
		Map<String, Object> me = TestSupport.newUser("访客", "0", "1991-05-06", "北京市");
		Map<String, Object> her = TestSupport.newUser("小红", "1", "1993-07-25", "杭州市");
		// One photo is enough for the grid to hold one item. Its one-byte image content is never
		// checked.
		server.publish((String) her.get("id"), server.putImage(new byte[] { 1 }), "海边", "旅行");
		// She already follows the visitor, so a follow from the visitor makes it mutual rather
		// than one-way.
		server.follow((String) her.get("id"), (String) me.get("id"));
		TestSupport.signIn(me);
		PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class,
				new Intent().putExtra("userid", (String) her.get("id"))).setup().get();
		TextView care = (TextView) activity.findViewById(R.id.tv_care);
		View chat = activity.findViewById(R.id.btn_chat);
		GridView grid = (GridView) activity.findViewById(R.id.gridview);

		TestSupport.until("profile", () -> "小红".equals(text(activity, R.id.tv_name))
				&& grid.getAdapter().getCount() == 1);
		// The star sign comes from her birth date, and 07-25 shows as 狮子座.
		assertEquals("狮子座", text(activity, R.id.tv_star));
		assertEquals("杭州市", text(activity, R.id.tv_city));
		// Fans is 0 because nobody follows her yet.
		assertEquals("粉丝(0)", text(activity, R.id.tv_fans));
		assertEquals("关注", care.getText().toString());
		assertEquals(View.GONE, chat.getVisibility());

		care.performClick();
		TestSupport.until("follow", () -> "相互关注".equals(care.getText().toString()));
		// Chat shows only while the follow is mutual.
		assertEquals(View.VISIBLE, chat.getVisibility());
		// A second screen built from the same Intent gets the relation from the server and not
		// from the first screen's state.
		PersonInfoActivity again = Robolectric.buildActivity(PersonInfoActivity.class, activity.getIntent()).setup().get();
		TestSupport.until("the server's relation", () -> "相互关注".equals(text(again, R.id.tv_care)));

		care.performClick();
		TestSupport.until("unfollow", () -> "关注".equals(care.getText().toString()));
		assertEquals(View.GONE, chat.getVisibility());

		activity.findViewById(R.id.rl_fans).performClick();
		Intent fans = shadowOf(activity).getNextStartedActivity();
		assertEquals(FansActivity.class.getName(), fans.getComponent().getClassName());
		// The fans screen gets her id as userId, and when built it shows a title for her.
		assertEquals(her.get("id"), fans.getStringExtra("userId"));
		assertEquals("她的粉丝", text(Robolectric.buildActivity(FansActivity.class, fans).setup().get(), R.id.tv_title));
		activity.findViewById(R.id.rl_concern).performClick();
		Intent follows = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConcernActivity.class.getName(), follows.getComponent().getClassName());
		assertEquals(her.get("id"), follows.getStringExtra("userId"));
		// The follows Intent also carries her gender from newUser, "1".
		assertEquals("1", follows.getStringExtra("gender"));
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
