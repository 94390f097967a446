package com.obbero.birthdaycircle.login;

import android.os.Bundle;
import android.view.View;

import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;

/**
 * 欢迎页, shown on the first run only: its start button opens the login screen.
 */
public class WelcomePageActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_page);
		findViewById(R.id.button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The welcome page is finished so that Back from the login screen does not come back to
		// it.
		openActivity(LoginActivity.class);
		finish();
	}
}
