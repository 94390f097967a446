/*
 * Lets the user pick a gender from a radio group and returns the checked button's text under
 * "gender" as soon as a choice is made. setViews must run before setListener, which attaches the
 * change listener to the group that setViews binds.
 */
package com.obbero.birthdaycircle.find;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;

/**
 * 选择性别
 */
public class SexChoiceActivity extends BaseActivity {

	private ImageView iv_title_left;
	private RadioGroup rg_sex;
	private RadioButton sexChoice;
	String sexString;// 选中的性别

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sex_chioce);

		setTitle("选择性别", true, TITLE_TYPE_IMG, R.drawable.left_back,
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

		// The first check closes the screen, so exactly one choice is returned. The caller maps
		// "男", "女" and "不限" to codes.
		rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				sexChoice = (RadioButton) findViewById(rg_sex
						.getCheckedRadioButtonId());
				sexString = sexChoice.getText() + "";
				setResult();
			}

		});
	}

	private void setViews() {
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		
	}
	
	/**
	 * Returns RESULT_OK with sexString. The caller reads the extra only when the result is
	 * RESULT_OK.
	 */
	private void setResult() {
		// 往上一个界面带个信息过去，并刷新
		Intent intent = new Intent();
		intent.putExtra("gender", sexString);
		setResult(RESULT_OK, intent);
		// 要结束当前界面
		finish();
	}

}
