/*
 * Password reset form: it checks the new password typed twice and sends it, with the mobile number
 * and code from the launching intent, through HttpMethodUtil.resetpassword. The reply arrives in
 * backSuccessHttp, which on code 1 shows the server message and opens LoginActivity without
 * finishing this screen.
 */
package com.obbero.birthdaycircle.login;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.obbero.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener{
	private EditText reset_pwd;
	private EditText reset_pwd_two;

	private String pwd;
	private String pwdt;
	private Button reset_ok;
	private DataBean db;
	private String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reset_pwd);
		setTitle("重置密码", true, TITLE_TYPE_IMG, R.drawable.left_back, false, TITLE_TYPE_TEXT, "注册");
		registerBack();
		initView();
		initListener();
	}

	private void initListener() {
		reset_ok.setOnClickListener(this);
	}

	private void initView() {
		reset_pwd = (EditText) findViewById(R.id.reset_pwd);
		reset_pwd_two = (EditText) findViewById(R.id.reset_pwd_two);
		reset_ok = (Button) findViewById(R.id.reset_ok);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_ok:
			  pwd = reset_pwd.getText()+"";
             pwdt = reset_pwd_two.getText()+"";
       
			// The empty check trims, but the length check uses the raw text; "12345" fails and
			// "123456" passes.
			if (TextUtils.isEmpty(pwd.trim())) {
				reset_pwd.setError("密码不能为空");
			} else if (pwd.length() < 6) {
				reset_pwd.setError("密码长度必须大于6位");
			} else if (!pwd.equals(pwdt)) {
				// A mismatch puts the error on the second field, so the first keeps its text.
				reset_pwd_two.setError("两次密码不一致");
				
			} else {
				map = new HashMap<String, String>();
				// The mobile and code extras are sent unchanged, with the unchecked raw password
				// text.
				map.put("mobile", getIntent().getStringExtra("mobile"));
				map.put("password", reset_pwd.getText()+"");
				map.put("code", getIntent().getStringExtra("code"));
				HttpMethodUtil.resetpassword(this, map);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void backSuccessHttp(String result, int requestCode) {
		super.backSuccessHttp(result, requestCode);
		switch (requestCode) {
		case HttpStaticApi.HTTP_REPASSWORD:
			db = GsonUtil.GsonToBean(result, DataBean.class);
			// Any other code only shows db.msg and leaves the form open for another try.
			if (db.code == 1) {
				ToastUtil.makeShortText(this, db.msg);
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", getIntent().getStringExtra("mobile"));
				map.put("password", reset_pwd.getText()+"");
				map.put("deviceId", application.getUserinfobean().getDeviceId());
				openActivity(LoginActivity.class);
			} else {
				ToastUtil.makeShortText(this, db.msg);
			}

			break;

		default:
			break;
		}
	}
}
