/*
 * Shows a pull-to-refresh list of users from the server, with keyword search, filter pickers and a
 * follow button on each row. Filters chosen in the constellation, gender, same-day and city
 * screens come back through onActivityResult and are written into the shared request map. The next
 * list request or search then sends them along with the page number and access token. Server
 * replies arrive in backSuccessHttp, which swaps the contents of message, the list the adapter was
 * built on. refresh clears both the filters and their labels.
 */
package com.obbero.birthdaycircle.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.DBean;
import com.obbero.bean.DataListBean;
import com.obbero.birthdaycircle.BaseFragment;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.adapter.FindFriendAdapter;
import com.obbero.birthdaycircle.first.PersonInfoActivity;
import com.obbero.birthdaycircle.login.city.CitytwoActivity;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发现好友
 */
@SuppressWarnings("unused")
public class FindFriendFragment extends BaseFragment implements MyClicker,
		View.OnClickListener {
	private EditText et_search;
	/** 星座选择 **/
	private TextView tv_select_constellation;
	/** 性别选择 **/
	private TextView tv_select_sex;
	/** 所在城市 **/
	private TextView tv_select_city;
	/** 同日生 **/
	private TextView tv_select_same_day;
	/** 开始搜索 **/
	private TextView tv_search;
	/** 发现好友列表 **/
	private PullToRefreshListView prlv_content;
	private FindFriendAdapter adapter;
	/**
	 * Backing list shared with the adapter. After initData it is cleared and refilled in place
	 * rather than replaced, because the adapter holds this instance.
	 */
	private ArrayList<DataListBean.ResultListBean> message;
	private DataListBean.ResultListBean listBean;
	private DataListBean db;
	/**
	 * Follow button of the row last handled by myClick. The follow reply in backSuccessHttp
	 * restyles this view.
	 */
	private TextView tv_friend;
	/**页数**/
	private int page = 1;
	/**
	 * Filter values after onActivityResult has translated them into the codes sent to the server.
	 * Each is also put into map.
	 */
	String constellation;
	String gender;
	String birth;
	String city;
	/**
	 * Read once when the fragment object is created, so a token changed later is not picked up by
	 * this instance.
	 */
	String access_token=MyApplication.getInstance().getUserinfobean().getAccess_token();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept when the view is created again. On reuse it is first detached
		// from its old parent, because Android refuses to add a view that already has one.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_find_friends,null);
			// Must run before initListener and initData, which both use the views it binds.
			initView(inflater);
			initListener();
			initData();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
		
	}

	private void initView(LayoutInflater inflater) {
		instance = this;
		tv_search = (TextView) rootView.findViewById(R.id.tv_search);
		et_search = (EditText) rootView.findViewById(R.id.et_search);
		tv_select_constellation = (TextView) rootView
				.findViewById(R.id.tv_select_constellation);
		tv_select_sex = (TextView) rootView.findViewById(R.id.tv_select_sex);
		tv_select_city = (TextView) rootView.findViewById(R.id.tv_select_city);
		tv_select_same_day = (TextView) rootView
				.findViewById(R.id.tv_select_same_day);
		prlv_content = (PullToRefreshListView) rootView
				.findViewById(R.id.prlv_content);
		prlv_content.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initData() {
		// userlist creates message before the adapter is built with it. Swapping these calls would
		// hand the adapter a null list.
		userlist();
		adapter = new FindFriendAdapter(message, getActivity(), this);
		prlv_content.setAdapter(adapter);
	}

	private void userlist() {
		message = new ArrayList<DataListBean.ResultListBean>();
		map = new HashMap<String, String>();
		map.put("access_token", access_token);
		map.put("page", "" + page);
		// The reply arrives later in backSuccessHttp under HTTP_USERLIST.
		HttpMethodUtil.userlist(this, map);
	}

	private void initListener() {
		tv_select_city.setOnClickListener(this);
		tv_select_constellation.setOnClickListener(this);
		tv_select_sex.setOnClickListener(this);
		tv_select_same_day.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		prlv_content
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page=1;
						refresh();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up asks for the next page and pull-down resets the counter to 1.
						// The reply replaces the list, so the next page is shown in place of the
						// current one.
						page++;
						refresh();
					}
				});
	}

	/**请求网络刷新**/
	public void refresh() {
		// 已进行检索筛选过的条件需清除掉
		message.clear();
		map.clear();
		tv_select_same_day.setText("不限");
		tv_select_sex.setText("选性别");
		tv_select_constellation.setText("选星座");
		tv_select_city.setText("选城市");
		// Only page and token are sent, so the reload is unfiltered. message is emptied here, but
		// the adapter is only notified when the reply arrives.
		map.put("page", ""+page);
		map.put("access_token", access_token);
		HttpMethodUtil.userlist(this, map);
		
	}

	@Override
	public void myClick(View view, int type) {
		// Each row's view carries its ResultListBean as its tag. Type 0 opens that user's profile
		// and type 1 follows them.
		listBean = (DataListBean.ResultListBean) view.getTag();
		tv_friend = (TextView) view.findViewById(R.id.tv_friend);
		String user_id = listBean.id;
		switch (type) {
		case 0:// 去个人详情页
			Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
			intent.putExtra("userid", user_id);
			startActivity(intent);
			break;
		case 1:// 添加关注
			// Relation "0" shows the button as followed and "2" shows it as mutual at once, before
			// the server answers. The request is sent for every relation value, and a null
			// relation throws here.
			if (listBean.relation.equals("0")) {

				((TextView) view).setText("已关注");
				view.setClickable(false);
				view.setBackgroundResource(R.drawable.circle_gary2);
			}
			if(listBean.relation.equals("2")){
				((TextView) view).setText("互相关注");
				view.setBackgroundResource(R.drawable.circle_gary2);
				view.setClickable(false);
			}
			// The reply is handled under HTTP_USERFOCUS, which restyles tv_friend according to the
			// server's result code.
			HttpMethodUtil.userfocus(this, user_id);
			break;
		}

	}

	@Override
	public void myLongClick(View view, int type) {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			keyShield();
		// The keyword is sent along with any filters already in map and the current page.
		String	keyword=et_search.getText()+"";
		/**关键字搜索**/
		if(keyword.equals("")){
			Toast.makeText(getActivity(), "搜索栏不能为空！", Toast.LENGTH_SHORT).show();
		}else {
			map.put("key", keyword);
			map.put("page", ""+page);
			map.put("access_token", access_token);
			HttpMethodUtil.userSearch(this, map);
		}
		break;
		case R.id.et_search:
			/**隐藏底部导航**/
			MainActivity.layout_bottom.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_select_city:
			// Request codes 150, 100, 200 and 300 select the branch in onActivityResult that reads
			// that picker's answer.
			Intent intent = new Intent(getActivity(),CitytwoActivity.class);//选城市
			startActivityForResult(intent, 150);
			break;
		case R.id.tv_select_constellation:
			intent = new Intent(getActivity(),
					ConstellationChoiceActivity.class);//星座
			startActivityForResult(intent, 100);
			break;
		case R.id.tv_select_sex:
			intent = new Intent(getActivity(), SexChoiceActivity.class);//性别
			startActivityForResult(intent, 200);
			break;
		case R.id.tv_select_same_day:
			intent = new Intent(getActivity(), TheSameDayActivity.class);//同日生
			startActivityForResult(intent, 300);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			if (resultCode == Activity.RESULT_OK) {
				// The label shows the Chinese name, while map gets the English name from cons1.
				// For example, "双鱼座" becomes cons1[1], "Pisces". Any other text, including "不限",
				// is sent unchanged.
				constellation = data.getStringExtra("constellation");
				tv_select_constellation.setText(constellation);
				String[] cons1=new String[]{"Aquarius","Pisces","Aries","Taurus","Gemini","Cancer","Leo","Virgo","Libra","Scorpio","Sagittarius","Capricorn"};
				if (constellation.equals("水瓶座")) {
					constellation = cons1[0];
				}else if(constellation.equals("双鱼座")){
					constellation = cons1[1];
				}else if(constellation.equals("白羊座")){
					constellation = cons1[2];
				}else if(constellation.equals("金牛座")){
					constellation = cons1[3];
				}else if(constellation.equals("双子座")){
					constellation = cons1[4];
				}else if(constellation.equals("巨蟹座")){
					constellation = cons1[5];
				}else if(constellation.equals("狮子座")){
					constellation = cons1[6];
				}else if(constellation.equals("处女座")){
					constellation = cons1[7];
				}else if(constellation.equals("天秤座")){
					constellation = cons1[8];
				}else if(constellation.equals("天蝎座")){
					constellation = cons1[9];
				}else if(constellation.equals("射手座")){
					constellation = cons1[10];
				}else if(constellation.equals("摩羯座")){
					constellation = cons1[11];
				}
				// Picking a specific sign resets the same-day label, and choosing 同日生 resets the
				// constellation label, so the labels show at most one of these two filters.
				if(!constellation.equals("不限")){
					tv_select_same_day.setText("不限");
				}
				map.put("constellation", constellation);
			}
			break;
		case 200:
			if (resultCode == Activity.RESULT_OK) {
				gender = data.getStringExtra("gender");
				tv_select_sex.setText(gender);
				// Gender is sent as a code: "男" becomes "0", "女" becomes "1" and "不限" becomes
				// "-1". Any other text passes through as it is.
				if (gender.equals("男")) {
					gender = "0";
				} else if (gender.equals("女")) {
					gender = "1";
				}else if(gender.equals("不限")){
					gender = "-1";
				}
				map.put("gender", gender);
			}
			break;
		case 300:
			if (resultCode == Activity.RESULT_OK) {
				birth = data.getStringExtra("birth");
				tv_select_same_day.setText(birth);
				// Only "同日生" is translated, to "same". Other choices such as "不限" are sent as
				// displayed.
				if (birth.equals("同日生")) {
					tv_select_constellation.setText("不限");
					birth="same";
				}
				map.put("birth", birth);
			}
			break;
		case 150:/**选择所在城市**/
			if (resultCode == Activity.RESULT_OK) {
				city = data.getStringExtra("cityname");
				// With no city name returned, only the label changes and map is left as it was.
				if (city==null) {
					tv_select_city.setText("不限");
				}else{
				tv_select_city.setText(city);
				map.put("city", city);// 所在城市
				}
			}
			break;
		default:
			break;
		}

	}
	/***解析**/
	public void backSuccessHttp(String data ,int method) {
		super.backSuccessHttp(data, method);
		switch (method) {
		// 11002 is the search response and 12005 the list response; both replace the whole list
		// with the current page's results.
		case HttpStaticApi.HTTP_USERSEARCH:
			db = GsonUtil.GsonToBean(data, DataListBean.class);
			// Code 1 means success. Any other code is only reported with a toast, and the list
			// stays as it was.
			if (db.code==1) {
				message.clear();
				if (db.result!=null && db.result.size() > 0) {
				message.addAll(db.result);
				adapter.notifyDataSetChanged();
				}else {
					// No result list, or an empty one: no users.
					message.clear();
					prlv_content.setAdapter(adapter);
					ToastUtil.makeLongText(getActivity(), "无用户信息!");
				}
			}else {
				ToastUtil.makeLongText(getActivity(), "更新完毕");
			}
			prlv_content.onRefreshComplete();
			break;
		case HttpStaticApi.HTTP_USERLIST:
			db = GsonUtil.GsonToBean(data, DataListBean.class);
			if (db.code==1) {
				prlv_content.onRefreshComplete();
				if (db.result!=null && db.result.size() > 0) {
				message.clear();
				message.addAll(db.result);
				adapter.notifyDataSetChanged();
				}else {
					message.clear();
					prlv_content.setAdapter(adapter);
					ToastUtil.makeLongText(getActivity(), "无用户信息!");
				}
			}else {
				ToastUtil.makeLongText(getActivity(), "更新完毕");
			}
			prlv_content.onRefreshComplete();
			break;
		/**关注**/
		case HttpStaticApi.HTTP_USERFOCUS:
			DBean db1 = GsonUtil.GsonToBean(data, DBean.class);
			if (db1.code == 1) {
				// Result "1" means now followed and "3" means mutual follow. Other values leave
				// the button as myClick styled it, but the success toast is still shown.
				if (db1.result.equals("1")) {
					tv_friend.setText("已关注");
					tv_friend.setBackgroundResource(R.drawable.circle_gary2);
					tv_friend.setClickable(false);
				}
				if (db1.result.equals("3")) {
					tv_friend.setText("互相关注");
					tv_friend.setBackgroundResource(R.drawable.circle_gary2);
					tv_friend.setClickable(false);
				}
				ToastUtil.makeShortText(getActivity(), "关注成功");
			} else {
				// On failure the server's msg text is shown.
				ToastUtil.makeShortText(getActivity(), db1.msg);
			}

			break;
		}
	}
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the static reference set in initView stops callers from reaching a fragment
		// whose views are gone.
		instance = null;
	}

	/**
	 * Points at the fragment from initView until onDestroyView, and is null otherwise.
	 */
	public static FindFriendFragment instance = null;

	public void onResume() {
		super.onResume();
		// Each resume reloads the list with whatever filters, page and keyword are in map. This is
		// how filters picked in the other screens take effect on return.
		map.put("access_token", access_token);
		map.put("page", "" + page);
		HttpMethodUtil.userlist(this, map);

	}

	/** 隐藏虚拟键盘 **/
	private void keyShield() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when there is a focused view with a window token to hide it
		// from; otherwise it does nothing.
		if (imm.isActive()
				&& getActivity().getCurrentFocus() != null
				&& getActivity().getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
