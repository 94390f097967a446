/*
 * Shows one of two activity pages, chosen by the "star" intent extra: "star1" sets the
 * same-birthday-celebrity title and "list1" the monthly star ranking title. changeTitle sets the
 * title and sends the activity request. The reply in backSuccessHttp fills list and loads the HTML
 * of result item 0 or 1 into the WebView, depending on that title. The title text also decides
 * which screen the tv_into button opens.
 */
package com.obbero.birthdaycircle.me;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.bean.DataBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.action.MonthStarActivity;
import com.obbero.birthdaycircle.action.YourBirthdayfarmousActivity;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 我的明星
 *
 */
public class StarActivity extends BaseActivity {
	private TextView tv_title;
	private WebView wb;
	/**
	 * Items of the last successful HTTP_ACTIVE reply; the list is cleared and refilled on each
	 * reply.
	 */
	private List<DataBean.huodongBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star);
		changeTitle();
		setListener();
	}

	private void setListener() {
		list = new ArrayList<DataBean.huodongBean>();
		RelativeLayout rl_left_back = (RelativeLayout) findViewById(R.id.rl_left_back);
		TextView tv_into = (TextView) findViewById(R.id.tv_into);
		rl_left_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_into.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A title other than the two fixed texts, such as the layout's own text, makes
				// this click do nothing.
				String msg = tv_title.getText()+"";
				if (msg.equals("看看你和哪个名人同日生")) {
					openActivity(YourBirthdayfarmousActivity.class);
				}else if (msg.equals("本月之星排行榜")) {
					openActivity(MonthStarActivity.class);
				}
			}
		});
	}

	/** 改变标题栏 */
	private void changeTitle() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		wb = (WebView) findViewById(R.id.wb);
		// The caller must supply the "star" extra; a value other than "star1" or "list1" leaves
		// the title as the layout set it.
		String msg = getIntent().getStringExtra("star");
		if (msg.equals("star1")) {
			tv_title.setText("看看你和哪个名人同日生");
		}else if (msg.equals("list1")) {
			tv_title.setText("本月之星排行榜");
		}
		HttpMethodUtil.active(this);
	}
	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		// The body is parsed before method is checked, for every reply this screen receives.
		DataBean.ResultBean rb = GsonUtil.GsonToBean(data, DataBean.ResultBean.class);
		String msg = tv_title.getText()+"";
		switch (method) {
			case HttpStaticApi.HTTP_ACTIVE:// 活动
				// Only code 1 is used. The same-birthday title loads item 0 and every other title
				// loads item 1, so in that case the reply must hold at least two items.
				if (rb.code == 1) {
					list.clear();
					list.addAll(rb.result);
					if (msg.equals("看看你和哪个名人同日生")) {
						wb.loadDataWithBaseURL(null, rb.result.get(0).content, "text/html", "UTF-8", null);
					}else {
						wb.loadDataWithBaseURL(null, rb.result.get(1).content, "text/html", "UTF-8", null);
					}
				}
				break;
		}
	}
}
