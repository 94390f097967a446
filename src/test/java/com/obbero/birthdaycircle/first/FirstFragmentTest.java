/*
 * Robolectric tests that drive the home tab's screens against the backend from TestSupport. Each
 * test seeds users, follows, posts and likes straight on the server, builds MainActivity or a
 * single screen, clicks views, and then polls with TestSupport.until for the asynchronous replies
 * to change what is shown. The helpers read the PullToRefreshListView adapters: ids lists the
 * PhotoBean ids in adapter order, row draws a fresh row for one id, and pull sends synthetic
 * touches to trigger a reload or the next page. next and open check the Intent a screen just
 * started and build the target screen from it, so a test can walk from screen to screen. signIn
 * makes me the current user before each test, and some tests switch users part way through.
 */
package com.obbero.birthdaycircle.first;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.PhotoListBean.PhotoBean;
import com.obbero.birthdaycircle.LookOneImageActivity;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;
import com.obbero.birthdaycircle.chat.ChatActivity;
import com.obbero.birthdaycircle.me.MeFragment;
import com.obbero.birthdaycircle.me.PhotoDetailsActivity;
import com.obbero.customview.FlowLayout;
import com.obbero.http.HttpMethodUtil;
import com.obbero.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's screens (package first): both feeds, tag search, comments, likers and my likes. */
@RunWith(RobolectricTestRunner.class)
public class FirstFragmentTest {

	/**
	 * JUnit builds a new instance for each test, so these fields are set up again each time, and
	 * each test gets two newly created users.
	 */
	private final BackendServer server = TestSupport.server();
	private final Map<String, Object> me = TestSupport.newUser("小明", "0", "1990-09-12", "广州市");
	private final Map<String, Object> friend = TestSupport.newUser("阿花(小)", "1", "1993-01-20", "上海市");
	/**
	 * Both ids are read from the user maps and used for server calls and for matching Intent
	 * extras.
	 */
	private final String myId = (String) me.get("id"), friendId = (String) friend.get("id");

	/**
	 * Runs before every test, so MainActivity always starts signed in as me unless a test signs in
	 * someone else.
	 */
	@Before
	public void signIn() {
		TestSupport.signIn(me);
	}

	@Test
	public void birthdayFeedComesNewestFirstPagesPerPullAndSurvivesRecreation() {
		// publish returns the ids newest first. With 11 posts the first page holds ids 0 to 9, and
		// the oldest post only shows up after a load-more.
		List<String> ids = publish(11, "");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.until("first page", () -> ids.subList(0, 10).equals(ids(home())));
		// Pulling up at the end of the list loads the next page. The check accepts a longer list
		// as long as its first 11 ids are the seeded posts in order.
		pull(home(), false);
		TestSupport.until("second page appended", () -> ids(home()).size() > 10 && ids.equals(ids(home()).subList(0, 11)));
		// Pulling down reloads from the top, so the list shrinks back to exactly the first 10 ids.
		pull(home(), true);
		TestSupport.until("first page again", () -> ids.subList(0, 10).equals(ids(home())));
		// a new post refreshes the feed (as UploadPhotoActivity does); the list scrolls before the reply
		BirthdayFragment.instance.refresh();
		// Scrolls by a full list height so the reply arrives while the list is no longer at its
		// top.
		home().getRefreshableView().scrollListBy(home().getHeight());
		TestSupport.until("first page reloaded", () -> ids.subList(0, 10).equals(ids(home())));

		// recreate destroys the activity and rebuilds it. The feed must come back, and the counts
		// below must stay at one child each, so a restored fragment is not added next to a new
		// one.
		main.recreate();
		TestSupport.until("feed after recreation", () -> ids.subList(0, 10).equals(ids(home())));
		ViewGroup tabs = (ViewGroup) main.get().findViewById(R.id.content_layout);
		assertEquals(1, tabs.getChildCount());
		assertEquals(1, ((ViewGroup) tabs.findViewById(R.id.fragment_container)).getChildCount());
	}

