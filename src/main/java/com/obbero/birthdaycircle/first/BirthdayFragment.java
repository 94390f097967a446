package com.obbero.birthdaycircle.first;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.PhotoListBean;
import com.obbero.bean.PhotoListBean.PhotoBean;
import com.obbero.bean.PhotoListBean.PhotoBean.UserBean;
import com.obbero.birthdaycircle.BaseFragment;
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
 * 生日圈的fragment
 * 
 */
public class BirthdayFragment extends BaseFragment implements MyClicker
{
	/**
	 * Set whenever the view is handed out and cleared in onDestroyView, so other screens must check
	 * it for null before use.
	 */
	public static BirthdayFragment instance = null;
	private PullToRefreshListView prlv_content;
	// 数据源
	private List<PhotoListBean.PhotoBean> photoList;
	// 适配器
	private BirthdayAdapter adapter;
	private int page = 1;
	private PhotoListBean plb;
	private String access_token;
	private String id;
	private int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The inflated view is kept across onCreateView calls, so init and the first request run
		// only once. On later calls the cached view is detached from its old parent, because a
		// view cannot be added to a second parent, and instance is set again.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragmen_friends, null);
			initView(inflater);
			initData();
			initListener();
		} else
		{
			instance = this;
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
			{
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initListener()
	{
		prlv_content
				.setOnRefreshListener(new OnRefreshListener2<ListView>()
				{
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView)
					{
						// Pull-down restarts from the first page and pull-up asks for the next
						// one, which is appended to the list.
						page = 1;
						refresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView)
					{
						page++;
						refresh();
					}
				});
	}

	private void initView(LayoutInflater inflater)
	{

		instance = this;

		prlv_content = (PullToRefreshListView) rootView
				.findViewById(R.id.prlv_content);
		// BOTH enables pull-down and pull-up, which the listener maps to first page and next page.
		prlv_content.setMode(Mode.BOTH); // 设置模式为上拉下拉
	}

	private void initData()
	{
		photoList = new ArrayList<PhotoListBean.PhotoBean>();
		// The request is sent before the adapter exists. This only works while the response
		// arrives later on the main thread, after the adapter has been set.
		photosList();
		adapter = new BirthdayAdapter(photoList, getActivity(), this);
		prlv_content.setAdapter(adapter);
	}

	// http请求,返回生日圈列表
	private void photosList()
	{
		// Stores the shared request map that refresh() later reuses, so photosList must run before
		// the first refresh.
		map = new HashMap<String, String>();
		String access_token = application.getUserinfobean().getAccess_token();
		map.put("access_token", access_token);
		map.put("page", "" + page);
		HttpMethodUtil.photoslist(this, map);
	}

	/**
	 * Reuses the map built by photosList and only changes "page", so the access_token in it stays
	 * the one read at first load. Page 1 empties the list first; later pages are appended.
	 */
	public void refresh()
	{
		if (page == 1)
		{
			photoList.clear();
			adapter.notifyDataSetChanged();
		}
		map.put("page", "" + page);
		HttpMethodUtil.photoslist(this, map);
	}

	/**
	 * Responses are routed by method code: 100001 is the photo list and 100004 is the praise
	 * operation.
	 */
	@Override
	public void backSuccessHttp(String data, int method)
	{
		super.backSuccessHttp(data, method);
		switch (method)
		{
		// 生日圈列表的返回
		case HttpStaticApi.HTTP_PHOTOSLIST:
			// The pull indicator stops on every reply, also one that fails or can't be read.
			prlv_content.onRefreshComplete();
			try
			{
				plb = GsonUtil.GsonToBean(data, PhotoListBean.class);
				// The page-1 clear and the append happen only when code == 1; a failed pull-up
				// gives its page back, and a null result is swallowed by the empty catch.
				if (plb.code == 1)
				{
					if (page == 1)
					{
						photoList.clear();
					}
					photoList.addAll(plb.result);
				} else if (page > 1)
				{
					page--;
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e)
			{

			}

			break;

		// 点赞
		case HttpStaticApi.HTTP_OPERATION:
			try
			{
				PhotoBean pb = GsonUtil.GsonToBean(data, PhotoBean.class);
				if (pb.code == 1)
				{
					// 点赞成功或者取消点赞
					Log.i("TAG", "pb.msg=" + pb.msg);
					// The server message decides the next step. "已赞" sends action 2 and "没有任何操作"
					// sends action 1, both using the id saved by myClick case 6. A success message
					// replaces the row holding the returned photo in place, wherever a refresh since
					// the tap has put it.
					if (pb.msg.equals("已赞"))
					{
						// This local map shadows the shared field map, so the list paging
						// parameters stay unchanged.
						Map<String, String> map = new HashMap<String, String>();
						String action = "2";
						map.put("id", id);
						map.put("access_token", access_token);
						map.put("action", action);
						HttpMethodUtil.operation(this, map);
					} else if (pb.msg.equals("没有任何操作"))
					{
						Map<String, String> map = new HashMap<String, String>();
						String action = "1";
						map.put("id", id);
						map.put("access_token", access_token);
						map.put("action", action);
						HttpMethodUtil.operation(this, map);
					} else if (pb.msg.equals("点赞成功"))
					{
						ToastUtil.makeShortText(getActivity(), "点赞成功");
						PhotoListBean.replace(photoList, pb.result);
						Log.e("TAG", "notifyDataSetChanged");
						adapter.notifyDataSetChanged();

					} else if (pb.msg.equals("取赞成功"))
					{
						ToastUtil.makeShortText(getActivity(), "已取消赞");
						PhotoListBean.replace(photoList, pb.result);
						Log.e("TAG", "notifyDataSetChanged");
						adapter.notifyDataSetChanged();

					}
				} else if (pb.code == 0)
				{
					// code 0 with "积分不足" opens the coin dialog, and other failures are ignored.
					if (pb.msg.equals("积分不足"))
					{
						MyShare.showCoinPraiseDialog(getActivity());
					}
				}
			} catch (Exception e)
			{

			}

			break;

		default:
			break;
		}
	}

	@Override
	public void myClick(View v, int type)
	{
		// Read on every click so that praise requests made from case 6 and the follow-up in
		// backSuccessHttp use the current token.
		access_token = application.getUserinfobean().getAccess_token();
		switch (type)
		{
		case 1:
			String userid = "" + v.getTag();
			if (!userid.equals(application.getUserinfobean().getUser_id()))
			{
				Intent intent = new Intent();
				intent.putExtra("userid", userid);
				intent.setClass(getActivity(), PersonInfoActivity.class);
				startActivity(intent);
			} else
			{
				// Clicking your own avatar switches to the main tab 3 instead of opening a profile
				// page.
				MainActivity.instance.setTabSelection(3);
			}
			break;

		case 2:
			String urlString = (String) v.getTag();
			Intent intent_s = new Intent(getActivity(),
					LookOneImageActivity.class);
			intent_s.putExtra("urlString", urlString);
			startActivity(intent_s);
			break;
		case 3:
			List<UserBean> logos = new ArrayList<UserBean>();
			logos = (List<UserBean>) v.getTag();
			Intent intent_praise1 = new Intent(getActivity(),
					PraiseUserListAcitivity.class);
			Bundle bundle5 = new Bundle();
			bundle5.putSerializable("logos", (Serializable) logos);
			intent_praise1.putExtras(bundle5);
			startActivity(intent_praise1);
			break;
		// 跳转到详情
		case 4:
			PhotoBean detailsPhotoBean = (PhotoBean) v.getTag();
			Intent intent_d = new Intent(getActivity(),
					PhotoDetailsActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("detailsPhotoBean", detailsPhotoBean);
			intent_d.putExtras(bundle1);
			startActivity(intent_d);
			break;
		case 5:
			// 跳转到评论
			PhotoBean commentPhotoBean = (PhotoBean) v.getTag();
			Intent intent_c = new Intent(getActivity(), CommentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("commentPhotoBean", commentPhotoBean);
			intent_c.putExtras(bundle);
			startActivity(intent_c);
			break;

		case 6:
			// The adapter tags the view with the photo id under R.string.one and the row index
			// under R.string.two. The id is kept in a field for the follow-up request the 100004
			// response sends. action "0" is sent first, and the reply decides the next action.
			id = (String) v.getTag(R.string.one);
			position = (Integer) v.getTag(R.string.two);

			Map<String, String> map = new HashMap<String, String>();
			String action = "0";
			map.put("id", id);
			map.put("access_token", access_token);
			map.put("action", action);
			HttpMethodUtil.operation(this, map);
			break;

		case 7:
			MyShare.showShareDialog(getActivity(), "我在生日圈结交了很多朋友，大家一起来吧~");
			break;
		case 8:
			// 私聊
			UserBean chatUserBean = (PhotoBean.UserBean) v.getTag();
			Log.e("TAG", "chatUserBean.relation=" + chatUserBean.relation);
			// 互相关注时进入环信聊天
			if (chatUserBean.relation.equals("3"))
			{
				EMChatUtils.toChat(getActivity(), chatUserBean.id,
						chatUserBean.nickname, chatUserBean.img);
			} else
			{
				if (chatUserBean.id.equals(application.getUserinfobean()
						.getUser_id()))
				{
					ToastUtil.makeShortText(getActivity(), "不能和自己聊天哦");
				} else
				{
					ToastUtil.makeShortText(getActivity(), "只有互相关注才能私聊哦");
				}
			}
			break;
		// 跳转到标签
		case 9:
			String label = (String) v.getTag();
			Intent intent_label = new Intent(getActivity(),
					SearchListActivity.class);
			intent_label.putExtra("LABEL", label);
			startActivity(intent_label);
			break;

		default:
			break;
		}
	}

	@Override
	public void myLongClick(View v, int type)
	{

	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Clears the static reference so it does not point at a fragment whose view has been
		// destroyed.
		instance = null;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, including the first one. The list is cleared and refetched from
		// the first page, which can repeat the initial request from initData.
		page = 1;
		refresh();
	}
}
