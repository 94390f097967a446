/*
 * Screen showing a paged list of history entries, with pull down to reload from the first page and
 * pull up to load the next page. The page field tracks the last requested page; the pull callbacks
 * change it, and so do failed replies. Tapping an entry requests its details, and that reply opens
 * them in a WebView screen and updates the tapped entry through selectBean. The index extra
 * decides where back goes.
 */
package com.obbero.birthdaycircle.action;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.AcInfoBean;
import com.obbero.bean.HistoryRecordBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.WebViewActivity;
import com.obbero.birthdaycircle.adapter.HistoryRecordAdapter;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 历史记录
 */
public class HistoryRecordActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private PullToRefreshListView lv_fans;
	private List<HistoryRecordBean.ResultBean> rb;
	private HistoryRecordAdapter adapter;
	/**
	 * This is the last requested page, starting at 1. It is raised before a request is sent, not
	 * after its reply.
	 */
	private int page;
	private HistoryRecordBean.ResultBean selectBean;
	/**
	 * Set from the "index" extra. A value of 2 makes back open MainActivity with 2 instead of just
	 * finishing.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_record);

		setTitle("精彩活动", true, TITLE_TYPE_IMG,
				R.drawable.left_back, false, 100, 0);

		initView();
		initListener();
		registerBack();
	}

	@Override
	protected void leftDoWhat() {
		if (index == 2) {
			MainActivity.startActivity(this, 2);
		} else {
			finish();
		}

	}

	private void initListener() {

		lv_fans.setOnRefreshListener(this);
		lv_fans.setOnItemClickListener(this);
	}

	private void initView() {
		if (getIntent().hasExtra("index")) {
			index = getIntent().getIntExtra("index", 0);
		}
		rb = new ArrayList<HistoryRecordBean.ResultBean>();
		lv_fans = (PullToRefreshListView) findViewById(R.id.lv_fans);
		// Mode BOTH enables both pull down and pull up, which drive the two refresh callbacks
		// below.
		lv_fans.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new HistoryRecordAdapter(rb, ctx);
		lv_fans.setAdapter(adapter);
		page = 1;
		HttpMethodUtil.acHistory(this, "" + page, "10");

	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);

		switch (method) {
		case HttpStaticApi.HTTP_ACHISTORY:
			HistoryRecordBean dlist = GsonUtil.GsonToBean(data,
					HistoryRecordBean.class);
			// Stops the spinner on every reply, success or error.
			lv_fans.onRefreshComplete();
			if (dlist.code == 1) {
				// Page 1 replaces the list and later pages append to it, so a pull down after
				// several pull ups shows only the first page again.
				if (page == 1) {
					rb.clear();
				}

				rb.addAll(dlist.result);
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.makeShortText(this, dlist.msg);
				// A failed page request gives its page back, so the next pull asks for it again.
				if (page > 1) {
					page--;
				}
			}
			break;
		case HttpStaticApi.HTTP_ACINFO:
			AcInfoBean ab = GsonUtil.GsonToBean(data, AcInfoBean.class);
			if (ab.code == 1) {
				WebViewActivity.startWebActivity(this, "详情",
						ab.result.getPushcontent());
				// selectBean is the entry tapped last, set in onItemClick before the detail
				// request; its isRead is set to "1".
				selectBean.isRead = "1";
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.makeShortText(this, ab.msg);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		HttpMethodUtil.acHistory(this, "" + page, "10");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: if the request for page 3 fails, backSuccessHttp puts page back to 2, so the
		// next pull up asks for page 3 again.
		page++;
		HttpMethodUtil.acHistory(this, "" + page, "10");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list's header view occupies position 0
		selectBean = adapter.getItem(position - 1);
		HttpMethodUtil.acInfo(this, "" + selectBean.pushid);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (index == 2) {
				MainActivity.startActivity(this, 2);
			} else {
				finish();
			}
		}
		// Returns false for every key without calling the superclass handler.
		return false;
	}

}