	@Test
	public void likeAndUnlikeUpdateTheRowAndNoCoinsLeftOpensTheCoinDialog() {
		// The post's text is "生日快乐" and it has no image or tags. The empty strings stand for those
		// two fields.
		String photo = server.publish(friendId, "", "生日快乐", "");
		Robolectric.setupActivity(MainActivity.class);
		TestSupport.until("feed", () -> row(home(), photo) != null);
		// A click sends the like. The praise count and the toast change only after the server
		// replies, so both checks wait.
		row(home(), photo).findViewById(R.id.rl_praise).performClick();
		TestSupport.until("liked", () -> "赞（1）".equals(text(row(home(), photo), R.id.tv_praise)));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		// The liker's avatar is added to hlv_logos, and there is one child per liker.
		assertEquals(1, ((ViewGroup) row(home(), photo).findViewById(R.id.hlv_logos)).getChildCount());
		row(home(), photo).findViewById(R.id.rl_praise).performClick();
		TestSupport.until("unliked", () -> "赞（0）".equals(text(row(home(), photo), R.id.tv_praise)));
		assertEquals("已取消赞", ShadowToast.getTextOfLatestToast());

		// Spends my coins through the raw HTTP API, not the UI, by sending like/unlike pairs. The
		// loop stops only once scoreOf reaches 0, so it depends on these likes lowering the score.
		while (server.scoreOf(myId) > 0) {
			like(photo, me, "1");
			like(photo, me, "2");
		}
		// With no coins left, a like opens the dialog with tv_know, and the count stays at 0.
		row(home(), photo).findViewById(R.id.rl_praise).performClick();
		TestSupport.until("coin dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_know) != null);
		assertEquals("赞（0）", text(row(home(), photo), R.id.tv_praise));
	}

	@Test
	public void birthdayFeedRowsShareChatAndOpenProfilesPhotosAndTags() throws IOException {
		Map<String, Object> stranger = TestSupport.newUser("路人", "0", "1988-04-04", "北京市");
		// The two follows make the friendship mutual, which is what lets chat open for the
		// friend's post below.
		server.follow(myId, friendId);
		server.follow(friendId, myId);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Encodes a blank 64x48 JPEG so the stored image is a real one that the row and the
		// big-photo screen can decode.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		// The tag string holds two tags joined by "=_=". The flow layout shows them as separate
		// children, and child 1 is "夏天".
		String friends = server.publish(friendId, server.putImage(jpeg.toByteArray()), "看海", "海边=_=夏天");
		String strangers = server.publish((String) stranger.get("id"), "", "路过", "");
		String mine = server.publish(myId, "", "我的", "");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TestSupport.until("feed", () -> row(home(), friends) != null);

		// Records the score before sharing so the credit can be checked as exactly one more.
		int coins = server.scoreOf(myId);
		row(home(), friends).findViewById(R.id.rl_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.RL_wx_Share).performClick();
		TestSupport.until("share credited", () -> server.scoreOf(myId) == coins + 1
				&& "分享成功".equals(ShadowToast.getTextOfLatestToast()));

		row(home(), friends).findViewById(R.id.rl_chat).performClick();
		// Each next call takes the latest started Intent and checks its target, so every click
		// here must start exactly the screen it is checked against.
		assertEquals(friendId, next(main, ChatActivity.class).getStringExtra("toUserId"));
		row(home(), strangers).findViewById(R.id.rl_chat).performClick();
		// Chat with a user who is not followed both ways gives only a toast, and chat on your own
		// post gives another one. Neither case starts a screen.
		assertEquals("只有互相关注才能私聊哦", ShadowToast.getTextOfLatestToast());
		row(home(), mine).findViewById(R.id.rl_chat).performClick();
		assertEquals("不能和自己聊天哦", ShadowToast.getTextOfLatestToast());

		row(home(), strangers).findViewById(R.id.riv_logo).performClick();
		assertEquals(stranger.get("id"), next(main, PersonInfoActivity.class).getStringExtra("userid"));
		((FlowLayout) row(home(), friends).findViewById(R.id.fl_mark)).getChildAt(1).performClick();
		assertEquals("夏天", next(main, SearchListActivity.class).getStringExtra("LABEL"));
		row(home(), friends).findViewById(R.id.iv_photo).performClick();
		Activity look = open(LookOneImageActivity.class, main);
		ImageView big = (ImageView) look.findViewById(R.id.iv_photo);
		TestSupport.until("big photo", () -> big.getDrawable() != null);
		// The big photo uses MATRIX scaling, which the check reads once the drawable is set.
		assertEquals(ImageView.ScaleType.MATRIX, big.getScaleType());

		// a row scrolled back in for a post whose author has no avatar
		ListView lv = home().getRefreshableView();
		// Adapter positions include the list's header views, so the index from ids is shifted by
		// the header count.
		int at = ids(home()).indexOf(strangers) + lv.getHeaderViewsCount();
		((PhotoBean) lv.getAdapter().getItem(at)).user.img = null;
		// Passes the friend's row as the convertView. The redrawn row must show the stranger's
		// name and text with nothing left over from the friend's row, even though the author has
		// no avatar.
		View recycled = lv.getAdapter().getView(at, row(home(), friends), lv);
		assertEquals("路人路过", text(recycled, R.id.tv_name) + text(recycled, R.id.tv_speak));

		// Tapping your own avatar switches MainActivity to the me tab and does not open a profile
		// screen.
		row(home(), mine).findViewById(R.id.riv_logo).performClick();
		TestSupport.until("me tab", () -> MeFragment.instance != null && MeFragment.instance.isVisible());
	}

	@Test
	public void friendsFeedShowsFollowedUsersPostsAndBirthdaysTodayOrInThreeDays() {
		String[] ids = new String[3];
		for (int i = 0; i < 3; i++) {
			// The three birthdays fall today, in 3 days and in 7 days. 86400000 ms is one day, and
			// only the month and day of that date are kept.
			long day = System.currentTimeMillis() + new int[] { 0, 3, 7 }[i] * 86400000L;
			String birth = "1992-" + new SimpleDateFormat("MM-dd").format(new Date(day));
			ids[i] = (String) TestSupport.newUser("寿星" + i, "1", birth, "成都市").get("id");
			server.follow(myId, ids[i]);
		}
		// Only the followed user's post should show in the friends feed. The friend is not
		// followed, so the friend's post is left out.
		String followed = server.publish(ids[0], "", "吃蛋糕", "");
		server.publish(friendId, "", "不关注的人", "");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.ll_friend).performClick();
		// Waits for the fragment to exist, for one post and for two reminder views at once. The
		// 7-day birthday is expected to get no reminder.
		TestSupport.until("friends feed", () -> friends(main) != null && ids(friends(main)).size() == 1
				&& reminders(friends(main)).getChildCount() == 2);
		assertEquals(Collections.singletonList(followed), ids(friends(main)));
		ViewGroup reminders = reminders(friends(main));
		assertEquals("您关注的寿星0将在今天过生日", text(reminders.getChildAt(0), R.id.tv_concern_birthday));
		assertEquals("您关注的寿星1将在3天后过生日", text(reminders.getChildAt(1), R.id.tv_concern_birthday));
		// A reminder's icon opens the profile of the user it names.
		reminders.getChildAt(1).findViewById(R.id.iv_concern_icon).performClick();
		assertEquals(ids[1], next(main, PersonInfoActivity.class).getStringExtra("userid"));

		// With no likes, iv_logos still opens the liker list, and that screen reports it is empty
		// with a toast.
		row(friends(main), followed).findViewById(R.id.iv_logos).performClick();
		open(PraiseUserListAcitivity.class, main);
		assertEquals("点赞用户列表为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tagSearchListsOnlyThatTagsPostsAndPagesUp() {
		// nanoTime makes the tag unique, so a search for it can match only the posts made here.
		String tag = "标签" + System.nanoTime();
		List<String> ids = publish(11, tag);
		server.publish(friendId, "", "别的标签", "别的");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.iv_right).performClick();
		SearchLabelActivity label = open(SearchLabelActivity.class, main);
		label.findViewById(R.id.tv_search).performClick();
		// An empty box is refused locally, and no search screen is started.
		assertEquals("搜索框不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) label.findViewById(R.id.et_search)).setText(" " + tag);
		// Typing text hides the hint.
		assertEquals(View.GONE, label.findViewById(R.id.rl_hint).getVisibility());
		label.findViewById(R.id.tv_search).performClick();
		Activity found = open(SearchListActivity.class, label);
		// The input had a leading space, but the title shows the tag without it, so the search
		// trims what was typed.
		assertEquals(tag, text(found.getWindow().getDecorView(), R.id.tv_title));
		PullToRefreshListView list = (PullToRefreshListView) found.findViewById(R.id.prlv_content);
		TestSupport.until("first page", () -> ids.subList(0, 10).equals(ids(list)));
		pull(list, false);
		// After the load-more, the list equals all 11 ids newest first.
		TestSupport.until("second page appended", () -> ids.equals(ids(list)));

		// A label that matches no post, passed straight in as the LABEL extra, gives the "none
		// found" toast.
		Robolectric.buildActivity(SearchListActivity.class, new Intent().putExtra("LABEL", tag + "没有")).setup();
		TestSupport.until("none found", () -> "没有搜索到你输入的标签用户".equals(ShadowToast.getTextOfLatestToast()));

		// a like, then a pull-down before its reply, while someone posts: no row is overwritten
		PullToRefreshListView all = (PullToRefreshListView) label.findViewById(R.id.prlv_content);
		// The label screen also shows the general feed in its own prlv_content, and liked is its
		// newest post.
		String liked = ids(all).get(0);
		row(all, liked).findViewById(R.id.rl_praise).performClick();
		String newer = server.publish(friendId, "", "新的", "");
		label.refresh();
		// Both must hold together: the newest post comes first and the liked one moves to index 1
		// once the reload and the like reply have both arrived.
		TestSupport.until("liked, list reloaded", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())
				&& ids(all).indexOf(newer) == 0 && ids(all).indexOf(liked) == 1);
	}

