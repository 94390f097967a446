/*
 * Lets the user pick a date and shows the server's HTML for it. Tapping tv_check opens a
 * year-month-day picker that starts at today. onTimeSelect writes the chosen date as yyyy-MM-dd
 * into tv_check and sends it with superuserlist. The HTTP_SUPERUSERLIST reply's result.content is
 * then rendered in the web view. The right title icon opens a share dialog with a fixed text.
 */
package com.obbero.birthdaycircle.action;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obbero.bean.DataListBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.MyShare;
import com.pickerview.TimePopupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 看看你和哪个名人同日生: the celebrities born on a picked month and day.
 */
public class SearchBirthdayfarmousActivity extends BaseActivity implements TimePopupWindow.OnTimeSelectListener {

	private TextView tv_check;
	private WebView wb;
	private TimePopupWindow timePopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_birthdayfarmous);
		setTitle(R.string.btn_the_same_day, true, TITLE_TYPE_IMG, R.drawable.left_back, true, TITLE_TYPE_IMG, R.drawable.p025_share);
		registerBack();
		// Without this call, taps on the share icon would never reach rightDoWhat.
		rightDo();
		tv_check = (TextView) findViewById(R.id.tv_check);
		wb = (WebView) findViewById(R.id.wb);
		timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		timePopupWindow.setOnTimeSelectListener(this);
		tv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timePopupWindow.showAtLocation(tv_check, Gravity.BOTTOM, 0, 0, new Date());
			}
		});
	}

	@Override
	public void onTimeSelect(Date date) {
		// The full year-month-day string is both shown and sent, even though the screen is about
		// the day of the year.
		String birth = new SimpleDateFormat("yyyy-MM-dd").format(date);
		tv_check.setText(birth);
		HttpMethodUtil.superuserlist(this, birth);
	}

	@Override
	protected void rightDoWhat() {
		MyShare.showShareDialog(this, "我在生日圈找到了和我同一天生日的名人，快来看看你的吧~");
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		// super first dismisses the wait dialog, then the reply is parsed only if it answers the
		// superuserlist request.
		super.backSuccessHttp(data, method);
		if (method == HttpStaticApi.HTTP_SUPERUSERLIST) {
			DataListBean.ActionBean bean = GsonUtil.GsonToBean(data, DataListBean.ActionBean.class);
			wb.loadDataWithBaseURL(null, bean.result.content, "text/html", "UTF-8", null);
		}
	}
}
