/*
 * Shows a title and one piece of content passed in intent extras: the content is loaded as a web
 * address or rendered as HTML.
 */
package com.obbero.birthdaycircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * A title and a web page: an http(s) address is loaded, any other content is shown as HTML.
 */
public class WebViewActivity extends BaseActivity {

	public static void startWebActivity(Context context, String title, String content) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// false with type 100 hides the right side of the title bar.
		setTitle(getIntent().getStringExtra("title"), true, TITLE_TYPE_IMG, R.drawable.left_back, false, 100, 0);
		registerBack();
		WebView webview = (WebView) findViewById(R.id.webview);
		String content = getIntent().getStringExtra("content");
		// Any content that starts with "http" is loaded as an address, and https counts too.
		// Everything else, including a null extra, goes to the HTML branch with no base URL.
		if (content != null && content.startsWith("http")) {
			webview.loadUrl(content);
		} else {
			webview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		}
	}
}
