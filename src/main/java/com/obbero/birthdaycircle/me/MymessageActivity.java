/*
 * Shows the signed-in user's profile (avatar, nickname, gender, birthday with star sign, city,
 * points) and lets each item be edited. The profile is read from the application's user bean into
 * the shared map in initData. Each edit puts its one changed field into that map and sends the
 * whole map through HttpMethodUtil.modify. The reply reaches backSuccessHttp, which copies the
 * returned fields back into the bean and the labels. Avatar edits go by gallery, crop or camera
 * into uploadPhoto, and the short URL it returns is then saved through the same modify call.
 */
package com.obbero.birthdaycircle.me;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.obbero.bean.DataBean;
import com.obbero.bean.DataBean.ResultBean;
import com.obbero.bean.KeyBean;
import com.obbero.bean.UserInfoBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.login.city.CitytwoActivity;
import com.obbero.customview.RoundImageView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.Constant;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ImageOperate;
import com.obbero.utils.PicCameraLocalUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.utils.UploadFile;
import com.obbero.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pickerview.TimePopupWindow;
import com.pickerview.TimePopupWindow.OnTimeSelectListener;
import com.pickerview.TimePopupWindow.Type;
import com.pickerview.lib.WheelTime;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Registers itself as the click, date-pick, popup-dismiss and upload-result listener, so every
 * callback below runs on this one instance and shares its fields.
 */
