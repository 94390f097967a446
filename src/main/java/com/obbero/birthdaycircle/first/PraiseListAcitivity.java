/*
 * Shows the photos the signed-in user has liked. onCreate builds the list, and myUps posts the
 * user's access token through HttpMethodUtil.myups. backSuccessHttp then appends the returned
 * photos to the list that PraiseListAdapter was built with and redraws it. Row taps come back
 * through myClick, where the type code chooses between opening a user's profile and opening a
 * photo's details.
 */
package com.obbero.birthdaycircle.first;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.PhotoListBean;
import com.obbero.bean.PhotoListBean.PhotoBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.adapter.PraiseListAdapter;
import com.obbero.birthdaycircle.me.PhotoDetailsActivity;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 列出当前用户点过赞的照片信息
 * 
 * 我点了赞的信息
 */

public class PraiseListAcitivity extends BaseActivity implements MyClicker, OnRefreshListener2<ListView> {
	/**
	 * The refresh spinner on this view is stopped in backSuccessHttp only when the reply code is
	 * 1.
	 */
	private PullToRefreshListView lv_fans;
	private PraiseListAdapter adapter;
	private PhotoListBean plb;
	/**
	 * Replies append to this list and nothing clears it, so each successful reply adds to the rows
	 * already shown.
	 */
	private List<PhotoBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praise_user_list);
		setTitle("点赞列表", true, TITLE_TYPE_IMG, R.drawable.left_back, false, 20, false);
		setPraiseAdapter();
		registerBack();
	}

	private void setPraiseAdapter() {
		lv_fans = (PullToRefreshListView) findViewById(R.id.lv_fans);
		list = new ArrayList<PhotoBean>();
		myUps();
		adapter = new PraiseListAdapter(list, this, this);
		lv_fans.setAdapter(adapter);
	}

	private void myUps() {
		// map is inherited from BaseActivity; a new one is made here and holds only the access
		// token.
		map = new HashMap<String, String>();
		String access_token = application.getUserinfobean().getAccess_token();
		map.put("access_token", access_token);
		HttpMethodUtil.myups(this, map);
	}

	/**
	 * Every reply is parsed as PhotoListBean before the method code is checked. For HTTP_MYUPS,
	 * code 1 with a non-empty result appends all photos. Code 1 with an empty or missing result,
	 * and any other code, only show the server's msg as a toast.
	 */
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		plb = GsonUtil.GsonToBean(data, PhotoListBean.class);
		switch (method) {
		case HttpStaticApi.HTTP_MYUPS:
			if (plb.code == 1) {
				lv_fans.onRefreshComplete();
				if (plb.result != null && plb.result.size() > 0) {
					Log.i("TAG", "plb.result.size()=" + plb.result.size());
					list.addAll(plb.result);
					Log.i("TAG", "list.size()=" + list.size());
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.makeShortText(PraiseListAcitivity.this, plb.msg);
				}
			} else {
				ToastUtil.makeShortText(PraiseListAcitivity.this, plb.msg);
			}
			break;
		}
	}

	@Override
	public void myClick(View v, int type) {
		switch (type) {
		case 0:
			// For type 0 the tag is a user id. Another user's id opens PersonInfoActivity. The
			// viewer's own id goes to MainActivity, selecting tab 3 there and in FirstFragment
			// when their static instances exist. This screen closes in both cases.
			String id = (String) v.getTag();
			if (!id.equals(application.getUserinfobean().getUser_id())) {
				Intent intent = new Intent();
				intent.putExtra("userid", id);
				intent.setClass(PraiseListAcitivity.this, PersonInfoActivity.class);
				startActivity(intent);
			} else {
				openActivity(MainActivity.class);
				if(MainActivity.instance != null){
					MainActivity.instance.setTabSelection(3);
				}
				if(FirstFragment.instance != null){
					FirstFragment.instance.setTabSelection(3);
				}
			}
			finish();
			break;
		case 1:
			// For type 1 the tag is the whole PhotoBean, passed serialized under detailsPhotoBean;
			// a null tag does nothing.
			PhotoBean photoB = (PhotoBean) v.getTag();
			if (photoB != null) {
				Intent intent = new Intent(PraiseListAcitivity.this, PhotoDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("detailsPhotoBean", photoB);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void myLongClick(View v, int type) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		Toast.makeText(PraiseListAcitivity.this, "下拉刷新", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Toast.makeText(PraiseListAcitivity.this, "上拉加载", Toast.LENGTH_SHORT).show();
	}

}
