/*
 * Runs the first step of password recovery. The user asks for a code to be sent to a valid phone
 * number, and a 60-second countdown then blocks asking again. Once the code is confirmed,
 * ResetPwdActivity opens with the phone number and code. The countdown starts only after the
 * server accepts the send request, and onDestroy cancels it.
 */
package com.obbero.birthdaycircle.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.obbero.bean.DataBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

	private Button		bt_code;
	private Button		bt_next;
	private DataBean		db;
	private EditText		et_code;
	private EditText		register_phone;
	/**
	 * Stays null until the first successful code send, and is replaced by a new timer on each
	 * later one.
	 */
	private CountDownTimer	timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {// 忘记密码
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_pwd);
		setTitle("找回密码", true, TITLE_TYPE_IMG, R.drawable.left_back, false, TITLE_TYPE_TEXT, "注册");
		registerBack();
		initView();
		initListener();
	}

	private void initListener() {
		bt_code.setOnClickListener(this);
		bt_next.setOnClickListener(this);
	}

	private void initView() {
		et_code = (EditText) findViewById(R.id.et_code);
		register_phone = (EditText) findViewById(R.id.register_phone);
		bt_code = (Button) findViewById(R.id.bt_code);
		bt_next = (Button) findViewById(R.id.bt_next);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_code:
				String phone = register_phone.getText() + "";
				// Only the send button checks the number's format; the next button sends whatever
				// is in both fields.
				if (!StringUtil.isPhoneNumber(phone)) {
					register_phone.setError("请输入正确的手机号码");
					break;
				}
				HttpMethodUtil.sendCode(this, register_phone.getText() + "", "2");
				break;
			case R.id.bt_next:
				HttpMethodUtil.checkcode(this, register_phone.getText() + "", et_code.getText() + "");
				break;
		}
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		switch (method) {
			case HttpStaticApi.HTTP_SENDCODE:// 获取验证码
				db = GsonUtil.GsonToBean(data, DataBean.class);
				// A refused send leaves the button usable, since countdown runs only here.
				if (db.code == 1) {// 成功,开始倒计时
					countdown();
					ToastUtil.makeShortText(this, "验证码发送成功!");
				} else {
					Log.i("TAG", "sb");
					ToastUtil.makeShortText(this, db.msg);
				}
				break;
			case HttpStaticApi.HTTP_CHECKCODE:// 验证码验证
				db = GsonUtil.GsonToBean(data, DataBean.class);
				if (db.code == 1) {// 成功,跳转到重置密码页面
					Intent intent = new Intent(this, ResetPwdActivity.class);
					// The phone number and code are read from the fields again here, so edits made
					// while the check was running are what get passed on.
					intent.putExtra("mobile", register_phone.getText() + "");
					intent.putExtra("code", et_code.getText() + "");
					startActivity(intent);
				} else {
					Log.i("TAG", "sb");
					ToastUtil.makeShortText(this, db.msg);
				}
				break;
		}
	}

	private void countdown() {
		// The extra 999 ms makes the first tick read 60 instead of 59. The first onTick gets about
		// 60999, and 60999 / 1000 is 60 in integer division, so the label counts 60, 59, … down to
		// the last tick.
		timer = new CountDownTimer(60999, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				bt_code.setText(millisUntilFinished / 1000 + "秒后可重发");
			}

			@Override
			public void onFinish() {
				// When the countdown ends, the button gets back its normal look, clickability and
				// text.
				bt_code.setClickable(true);
				bt_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_rectangle));
				bt_code.setEnabled(true);
				bt_code.setText("获取验证码");
			}
		}.start();
		// These run right after start(), so the button turns gray and unclickable for the whole
		// countdown.
		bt_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_rectangle_gray));
		bt_code.setClickable(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A countdown still running when the screen closes stops with it.
		if (timer != null) {
			timer.cancel();
		}
	}
}
