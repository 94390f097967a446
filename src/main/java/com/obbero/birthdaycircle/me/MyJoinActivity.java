/*
 * Presents two tappable rows, and both open StarActivity. They differ only in the string put under
 * the "star" extra: "star1" for the star row and "list1" for the list row. The activity itself
 * handles clicks for both rows. setViews must run before setListener, because the listeners are
 * attached to the views it looks up.
 */
package com.obbero.birthdaycircle.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;

/**
 * 我的参与
 */
public class MyJoinActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rl_star;
	private RelativeLayout rl_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_join);
		setTitle("我的参与",true, TITLE_TYPE_IMG, R.drawable.left_back,false,20,false);
		registerBack();
		setViews();
		setListener();
	}

	private void setViews() {
		rl_star = (RelativeLayout) findViewById(R.id.rl_star);
		rl_list = (RelativeLayout) findViewById(R.id.rl_list);
	}
	
	private void setListener() {
		rl_star.setOnClickListener(this);
		rl_list.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The case is chosen by the clicked view's id. Any id other than the two rows falls to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.rl_star:
			Intent intent = new Intent();
			intent.putExtra("star", "star1");
			intent.setClass(MyJoinActivity.this, StarActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_list:
			Intent intent1 = new Intent();
			intent1.putExtra("star", "list1");
			intent1.setClass(MyJoinActivity.this, StarActivity.class);
			startActivity(intent1);
			break;

		default:
			break;
		}
	}
}
