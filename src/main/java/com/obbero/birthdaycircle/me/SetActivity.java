/*
 * Settings screen of the "me" section: onCreate inflates the layout, finds the rows and wires each
 * one to onClick, and every onResume asks the server for version info through
 * HttpMethodUtil.version. The reply comes back through backSuccessHttp, which stores it in rb, and
 * the update row compares that version with the installed one. Logging out goes through a
 * confirmation dialog. It signs out of the chat SDK, closes screens and opens LoginActivity. It
 * then posts MSG_SET_ALIAS to mHandler, which calls JPushUtils.setBieMing with an empty string.
 */
package com.obbero.birthdaycircle.me;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.obbero.bean.VersionBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.WebViewActivity;
import com.obbero.birthdaycircle.login.AboutUsActivity;
import com.obbero.birthdaycircle.login.FeedbackActivity;
import com.obbero.birthdaycircle.login.LoginActivity;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.jpush.JPushUtils;
import com.obbero.utils.AppUtil;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.Tools;

import java.util.Set;

/**
 * @Description: 个人设置界面
 * @FileName: com.obbero.birthdaycircle.me.SetActivity.java
 */
@SuppressLint("NewApi")
public class SetActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Message codes for mHandler; only MSG_SET_ALIAS has a case in its switch.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	TextView tv_versions;
	LinearLayout LL_about_us, LL_idea, LL_clear, LL_update, LL_massage,LL_code;
	Button btn_exit;
	/**
	 * Version info from the last HTTP_VERSION reply; it stays null until that reply arrives, and
	 * while it is null the update row does nothing.
	 */
	private VersionBean.ResultBean rb;
	/**
	 * Code 0 needs no action. For code 6002, if Tools.isConnected reports a connection,
	 * MSG_SET_ALIAS is posted again 60 seconds (1000 * 60 ms) later with the same alias. Any other
	 * code only builds an error text.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs = null;
			switch (code) {
			case 0:
				break;
			case 6002:
				if(Tools.isConnected(getApplicationContext())){
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
				break;
			}
		}
	};
	/**
	 * Created during construction of the activity, so it handles messages on that thread's looper.
	 * For MSG_SET_ALIAS it ignores msg.obj and always calls setBieMing with an empty string, so a
	 * delayed repost from mAliasCallback also sends an empty alias.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d("TAG", "Set alias in handler.");
				JPushUtils.setBieMing("",getApplicationContext());
				break;
			default:
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		setTitle("设置", true, TITLE_TYPE_IMG, R.drawable.left_back, false, 20, false);
		registerBack();
		setViews();
		setListener();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Requested on every resume, so rb is refreshed each time the screen returns; the reply
		// arrives in backSuccessHttp.
		HttpMethodUtil.version(this);
	}
	/*** 执行监听方法 */
	private void setListener() {
		LL_about_us.setOnClickListener(this);
		LL_idea.setOnClickListener(this);
		LL_clear.setOnClickListener(this);
		LL_update.setOnClickListener(this);
		LL_massage.setOnClickListener(this);
		LL_code.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
	}
	/*** 空间初始化 */
	private void setViews() {
		LL_about_us = (LinearLayout) findViewById(R.id.LL_about_us);
		LL_idea = (LinearLayout) findViewById(R.id.LL_idea);
		LL_clear = (LinearLayout) findViewById(R.id.LL_clear);
		LL_update = (LinearLayout) findViewById(R.id.LL_update);
		LL_massage = (LinearLayout) findViewById(R.id.LL_massage);
		LL_code = (LinearLayout) findViewById(R.id.LL_code);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		tv_versions = (TextView) findViewById(R.id.tv_versions);
		// Shows the installed versionName with a "V " prefix, e.g. "V 1.2".
		tv_versions.setText("V "+ AppUtil.getCurrentVersion(ctx).versionName);
	}

	/** 执行点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.LL_about_us:
			openActivity(AboutUsActivity.class);
			break;
		case R.id.LL_idea:
			openActivity(FeedbackActivity.class);
			break;
		case R.id.LL_code:
			openActivity(QrcodeActivity.class);
			break;
		case R.id.LL_clear:
			Toast.makeText(SetActivity.this, "本地缓存已清除", Toast.LENGTH_SHORT).show();
			break;
		case R.id.LL_update:
			// 版本信息尚未返回
			if (rb == null) {
				break;
			}
			// The versions are compared part by part, a missing part counting as 0, so "1.10" is
			// newer than "1.9" and "1.0" is newer than "0.9.5".
			String[] version = rb.version.split("\\.");
			Log.e(">>>>>>>>>>>>>>>>>>", rb.version);
			String[] this_version = AppUtil.getCurrentVersion(ctx).versionName.split("\\.");
			Log.e(">>>>>>>>>>>>>>>>>>", AppUtil.getCurrentVersion(ctx).versionName);
			// newer ends up as the sign of the first unequal part. For example, server "2.0"
			// against installed "2.0.0" compares 2 with 2, then 0 with 0, then a missing 0 with 0,
			// so newer stays 0 and the "latest version" toast shows. A part that is not a number
			// makes parseDouble throw.
			int newer = 0;
			for (int i = 0; newer == 0 && i < Math.max(version.length, this_version.length); i++) {
				newer = Double.compare(i < version.length ? Double.parseDouble(version[i]) : 0,
						i < this_version.length ? Double.parseDouble(this_version[i]) : 0);
			}
			if (newer > 0) {
				// Only a strictly newer server version opens the store page in WebViewActivity.
				WebViewActivity.startWebActivity(this,"版本更新","http://android.myapp.com/myapp/detail.htm?apkName=com.obbero.birthdaycircle");
			}else {
				Toast.makeText(SetActivity.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.LL_massage:
			openActivity(MessageActivity.class);
			break;
		case R.id.btn_exit:
			exit();
			break;
		}
	}

	/*** 退出登录 */
	private void exit() {
		final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SetActivity.this);
		builder.setMessage("确定退出登录？");
		// On confirm the order is: start the asynchronous SDK logout, finish this screen, call
		// afinish on MainActivity's static instance and open LoginActivity. Last, it posts the
		// alias message so the handler calls setBieMing with an empty string.
		final android.app.AlertDialog dialog = builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						logout();
						finish();
						MainActivity.instance.afinish();
						openActivity(LoginActivity.class);
						mHandler.sendMessage(
								mHandler.obtainMessage(MSG_SET_ALIAS, ""));
						SetActivity.this.finish();
					}
					private void logout() {
						final ProgressDialog pd = new ProgressDialog(SetActivity.this);
						String st = getResources().getString(R.string.Are_logged_out);
						pd.setMessage(st);
						pd.setCanceledOnTouchOutside(false);
						// 此处用EMChat的退出登陆方法，实际项目中，请调用逻辑服务器的退出
						DemoHXSDKHelper.getInstance().logout(true,new EMCallBack() {
									@Override
									public void onSuccess() {
										runOnUiThread(new Runnable() {
											public void run() {
											}
										});
									}
									@Override
									public void onError(int code, String message) {}
									@Override
									public void onProgress(int progress, String status) {}
							});}}).setNegativeButton("取消", 
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {}
							}).create();
		dialog.show();
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		switch (method) {
		case HttpStaticApi.HTTP_VERSION:
			VersionBean db = GsonUtil.GsonToBean(data, VersionBean.class);
			rb = db.result;
			break;
		}
	}
}
