/*
 * Offers same-day birth options in a radio group and returns the checked button's text under
 * "birth" the moment one is checked, then closes. setViews binds the group that setListener
 * attaches to, so it must run first.
 */
package com.obbero.birthdaycircle.find;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;

/**
 * 同日生
 */
public class TheSameDayActivity extends BaseActivity {

	private RadioGroup rg_same_day;
	private RadioButton rb_same_day;
	protected String str_same_day;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_the_same_day);

		setTitle("同日生", true, TITLE_TYPE_IMG, R.drawable.left_back,
				false, TITLE_TYPE_IMG, null);
		setViews();
		setListener();
		registerBack();

	}

	/**
	 * 
	 * 点击选择事件监听器
	 */
	
	private void setListener() {
		// The first check ends the screen. FindFriendFragment turns "同日生" into "same" and passes
		// other labels on unchanged.
		rg_same_day.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				rb_same_day = (RadioButton) findViewById(rg_same_day
						.getCheckedRadioButtonId());
				str_same_day = rb_same_day.getText()+ "";
				setResult();
			}
		});
	}

	private void setViews() {
		rg_same_day = (RadioGroup) findViewById(R.id.rg_same_day);
	}
	/**
	 * Sends RESULT_OK with str_same_day and then finishes. The caller reads the extra only when
	 * the result is RESULT_OK.
	 */
	private void setResult() {
		// 往上一个界面带个信息过去，并刷新
		Intent intent = new Intent();
		intent.putExtra("birth", str_same_day);
		setResult(RESULT_OK, intent);
		// 要结束当前界面
		finish();
	}
}
