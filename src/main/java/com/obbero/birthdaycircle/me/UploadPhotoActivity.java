/*
 * Lets the user pick one photo from the gallery or the camera, upload it at once to a photo
 * server, tag it, and post it with a description. A successful upload stores the returned short
 * URL in the shared user info bean through setImages. subphotos later reads it back as the images
 * parameter, and deleting the photo or a successful post resets it to "". Tags live in labels,
 * whose index 0 is the fixed "add tag" chip, and each chip in fl_mark captures its own index so
 * that clicks route to addTable or Delete. Posting goes through HttpMethodUtil.subphotos, and its
 * reply is handled in backSuccessHttp, which switches the main screens to their first tab and
 * closes this one.
 */
package com.obbero.birthdaycircle.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obbero.bean.DataBean;
import com.obbero.bean.KeyBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.first.BirthdayFragment;
import com.obbero.birthdaycircle.first.FirstFragment;
import com.obbero.customview.FlowLayout;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.Constant;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ImageOperate;
import com.obbero.utils.PicCameraLocalUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One onClick serves the four views wired in setListener and tells them apart by view id; the tag
 * chips and the dialogs get their own anonymous listeners.
 */
public class UploadPhotoActivity extends BaseActivity implements OnClickListener
{

	private ImageView iv_add_photo;
	private ImageView iv_delete;
	private Button btn_release;
	private EditText et_descripter;
	private FlowLayout fl_mark;
	/**
	 * Index 0 always holds the "添加标签" placeholder, and real tags start at 1. Chip i in fl_mark
	 * shows labels.get(i), which is why Delete rebuilds every chip after a removal.
	 */
	private ArrayList<String> labels;
	/**
	 * Rebuilt from labels on each subphotos call and joined with "=_=".
	 */
	private String tag = "";
	/**
	 * Shared by every chip view and set to WRAP_CONTENT in setFlowLayout.
	 */
	private ViewGroup.LayoutParams params;
	/**
	 * Both tv and view hold only the most recently built chip; the chip listeners do not read
	 * them.
	 */
	private TextView tv;
	private View view;
	private EditText et_table;
	private TextView tv_yes;
	private TextView tv_no;
	private InputMethodManager imm;
	private String content = "";
	private String images;
	/**
	 * Holds the photo chooser, which onActivityResult and its cancel row close. addTable declares
	 * its own local dialog of the same name, so it never touches this field.
	 */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_photo);
		setTitle("传照片", true, TITLE_TYPE_IMG, R.drawable.left_back, false, 100, false);
		registerBack();
		setViews();
		setListener();
		// Creates labels and the first chip; subphotos and the chip listeners expect labels to be
		// non-null.
		setFlowLayout();
	}

	private void setViews()
	{
		iv_add_photo = (ImageView) findViewById(R.id.iv_add_photo);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		btn_release = (Button) findViewById(R.id.btn_release);
		et_descripter = (EditText) findViewById(R.id.et_descripter);

	}

	private void setListener()
	{
		iv_add_photo.setOnClickListener(this);
		btn_release.setOnClickListener(this);
		et_descripter.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 编辑栏
			case R.id.et_descripter:
				et_descripter.setCursorVisible(true);
				break;
			// 选择照片
			case R.id.iv_add_photo:

				showChoosePhotoDialog();

				break;
			// 删除照片
			case R.id.iv_delete:
				// Restores the placeholder and re-enables the picker, which uploadPhoto disables
				// after a successful upload.
				iv_add_photo.setImageResource(R.drawable.u111);
				iv_add_photo.setClickable(true);
				application.getUserinfobean().setImages("");
				// With images just cleared, this condition holds, so the delete icon is hidden.
				if (application.getUserinfobean().getImages() == null || application.getUserinfobean().getImages().equals(""))
				{
					iv_delete.setVisibility(View.INVISIBLE);
				}
				application.getUserinfobean().setImages("");

				break;
			case R.id.btn_release:

				// isNetworkConnected shows its own toast when it returns false.
				if (isNetworkConnected(UploadPhotoActivity.this))
				{
					subphotos();

				}
				break;

			default:
				break;
		}

	}

	/**
	 * Returns isAvailable of the active network. A null context or no active network gives false
	 * with a toast, while an unavailable network gives false with no toast.
	 */
	public boolean isNetworkConnected(Context context)
	{
		if (context != null)
		{
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null)
			{
				return mNetworkInfo.isAvailable();
			}
		}

		ToastUtil.makeShortText(this, "请检查是否有网络");
		return false;
	}

	private void subphotos()
	{
		String access_token = application.getUserinfobean().getAccess_token();
		tag = "";
		// Starting at 1 skips the placeholder. For example, labels ["添加标签", "a b", "c"] builds
		// "=_=a b=_=c"; dropping the first separator and all spaces then gives "ab=_=c". With no
		// tags, tag stays "".
		for (int i = 1; i < labels.size(); i++)
		{
			tag = tag + "=_=" + labels.get(i);

		}
		tag = tag.replaceFirst("=_=", "").replaceAll(" ", "");
		Log.i("TAG", "tag======" + tag);

		// The appended space means content is never an empty string, even for a blank description.
		content = et_descripter.getText() + " ";
		images = application.getUserinfobean().getImages();
		// Without an uploaded photo's short URL, nothing is sent.
		if (images == null || images.equals(""))
		{
			ToastUtil.makeShortText(UploadPhotoActivity.this, "还没有添加照片哦！");
		}
		else
		{
			map = new HashMap<String, String>();
			map.put("access_token", access_token);
			map.put("tag", tag);
			map.put("content", content);
			map.put("images", images);

			// A reply with method HTTP_SUBPHOTOS is handled in backSuccessHttp.
			HttpMethodUtil.subphotos(UploadPhotoActivity.this, map);
		}

	}

	@Override
	public void backSuccessHttp(String data, int method)
	{
		super.backSuccessHttp(data, method);
		// Parsed for every reply before the method is checked; only HTTP_SUBPHOTOS is acted on.
		DataBean db = GsonUtil.GsonToBean(data, DataBean.class);
		switch (method)
		{
		// 发布照片
			case HttpStaticApi.HTTP_SUBPHOTOS:
				// Any other code leaves the screen open with no message.
				if (db.code == 1)
				{

					ToastUtil.makeShortText(UploadPhotoActivity.this, "发布成功");
					// Each static instance is null-checked because that screen may not exist at
					// this point.
					if (MainActivity.instance != null)
					{
						MainActivity.instance.setTabSelection(0);
					}
					if (FirstFragment.instance != null)
					{
						FirstFragment.instance.setTabSelection(0);
					}
					if (BirthdayFragment.instance != null)
					{
						BirthdayFragment.instance.refresh();
					}
					// Cleared so the shared bean does not carry this photo into the next post.
					application.getUserinfobean().setImages("");
					finish();
				}
				break;

		}

	}

	// 添加标签
	private void addTable()
	{
		// Kept in a field so the cancel button's listener can hide the keyboard.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		final LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_add_table,
				(ViewGroup) findViewById(R.id.table_dialog));
		// This local dialog shadows the chooser field of the same name.
		final AlertDialog dialog = new AlertDialog.Builder(UploadPhotoActivity.this).setView(layout)
				.show();

		et_table = (EditText) layout.findViewById(R.id.et_table);
		et_table.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				et_table.setCursorVisible(true);
			}
		});
		tv_yes = (TextView) layout.findViewById(R.id.tv_yes);
		tv_yes.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The size includes the placeholder. Adding is allowed while size is at most 10,
				// so the list ends at 11 entries, that is ten real tags; with ten tags, size is 11
				// and the add is refused.
				if (labels != null && labels.size() <= 10)
				{
					if (StringUtil.isEmpty(et_table.getText() + ""))
					{

						Toast.makeText(UploadPhotoActivity.this, "标签不能为空", Toast.LENGTH_SHORT).show();
					}
					else
					{
						labels.add(et_table.getText() + "");
						// The new view's position equals its index in labels, which is what the
						// click handler passes to Delete.
						fl_mark.addView(getItemView(et_table.getText() + "", labels.size() - 1,
								R.drawable.circle_mark_white_bg, "#53CFF7"));
						dialog.cancel();
					}

				}
				else
				{
					ToastUtil.makeShortText(UploadPhotoActivity.this, "添加失败  " + "最多只能添加十个标签");
					dialog.cancel();
				}
			}
		});

		tv_no = (TextView) layout.findViewById(R.id.tv_no);
		tv_no.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Hides the keyboard before the dialog is closed.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);// 关闭软键盘
				dialog.cancel();
			}
		});

		// 延时弹出软键盘
		final Timer timer = new Timer();
		// Runs once after 999 ms and cancels the timer on that first run, so the timer thread
		// ends.
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				timer.cancel();
				InputMethodManager inputManager = (InputMethodManager) et_table.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_table, 0);
			}

		}, 999);
	}

	// 删除标签
	private void Delete(final int pos)
	{
		// Asks for confirmation before removing the tag at pos, which is at least 1 because chip 0
		// opens addTable instead.
		AlertDialog.Builder builder = new AlertDialog.Builder(UploadPhotoActivity.this);
		builder.setMessage("确定删除标签？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				labels.remove(pos);
				// Every chip is rebuilt so that each captured position matches the new indexes.
				// For example, deleting pos 2 from [add, a, b, c] leaves [add, a, c], and c's new
				// chip holds 2; its old chip held 3, which is now past the end.
				fl_mark.removeAllViews();
				for (int i = 0; i < labels.size(); i++)
				{
					// Index 0 is redrawn as the orange add chip, and the others in the white
					// style.
					if (i == 0)
					{
						fl_mark.addView(getItemView(labels.get(0), 0, R.drawable.circle_orange,
								"#ffffff"));
					}
					else
					{
						fl_mark.addView(getItemView(labels.get(i), i, R.drawable.circle_mark_white_bg,
								"#53CFF7"));
					}

				}

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			// Does nothing; the button click alone closes the dialog.
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		builder.create().show();
	}

	private void setFlowLayout()
	{
		fl_mark = (FlowLayout) findViewById(R.id.fl_mark);
		params = fl_mark.generateDefaultLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Seeded with the placeholder so that real tags start at index 1.
		labels = new ArrayList<String>();
		labels.add("添加标签");
		if (labels.get(0) != null)
		{

			fl_mark.addView(getItemView("添加标签", 0, R.drawable.circle_orange, "#ffffff"));
		}
	}

	private View getItemView(String text, final int position, int backgroundResId, String textColor)
	{
		// Inflated with no parent, so the shared params are set explicitly below.
		view = getLayoutInflater().inflate(R.layout.item_mark, null);
		tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(text);
		tv.setBackgroundResource(backgroundResId);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse; every
		// caller here passes a "#RRGGBB" value.
		tv.setTextColor(Color.parseColor(textColor));
		view.setLayoutParams(params);
		view.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Position 0 is the add chip; any other position asks to delete that tag.
				if (position == 0)
				{
					addTable();
				}
				else
				{
					Log.e("psoition", position + "");
					Delete(position);
				}

			}
		});

		return view;
	}

	/**
	 * 选择照片对话框
	 */
	public void showChoosePhotoDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(UploadPhotoActivity.this);
		// Stored in the field so onActivityResult can close it after a pick.
		dialog = builder.create();

		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// 根据x，y坐标设置窗口需要显示的位置
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		wl.x = 0;
		// x is the left edge, and y is the full display height in pixels, e.g. 1920 on a 1080×1920
		// screen.
		wl.y = metrics.heightPixels;

		// 设置窗口显示
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		// Shown before the window content is replaced at the end of this method, because an
		// AlertDialog installs its own layout when first shown, and content set earlier would be
		// overwritten.
		dialog.show();
		// 设置窗口加载的布局
		View adView = getLayoutInflater().inflate(R.layout.dialog_share, null);
		// 从相册选择对话框
		RelativeLayout rl_photo = (RelativeLayout) adView.findViewById(R.id.rl_photo);
		rl_photo.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 通过Intent获取本地照片
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				// Asks for an openable image; the reply arrives with request code SELECT_PICTURE.
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				// 返回选中结果
				startActivityForResult(intent, KeyBean.SELECT_PICTURE);

			}
		});
		// 拍照照片选择对话框
		RelativeLayout rl_camera = (RelativeLayout) adView.findViewById(R.id.rl_camera);
		rl_camera.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				Intent intent = Utils.photo(UploadPhotoActivity.this);
				// Without an SD card, the camera is not launched and the chooser stays open.
				if (Utils.hasSDCard())
				{
					startActivityForResult(intent, KeyBean.SELECT_CAMERA);
				}

			}
		});
		// 取消
		RelativeLayout rl_delete = (RelativeLayout) adView.findViewById(R.id.rl_delete);
		rl_delete.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});
		window.setContentView(adView);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		// 相册选择图片上传
			case KeyBean.SELECT_PICTURE:
				// This branch does not check resultCode. A null intent or null Uri uploads
				// nothing, and the chooser is closed either way.
				if (data != null)
				{
					Uri selectedImage = data.getData();
					Log.e("TAG", "selectedImage=" + selectedImage);
					if (selectedImage != null)
					{
						// 获取图片路径
						String picturePath = PicCameraLocalUtil.getPicByUri(this, selectedImage);
						// 调用该方法，压缩图片，以最普通的方法拿到压缩后的路径，可以和Uri对应起来
						try
						{
							// If compressing throws, picturePath keeps the uncompressed path, and
							// that file is uploaded.
							picturePath = PicCameraLocalUtil.revitionImageSize(picturePath, this);
						}
						catch (IOException e1)
						{
							e1.printStackTrace();
						}
						// 路径转换为File文件
						File file = new File(picturePath);
						uploadPhoto(file);
					}
				}
				dialog.cancel();
				break;
			// 拍照图片上传
			case KeyBean.SELECT_CAMERA:
				// Backing out of the camera leaves the dialog open and uploads nothing.
				if (resultCode != RESULT_OK)
				{
					break;
				}
				try
				{
					String picPath;

					// Starts from Utils.path and resizes it with two helpers in turn. An
					// IOException from either skips the upload, but the chooser is still closed.
					picPath = ImageOperate.revitionImageSize(Utils.path, this);
					// 调用该方法，压缩图片，以最普通的方法拿到压缩后的路径，可以和Uri对应起来
					picPath = PicCameraLocalUtil.revitionImageSize(picPath, this);
					// 路径转换为File文件
					File file = new File(picPath);
					uploadPhoto(file);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				dialog.cancel();
				break;
			// Expects a Bitmap under the "data" extra; it is shown at once, then saved to a file
			// and uploaded.
			case Constant.PHOTORESULT:
				Bundle extras = data.getExtras();
				if (extras != null)
				{
					Bitmap photo = extras.getParcelable("data");
					iv_add_photo.setImageBitmap(photo);
					// 保存图片并获取路径
					File file = new File(PicCameraLocalUtil.saveBitmap(UploadPhotoActivity.this, photo));

					uploadPhoto(file);

				}
				break;

		}
	}

	public void uploadPhoto(File file)
	{
		HttpUtils http = new HttpUtils();
		// --------------一个文件上传----------
		RequestParams params = new RequestParams();// 创建请求参数实例
		// Sends the file in the POST body as the field "file"; the callback receives the reply as
		// a string.
		params.addBodyParameter("file", file);// 添加参数
		http.send(HttpRequest.HttpMethod.POST, "http://photos.example:9000/f/u", params,
				new RequestCallBack<String>()
				{
					private DataBean db;

					@Override
					public void onFailure(HttpException error, String msg)
					{
						// A failed upload only shows a toast; the stored image and the picker stay
						// as they were.
						Toast.makeText(UploadPhotoActivity.this, "失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						db = GsonUtil.GsonToBean(responseInfo.result, DataBean.class);
						// A non-empty shorturl counts as success. The picker is disabled until the
						// delete icon resets it, the shorturl becomes the images value that
						// subphotos sends, and the image is loaded back from the download path
						// plus the shorturl.
						if (db.shorturl != null && !db.shorturl.equals(""))
						{
							iv_add_photo.setClickable(false);
							Toast.makeText(UploadPhotoActivity.this, "上传照片成功", Toast.LENGTH_SHORT).show();
							application.getUserinfobean().setImages(db.shorturl);
							ImageLoader.getInstance().displayImage(
									"http://photos.example:9000/f/d/" + db.shorturl, iv_add_photo);
							iv_delete.setVisibility(View.VISIBLE);
						}
						else
						{
							// Without a shorturl, nothing is stored and the delete icon is removed
							// from the layout (GONE, whereas the delete branch uses INVISIBLE).
							iv_delete.setVisibility(View.GONE);
						}
					}
				});
	}


}