	@Test
	public void commentsScreenSendsAndListsCommentsAndReplies() {
		String photo = server.publish(friendId, "", "看海", "");
		// The post's author writes the first comment, so the reply below goes from me to the
		// author.
		TestSupport.signIn(friend);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TestSupport.until("feed", () -> row(home(), photo) != null);
		row(home(), photo).findViewById(R.id.rl_comment).performClick();
		Activity screen = open(CommentActivity.class, main);
		EditText box = (EditText) screen.findViewById(R.id.et_comment);
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.comment_listview);
		// Text of only spaces counts as empty, and no comment is sent.
		box.setText("   ");
		screen.findViewById(R.id.bt_comment_send).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		box.setText("风好大");
		screen.findViewById(R.id.bt_comment_send).performClick();
		// Comments are PhotoBean items in the adapter, so ids counts them too.
		TestSupport.until("comment listed", () -> ids(list).size() == 1);
		assertEquals("评论成功,您已获得一枚金币", ShadowToast.getTextOfLatestToast());

		// Switches to me without rebuilding the screen. The reply is then sent as me.
		TestSupport.signIn(me);
		ListView lv = list.getRefreshableView();
		int at = lv.getHeaderViewsCount();
		// Clicking a comment fills the box with a reply prefix naming its author, followed by two
		// spaces, and the reply text is appended after that prefix.
		lv.performItemClick(row(list, ids(list).get(0)), at, lv.getAdapter().getItemId(at));
		assertEquals("回复:阿花(小)  ", box.getText().toString());
		box.append("是啊");
		screen.findViewById(R.id.bt_comment_send).performClick();
		TestSupport.until("reply listed", () -> ids(list).size() == 2);
		View reply = row(list, ids(list).get(1));
		// The reply row splits its header into sender, target and content, and the three are
		// joined here for one check.
		assertEquals("小明回复阿花(小)是啊", text(reply, R.id.tv_review_name) + text(reply, R.id.tv_review_friend)
				+ text(reply, R.id.tv_review_content));
		// The commenter's icon opens that commenter's profile.
		row(list, ids(list).get(0)).findViewById(R.id.iv_review_icon).performClick();
		assertEquals(friendId, next(screen, PersonInfoActivity.class).getStringExtra("userid"));
	}

	@Test
	public void likersAreListedAndFollowedFromTheirButtons() {
		Map<String, Object> passer = TestSupport.newUser("路人", "0", "1988-04-04", "北京市");
		Map<String, Object> fan = TestSupport.newUser("粉丝", "1", "1995-06-06", "南京市");
		server.follow((String) fan.get("id"), myId);
		String photo = server.publish(friendId, "", "看海", "");
		for (Map<String, Object> liker : Arrays.asList(passer, fan, me)) {
			like(photo, liker, "1");
		}
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TestSupport.until("feed", () -> row(home(), photo) != null);
		row(home(), photo).findViewById(R.id.iv_logos).performClick();
		ListView list = ((PullToRefreshListView) open(PraiseUserListAcitivity.class, main).findViewById(R.id.lv_fans))
				.getRefreshableView();
		View[] rows = new View[3];
		for (int i = 0; i < 3; i++) {
			// Draws each row with no convertView so the three views are separate. The list shows
			// the likers in the reverse of the order they liked.
			rows[i] = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
		}
		// My own row hides its follow button with INVISIBLE.
		assertEquals(View.INVISIBLE, rows[0].findViewById(R.id.tv_fans).getVisibility());
		assertEquals("粉丝关注", text(rows[1], R.id.tv_fans_name) + text(rows[1], R.id.tv_fans));
		assertEquals("路人关注", text(rows[2], R.id.tv_fans_name) + text(rows[2], R.id.tv_fans));
		rows[1].findViewById(R.id.tv_fans).performClick();
		// Following someone who already follows me turns the button to the mutual state on the
		// same view that was clicked.
		TestSupport.until("mutual", () -> "相互关注".equals(text(rows[1], R.id.tv_fans)));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		for (View recycled : new View[] {rows[0], rows[1]}) { // my own row, then a followed one
			// Reuses my own row and the mutual row as convertView for the passer's row. The follow
			// button must become visible again and get the shape_contack background back, not keep
			// the reused view's state.
			View follow = list.getAdapter().getView(2 + list.getHeaderViewsCount(), recycled, list).findViewById(R.id.tv_fans);
			assertEquals(View.VISIBLE, follow.getVisibility());
			assertEquals(R.drawable.shape_contack, shadowOf(follow.getBackground()).getCreatedFromResId());
		}
		rows[2].findViewById(R.id.tv_fans).performClick();
		TestSupport.until("followed", () -> "已关注".equals(text(rows[2], R.id.tv_fans)));
		// Once a one-way follow is done the button reads as followed and can no longer be clicked.
		assertFalse(rows[2].findViewById(R.id.tv_fans).isClickable());
	}

	@Test
	public void myLikesFromTheMeTabShowWhoLikedMyPosts() {
		// The post is mine and the friend likes it, so my likes list holds one entry that names
		// the friend.
		String photo = server.publish(myId, "", "我的生日", "");
		like(photo, friend, "1");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.tv_main_me).performClick();
		TestSupport.until("me tab", () -> MeFragment.instance != null && MeFragment.instance.isVisible());
		main.findViewById(R.id.tv_ups).performClick();
		Activity screen = open(PraiseListAcitivity.class, main);
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.lv_fans);
		TestSupport.until("my likes", () -> ids(list).size() == 1);
		View row = row(list, photo);
		assertEquals("阿花(小)", text(row, R.id.tv_name));
		row.findViewById(R.id.iv_photo).performClick();
		// The photo tap passes the whole PhotoBean as a serializable extra, and its id must be my
		// post.
		PhotoBean liked = (PhotoBean) next(screen, PhotoDetailsActivity.class).getSerializableExtra("detailsPhotoBean");
		assertEquals(photo, liked.id);
		row.findViewById(R.id.iv_user_icon).performClick();
		assertEquals(friendId, next(screen, PersonInfoActivity.class).getStringExtra("userid"));
		// Opening the liker's profile also finishes the likes screen.
		assertTrue(screen.isFinishing());
	}

	/** Posts by the friend, newest first. */
	private List<String> publish(int n, String tag) {
		// Inserting at index 0 gives newest first. For example, with n = 3 the result is [id3,
		// id2, id1].
		List<String> ids = new ArrayList<>();
		for (int i = 1; i <= n; i++) {
			ids.add(0, server.publish(friendId, "", "第" + i + "条", tag));
		}
		return ids;
	}

	/** A like request (action 1, or 2 to take it back) by another user, as the app sends it. */
	private static void like(String photo, Map<String, Object> user, String action) {
		// The parameter names and values follow what the app sends: the photo id, the acting
		// user's token, and an action of "1" to like or "2" to unlike.
		Map<String, String> params = new HashMap<>();
		params.put("id", photo);
		params.put("access_token", (String) user.get("access_token"));
		params.put("action", action);
		AtomicBoolean replied = new AtomicBoolean();
		// The callback only records that a reply came, and the until below blocks until then. The
		// reply's data and status are not checked.
		HttpMethodUtil.operation((data, status, code) -> replied.set(true), params);
		TestSupport.until("like reply", replied::get);
	}

	private static PullToRefreshListView home() {
		// Reads the feed through BirthdayFragment.instance, so it works only after that fragment
		// has created its view.
		return (PullToRefreshListView) BirthdayFragment.instance.getView().findViewById(R.id.prlv_content);
	}

	private static PullToRefreshListView friends(MainActivity main) {
		// Returns null while the fragment in the container has no view yet, so until conditions
		// can keep polling instead of failing.
		View view = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
		return view == null ? null : (PullToRefreshListView) view.findViewById(R.id.prlv_content);
	}

	/** The birthday reminders above the friends feed. */
	private static ViewGroup reminders(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		// The reminders are the last header view. Adapter positions below the header count return
		// the header views themselves.
		return (ViewGroup) lv.getAdapter().getView(lv.getHeaderViewsCount() - 1, null, lv);
	}

	/** The ids of the photos (or comments) a list holds, in order. */
	private static List<String> ids(PullToRefreshListView list) {
		List<String> ids = new ArrayList<>();
		// Skips items that are not PhotoBean, such as header and footer entries, so the result
		// holds only post or comment ids.
		for (int i = 0; i < list.getRefreshableView().getAdapter().getCount(); i++) {
			Object item = list.getRefreshableView().getAdapter().getItem(i);
			if (item instanceof PhotoBean) {
				ids.add(((PhotoBean) item).id);
			}
		}
		return ids;
	}

	/** The row of a photo (or comment) as the list draws it now. */
	private static View row(PullToRefreshListView list, String id) {
		ListView lv = list.getRefreshableView();
		int i = ids(list).indexOf(id);
		// Returns null when the id is absent, which lets until poll for it. Otherwise it shifts by
		// the header count and draws a new row with no convertView.
		return i < 0 ? null : lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity from, Class<?> screen) {
		// getNextStartedActivity removes the Intent it returns, so every call consumes one started
		// screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen the activity just started. */
	private static <T extends Activity> T open(Class<T> screen, Activity from) {
		// setup runs the full lifecycle on the started Intent, so the new screen sees the same
		// extras the app sent.
		return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
	}

	/** A finger pulling the list down at its top, or up once scrolled to its end. */
	private static void pull(PullToRefreshListView list, boolean down) {
		ListView lv = list.getRefreshableView();
		// Pulling down starts from position 0. Pulling up starts at count - 2, which skips the
		// footer counted in getCount, and then aligns that row to the list's bottom.
		int at = down ? 0 : lv.getCount() - 2;
		lv.setSelection(at);
		TestSupport.until("scrolled", () -> down ? lv.getFirstVisiblePosition() <= 1 && lv.getChildAt(0).getTop() == 0
				: lv.getFirstVisiblePosition() == at);
		if (!down) {
			lv.setSelectionFromTop(at, lv.getHeight() - lv.getChildAt(0).getHeight());
			TestSupport.until("end of the list", () -> lv.getChildAt(0).getBottom() == lv.getHeight());
		}
		long t = SystemClock.uptimeMillis();
		// The finger starts 10 px inside the edge and moves 20 px per step. Pulling down, it goes
		// from y = 10 to 10 + 30 × 20 = 610. Pulling up, it goes the same 600 px the other way.
		float x = list.getWidth() / 2f, y = down ? 10 : list.getHeight() - 10, step = down ? 20 : -20;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 30; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		// ACTION_UP ends the gesture, and the list then starts its refresh or load-more.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 31, MotionEvent.ACTION_UP, x, y + 30 * step, 0));
	}
}
