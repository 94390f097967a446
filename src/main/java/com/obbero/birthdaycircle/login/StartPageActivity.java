/*
 * Splash screen that shows a title-less layout, then after a fixed delay stores the device id in
 * the shared user bean, opens the welcome, login or main screen, and finishes itself.
 */
package com.obbero.birthdaycircle.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.R;

/**
 * 启动页
 */
public class StartPageActivity extends BaseActivity {

	// 微信的APPID
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private Handler h;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView adds content, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_page);

		start();
		Log.e("TAG", "START");
	}

	// 4000毫秒后根据使用和登录状态跳转页面
	private void start() {
		// Bound to the main looper so the delayed jump runs on the UI thread, and kept in a field
		// so onDestroy can drop it.
		h = new Handler(getMainLooper());
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				boolean isUsed = application.getUserinfobean().isUsed();
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String deviceId = tm.getDeviceId();
				application.getUserinfobean().setDeviceId(deviceId);

				// The first launch goes to the welcome page; later launches go to main when logged
				// in, or to login otherwise.
				if (isUsed) {
					if (application.getUserinfobean().isLogin()) {
						startActivity(new Intent(StartPageActivity.this,
								MainActivity.class));
					} else {
						startActivity(new Intent(StartPageActivity.this,
								LoginActivity.class));
					}
				} else {
					startActivity(new Intent(StartPageActivity.this,
							WelcomePageActivity.class));
				}
				// This is set only after the target is chosen, so only the first run sees the
				// welcome page.
				application.getUserinfobean().setIsused(true);
				finish();
			}
		}, 4000);
	}

	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Leaving the start page early cancels the pending jump.
		h.removeCallbacksAndMessages(null);
	}


}
