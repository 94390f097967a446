/*
 * Fragment listing activity entries fetched from the server in a pull-to-refresh list. On its
 * first onCreateView it inflates the layout, finds the list, wires item clicks to open one of
 * three screens and starts the request. The reply arrives in backSuccessHttp, which appends the
 * entries to the list shared with the adapter.
 */
package com.obbero.birthdaycircle.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.DataListBean;
import com.obbero.birthdaycircle.BaseFragment;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.adapter.ActionAdapter;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;

import java.util.ArrayList;

public class ActionFragment extends BaseFragment implements MyClicker {

	private ArrayList<DataListBean.ActionMessage> actionsMessage;

	private PullToRefreshListView prl_action;
	private ActionAdapter adapter;
	private DataListBean.ResultListBean rlb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation, and a reused view is detached from
		// its old parent first, since a view can have only one parent. As a result, initView,
		// initListener and initData run once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_game, null);
			initView(inflater);
			initListener();
			// initData must follow initView, because it sets the adapter on prl_action.
			initData();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initData() {

		actionsMessage = new ArrayList<DataListBean.ActionMessage>();
		adapter = new ActionAdapter(actionsMessage, getActivity(), this);
		prl_action.setAdapter(adapter);
		HttpMethodUtil.active(this);
	}

	private void initListener() {
		prl_action.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions other than 1 to 3 do nothing.
				switch (position) {

				case 1:
					startActivity(new Intent(getActivity(),
							SearchBirthdayfarmousActivity.class));
					break;
				case 2:
					startActivity(new Intent(getActivity(),
							MonthStarActivity.class));
					break;
				case 3:
					startActivity(new Intent(getActivity(),
							HistoryRecordActivity.class));
					break;
				}

			}
		});

	}

	private void initView(LayoutInflater inflater) {

		prl_action = (PullToRefreshListView) rootView
				.findViewById(R.id.prl_action);

	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		// The reply is parsed before the method check, so every reply is decoded as a
		// ResultListBean.
		rlb = GsonUtil.GsonToBean(data, DataListBean.ResultListBean.class);
		switch (method) {
		case HttpStaticApi.HTTP_ACTIVE:
			if (rlb.code == 1) {
				if (rlb.result != null && rlb.result.size() > 0) {
					// Entries are appended and never cleared, so each successful reply adds to
					// what is already shown.
					actionsMessage.addAll(rlb.result);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.makeShortText(getActivity(), rlb.msg);
				}

			} else {
				ToastUtil.makeShortText(getActivity(), rlb.msg);
			}
			break;
		}

	}

	@Override
	public void myClick(View v, int position) {

	}

	@Override
	public void myLongClick(View v, int position) {

	}
}
