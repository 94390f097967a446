/*
 * Two entries on one screen: the phone-book row opens ContactBookActivity, and any other clicked
 * view, here the invite text, opens MyShare's share sheet with a fixed invitation.
 */
package com.obbero.birthdaycircle.me;

import android.os.Bundle;
import android.view.View;

import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.utils.MyShare;

/**
 * 发现好友: find friends among the phone's contacts, or invite friends through a share.
 */
public class DiscoveryActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery);
		setTitle(R.string.discovery_friend, true, TITLE_TYPE_IMG, R.drawable.left_back, false, 100, 0);
		registerBack();
		findViewById(R.id.rl_add_phone).setOnClickListener(this);
		findViewById(R.id.tv_invitation).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any id other than rl_add_phone falls through to sharing, so a new clickable view needs
		// its own branch.
		if (v.getId() == R.id.rl_add_phone) {
			openActivity(ContactBookActivity.class);
		} else {
			MyShare.showShareDialog(this, "我在生日圈结交了很多朋友，大家一起来吧~");
		}
	}
}
