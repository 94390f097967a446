/*
 * Shows the photos tagged with the label passed in as "LABEL", one server page at a time, in a
 * pull-to-refresh list that the user can like, share or open. photosList builds the shared request
 * map. Pull-down and pull-up reuse that map and change only "page", so photosList must run first,
 * which initData ensures. Each server reply comes back through backSuccessHttp, keyed by request
 * type. A list reply is appended to photoList. A like reply either triggers a second operation
 * request or swaps in the updated photo. myClick dispatches taps from the list rows by the number
 * the adapter passes.
 */
package com.obbero.birthdaycircle.first;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.PhotoListBean;
import com.obbero.bean.PhotoListBean.PhotoBean;
import com.obbero.bean.PhotoListBean.PhotoBean.UserBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.LookOneImageActivity;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.adapter.BirthdayAdapter;
import com.obbero.birthdaycircle.me.PhotoDetailsActivity;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.EMChatUtils;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.MyShare;
import com.obbero.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, MyClicker {

	/**
	 * Pull-up raises this, pull-down sets it back to 1, and a list reply with code other than 1
	 * lowers it again when it is above 1.
	 */
	private int					page	= 1;												// 用来判断请求第几页
	private PullToRefreshListView		prlv_content;
	private List<PhotoBean>		photoList;	// 用来放着所有照片的列表
	private BirthdayAdapter		adapter;
	private String				id;											// 被点赞，取消赞的图片的标识，获取位置
	private int					position;
	/**
	 * Filled on every tap in myClick and reused by the follow-up like or unlike request in
	 * backSuccessHttp; photosList reads the token into its own local instead.
	 */
	private String				access_token;
	private String				label;										// 要搜索的标签

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
		// The label is both the screen title and the "tag" value of every list request.
		label = getIntent().getStringExtra("LABEL");
		setTitle(label, true, TITLE_TYPE_IMG, R.drawable.left_back, false, TITLE_TYPE_IMG, 0);
		initView();
		initData();
		registerBack();
	}

	private void initView() {
		prlv_content = (PullToRefreshListView) findViewById(R.id.prlv_content);
		prlv_content.setOnRefreshListener(this);
	}

	/**
	 * Holds the most recently parsed list reply; each reply overwrites it.
	 */
	private PhotoListBean plb;

	/**
	 * The list is created before the adapter is built over it, so the later addAll and clear calls
	 * change what the adapter shows once notifyDataSetChanged runs.
	 */
	private void initData() {
		photoList = new ArrayList<PhotoBean>();// 装着所有照片的列表
		photosList();
		/*
		 * 此时给listview的adapter需要的集合赋值
		 */
		adapter = new BirthdayAdapter(photoList, this, this);
		/*
		 * 只要这个listview设置了适配器，那么就会进行刷新 而每次adapter在刷新的时候都去获取一次getcount
		 * 所以只要在请求完后调用adapter的setDatasetChanged 即可完成listview的刷新
		 */
		prlv_content.setAdapter(adapter);

	}

	/**
	 * Rebuilds the map field from scratch with token, tag and the current page; later page
	 * requests only overwrite "page" in this same map.
	 */
	private void photosList() {
		map = new HashMap<String, String>();
		String access_token = application.getUserinfobean().getAccess_token();
		map.put("access_token", access_token);
		map.put("tag", label);
		map.put("page", "" + page);
		HttpMethodUtil.photoslist(this, map);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		switch (method) {
			case HttpStaticApi.HTTP_PHOTOSLIST:// 按标签筛选
				plb = GsonUtil.GsonToBean(data, PhotoListBean.class);
				// 隐藏加载更多布局
				prlv_content.onRefreshComplete();
				if (plb.code == 1) {
					if (plb.result != null && plb.result.size() > 0) {
						// New items go after the existing ones: with 10 photos from page 1, page
						// 2's reply lands at positions 10 and up.
						photoList.addAll(plb.result);
						adapter.notifyDataSetChanged();
					} else
						ToastUtil.makeShortText(this, "没有搜索到你输入的标签用户");
				} else {
					ToastUtil.makeShortText(this, plb.msg);
					// A failed pull-up gives its page back, so the next one asks for it again.
					if (page > 1) {
						page--;
					}
				}
				break;
			case HttpStaticApi.HTTP_OPERATION:// 点赞取消赞等操作
				// The tap sends action "0", and the reply's msg reports the photo's current state.
				// "已赞" leads to a second request with action "2", and "没有任何操作" to one with action
				// "1". That second reply, "点赞成功" or "取赞成功", finally updates the list. The
				// follow-ups read the id and access_token fields, so a newer tap before the reply
				// changes which photo they target.
				PhotoBean pb = GsonUtil.GsonToBean(data, PhotoBean.class);
				if (pb.code == 1) {
					// 根据不同的切换来做不同的赞提示
					Log.i("TAG", "pb.msg=" + pb.msg);
					if (pb.msg.equals("已赞")) {
						// 首先应该修改已赞的照片对象 将赞改为未赞
						Map<String, String> map = new HashMap<String, String>();
						String action = "2";// 取消赞
						map.put("id", id);
						map.put("access_token", access_token);
						map.put("action", action);
						HttpMethodUtil.operation(this, map);
					} else if (pb.msg.equals("没有任何操作")) {
						Map<String, String> map = new HashMap<String, String>();
						String action = "1";// 点赞
						map.put("id", id);
						map.put("access_token", access_token);
						map.put("action", action);
						HttpMethodUtil.operation(this, map);
					} else if (pb.msg.equals("点赞成功")) {
						ToastUtil.makeShortText(this, "点赞成功");
						// Replaces the item with the photo's id with the server's updated photo, so
						// likes and counts refresh in place, even after a refresh since the tap.
						PhotoListBean.replace(photoList, pb.result);
						Log.e("TAG","notifyDataSetChanged");
						adapter.notifyDataSetChanged();
					} else if (pb.msg.equals("取赞成功")) {
						ToastUtil.makeShortText(this, "已取消赞");
						PhotoListBean.replace(photoList, pb.result);
						Log.e("TAG","notifyDataSetChanged");
						adapter.notifyDataSetChanged();
					}
				} else if (pb.code == 0) {
					if (pb.msg.equals("积分不足")) {
						MyShare.showCoinPraiseDialog(this);
					}
				}
				break;
		}
	}

	@Override
	public void myClick(View v, int where) {
		// The token is read again on each tap, so every request built below carries the current
		// one.
		access_token = application.getUserinfobean().getAccess_token();
		switch (where) {
			case 1:// 跳转到个人图片主页
				String user_id = (String) v.getTag();
				// Tapping one's own photo opens the main screen and selects tab 3 in MainActivity
				// and FirstFragment, each only when its static instance is set.
				if (!user_id.equals(application.getUserinfobean().getUser_id())) {// 不是我的图片
					Intent intent = new Intent();
					intent.putExtra("userid", user_id);
					intent.setClass(this, PersonInfoActivity.class);
					this.startActivity(intent);
				} else {// 是我的图片
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
					if (MainActivity.instance != null)
						MainActivity.instance.setTabSelection(3);
					if (FirstFragment.instance != null)
						FirstFragment.instance.setTabSelection(3);
				}
				break;
			case 2://大图查看
				String urlString= (String) v.getTag();
				Intent intent  = new Intent(this,LookOneImageActivity.class);
				intent.putExtra("urlString",urlString);
				startActivity(intent);
				break;
			case 3:// 跳转到点赞列表
				// The tag holds the photo's list of liking users; it is passed through the Bundle
				// as Serializable.
				List<UserBean> logos = (List<UserBean>) v.getTag();
				Intent intent1 = new Intent(this,PraiseUserListAcitivity.class);
				Bundle b = new Bundle();
				b.putSerializable("logos", (Serializable)logos);
				intent1.putExtras(b);
				startActivity(intent1);
				break;
			case 4:// 跳转到照片详情
				PhotoBean detailsPhotoBean = (PhotoBean) v.getTag();
				Intent intent2=new Intent(this, PhotoDetailsActivity.class);
				Bundle b2 = new Bundle();
				b2.putSerializable("detailsPhotoBean", detailsPhotoBean);
				intent2.putExtras(b2);
				startActivity(intent2);
				break;
			case 5:// 跳转到评论列表
				PhotoBean commentPhotoBean = (PhotoBean) v.getTag();
				Intent intent3=new Intent(this, CommentActivity.class);
				Bundle b3 = new Bundle();
				b3.putSerializable("commentPhotoBean", commentPhotoBean);
				intent3.putExtras(b3);
				startActivity(intent3);
				break;
			case 6:/* 点赞 */
				// Tags under R.string.one and R.string.two carry the photo id and list position;
				// the id is kept for the reply's follow-up request.
				id = (String) v.getTag(R.string.one);
				position = (int) v.getTag(R.string.two);
				Map<String, String> map = new HashMap<String, String>();
				String action = "0";// 需要判断action是要点赞还是要取消赞
				map.put("id", id);
				map.put("access_token", access_token);
				map.put("action", action);
				HttpMethodUtil.operation(this, map);
				break;
			case 7:/* 分享 */
				MyShare.showShareDialog(this, "我在生日圈结交了很多朋友，大家一起来吧~");
				break;
			case 8:/* 聊天 */
				// 判断自己是不是和目标用户是好友关系 如果不是则不可以聊天
				// 需要获取跟他的关系
				UserBean chatUserBean = (UserBean) v.getTag();
				Log.e("TAG", "chatUserBean.relation=" + chatUserBean.relation);
				// Chat opens only when relation is "3"; any other value shows the mutual-follow
				// toast.
				if (chatUserBean.relation.equals("3")) {// 到聊天界面
					EMChatUtils.toChat(this, chatUserBean.id, chatUserBean.nickname, chatUserBean.img);
				} else {
					ToastUtil.makeShortText(this, "只有互相关注才能私聊哦");
				}
				break;
		}
	}

	@Override
	public void myLongClick(View v, int where) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}

	// 清空列表后重新请求第一页
	private void refresh() {
		photoList.clear();
		// Notifying right after clearing empties the visible list at once, before the first page
		// arrives.
		adapter.notifyDataSetChanged();
		page = 1;
		// Uses the map built by photosList, so the token and tag stay as they were.
		map.put("page", "" + page);
		HttpMethodUtil.photoslist(this, map);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the next page; its reply is appended to the list.
		page++;
		// For example, after page 2 the counter becomes 3, and "3" replaces the page value in the
		// shared map.
		map.put("page", "" + page);
		HttpMethodUtil.photoslist(this, map);
	}
}