public class MymessageActivity extends BaseActivity implements OnClickListener,
		OnTimeSelectListener, PopupWindow.OnDismissListener,UploadFile.OnUploadFileForResultListener{

	/**
	 * Tappable rows; each one's id picks a branch in onClick.
	 */
	private RelativeLayout LL_head, LL_name, LL_gender, LL_birthday, LL_city;
	private TimePopupWindow timePopupWindow;
	/**
	 * The activity window's own attribute object: the date popup dims the window through it and
	 * onDismiss restores it.
	 */
	private WindowManager.LayoutParams params;
	private TextView tv_birthday, tv_star, tv_city;
	private String birthday, star, city;
	private AlertDialog dialog;
	private RoundImageView iv_head;

	/**
	 * gender holds the code sent to the server ("0" or "1"); sex holds the chosen label text and
	 * stays "" until a radio button is tapped.
	 */
	private String gender, sex = "";
	private TextView tv_gender;
	private RadioButton rb_boy, rb_girl;
	private TextView tv_name;
	private String nickname;

	private RelativeLayout LL_action;
	private TextView tv_score;
	private UserInfoBean userInfoBean;

	private UploadFile uploadFile;
	private String sign = "";

	/**
	 * The call order matters: setViews creates the views, the popup and uploadFile, which initData
	 * and setListener then use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		setTitle("我的资料", true, TITLE_TYPE_IMG, R.drawable.left_back, false, 30, false);
		registerBack();
		setViews();
		initData();
		setListener();
	}

	/**
	 * Sends the "ACTION_ORDER_DATA" broadcast before closing, so receivers see it on every back
	 * press from this screen.
	 */
	@Override
	protected void leftDoWhat() {
		super.leftDoWhat();
		Intent intent = new Intent("ACTION_ORDER_DATA");
		sendBroadcast(intent);
		finish();
	}

	private void setListener() {
		LL_head.setOnClickListener(this);
		LL_name.setOnClickListener(this);
		LL_gender.setOnClickListener(this);
		LL_birthday.setOnClickListener(this);
		LL_action.setOnClickListener(this);
		LL_city.setOnClickListener(this);
		timePopupWindow.setOnTimeSelectListener(this);
		timePopupWindow.setOnDismissListener(this);
		uploadFile.setListener(this);
	}

	/**
	 * Every profile field is copied into map here because each later modify call sends the whole
	 * map, not just the edited field. Gender codes map as "1" to 女 and "0" to 男; any other value
	 * leaves the label as it is.
	 */
	private void initData() {
		map = new HashMap<String, String>();
		String access_token = application.getUserinfobean().getAccess_token();
		String deviceId = application.getUserinfobean().getDeviceId();
		String birth = application.getUserinfobean().getBirth();
		String city = application.getUserinfobean().getCity();
		String name = application.getUserinfobean().getNickname();
		String gender = application.getUserinfobean().getGender();
		String sign = application.getUserinfobean().getSign();
		String img = application.getUserinfobean().getImg();
		if ("1".equals(gender)) {
			tv_gender.setText("女");
		} else if ("0".equals(gender)) {
			tv_gender.setText("男");
		}
		String mobile = application.getUserinfobean().getMobile();
		map.put("access_token", access_token);
		map.put("deviceId", deviceId);
		map.put("birth", birth);
		map.put("img", img);
		map.put("city", city);
		map.put("nickname", name);
		map.put("mobile", mobile);
		map.put("gender", gender);
		map.put("sign", sign);

		// Labels come from the cached bean; blank city or birthday shows 未设置.
		userInfoBean = application.getUserinfobean();
		tv_name.setText(userInfoBean.getNickname());
		if (userInfoBean.getCity() == null || userInfoBean.getCity().equals("")) {
			tv_city.setText("未设置");
		} else {
			tv_city.setText(userInfoBean.getCity());
		}
		if (userInfoBean.getBirth() == null
				|| userInfoBean.getBirth().equals("")) {
			tv_birthday.setText("未设置");
			tv_star.setText("未设置");
		} else {
			tv_birthday.setText(userInfoBean.getBirth());
		}
		tv_star.setText(userInfoBean.getConstellation());
		tv_score.setText(userInfoBean.getScroe() + "个");
		// The avatar URL is the image server's download path joined with the stored image id.
		ImageLoader.getInstance().displayImage(
				"http://images.example:9000/f/d/" + application.getUserinfobean().getImg(),
				iv_head, MyApplication.options);
	}

	/**
	 * The year wheel's upper limit is a static value set to the current year just before the popup
	 * is built, so the picker's year range ends at this year.
	 */
	private void setViews() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		String end = format.format(new Date());
		int END_YEAR = Integer.parseInt(end);
		WheelTime.setEND_YEAR(END_YEAR);
		uploadFile = new UploadFile();
		// 绑定布局
		LL_head = (RelativeLayout) findViewById(R.id.rl_head);
		LL_name = (RelativeLayout) findViewById(R.id.rl_name);
		LL_gender = (RelativeLayout) findViewById(R.id.rl_gender);
		LL_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
		LL_city = (RelativeLayout) findViewById(R.id.rl_city);
		LL_action = (RelativeLayout) findViewById(R.id.LL_action);
		iv_head = (RoundImageView) findViewById(R.id.iv_head);

		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_star = (TextView) findViewById(R.id.tv_star);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_score = (TextView) findViewById(R.id.tv_score);

		params = this.getWindow().getAttributes();// 获取窗口参数
		// The popup picks year, month and day; cyclic lets each wheel wrap around from its last
		// value to its first.
		timePopupWindow = new TimePopupWindow(this, Type.YEAR_MONTH_DAY);
		timePopupWindow.setCyclic(true);

	}

	/**
	 * 事件监听
	 */
	public void onClick(View v) {
		Intent intent;
		// Request codes used here come back to onActivityResult: 100 for the nickname and 20 for
		// the city.
		switch (v.getId()) {
		case R.id.rl_head:
			setImage();
			break;
		case R.id.rl_name:
			intent = new Intent(MymessageActivity.this, ChangeNameActivity.class);
			intent.putExtra("data", application.getUserinfobean().getNickname());
			startActivityForResult(intent, 100);
			break;
		// 性别
		case R.id.rl_gender:
			genderDialog();
			break;
		// 生日
		case R.id.rl_birthday:
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String birth = application.getUserinfobean().getBirth();
			Date date;
			// The stored birth must be in yyyy-MM-dd form; with none stored the popup opens at
			// today. If parsing fails, the popup is not shown and the tap does nothing visible.
			try {
				date = birth == null || birth.equals("") ? new Date() : format.parse(birth);

				timePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0, date);
				// Dims the page behind the popup; onDismiss sets alpha back to 1.0.
				params.alpha = 0.7f;
				getWindow().setAttributes(params);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			break;
		// 城市
		case R.id.rl_city:
			intent = new Intent(MymessageActivity.this, CitytwoActivity.class);
			startActivityForResult(intent, 20);
			break;
		// 我的活动
		case R.id.LL_action:
			openActivity(MyJoinActivity.class);
			break;
		}
	}

	/**
	 * Finds the star sign from the picked month and day, shows both, and saves them through
	 * modify. Month is getMonth() plus one because it counts from zero. Day is the last two
	 * characters of the yyyy-MM-dd text. For 2000-03-25, m is 3 and day is 25, so only the first
	 * rule matches and infor becomes 白羊座.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onTimeSelect(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String str = formatter.format(date);
		int M = date.getMonth();
		int m = M + 1;
		int day = Integer.parseInt(str.substring(str.length() - 2, str.length()));
		String infor = null;
		// The twelve ranges do not overlap and together cover every day of the year, so exactly
		// one test sets infor for any real date.
		if ((m == 3 && day >= 21) || (m == 4 && day <= 19)) {
			infor = "白羊座";
		}
		if ((m == 4 && day >= 20) || (m == 5 && day <= 20)) {
			infor = "金牛座";
		}
		if ((m == 5 && day >= 21) || (m == 6 && day <= 21)) {
			infor = "双子座";
		}
		if ((m == 6 && day >= 22) || (m == 7 && day <= 22)) {
			infor = "巨蟹座";
		}
		if ((m == 7 && day >= 23) || (m == 8 && day <= 22)) {
			infor = "狮子座";
		}
		if ((m == 8 && day >= 23) || (m == 9 && day <= 22)) {
			infor = "处女座";
		}
		if ((m == 9 && day >= 23) || (m == 10 && day <= 23)) {
			infor = "天秤座";
		}
		if ((m == 10 && day >= 24) || (m == 11 && day <= 22)) {
			infor = "天蝎座";
		}
		if ((m == 11 && day >= 23) || (m == 12 && day <= 21)) {
			infor = "射手座";
		}
		if ((m == 12 && day >= 22) || (m == 1 && day <= 19)) {
			infor = "摩羯座";
		}
		if ((m == 1 && day >= 20) || (m == 2 && day <= 18)) {
			infor = "水瓶座";
		}
		if ((m == 2 && day >= 19) || (m == 3 && day <= 20)) {
			infor = "双鱼座";
		}

		tv_birthday.setText(str);
		tv_star.setText(infor);
		birthday = tv_birthday.getText() + "";
		star = tv_star.getText() + "";
		// birth and constellation go into the shared map together; backSuccessHttp reads both back
		// from the reply.
		map.put("birth", birthday);
		map.put("constellation", star);
		HttpMethodUtil.modify(this, map);
	}

	/**
	 * Builds a bottom sheet: setting y to the full screen height pushes the window to the lower
	 * edge. sex is a field, so a choice made in an earlier opening is still applied if confirm is
	 * tapped without a new choice.
	 */
	private void genderDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		wl.x = 0; // x小于0左移,大于0右移
		wl.y = dm.heightPixels; // y小于0上移,大于0下移
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		View view = getLayoutInflater().inflate(R.layout.dialog_gender, null);
		rb_boy = (RadioButton) view.findViewById(R.id.rb_boy);
		// Each radio listener sets its own button and clears the other by hand, with highlight
		// colors. rb_girl is assigned below, which is before any tap can run this code.
		rb_boy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rb_boy.setChecked(true);
				rb_boy.setTextColor(Color.parseColor("#FFD668"));
				rb_girl.setChecked(false);
				rb_girl.setTextColor(Color.parseColor("#999999"));

				gender = "0";
				sex = rb_boy.getText() + "";
			}
		});
		rb_girl = (RadioButton) view.findViewById(R.id.rb_girl);
		rb_girl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				rb_girl.setChecked(true);
				rb_girl.setTextColor(Color.parseColor("#FFD668"));
				rb_boy.setChecked(false);
				rb_boy.setTextColor(Color.parseColor("#999999"));
				gender = "1";
				sex = rb_girl.getText() + "";
			}
		});
		RelativeLayout rl_succeed = (RelativeLayout) view
				.findViewById(R.id.rl_succeed);
		rl_succeed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// With nothing chosen, confirm just closes the sheet; otherwise the bean is
				// updated at once and the change is sent to the server.
				if (sex.equals("")) {

					dialog.dismiss();
				} else {
					tv_gender.setText(sex);
					application.getUserinfobean().setGender(gender);
					map.put("gender", gender);
					HttpMethodUtil.modify(MymessageActivity.this, map);
					dialog.dismiss();
				}

			}
		});
		window.setContentView(view);
	}

	/**
	 * Same bottom-sheet layout as the gender dialog. The dialog is kept in a field because
	 * onActivityResult cancels it after a camera or crop result.
	 */
	private void setImage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		wl.x = 0; // x小于0左移,大于0右移
		wl.y = dm.heightPixels; // y小于0上移,大于0下移
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		View adView = getLayoutInflater().inflate(R.layout.dialog_share, null);
		RelativeLayout rl_photo = (RelativeLayout) adView
				.findViewById(R.id.rl_photo);
		rl_photo.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Opens any app that can return an openable image; the result comes back as
				// SELECT_PICTURE.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(intent, KeyBean.SELECT_PICTURE);
				dialog.dismiss();
			}
		});
		RelativeLayout rl_camera = (RelativeLayout) adView
				.findViewById(R.id.rl_camera);
		rl_camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The camera is started only when Utils.hasSDCard() is true; otherwise the tap
				// does nothing.
				Intent i = Utils.photo(MymessageActivity.this);
				if (Utils.hasSDCard())
					startActivityForResult(i, KeyBean.SELECT_CAMERA);
			}
		});
		RelativeLayout rl_delete = (RelativeLayout) adView
				.findViewById(R.id.rl_delete);
		rl_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		window.setContentView(adView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery and camera take different paths. A gallery pick is resized and sent to crop, and
		// the crop returns as PHOTORESULT. A camera shot is resized and uploaded directly.
		switch (requestCode) {

		case KeyBean.SELECT_PICTURE:// 相册选图返回
			if (null != data) {
				Uri selectedImage = data.getData();
				if (null != selectedImage) {
					// Turns the content Uri into a file path, shrinks the image, then hands the
					// file to the crop screen.
					String picturePath = PicCameraLocalUtil.getPicByUri(this, selectedImage);
					try {
						picturePath = PicCameraLocalUtil.revitionImageSize(picturePath,
								this);
						File upFile = new File(picturePath);
						PicCameraLocalUtil.startPhotoZoom(this, Uri.fromFile(upFile));
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
			break;

		case KeyBean.SELECT_CAMERA:// 拍照返回
			// Backing out of the camera leaves the dialog open and uploads nothing.
			if (resultCode != RESULT_OK) {
				break;
			}
			try {
				// The image at the shared Utils.path is resized twice, first by ImageOperate and
				// then by PicCameraLocalUtil, before it is uploaded.
				String path = ImageOperate.revitionImageSize(Utils.path, this);
				path = PicCameraLocalUtil.revitionImageSize(path, this);
				File picFile = new File(path);
				uploadPhoto(picFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			dialog.cancel();
			break;

		case Constant.PHOTORESULT:
			if (null != data) {
				Bundle extras = data.getExtras();
				if (null != extras) {
					// The cropped bitmap arrives in the "data" extra. It is shown at once, then
					// saved to a file and uploaded.
					Bitmap photo = extras.getParcelable("data");
					iv_head.setImageBitmap(photo);
					String path = PicCameraLocalUtil.saveBitmap(this,
							photo);
					File filephoto = new File(path);
					uploadPhoto(filephoto);
				}
			}
			dialog.cancel();
			break;

		// A null result keeps the current city label and sends nothing; a returned "cityname" is
		// shown and sent through modify.
		case 20:// 选择城市返回
			if (data == null) {
				city = tv_city.getText() + "";
				tv_city.setText(city);
			} else {
				city = data.getStringExtra("cityname");
				tv_city.setText(city);
				map.put("city", city);
				HttpMethodUtil.modify(MymessageActivity.this, map);
			}

			break;
		case 100:// 修改昵称
			// The new nickname is used only when ChangeNameActivity returns it in the "data"
			// extra.
			if (data != null && data.hasExtra("data")) {
				nickname = data.getStringExtra("data");
				tv_name.setText(nickname);
				map.put("nickname", nickname);
				HttpMethodUtil.modify(MymessageActivity.this, map);
			}

			break;
		}

	}

	/**
	 * Sends the file as a multipart "file" field to the image server. On success the reply's
	 * shorturl becomes the new avatar in the view, the bean and the map, and a modify call saves
	 * it. A reply with an empty shorturl changes nothing and shows no message.
	 */
	private void uploadPhoto(File file) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", file);
		http.send(HttpMethod.POST, "http://images.example:9000/f/u", params,
				new RequestCallBack<String>() {

					private DataBean db;

					@Override
					public void onFailure(HttpException exception, String message) {
						Toast.makeText(MymessageActivity.this, "失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						db = GsonUtil.GsonToBean(responseInfo.result,DataBean.class);
						if (db.shorturl != null && !db.shorturl.equals("")) {
							ImageLoader.getInstance().displayImage(
									"http://images.example:9000/f/d/" + db.shorturl, iv_head);
							application.getUserinfobean().setImg(db.shorturl);
							Toast.makeText(MymessageActivity.this,
									"上传照片成功", Toast.LENGTH_SHORT).show();
							map.put("img", db.shorturl);
							HttpMethodUtil.modify(MymessageActivity.this, map);
						}
					}
				});
	}
	/**
	 * Handles replies from the HttpMethodUtil calls. For a modify with code 1, each non-null field
	 * in result updates both the cached bean and its label, so fields the server leaves out stay
	 * as they are. Any other code shows the server's message.
	 */
	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		DataBean db = GsonUtil.GsonToBean(data,DataBean.class);
		ResultBean rb = db.result;
		switch (method) {
		case HttpStaticApi.HTTP_MODIFY:// 修改资料
			if (db.code == 1) {
				if (rb.nickname != null) {
					application.getUserinfobean().setNickname(rb.nickname);
					tv_name.setText(rb.nickname);
				}
				if (rb.city != null) {
					application.getUserinfobean().setCity(rb.city);
					tv_city.setText(rb.city);
				}
				if (rb.gender != null) {
					application.getUserinfobean().setGender(rb.gender);
					if ("1".equals(rb.gender)) {
						tv_gender.setText("女");
					} else if ("0".equals(rb.gender)) {
						tv_gender.setText("男");
					}
				}
				if (rb.birth != null) {
					// Birth and constellation are stored together, matching how onTimeSelect sends
					// them.
					application.getUserinfobean().setBirth(rb.birth);
					application.getUserinfobean().setConstellation(rb.constellation);
					tv_birthday.setText(rb.birth);
					tv_star.setText(rb.constellation);
				}
				if(rb.img != null){
					application.getUserinfobean().setImg(rb.img);
				}
			} else {
				ToastUtil.makeShortText(this, db.message);
			}
			break;

		// Reply to the onResume user-info request: only the points label is refreshed.
		case HttpStaticApi.HTTP_USERINFO:// 积分
			tv_score.setText(rb.score+"个");
			break;
		}
	}

	@Override
	public void onResultListener(String result, boolean isUploadSuccess) {
		dismissDialog();
		if (isUploadSuccess) {
			try {
				JSONObject json = new JSONObject(result);
				if (json.optString("code").equals("1")) {
					application.getUserinfobean().setImg(json.optString("logo"));
					ToastUtil.makeShortText(this, "修改成功 ");
				} else {
					ToastUtil.makeShortText(this, json.optString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	public void onDismiss() {
		params.alpha = 1.0f;
		getWindow().setAttributes(params);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String userId = application.getUserinfobean().getUser_id();
		HttpMethodUtil.userInfo(this,userId);
	}
}
