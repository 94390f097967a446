/*
 * Sends the text typed in the feedback box to the server along with the user's access token. The
 * reply's message is toasted, and on success the box is cleared.
 */
package com.obbero.birthdaycircle.login;

import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import com.obbero.bean.DataBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity {

	private EditText	et_feedback;
	private DataBean		db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		setTitle("意见反馈", true, TITLE_TYPE_IMG, R.drawable.left_back, true, TITLE_TYPE_TEXT, "发送");
		registerBack();
		rightDo();
		initView();
	}

	private void initView() {
		et_feedback = (EditText) findViewById(R.id.et_feedback);
	}

	@Override
	protected void rightDoWhat() {
		// Builds a fresh map on each send. The text goes as typed, so an empty box is sent as an
		// empty content value.
		map = new HashMap<String, String>();
		map.put("access_token", application.getUserinfobean().getAccess_token());
		map.put("content", et_feedback.getText() + "");
		HttpMethodUtil.say(this, map);
	}

	@Override
	public void backSuccessHttp(String data, int method) {// 反馈
		super.backSuccessHttp(data, method);
		switch (method) {
			case HttpStaticApi.HTTP_SAY:
				db = GsonUtil.GsonToBean(data, DataBean.class);
				if (db.code == 1) {
					ToastUtil.makeShortText(this, db.msg);
					// Clearing only on code 1 keeps the text after a failed send, so it can be
					// sent again.
					et_feedback.setText("");
				} else {
					ToastUtil.makeShortText(this, db.msg);
				}
				break;
		}
	}
}
