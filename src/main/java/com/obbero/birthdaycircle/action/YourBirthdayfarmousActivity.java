/*
 * Asks the server for the celebrity page matching the signed-in user's birthday and shows the
 * returned HTML in a WebView, with a share action in the title bar. The request is sent from
 * onCreate, and the reply is parsed and loaded in backSuccessHttp.
 */
package com.obbero.birthdaycircle.action;

import android.os.Bundle;
import android.webkit.WebView;

import com.obbero.bean.DataListBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.R;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.MyShare;

/**
 * @function 你的生日名人
 */
public class YourBirthdayfarmousActivity extends BaseActivity {
	private WebView wv_birth_farmous;
	private DataListBean.ActionBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_your_birthdayfarmous);
		setTitle("你的生日名人", true, TITLE_TYPE_IMG,
				R.drawable.left_back, true, TITLE_TYPE_IMG,
				R.drawable.p025_share);
		initViews();
		initData();
		registerBack();
		rightDo();
	}

	private void initData() {
		// 获取用户生日
		String birth = MyApplication.getInstance().getUserinfobean().getBirth();
		// 根据生日加载名人列表
		HttpMethodUtil.superuserlist(this, birth);
	}

	private void initViews() {
		wv_birth_farmous = (WebView) findViewById(R.id.wv_birth_farmous);
	}
	
	@Override
	protected void rightDoWhat() {
		// Overrides the base class hook for the right-hand title action. It shares a fixed
		// invitation text, not anything from the loaded page.
		MyShare.showShareDialog(this, "我在生日圈结交了很多朋友，大家一起来吧~");
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		// Every reply is parsed as an ActionBean before its method is checked; for the celebrity
		// list, result.content holds the HTML.
		bean = GsonUtil.GsonToBean(data, DataListBean.ActionBean.class);
		switch (method) {
		case HttpStaticApi.HTTP_SUPERUSERLIST:// 名人页面
			// The server sends HTML content, which is shown directly in the WebView as UTF-8; it
			// goes in as it is, so characters such as '#' and '%' need no encoding.
			wv_birth_farmous.loadDataWithBaseURL(null, bean.result.content, "text/html", "UTF-8", null);
			break;
		default:
			break;
		}
	}
}
