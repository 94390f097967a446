/*
 * Shows a paged, pull-to-refresh list of this month's top-ranked photos and sends taps on its rows
 * to other screens or to praise requests. Requests go out through HttpMethodUtil, and their
 * replies come back in backSuccessHttp, keyed by API constant. The list reply fills photoList and
 * the share text; the praise reply may send a second request. The page field, photoList and the
 * adapter are shared by the refresh callbacks, onRestart and the reply handler.
 */
package com.obbero.birthdaycircle.action;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.PhotoListBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.LookOneImageActivity;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.adapter.MonthStarAdapter;
import com.obbero.birthdaycircle.first.CommentActivity;
import com.obbero.birthdaycircle.first.FirstFragment;
import com.obbero.birthdaycircle.first.PersonInfoActivity;
import com.obbero.birthdaycircle.first.PraiseUserListAcitivity;
import com.obbero.birthdaycircle.first.SearchListActivity;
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
 * @function 本月之星
 */
public class MonthStarActivity extends BaseActivity implements MyClicker,
		View.OnClickListener {
	public static MonthStarActivity instance = null;
	private PullToRefreshListView prl_month_star;

	private MonthStarAdapter adapter;
	/**
	 * Page number sent with each list request. Pull-down resets it to 1, pull-up adds one, and a
	 * failed reply takes one back while it is above 1. For example, after two pull-ups it is 3,
	 * and a failing reply brings it back to 2.
	 */
	private int page = 1;
	private ImageView iv_title_right;
	/**
	 * Rank from the last list reply, which is spliced into the share text; it stays empty until a
	 * reply is parsed.
	 */
	private String rank = "";
	private List<PhotoListBean.PhotoBean> photoList;
	/**
	 * Share text rebuilt from rank in backSuccessHttp; it is null until the first list reply has
	 * been parsed.
	 */
	private String text;
	private PhotoListBean plb;
	PhotoListBean.PhotoBean upPhotoBean;
	// 获取access_token
	private String access_token = MyApplication.getInstance().getUserinfobean()
			.getAccess_token();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_star);
		setTitle("本月之星", true, TITLE_TYPE_IMG,
				R.drawable.left_back, true, TITLE_TYPE_IMG,
				R.drawable.p025_share);
		registerBack();
		// Views are looked up first because initData and initListener both use prl_month_star.
		initview();
		initData();
		initListener();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The list is created before the request goes out, since the reply appends to it. The
		// adapter wraps this same instance, so later clear and addAll calls show up through
		// notifyDataSetChanged.
		photoList = new ArrayList<PhotoListBean.PhotoBean>();
		upslist();
		adapter = new MonthStarAdapter(photoList, this, this);
		prl_month_star.setAdapter(adapter);
	}

	/**
	 * 本月之星
	 */
	private void upslist() {
		map = new HashMap<String, String>();
		map.put("access_token", access_token);
		map.put("page", page + "");
		// The reply arrives in backSuccessHttp with method 12006, and its results are appended to
		// photoList there.
		HttpMethodUtil.upslist(this, map);
	}

	private void initListener() {
		iv_title_right.setOnClickListener(this);
		prl_month_star.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always restarts from the first page.
				page = 1;
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up moves to the next page before the request is sent; backSuccessHttp steps
				// back if the reply fails.
				page++;
				refresh();
			}

		});
	}

	/**
	 * The list is emptied (and the adapter told so) before each request, so the rows shown
	 * afterwards are only those of the page currently held in page.
	 */
	public void refresh() {
		photoList.clear();
		adapter.notifyDataSetChanged();
		upslist();
	}

	private void initview() {
		iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
		prl_month_star = (PullToRefreshListView) findViewById(R.id.prl_month_star);
		// BOTH enables pull-down and pull-up, which drive the two callbacks set in initListener.
		prl_month_star.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onClick(View v) {
		// Shares text as last built from the rank; before any list reply it is still null.
		MyShare.showShareDialog(this, text);
	}

	private String id;
	private int position;
	
	@Override
	public void myClick(View view, int type) {
		// The token is read again on each tap, so requests carry the current user's token rather
		// than the one captured when the activity was built.
		access_token = application.getUserinfobean().getAccess_token();
		// type says which part of a row was tapped. The view's tag carries the matching data: a
		// user id, image URL, praise user list, photo bean, user bean or label.
		switch (type) {
		case 1:// 头像
			String user_id = (String) view.getTag();
			//判断点击的是不是自己
			if (!user_id.equals(application.getUserinfobean().getUser_id())) {
				Intent intent = new Intent();
				intent.putExtra("userid", user_id);
				intent.setClass(MonthStarActivity.this, PersonInfoActivity.class);
				startActivity(intent);
			} else {
				// 如果是自己，跳转到个人中心
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				// The tab is switched only on instances already alive, and tab 3 is selected on
				// both.
				if (MainActivity.instance != null) {
					MainActivity.instance.setTabSelection(3);
				}
				if (FirstFragment.instance != null) {
					FirstFragment.instance.setTabSelection(3);
				}
			}
			break;
		case 2:// 查看图片
			String urlString = (String) view.getTag();
			Intent intentPic = new Intent(MonthStarActivity.this,
					LookOneImageActivity.class);
			intentPic.putExtra("urlString", urlString);
			startActivity(intentPic);
			break;
		case 3:// 点赞列表
			List<PhotoListBean.PhotoBean.UserBean> logos = (List<PhotoListBean.PhotoBean.UserBean>) view.getTag();
			Intent praiseIntent = new Intent(MonthStarActivity.this,
					PraiseUserListAcitivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("logos", (Serializable) logos);
			praiseIntent.putExtras(bundle);
			startActivity(praiseIntent);
			break;
		case 4:// 查看详情页
			PhotoListBean.PhotoBean detailsPhotoBean = (PhotoListBean.PhotoBean) view.getTag();
			Intent detailsIntent = new Intent(MonthStarActivity.this,
					PhotoDetailsActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("detailsPhotoBean", detailsPhotoBean);
			detailsIntent.putExtras(bundle2);
			startActivity(detailsIntent);
			break;
		case 5:// 点击评论跳转评论页面
			PhotoListBean.PhotoBean commentPhotoBean = (PhotoListBean.PhotoBean) view.getTag();
			Intent commentIntent = new Intent(MonthStarActivity.this,
					CommentActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putSerializable("commentPhotoBean", commentPhotoBean);
			commentIntent.putExtras(bundle3);
			startActivity(commentIntent);
			break;
		case 6:// 查询点赞状态
			// id is kept in a field because the reply handled under 100004 needs it to send the
			// follow-up request; the row is then found by the returned photo's id.
			id = (String) view.getTag(R.string.one);
			position = (Integer) view.getTag(R.string.two);
			Map<String, String> map = new HashMap<String, String>();
			// Action 0 only asks for the current praise state; the reply decides which follow-up
			// action is sent.
			String action = "0";
			map.put("id", id);
			map.put("access_token", access_token);
			map.put("action", action);
			HttpMethodUtil.operation(this, map);
			break;
		case 7:
			MyShare.showShareDialog(this, text);
			break;
		case 8:// 点击主页列表item下方头像进入对应的聊天页面
			PhotoListBean.PhotoBean.UserBean chatUserBean = (PhotoListBean.PhotoBean.UserBean) view.getTag();
			Log.e("TAG", "chatUserBean.relation=" + chatUserBean.relation);
			// Chat opens only when relation is "3"; any other value shows the mutual-follow
			// notice.
			if (chatUserBean.relation.equals("3")) {
				EMChatUtils.toChat(this, chatUserBean.id, chatUserBean.nickname,
						chatUserBean.img);
			} else {
				ToastUtil.makeShortText(this, "只有互相关注才能私聊哦");
			}
			break;
		case 9:
			 String label=(String) view.getTag() ;
		     Intent intent=new Intent(this,SearchListActivity.class);
		     intent.putExtra("LABEL", label);
		     startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void myLongClick(View view, int type) {

	}

	@Override
	public void backSuccessHttp(String data, int method) {
		// The base handler runs first for every reply, whatever its method.
		super.backSuccessHttp(data, method);
		switch (method) {
		case HttpStaticApi.HTTP_UPSLIST:// 本月之星
			// The pull indicator stops on every reply, also one that fails or can't be read.
			prl_month_star.onRefreshComplete();
			// Any exception while parsing or reading the reply is caught here and ignored, and
			// whatever was not yet changed stays as it was.
			try {
				plb = GsonUtil.GsonToBean(data, PhotoListBean.class);
				// rank and the share text are updated even when code is not 1, as long as the JSON
				// parses.
				rank = plb.rank;
				text = "我在生日圈的本月之星排名第" + rank + "，求点赞上位~";
				if (plb.code == 1) {
					// On success, an empty or missing result shows the all-loaded notice and
					// leaves the list as it was.
					if (null != plb.result && plb.result.size() > 0) {
						photoList.addAll(plb.result);
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.makeShortText(MonthStarActivity.this, "数据已更新完毕");
					}
				} else {
					ToastUtil.makeShortText(MonthStarActivity.this, plb.msg);
					// A failed pull-up gives its page back, so the next one asks for it again.
					if (page > 1) {
						page--;
					}
				}
			} catch (Exception e) {
			}
			break;
		case HttpStaticApi.HTTP_OPERATION://点赞或取消赞
			try {
				PhotoListBean.PhotoBean pb = GsonUtil.GsonToBean(data, PhotoListBean.PhotoBean.class);
				if (pb.code == 1) {
					Log.i("TAG", "pb.msg="+pb.msg);
					// The state reply leads to a second request for the id saved in myClick. "已赞"
					// sends action 2 and "没有任何操作" sends action 1. The reply to that request comes
					// back here as "点赞成功" or "取赞成功".
					if (pb.msg.equals("已赞")) {
						Map<String, String> map = new HashMap<String, String>();
						String action = "2";
						map.put("id", id);
						map.put("access_token", access_token);
						map.put("action", action);
						HttpMethodUtil.operation(this, map);
					} else if(pb.msg.equals("没有任何操作")){
						Map<String, String> map = new HashMap<String, String>();
						String action = "1";
						map.put("id", id);
						map.put("access_token", access_token);
						map.put("action", action);
						HttpMethodUtil.operation(this, map);
					}else if (pb.msg.equals("点赞成功")) {
						ToastUtil.makeShortText(this, "点赞成功");
						// The row holding the returned photo is replaced by it, keeping its place
						// in the list, wherever a refresh since the tap has put it.
						PhotoListBean.replace(photoList, pb.result);
						Log.e("TAG", "notifyDataSetChanged");
						adapter.notifyDataSetChanged();
					} else if (pb.msg.equals("取赞成功")) {
						ToastUtil.makeShortText(this, "已取消赞");
						PhotoListBean.replace(photoList, pb.result);
						Log.e("TAG", "notifyDataSetChanged");
						adapter.notifyDataSetChanged();
					}
				} else if (pb.code == 0) {
					// On code 0, only the insufficient-points message opens a dialog; other
					// messages and codes get no response.
					if(pb.msg.equals("积分不足")){
						MyShare.showCoinPraiseDialog(this);
					}
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it no longer points at a destroyed activity.
		instance = null;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen reloads the page currently held in page, which is not
		// necessarily the first.
		refresh();
	}
}
