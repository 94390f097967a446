/*
 * Shows a paged photo feed with a search box for tags. On start it loads page 1 through
 * photoslist. Pull-down clears the list and reloads page 1, and pull-up asks for the next page.
 * backSuccessHttp appends each reply to the list shared with BirthdayAdapter. Row actions reach
 * myClick by type code: most open another screen, while a like tap starts a chain of operation
 * requests whose replies backSuccessHttp handles.
 */
package com.obbero.birthdaycircle.first;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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

/**
 * 输入要搜索的标签 
 */
public class SearchLabelActivity extends BaseActivity implements OnClickListener, MyClicker {

	private ImageView back_label;
	private TextView tv_search;
	private EditText et_search;
	private RelativeLayout rl_hint;
	private PullToRefreshListView prlv_content;
	private List<PhotoBean> photoList;
	private BirthdayAdapter adapter;
	private PhotoListBean plb;
	/**
	 * Token and photo id saved by myClick for the like follow-up requests that backSuccessHttp
	 * sends.
	 */
	private String access_token;
	private String id;
	private int position;
	/**
	 * Last page requested. It starts at 1, rises on each pull-up, returns to 1 on refresh, and
	 * drops back by one when a later page fails.
	 */
	private int page=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_label);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		prlv_content = (PullToRefreshListView) findViewById(R.id.prlv_content);
		back_label = (ImageView) findViewById(R.id.back_label);
		tv_search = (TextView) findViewById(R.id.tv_search);
		et_search = (EditText) findViewById(R.id.et_search);
		rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
	}

	//刚进去的时候，加载一页
	private void initData() {
		photoList = new ArrayList<PhotoBean>();
		// This inherited map object is kept for the activity's life; later feed requests change
		// only its page entry.
		map = new HashMap<String, String>();
		String access_token = application.getUserinfobean().getAccess_token();
		map.put("access_token", access_token);
		map.put("page", "" + page);
		HttpMethodUtil.photoslist(this, map);
		// The adapter wraps photoList, which replies fill in place.
		adapter = new BirthdayAdapter(photoList, this, this);
		prlv_content.setAdapter(adapter);
	}

	private void initListener() {
		back_label.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The hint layer over the search box is visible only while the text is empty.
				if (s.length() == 0) {
					rl_hint.setVisibility(View.VISIBLE);
				} else {
					rl_hint.setVisibility(View.GONE);
				}
			}
		});

		prlv_content.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after page 1 has loaded, a pull-up puts page 2 in the shared map and
				// requests it. If that reply fails, page goes back to 1.
				page++;
				map.put("page", "" + page);
				HttpMethodUtil.photoslist(SearchLabelActivity.this, map);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			// 获得输入的标签,跳转到搜索列表界面
			String label = (et_search.getText() + "").replaceAll(" ", "");
			if (label.equals("")) {
				Toast.makeText(SearchLabelActivity.this, "搜索框不能为空", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(SearchLabelActivity.this, SearchListActivity.class);
				intent.putExtra("LABEL", label);// 传入标签参数
				startActivity(intent);
			}
			break;
		case R.id.back_label:
			leftDoWhat();
			break;

		default:
			break;
		}
	}
	public void refresh(){
		// Clearing first and resetting page to 1 makes the reply to this request rebuild the list
		// from the top instead of appending after old rows.
		photoList.clear();
		adapter.notifyDataSetChanged();
		page=1;
		map.put("page", ""+page);
		HttpMethodUtil.photoslist(this,map);
	}
	
	// 拿出数据
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		PhotoBean pb;
		switch (method) {
		case HttpStaticApi.HTTP_PHOTOSLIST:
			plb = GsonUtil.GsonToBean(data, PhotoListBean.class);
			// The refresh indicator stops on every reply.
			prlv_content.onRefreshComplete();
			if (plb.code == 1) {
				// A code 1 reply with no photos leaves the list unchanged.
				if (plb.result != null && plb.result.size() > 0) {
					photoList.addAll(plb.result);
					adapter.notifyDataSetChanged();
				}
			} else {
				ToastUtil.makeShortText(SearchLabelActivity.this, plb.msg);
				// A failed pull-up gives its page back, so the next one asks for it again.
				if (page > 1) {
					page--;
				}
			}
			break;
		case HttpStaticApi.HTTP_OPERATION:
			// In the like chain, the first request (action 0) is answered with the photo's state.
			// An already liked photo is then sent action 2, and an untouched one action 1. The
			// replies to those carry the updated photo and end with a liked or unliked toast.
			pb = GsonUtil.GsonToBean(data, PhotoBean.class);
			if (pb.code == 1) {
				Log.i("TAG", "pb.msg=" + pb.msg);
				if (pb.msg.equals("已赞")) {
					// These requests reuse id and access_token stored by the last type 6 click, so
					// a new tap before the chain ends changes which photo the follow-up is for.
					Map<String, String> map = new HashMap<String, String>();
					String action = "2";
					map.put("id", id);
					map.put("access_token", access_token);
					map.put("action", action);
					HttpMethodUtil.operation(SearchLabelActivity.this, map);
				} else if (pb.msg.equals("没有任何操作")) {
					Map<String, String> map = new HashMap<String, String>();
					String action = "1";
					map.put("id", id);
					map.put("access_token", access_token);
					map.put("action", action);
					HttpMethodUtil.operation(SearchLabelActivity.this, map);
				} else if (pb.msg.equals("点赞成功")) {
					ToastUtil.makeShortText(SearchLabelActivity.this, "点赞成功");
					// The updated photo replaces the entry with its id, keeping list order; a
					// refresh in between may have moved that entry or not brought it back yet.
					PhotoListBean.replace(photoList, pb.result);
					Log.e("TAG", "notifyDataSetChanged");
					adapter.notifyDataSetChanged();
				} else if (pb.msg.equals("取赞成功")) {
					ToastUtil.makeShortText(SearchLabelActivity.this, "已取消赞");
					PhotoListBean.replace(photoList, pb.result);
					Log.e("TAG", "notifyDataSetChanged");
					adapter.notifyDataSetChanged();
				}
			} else {
				// Only a code 0 reply whose msg reports too few points shows the coin dialog;
				// other failures show nothing.
				if (pb.code == 0) {
					if (pb.msg.equals("积分不足")) {
						MyShare.showCoinPraiseDialog(SearchLabelActivity.this);
					}
				}
			}
			break;
		}
	}

	@Override
	public void myClick(View v, int type) {
		// The token is read again on every click, so the like chain sends the current one.
		access_token = application.getUserinfobean().getAccess_token();
		switch (type) {
		case 1:// 跳转到用户信息界面
			// For type 1 the tag is a user id. The viewer's own id starts MainActivity and selects
			// tab 3 there and in FirstFragment when their static instances exist. Unlike the
			// praise lists, this screen stays open.
			String user_id = (String) v.getTag();
			if (!user_id.equals(application.getUserinfobean().getUser_id())) {
				Intent intent = new Intent();
				intent.putExtra("userid", user_id);
				intent.setClass(SearchLabelActivity.this, PersonInfoActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				if (MainActivity.instance != null) {
					MainActivity.instance.setTabSelection(3);
				}
				if (FirstFragment.instance != null) {
					FirstFragment.instance.setTabSelection(3);
				}
			}
			break;
		case 2:// 查看大图
			String urlString = (String) v.getTag();// 获得图片地址
			Intent intent2 = new Intent(SearchLabelActivity.this, LookOneImageActivity.class);
			intent2.putExtra("urlString", urlString);
			startActivity(intent2);
			break;
		case 3:// 显示全部点赞用户列表
			// The likers list travels as a Serializable extra named logos, the key
			// PraiseUserListAcitivity reads.
			List<UserBean> logos = (List<UserBean>) v.getTag();
			Intent intent3 = new Intent(SearchLabelActivity.this, PraiseUserListAcitivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("logos", (Serializable) logos);
			intent3.putExtras(bundle);
			startActivity(intent3);
			break;
		case 4:// 跳转到详细资料界面
			PhotoBean detailsPhotoBean = (PhotoBean) v.getTag();
			Intent intent4 = new Intent(SearchLabelActivity.this, PhotoDetailsActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("detailsPhotoBean", detailsPhotoBean);
			intent4.putExtras(bundle2);
			startActivity(intent4);
			break;
		case 5:// 评论
			// Comments get the whole PhotoBean, serialized under commentPhotoBean.
			PhotoBean commentPhotoBean = (PhotoBean) v.getTag();
			Intent intent5 = new Intent(SearchLabelActivity.this, CommentActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putSerializable("commentPhotoBean", commentPhotoBean);
			intent5.putExtras(bundle3);
			startActivity(intent5);
			break;
		case 6:// 点赞
			// The like button carries the photo id under tag key one and its list position under
			// tag key two; the reply finds the row again by the photo's id.
			id = (String) v.getTag(R.string.one);
			position = (Integer) v.getTag(R.string.two);
			Map<String, String> map = new HashMap<String, String>();
			String action = "0";
			map.put("id", id);
			map.put("access_token", access_token);
			map.put("action", action);
			HttpMethodUtil.operation(SearchLabelActivity.this, map);
			break;
		case 7:// 分享
			MyShare.showShareDialog(SearchLabelActivity.this, "我在生日圈结交了很多朋友，大家一起来吧~");
			break;
		case 8:// 私聊
			UserBean chatUserBean = (UserBean) v.getTag();
			Log.e("TAG", "chatUserBean.relation=" + chatUserBean.relation);
			// Relation "3" is the mutual-follow case and is the only one that opens a chat; every
			// other relation gets the mutual-follow toast.
			if (chatUserBean.relation.equals("3")) {
				EMChatUtils.toChat(SearchLabelActivity.this, chatUserBean.id, chatUserBean.nickname,
						chatUserBean.img);
			} else {
				ToastUtil.makeShortText(SearchLabelActivity.this, "只有互相关注才能私聊哦");
			}
			break;
		case 9:// 点击标签跳转到搜索列表
			// A tapped tag goes to SearchListActivity under LABEL as it is, without the space
			// stripping the search box applies.
			String label = (String) v.getTag();
			Intent intent9 = new Intent(SearchLabelActivity.this, SearchListActivity.class);
			intent9.putExtra("LABEL", label);
			startActivity(intent9);
			break;
		}
	}

	@Override
	public void myLongClick(View v, int type) {
	}
}
