package com.obbero.birthdaycircle.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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
import com.obbero.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadPhotoActivityTest {

	@Test
	public void publishesAGalleryPhotoWithTagsAndTextAtTheTopOfTheHomeFeed() throws IOException {
		Map<String, Object> me = TestSupport.newUser("小红", "1", "1992-03-04", "深圳市");
		TestSupport.signIn(me);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TestSupport.until("home feed", () -> BirthdayFragment.instance != null);
		main.findViewById(R.id.iv_main_publish).performClick();
		UploadPhotoActivity up = Robolectric.buildActivity(UploadPhotoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		up.findViewById(R.id.iv_add_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_photo).performClick();
		Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = picture(new File(up.getCacheDir(), "gallery.jpg"));
		shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		TestSupport.until("upload", () -> up.findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
		assertEquals("上传照片成功", ShadowToast.getTextOfLatestToast());

		addTag(up, "旅行");
		addTag(up, "美 食");
		addTag(up, "删掉");
		FlowLayout marks = (FlowLayout) up.findViewById(R.id.fl_mark);
		marks.getChildAt(3).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.until("tag removed", () -> marks.getChildCount() == 3);
		((EditText) up.findViewById(R.id.et_descripter)).setText("今天生日");
		up.findViewById(R.id.btn_release).performClick();
		TestSupport.until("published", up::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		ListView feed = ((PullToRefreshListView) BirthdayFragment.instance.getView().findViewById(R.id.prlv_content))
				.getRefreshableView();
		TestSupport.until("post on top of the feed", () -> feed.getCount() > 2
				&& me.get("id").equals(((PhotoBean) feed.getAdapter().getItem(1)).user_id));
		PhotoBean top = (PhotoBean) feed.getAdapter().getItem(1);
		assertEquals(Arrays.asList("旅行", "美食"), top.tags);
		View row = feed.getAdapter().getView(1, null, feed);
		assertEquals("今天生日", ((TextView) row.findViewById(R.id.tv_speak)).getText().toString());
		assertEquals(2, ((FlowLayout) row.findViewById(R.id.fl_mark)).getChildCount());
	}

	@Test
	public void cameraShotTagRulesAndRemovingThePhoto() throws IOException {
		TestSupport.signIn(TestSupport.newUser("小刚", "0", "1991-05-06", "杭州市"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		UploadPhotoActivity up = Robolectric.setupActivity(UploadPhotoActivity.class);
		up.findViewById(R.id.iv_add_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_camera).performClick();
		Intent shot = shadowOf(up).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		picture(new File(Utils.path));
		shadowOf(up).receiveResult(shot, Activity.RESULT_OK, null);
		TestSupport.until("upload", () -> up.findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
		assertFalse(up.findViewById(R.id.iv_add_photo).isClickable());

		FlowLayout marks = (FlowLayout) up.findViewById(R.id.fl_mark);
		addTag(up, "  ");
		assertEquals("标签不能为空", ShadowToast.getTextOfLatestToast());
		for (int i = 1; i <= 11; i++) {
			addTag(up, "标签" + i);
		}
		assertEquals("添加失败  最多只能添加十个标签", ShadowToast.getTextOfLatestToast());
		assertEquals(11, marks.getChildCount());

		up.findViewById(R.id.iv_delete).performClick();
		assertTrue(up.findViewById(R.id.iv_add_photo).isClickable());
		assertEquals(View.INVISIBLE, up.findViewById(R.id.iv_delete).getVisibility());
		up.findViewById(R.id.btn_release).performClick();
		assertEquals("还没有添加照片哦！", ShadowToast.getTextOfLatestToast());
	}

	private static void addTag(UploadPhotoActivity up, String tag) {
		((FlowLayout) up.findViewById(R.id.fl_mark)).getChildAt(0).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_table)).setText(tag);
		dialog.findViewById(R.id.tv_yes).performClick();
	}

	/** A real JPEG where the gallery or the camera would leave it. */
	private static File picture(File file) throws IOException {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** The phone's media store, as far as a camera request uses it: a scanned file gets a content address. */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
