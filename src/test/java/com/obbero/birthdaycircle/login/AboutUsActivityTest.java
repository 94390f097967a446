/*
 * Checks that the about-us screen gets its HTML from the test server and loads it into its WebView
 * with loadDataWithBaseURL in UTF-8.
 */
package com.obbero.birthdaycircle.login;

import android.webkit.WebView;

import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	/**
	 * The backend must exist before the screen is built, because the screen's page comes from it.
	 */
	@Before
	public void startBackend() {
		TestSupport.server();
	}

	@Test
	public void showsTheServersAboutUsHtml() {
		AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
		WebView web = (WebView) activity.findViewById(R.id.abuto_us_webview);
		ShadowWebView shadow = shadowOf(web);
		// The HTML arrives asynchronously, so the test polls the shadow until a load with a base
		// URL has been recorded.
		TestSupport.until("about-us html", () -> shadow.getLastLoadDataWithBaseURL() != null);
		assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("关于生日圈"));
		assertEquals("UTF-8", shadow.getLastLoadDataWithBaseURL().encoding);
	}
}
