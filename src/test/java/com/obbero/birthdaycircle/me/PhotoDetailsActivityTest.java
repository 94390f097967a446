/*
 * Drives the photo details screen through a full session against the in-process backend. An owner
 * publishes a photo and comments on it, and a second user sees that comment, replies to it, opens
 * the commenter's profile and likes the photo. The owner then deletes the photo from the screen
 * opened at the start. The screens share one server, and each one is built from a Gson copy of the
 * owner's newest photo. The current sign-in decides which user each tap acts as, so the order of
 * signIn calls matters.
 */
package com.obbero.birthdaycircle.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obbero.bean.PhotoListBean.PhotoBean;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;
import com.obbero.birthdaycircle.first.PersonInfoActivity;
import com.obbero.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailsActivityTest {

	@Test
	public void commentsRepliesLikesAndOnlyTheOwnerDeletes() {
		BackendServer server = TestSupport.server();
		Map<String, Object> owner = TestSupport.newUser("阿花:)", "1", "1993-01-20", "上海市");
		String ownerId = (String) owner.get("id");
		server.publish(ownerId, "", "看海", "海边");
		TestSupport.signIn(owner);
		// The owner's screen stays alive until the end, when it is reused for the delete.
		PhotoDetailsActivity own = open(server, ownerId);
		assertTrue(own.findViewById(R.id.iv_title_right).isShown());
		send(own, "风好大");
		TestSupport.until("owner's comment", () -> comments(own) == 1);

		// A photo whose tag and liker lists come as null.
		Gson gson = new Gson();
		// The Gson round trip yields a separate PhotoBean, so nulling its lists leaves the
		// server's record unchanged.
		PhotoBean bare = gson.fromJson(gson.toJson(server.photosOf(ownerId).get(0)), PhotoBean.class);
		bare.tags = null;
		bare.uplist = null;
		// With null tags and likers the screen must still build, and the tag area stays hidden.
		assertFalse(Robolectric.buildActivity(PhotoDetailsActivity.class, new Intent().putExtra("detailsPhotoBean", bare))
				.setup().get().findViewById(R.id.rl_mark).isShown());

		TestSupport.signIn(TestSupport.newUser("小明", "0", "1990-09-12", "广州市"));
		PhotoDetailsActivity details = open(server, ownerId);
		assertFalse(details.findViewById(R.id.iv_title_right).isShown());
		// Row -1 maps to adapter position 0, the photo header. The owner was created with gender
		// argument "1", and its header shows drawable u1006.
		ImageView gender = (ImageView) row(details, -1).findViewById(R.id.iv_gender);
		assertEquals(R.drawable.u1006, shadowOf(gender.getDrawable()).getCreatedFromResId());
		TestSupport.until("comments", () -> comments(details) == 1);
		// A whitespace-only comment is rejected locally with a toast, and nothing is sent.
		send(details, "  ");
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) details.findViewById(R.id.prlv_content);
		// Tapping comment row 0 (adapter position 1) sets up a reply to its author. The box is
		// pre-filled with "回复:" plus the nickname and two spaces, and the typed text is appended
		// after that.
		list.performItemClick(row(details, 0), 1, 0);
		EditText box = (EditText) details.findViewById(R.id.et_comment);
		assertEquals("回复:阿花:)  ", box.getText().toString());
		box.append("是啊");
		details.findViewById(R.id.bt_comment_send).performClick();
		TestSupport.until("reply listed", () -> comments(details) == 2);
		assertEquals("评论成功,您已获得一枚金币", ShadowToast.getTextOfLatestToast());
		// The listed reply names its target as "回复" plus the nickname, and shows only the appended
		// text as its content.
		assertEquals("回复阿花:)", text(row(details, 1), R.id.tv_review_friend));
		assertEquals("是啊", text(row(details, 1), R.id.tv_review_content));
		// The avatar on a comment row opens PersonInfoActivity for that comment's author, here the
		// owner.
		row(details, 0).findViewById(R.id.iv_review_icon).performClick();
		Intent profile = shadowOf(details).getNextStartedActivity();
		assertEquals(PersonInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(ownerId, profile.getStringExtra("userid"));

		details.findViewById(R.id.rl_praise).performClick();
		// The like count is polled until it reads 1. After that, the header's liker strip holds
		// exactly one avatar.
		TestSupport.until("liked", () -> "赞（1）".equals(text(row(details, -1), R.id.tv_praise)));
		assertEquals(1, ((ViewGroup) row(details, -1).findViewById(R.id.hlv_logos)).getChildCount());

		// Signing the owner back in puts the delete confirmed below under the owner's session.
		TestSupport.signIn(owner);
		own.findViewById(R.id.ll_title_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A successful delete finishes the screen and empties the owner's photo list on the
		// server.
		TestSupport.until("deleted", own::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.photosOf(ownerId).isEmpty());
	}

	/** The details screen of the owner's newest photo, as a feed row hands it over. */
	private static PhotoDetailsActivity open(BackendServer server, String ownerId) {
		Gson gson = new Gson();
		PhotoBean photo = gson.fromJson(gson.toJson(server.photosOf(ownerId).get(0)), PhotoBean.class);
		return Robolectric.buildActivity(PhotoDetailsActivity.class, new Intent().putExtra("detailsPhotoBean", photo))
				.setup().get();
	}

	private static void send(PhotoDetailsActivity details, String text) {
		details.findViewById(R.id.rl_comment).performClick();
		((EditText) details.findViewById(R.id.et_comment)).setText(text);
		details.findViewById(R.id.bt_comment_send).performClick();
	}

	private static int comments(PhotoDetailsActivity details) {
		// The adapter holds the photo header plus one row per comment, so the header is subtracted
		// from the count.
		return ((ListView) details.findViewById(R.id.prlv_content)).getAdapter().getCount() - 1;
	}

	/** Comment row i; -1 is the photo header. */
	private static View row(PhotoDetailsActivity details, int i) {
		ListView list = (ListView) details.findViewById(R.id.prlv_content);
		// Comment i sits at adapter position i + 1; a fresh view is built each time, without
		// recycling.
		return list.getAdapter().getView(i + 1, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
