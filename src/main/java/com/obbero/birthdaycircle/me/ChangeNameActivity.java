/*
 * One text field, prefilled from the starting intent, with validation on the save step in
 * rightDoWhat.
 */
package com.obbero.birthdaycircle.me;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.utils.ToastUtil;

/**
 * Edits the nickname handed in the "data" extra; 保存 returns the new one in "data".
 */
public class ChangeNameActivity extends BaseActivity {

	private EditText et_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name);
		setTitle(R.string.setting_nickname, true, TITLE_TYPE_IMG, R.drawable.left_back, true, TITLE_TYPE_TEXT, R.string.save);
		registerBack();
		rightDo();
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.setText(getIntent().getStringExtra("data"));
	}

	@Override
	protected void rightDoWhat() {
		// Trimmed, so a name of only spaces counts as empty and is refused with a toast while the
		// screen stays open; for example "  Ann " is returned as "Ann".
		String name = et_name.getText().toString().trim();
		if (name.isEmpty()) {
			ToastUtil.makeShortText(this, getString(R.string.toast_nick_not_isnull));
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("data", name));
		finish();
	}
}
