/*
 * Shows the about-us page by requesting its HTML from the server when the screen opens. When the
 * reply's code is 1, the returned HTML is rendered in a WebView; otherwise the server's message is
 * toasted.
 */
package com.obbero.birthdaycircle.login;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.obbero.bean.DBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;

public class AboutUsActivity extends BaseActivity{
	private WebView abuto_us_webview;
	private DBean db;
	
	private String url = "http://www.app-server.example:81/service/aboutus";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_us);
		setTitle("关于我们", true, TITLE_TYPE_IMG, R.drawable.left_back, false, TITLE_TYPE_IMG, 1);
		registerBack();
		initView();
	}
	private void initView() {
		abuto_us_webview = (WebView) findViewById(R.id.abuto_us_webview);
		// The request starts as soon as the view exists; the page fills only when backSuccessHttp
		// receives HTTP_ABOUTUS.
		HttpMethodUtil.aboutus(this);
	}
	
	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		switch (method) {
			case HttpStaticApi.HTTP_ABOUTUS:
				db = GsonUtil.GsonToBean(data, DBean.class);
				if (db.code == 1) {
					// db.result is HTML text, loaded as it is rather than as a URL, so characters
					// such as '#' and '%' need no encoding.
					abuto_us_webview.loadDataWithBaseURL(null, db.result, "text/html", "UTF-8", null);
				} else {
					// On failure the WebView keeps whatever it showed before.
					ToastUtil.makeShortText(this, db.msg);
				}
				break;
		}
	}
}
