/*
 * Shows the follow list of one user and, on the signed-in user's own list, lets each row's button
 * toggle following. The list is fetched again from userbyfocus on every onResume, and the adapter
 * chosen depends on whether userId is the signed-in user. A follow or unfollow request remembers
 * its row in bean. When the answer comes back, that row's relation is set from the server and the
 * list is redrawn in place.
 */
package com.obbero.birthdaycircle.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.bean.DBean;
import com.obbero.bean.DataListBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.adapter.ConcernAdapter;
import com.obbero.birthdaycircle.adapter.ConcernTwoAdapter;
import com.obbero.birthdaycircle.first.PersonInfoActivity;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;

/**
 * The users followed by the "userId" extra: my own list can unfollow and follow again (the row
 * stays until the list reloads), another user's list only opens profiles. The twin of FansActivity.
 */
public class ConcernActivity extends BaseActivity implements MyClicker {

	private ListView lv_concern;
	private String userid;
	/**
	 * The row whose follow button was tapped last; the follow and unfollow answers write their new
	 * relation into it.
	 */
	private DataListBean.ResultListBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_concern);
		setTitle(R.string.my_concern, true, TITLE_TYPE_IMG, R.drawable.left_back, false, 100, 0);
		registerBack();
		lv_concern = (ListView) findViewById(R.id.lv_concern);
		userid = getIntent().getStringExtra("userId");
		// Another user's list gets a gendered title: gender "1" gives 她的关注, any other value gives
		// 他的关注.
		if (!isOwn()) {
			((TextView) findViewById(R.id.tv_title)).setText("1".equals(getIntent().getStringExtra("gender")) ? "她的关注" : "他的关注");
		}
	}

	private boolean isOwn() {
		// Decides both the title and which adapter backs the list.
		return userid.equals(application.getUserinfobean().getUser_id());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Placed in onResume rather than onCreate, so the list is fetched again whenever the
		// screen comes back, for example after returning from a profile opened here.
		HttpMethodUtil.userbyfocus(this, userid);
	}

	@Override
	public void myClick(View view, int type) {
		switch (type) {
		// Type 0 is a tap on a row's user, whose id is in the view tag; the signed-in user's own
		// id goes to main tab 3 instead of a profile.
		case 0:
			String id = (String) view.getTag();
			if (!id.equals(application.getUserinfobean().getUser_id())) {
				startActivity(new Intent(this, PersonInfoActivity.class).putExtra("userid", id));
			} else {
				MainActivity.startActivity(this, 3);
			}
			break;
		case 1:
			bean = (DataListBean.ResultListBean) view.getTag();
			// Relations "1" and "3" count as already following, so the tap unfollows; any other
			// value follows.
			if ("1".equals(bean.relation) || "3".equals(bean.relation)) {
				HttpMethodUtil.userunfocus(this, application.getUserinfobean().getAccess_token(), bean.id);
			} else {
				HttpMethodUtil.userfocus(this, bean.id);
			}
			break;
		}
	}

	@Override
	public void myLongClick(View view, int type) {
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		switch (method) {
		case HttpStaticApi.HTTP_USERBYFOCUS:
			DataListBean dlist = GsonUtil.GsonToBean(data, DataListBean.class);
			if (dlist.code == 1) {
				lv_concern.setAdapter(isOwn() ? new ConcernAdapter(dlist.result, this, this)
						: new ConcernTwoAdapter(dlist.result, this, this));
			} else {
				ToastUtil.makeShortText(this, dlist.msg);
			}
			break;
		case HttpStaticApi.HTTP_USERFOCUS:
		case HttpStaticApi.HTTP_USERUNFOCUS:
			// Both answers carry the new relation in result, which replaces the tapped row's value
			// so the button redraws without a reload.
			DBean db = GsonUtil.GsonToBean(data, DBean.class);
			if (db.code == 1) {
				ToastUtil.makeShortText(this, method == HttpStaticApi.HTTP_USERFOCUS ? "关注成功" : "已取消关注");
				bean.relation = db.result;
				((BaseAdapter) lv_concern.getAdapter()).notifyDataSetChanged();
			} else {
				ToastUtil.makeShortText(this, db.msg);
			}
			break;
		}
	}
}
