/*
 * Lists the users who liked a photo and lets the viewer follow them. The list arrives as a
 * serializable extra under logos. initData must run before setPraiseAdapter, which attaches a
 * PraiseUserAdapter only when that list is non-empty. A follow tap keeps the tapped row's label
 * view and sends a follow request, and backSuccessHttp restyles that kept view from the reply.
 */
package com.obbero.birthdaycircle.first;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.DBean;
import com.obbero.bean.PhotoListBean;
import com.obbero.bean.PhotoListBean.PhotoBean.UserBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.adapter.PraiseUserAdapter;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 印象照片信息中点赞的用户列表
 */
public class PraiseUserListAcitivity extends BaseActivity implements MyClicker, OnRefreshListener2<ListView> {
	private PullToRefreshListView lv_fans;
	private PraiseUserAdapter adapter;
	private List<UserBean> logos;
	/**
	 * Id of the user whose follow button was tapped last.
	 */
	private String user_id;
	/**
	 * Label view from the most recent follow tap. Each follow reply restyles this view, so it
	 * always refers to the row tapped last.
	 */
	private TextView tv_concern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praise_user_list);
		setTitle("点赞用户列表", true, TITLE_TYPE_IMG, R.drawable.left_back, false, 20, false);
		initData();
		setPraiseAdapter();
		registerBack();
	}

	private void initData() {
		Bundle bundle = new Bundle();
		// The starting Intent must carry extras; getExtras replaces the empty Bundle made on the
		// line above.
		bundle = this.getIntent().getExtras();
		logos = new ArrayList<PhotoListBean.PhotoBean.UserBean>();
		// The list is replaced by the "logos" extra, so the empty list created just above is
		// discarded; a missing extra leaves logos null (setPraiseAdapter then shows a toast).
		logos = (List<UserBean>) bundle.get("logos");
		Log.e("TAG", "logos=" + logos);
	}

	private void setPraiseAdapter() {
		lv_fans = (PullToRefreshListView) findViewById(R.id.lv_fans);
		// Null or empty logos leave the list without an adapter and show an empty-list toast
		// instead.
		if (logos != null && logos.size() > 0) {
			adapter = new PraiseUserAdapter(logos, this, this);
			lv_fans.setAdapter(adapter);
		} else {
			ToastUtil.makeShortText(PraiseUserListAcitivity.this, "点赞用户列表为空");
		}

	}

	@Override
	public void myClick(View v, int type) {
		switch (type) {
		case 0:
			// For type 0 the tag is a user id. Another user's id opens their profile. The viewer's
			// own id goes to MainActivity, with tab 3 selected there and in FirstFragment when
			// their static instances exist. The screen closes either way.
			String id = (String) v.getTag();
			if (!id.equals(application.getUserinfobean().getUser_id())) {
				Intent intent = new Intent();
				intent.putExtra("userid", id);
				intent.setClass(PraiseUserListAcitivity.this, PersonInfoActivity.class);
				startActivity(intent);
			} else {
				openActivity(MainActivity.class);
				if (MainActivity.instance != null) {
					MainActivity.instance.setTabSelection(3);
				}
				if (FirstFragment.instance != null) {
					FirstFragment.instance.setTabSelection(3);
				}
			}
			finish();
			break;
		case 1:
			// Type 1 is the follow button: its tag is the row's UserBean, and the tv_fans view
			// found inside it is kept for the reply.
			tv_concern = (TextView) v.findViewById(R.id.tv_fans);
			UserBean ub = (UserBean) v.getTag();
			user_id = ub.id;
			HttpMethodUtil.userfocus(this, user_id);
			break;
		}
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		switch (method) {
		case HttpStaticApi.HTTP_USERFOCUS:
			DBean db = GsonUtil.GsonToBean(data, DBean.class);
			// On code 1, result "1" sets the followed text and result "3" the mutual-follow text,
			// each greying the label and making it unclickable. Any other result still toasts
			// success without changing the label. Other codes toast the server's msg.
			if (db.code == 1) {
				if (db.result.equals("1")) {
					tv_concern.setText("已关注");
					tv_concern.setBackgroundResource(R.drawable.circle_gary2);
					tv_concern.setClickable(false);
				}
				if (db.result.equals("3")) {
					tv_concern.setText("相互关注");
					tv_concern.setBackgroundResource(R.drawable.circle_gary2);
					tv_concern.setClickable(false);
				}
				ToastUtil.makeShortText(PraiseUserListAcitivity.this, "关注成功");
			} else {
				ToastUtil.makeShortText(PraiseUserListAcitivity.this, db.msg);
			}
			break;
		}
	}

	@Override
	public void myLongClick(View v, int type) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		Toast.makeText(PraiseUserListAcitivity.this, "下拉刷新", Toast.LENGTH_SHORT).show();
		HttpMethodUtil.userfocus(this, user_id);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Toast.makeText(PraiseUserListAcitivity.this, "上拉加载", Toast.LENGTH_SHORT).show();
		HttpMethodUtil.userfocus(this, user_id);
	}

}
