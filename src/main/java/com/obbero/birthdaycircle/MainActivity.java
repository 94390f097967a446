package com.obbero.birthdaycircle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.obbero.birthdaycircle.action.ActionFragment;
import com.obbero.birthdaycircle.find.FindFriendFragment;
import com.obbero.birthdaycircle.first.FirstFragment;
import com.obbero.birthdaycircle.me.MeFragment;
import com.obbero.birthdaycircle.me.UploadPhotoActivity;

/**
 * 主页: the bottom bar with the four tabs (0 首页, 1 找朋友, 2 活动, 3 我的) and the publish button.
 * Single task: screens that start it again land in onNewIntent with the "index" extra.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Cleared in onDestroy only while it still points at this activity, so an older instance
	 * destroyed late does not wipe a newer one.
	 */
	public static MainActivity instance = null;
	public static View layout_bottom;
	private TextView[] tabs;
	private Fragment[] fragments = new Fragment[4];

	/** Starts (or brings back) the main screen on the given tab. */
	public static void startActivity(Context context, int index) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("index", index);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
		layout_bottom = findViewById(R.id.layout_bottom);
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_main_first),
				(TextView) findViewById(R.id.tv_main_find),
				(TextView) findViewById(R.id.tv_main_action),
				(TextView) findViewById(R.id.tv_main_me) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		findViewById(R.id.iv_main_publish).setOnClickListener(this);
		// After a recreation the FragmentManager has restored the tabs added before: take them back.
		for (int i = 0; i < fragments.length; i++) {
			// The tag must match the one used in setTabSelection. Otherwise a recreated activity
			// would add a second copy over each restored fragment.
			fragments[i] = getFM().findFragmentByTag("tab" + i);
		}
		// Without the extra, tab 0 opens.
		setTabSelection(getIntent().getIntExtra("index", 0));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent without "index" leaves the current tab as it is.
		if (intent.hasExtra("index")) {
			setTabSelection(intent.getIntExtra("index", 0));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_main_publish) {
			openActivity(UploadPhotoActivity.class);
			return;
		}
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				setTabSelection(i);
			}
		}
	}

	/** Shows tab index (0-3); each tab's fragment is added once, then only hidden or shown. */
	public void setTabSelection(int index) {
		// Indexes outside 0-3 are ignored.
		if (index < 0 || index >= tabs.length) {
			return;
		}
		layout_bottom.setVisibility(View.VISIBLE);
		FragmentTransaction transaction = getFM().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			tabs[i].setTextColor(Color.parseColor(i == index ? "#53CFF7" : "#4A4A4A"));
			if (fragments[i] != null && i != index) {
				transaction.hide(fragments[i]);
			}
		}
		if (fragments[index] == null) {
			fragments[index] = newTab(index);
			transaction.add(R.id.content_layout, fragments[index], "tab" + index);
		} else {
			transaction.show(fragments[index]);
		}
		// This can run after onSaveInstanceState (from onNewIntent, say) without throwing. The tab
		// change may then be lost if the activity is recreated.
		transaction.commitAllowingStateLoss();
	}

	private static Fragment newTab(int index) {
		switch (index) {
		case 0:
			return new FirstFragment();
		case 1:
			return new FindFriendFragment();
		case 2:
			return new ActionFragment();
		default:
			// Reached only with 3, because setTabSelection rejects other indexes.
			return new MeFragment();
		}
	}

	public FragmentManager getFM() {
		return getSupportFragmentManager();
	}

	/** Closes the main screen (logout). */
	public void afinish() {
		finish();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
