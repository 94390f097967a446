/*
 * Walks the settings screen for a signed-in user. Rows must open their screens, and the
 * cache-clear and update-check rows show their toasts. When the installed version name is older,
 * the update check opens the store page in a WebViewActivity. Before logout, the first test logs
 * into the chat service and sets a push alias. Logout must then finish both the settings screen
 * and MainActivity, open the login screen, and clear both of those.
 */
package com.obbero.birthdaycircle.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.TestSupport;
import com.obbero.birthdaycircle.WebViewActivity;
import com.obbero.birthdaycircle.login.AboutUsActivity;
import com.obbero.birthdaycircle.login.FeedbackActivity;
import com.obbero.birthdaycircle.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	/**
	 * The user created and signed in before each test; its id is used for the chat login and push
	 * alias.
	 */
	private Map<String, Object> me;

	@Before
	public void signIn() {
		me = TestSupport.newUser("小红", "1", "1992-04-05", "杭州市");
		TestSupport.signIn(me);
	}

	@Test
	public void rowsOpenTheirScreensAndLogoutLeavesForTheLoginScreen() {
		String id = (String) me.get("id");
		EMChatManager.getInstance().login(id, "123456", null);
		JPushInterface.setAliasAndTags(RuntimeEnvironment.getApplication(), id, null, null);
		// MainActivity is started so that its finishing on logout can be observed.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		SetActivity set = Robolectric.setupActivity(SetActivity.class);
		assertEquals("V 1.0", ((TextView) set.findViewById(R.id.tv_versions)).getText().toString());

		// The version check answers asynchronously, so each poll taps the row again until the
		// up-to-date toast appears.
		TestSupport.until("the server's version", () -> {
			set.findViewById(R.id.LL_update).performClick();
			return "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast());
		});
		// When the versions match, no store page is started.
		assertNull(shadowOf(set).getNextStartedActivity());
		set.findViewById(R.id.LL_clear).performClick();
		assertEquals("本地缓存已清除", ShadowToast.getTextOfLatestToast());
		// Rows and screens are paired by index: each click must start the screen at the same
		// position.
		int[] rows = { R.id.LL_about_us, R.id.LL_idea, R.id.LL_code, R.id.LL_massage };
		Class<?>[] screens = { AboutUsActivity.class, FeedbackActivity.class, QrcodeActivity.class, MessageActivity.class };
		for (int i = 0; i < rows.length; i++) {
			set.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		}

		set.findViewById(R.id.btn_exit).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出登录？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Logout completes asynchronously. It then closes MainActivity too, and the next started
		// screen is LoginActivity.
		TestSupport.until("logged out", () -> set.isFinishing());
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		assertNull(EMChatManager.getInstance().getCurrentUser());
		TestSupport.until("push alias cleared", () -> "".equals(JPushInterface.getAlias()));
	}

	@Test
	public void aNewerServerVersionOpensTheStorePage() {
		// The package's reported version name is set to 0.9.5 before the screen starts, so the
		// server's version compares as newer.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9.5";
		SetActivity set = Robolectric.setupActivity(SetActivity.class);
		TestSupport.until("the server's version", () -> {
			set.findViewById(R.id.LL_update).performClick();
			// peek leaves the started intent in the queue, so getNextStartedActivity below still
			// returns it.
			return shadowOf(set).peekNextStartedActivity() != null;
		});
		Intent store = shadowOf(set).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("版本更新", store.getStringExtra("title"));
		assertTrue(store.getStringExtra("content").startsWith("http://android.myapp.com/"));
	}
}
