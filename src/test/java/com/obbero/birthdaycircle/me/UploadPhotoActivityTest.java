/*
 * Publishes a photo end to end from the home screen. The publish button opens the upload screen.
 * The photo source chooser is first backed out of via the camera, then a gallery JPEG is picked
 * and uploaded. Tags are added up to a limit and one is removed before a description is entered.
 * Releasing finishes the screen, and the home feed's first data row must then be the new post.
 * That row must carry the expected tags and text. The feed is reached through BirthdayFragment's
 * static instance, so the test waits for it before acting.
 */
package com.obbero.birthdaycircle.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.PhotoListBean.PhotoBean;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;
import com.obbero.birthdaycircle.first.BirthdayFragment;
import com.obbero.customview.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadPhotoActivityTest {

	@Test
	public void publishesAGalleryPhotoWithTagsAndTextAtTheTopOfTheHomeFeed() throws IOException {
		Map<String, Object> me = TestSupport.newUser("小红", "1", "1992-03-04", "深圳市");
		TestSupport.signIn(me);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The feed fragment's static instance is set asynchronously; it is needed at the end to
		// read the feed.
		TestSupport.until("home feed", () -> BirthdayFragment.instance != null);
		main.findViewById(R.id.iv_main_publish).performClick();
		// The upload screen is built from the exact intent MainActivity started.
		UploadPhotoActivity up = Robolectric.buildActivity(UploadPhotoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		up.findViewById(R.id.iv_add_photo).performClick();
		// Backing out of the camera leaves the chooser open.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MymessageActivityTest.MediaScanner.class, MediaStore.AUTHORITY);
		// The camera path needs mounted storage and a media store provider, both prepared just
		// above.
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_camera).performClick();
		Intent camera = shadowOf(up).getNextStartedActivityForResult().intent;
		shadowOf(up).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_photo).performClick();
		Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = new File(up.getCacheDir(), "gallery.jpg");
		// A 64x48 black JPEG in the cache directory serves as the gallery picture; its file Uri is
		// returned as the result data.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The delete icon appears only once the upload has finished.
		TestSupport.until("upload", () -> up.findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
		assertEquals("上传照片成功", ShadowToast.getTextOfLatestToast());

		// Child 0 of the tag layout is the add chip, and tags follow it in insertion order.
		FlowLayout marks = (FlowLayout) up.findViewById(R.id.fl_mark);
		addTag(up, "  ");
		assertEquals("标签不能为空", ShadowToast.getTextOfLatestToast());
		// Eleven attempts are made. The first tag is "美 食", and the next ten are "标签2" to "标签11".
		// Ten are accepted, and the eleventh is refused with a toast. That leaves the chip plus
		// ten tags, 11 children in all.
		for (int i = 1; i <= 11; i++) {
			addTag(up, i == 1 ? "美 食" : "标签" + i);
		}
		assertEquals("添加失败  最多只能添加十个标签", ShadowToast.getTextOfLatestToast());
		assertEquals(11, marks.getChildCount());
		// Child 2 is "标签2", the second tag; confirming the dialog removes it and leaves 10
		// children.
		marks.getChildAt(2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.until("tag removed", () -> marks.getChildCount() == 10);
		((EditText) up.findViewById(R.id.et_descripter)).setText("今天生日");
		up.findViewById(R.id.btn_release).performClick();
		TestSupport.until("published", up::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		ListView feed = ((PullToRefreshListView) BirthdayFragment.instance.getView().findViewById(R.id.prlv_content))
				.getRefreshableView();
		// Header rows come first in the feed, so the first data row sits at the header count.
		int top = feed.getHeaderViewsCount();
		TestSupport.until("post on top of the feed", () -> feed.getAdapter().getItem(top) instanceof PhotoBean
				&& me.get("id").equals(((PhotoBean) feed.getAdapter().getItem(top)).user_id));
		PhotoBean post = (PhotoBean) feed.getAdapter().getItem(top);
		// Nine tags remain after the removal. The inner space of "美 食" is gone in the stored tag,
		// and "标签11" was never added.
		assertEquals("[美食, 标签3, 标签4, 标签5, 标签6, 标签7, 标签8, 标签9, 标签10]", post.tags.toString());
		View row = feed.getAdapter().getView(top, null, feed);
		assertEquals("今天生日", ((TextView) row.findViewById(R.id.tv_speak)).getText().toString());
		// The feed row shows one view per tag, nine in all.
		assertEquals(9, ((FlowLayout) row.findViewById(R.id.fl_mark)).getChildCount());
	}

	/** Taps the "添加标签" chip and confirms the text in the dialog. */
	private static void addTag(UploadPhotoActivity up, String tag) {
		((FlowLayout) up.findViewById(R.id.fl_mark)).getChildAt(0).performClick();
		// Each tap of the chip opens a new dialog, so the latest one belongs to this tag.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_table)).setText(tag);
		dialog.findViewById(R.id.tv_yes).performClick();
	}
}
