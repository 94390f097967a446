/*
 * Shows tappable constellation labels and returns the one the user taps to the screen that opened
 * it. setViews binds the thirteen TextViews and setListener routes their taps to onClick. onClick
 * stores the tapped label's text in msg and calls setResult, which puts it in the result Intent
 * under "constellation" and closes the screen.
 */
package com.obbero.birthdaycircle.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;

/**
 * 星座选择
 */

public class ConstellationChoiceActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Text of the tapped option. onClick sets it just before setResult reads it.
	 */
	private String msg;
	private TextView tv_buxian;
	private TextView tv_Aries;
	private TextView tv_Taurus;
	private TextView tv_Cancer;
	private TextView tv_Gemini;
	private TextView tv_Leo;
	private TextView tv_virgo;
	private TextView tv_Scorpio;
	private TextView tv_Libra;
	private TextView tv_sagittarius;
	private TextView tv_Capricornus;
	private TextView tv_aquarius;
	private TextView tv_Pisces;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_constellation_choice);
		

		setTitle("选择星座", true, TITLE_TYPE_IMG, R.drawable.left_title_back,
				false, TITLE_TYPE_IMG, null);
		registerBack();

		setViews();
		setListener();

	}

	private void setListener() {
		tv_buxian.setOnClickListener(this);
		tv_Aries.setOnClickListener(this);
		tv_Taurus.setOnClickListener(this);
		tv_Cancer.setOnClickListener(this);
		tv_Gemini.setOnClickListener(this);
		tv_Leo.setOnClickListener(this);
		tv_virgo.setOnClickListener(this);
		tv_Scorpio.setOnClickListener(this);
		tv_Libra.setOnClickListener(this);
		tv_sagittarius.setOnClickListener(this);
		tv_Capricornus.setOnClickListener(this);
		tv_aquarius.setOnClickListener(this);
		tv_Pisces.setOnClickListener(this);

	}

	/**
	 * Must run before setListener(); the listeners are set on these fields, which stay null until
	 * this runs.
	 */
	private void setViews() {
		tv_buxian = (TextView) findViewById(R.id.tv_buxian);
		tv_Aries = (TextView) findViewById(R.id.tv_Aries);
		tv_Taurus = (TextView) findViewById(R.id.tv_Taurus);
		tv_Cancer = (TextView) findViewById(R.id.tv_Cancer);
		tv_Gemini = (TextView) findViewById(R.id.tv_Gemini);
		tv_Leo = (TextView) findViewById(R.id.tv_Leo);
		tv_virgo = (TextView) findViewById(R.id.tv_virgo);
		tv_Scorpio = (TextView) findViewById(R.id.tv_Scorpio);
		tv_Libra = (TextView) findViewById(R.id.tv_Libra);
		tv_sagittarius = (TextView) findViewById(R.id.tv_sagittarius);
		tv_Capricornus = (TextView) findViewById(R.id.tv_Capricornus);
		tv_aquarius = (TextView) findViewById(R.id.tv_aquarius);
		tv_Pisces = (TextView) findViewById(R.id.tv_Pisces);

	}

	/**
	 * Each case reads the text shown on the tapped view itself, so the value returned is the
	 * layout's label, not a fixed code. The caller compares it with names such as "白羊座" and "不限".
	 * A tap from a view without a matching id falls through and leaves the screen open.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_buxian:
			// Appending "" turns the CharSequence from getText into a String for the Intent extra.
			msg = tv_buxian.getText() + "";
			setResult();
			break;
		case R.id.tv_Aries:
			msg = tv_Aries.getText() + "";
			setResult();
			break;
		case R.id.tv_Taurus:
			msg = tv_Taurus.getText() + "";
			setResult();
			break;
		case R.id.tv_Cancer:
			msg = tv_Cancer.getText() + "";
			setResult();
			break;
		case R.id.tv_Gemini:
			msg = tv_Gemini.getText() + "";
			setResult();
			break;
		case R.id.tv_Leo:
			msg = tv_Leo.getText() + "";
			setResult();
			break;
		case R.id.tv_virgo:
			msg = tv_virgo.getText() + "";
			setResult();
			break;
		case R.id.tv_Libra:
			msg = tv_Libra.getText() + "";
			setResult();
			break;
		case R.id.tv_Scorpio:
			msg = tv_Scorpio.getText() + "";
			setResult();
			break;
		case R.id.tv_sagittarius:
			msg = tv_sagittarius.getText() + "";
			setResult();
			break;
		case R.id.tv_Capricornus:
			msg = tv_Capricornus.getText() + "";
			setResult();
			break;
		case R.id.tv_aquarius:
			msg = tv_aquarius.getText() + "";
			setResult();
			break;
		case R.id.tv_Pisces:
			msg = tv_Pisces.getText() + "";
			setResult();
			break;
		}
	}

	/**
	 * Private no-argument helper, separate from Activity's setResult(int, Intent), which it calls.
	 * It returns RESULT_OK with msg and then finishes, so a single tap ends the choice.
	 */
	private void setResult() {
		Intent intent = new Intent();
		intent.putExtra("constellation", msg);
		setResult(RESULT_OK, intent);
		finish();
	}

}
