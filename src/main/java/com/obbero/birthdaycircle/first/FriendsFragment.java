/*
 * Feed of posts from followed users, with birthday reminder rows as the list header. onCreateView
 * builds the pull-to-refresh list once and hands back the same root view on later calls. onResume
 * requests the current page of posts and the followed users' birthday list. Replies arrive in
 * backSuccessHttp: posts replace photoList, birthdays are filtered into reminder rows, and likes
 * run as an exchange of two operation requests. Taps in the rows and reminders reach myClick with
 * a type code that tells which part was hit.
 */
package com.obbero.birthdaycircle.first;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.bean.DataListBean;
import com.obbero.bean.PhotoListBean;
import com.obbero.bean.PhotoListBean.PhotoBean;
import com.obbero.bean.PhotoListBean.PhotoBean.UserBean;
import com.obbero.birthdaycircle.BaseFragment;
import com.obbero.birthdaycircle.LookOneImageActivity;
import com.obbero.birthdaycircle.MainActivity;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.adapter.ConcernThreeAdapter;
import com.obbero.birthdaycircle.adapter.FriendPhotoAdapter;
import com.obbero.birthdaycircle.me.PhotoDetailsActivity;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.EMChatUtils;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.MyShare;
import com.obbero.utils.ToastUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 朋友圈: posts of the users I follow, with the birthday reminders of followed users (today or in
 * three days) above them. Row actions are the same as in BirthdayFragment.
 */
public class FriendsFragment extends BaseFragment implements MyClicker {

	private PullToRefreshListView prlv_content;
	private LinearLayout reminders;
	private List<PhotoBean> photoList = new ArrayList<PhotoBean>();
	private FriendPhotoAdapter adapter;
	/**
	 * 1-based page number. A pull down resets it to 1 and a pull up adds 1 before refresh sends
	 * it.
	 */
	private int page = 1;
	/**
	 * Post id of the like exchange in progress. Type 6 sets it, and the follow-up operation
	 * request reuses it.
	 */
	private String id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view outlives the fragment's view. When it comes back, it is detached from its
		// old parent first, because a view that still has a parent cannot be added to a new
		// container.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragmen_friends, null);
			prlv_content = (PullToRefreshListView) rootView.findViewById(R.id.prlv_content);
			prlv_content.setMode(Mode.BOTH);
			reminders = new LinearLayout(getActivity());
			reminders.setOrientation(LinearLayout.VERTICAL);
			// The header is added before setAdapter, as older ListView versions require.
			prlv_content.getRefreshableView().addHeaderView(reminders);
			adapter = new FriendPhotoAdapter(photoList, getActivity(), this);
			prlv_content.setAdapter(adapter);
			prlv_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					page = 1;
					refresh();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					page++;
					refresh();
				}
			});
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume refetches both lists, so returning from a detail screen shows fresh counts.
		refresh();
		HttpMethodUtil.birth_list(this, application.getUserinfobean().getUser_id());
	}

	public void refresh() {
		map = new HashMap<String, String>();
		map.put("access_token", application.getUserinfobean().getAccess_token());
		// The page is sent as a decimal string, for example "2" after one pull up.
		map.put("page", "" + page);
		HttpMethodUtil.friendphotoslist(this, map);
	}

	private void operation(String action) {
		// A local map, so building an operation request does not replace the inherited map that
		// refresh fills.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("access_token", application.getUserinfobean().getAccess_token());
		map.put("action", action);
		HttpMethodUtil.operation(this, map);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		switch (method) {
		case HttpStaticApi.HTTP_FRIENDPHOTOSLIST:
			PhotoListBean plb = GsonUtil.GsonToBean(data, PhotoListBean.class);
			// The refresh spinner is stopped whatever code the reply has.
			prlv_content.onRefreshComplete();
			if (plb.code == 1) {
				photoList.clear();
				photoList.addAll(plb.result);
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.makeShortText(getActivity(), plb.msg);
			}
			break;
		case HttpStaticApi.HTTP_BIRTH_LIST:
			DataListBean dlb = GsonUtil.GsonToBean(data, DataListBean.class);
			if (dlb.code == 1) {
				showReminders(dlb.result);
			}
			break;
		case HttpStaticApi.HTTP_OPERATION:
			// Liking takes two requests. Type 6 sends action "0". A "已赞" reply is answered with
			// action "2", and a "没有任何操作" reply with action "1". A "点赞成功" or "取赞成功" reply then
			// shows a toast and puts the returned post into photoList through
			// PhotoListBean.replace.
			PhotoBean pb = GsonUtil.GsonToBean(data, PhotoBean.class);
			if (pb.code == 1 && pb.msg.equals("已赞")) {
				operation("2");
			} else if (pb.code == 1 && pb.msg.equals("没有任何操作")) {
				operation("1");
			} else if (pb.code == 1 && (pb.msg.equals("点赞成功") || pb.msg.equals("取赞成功"))) {
				ToastUtil.makeShortText(getActivity(), pb.msg.equals("点赞成功") ? "点赞成功" : "已取消赞");
				PhotoListBean.replace(photoList, pb.result);
				adapter.notifyDataSetChanged();
			} else if (pb.code == 0 && "积分不足".equals(pb.msg)) {
				MyShare.showCoinPraiseDialog(getActivity());
			}
			break;
		}
	}

	/** Keeps the followed users whose birthday is today or in three days. */
	private void showReminders(List<DataListBean.ResultListBean> users) {
		// Only exact matches on today and three days ahead count, so birthdays one or two days
		// away are not shown. Calendar.add rolls over month and year ends, so near the end of a
		// month the second key falls in the next month.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		Calendar cal = Calendar.getInstance();
		String today = format.format(cal.getTime());
		cal.add(Calendar.DATE, 3);
		String threeDaysLater = format.format(cal.getTime());
		List<DataListBean.ResultListBean> soon = new ArrayList<DataListBean.ResultListBean>();
		for (DataListBean.ResultListBean user : users) {
			// A birth of the form yyyy-MM-dd gives its MM-dd tail. A null birth, or one of five
			// characters or fewer, gives "", which matches neither key.
			String day = user.birth != null && user.birth.length() > 5 ? user.birth.substring(5) : "";
			if (day.equals(today) || day.equals(threeDaysLater)) {
				soon.add(user);
			}
		}
		// The adapter is only used to build the row views once. The header is emptied first so
		// repeated resumes do not stack duplicates.
		ConcernThreeAdapter reminderAdapter = new ConcernThreeAdapter(soon, getActivity(), this);
		reminders.removeAllViews();
		for (int i = 0; i < soon.size(); i++) {
			reminders.addView(reminderAdapter.getView(i, null, reminders));
		}
	}

	@Override
	public void myClick(View v, int type) {
		switch (type) {
		case 0:
		case 1:
			// The tag holds the user id. Concatenating turns a null tag into "null" instead of
			// throwing.
			String userid = "" + v.getTag();
			if (!userid.equals(application.getUserinfobean().getUser_id())) {
				startActivity(new Intent(getActivity(), PersonInfoActivity.class).putExtra("userid", userid));
			} else {
				// Tapping your own name switches the main screen to tab 3 through MainActivity's
				// static instance, so that activity must still exist.
				MainActivity.instance.setTabSelection(3);
			}
			break;
		case 2:
			startActivity(new Intent(getActivity(), LookOneImageActivity.class).putExtra("urlString",
					(String) v.getTag()));
			break;
		case 3:
			startActivity(new Intent(getActivity(), PraiseUserListAcitivity.class).putExtra("logos",
					(Serializable) v.getTag()));
			break;
		case 4:
			startActivity(new Intent(getActivity(), PhotoDetailsActivity.class).putExtra("detailsPhotoBean",
					(PhotoBean) v.getTag()));
			break;
		case 5:
			startActivity(new Intent(getActivity(), CommentActivity.class).putExtra("commentPhotoBean",
					(PhotoBean) v.getTag()));
			break;
		case 6:
			// The post id is stored on the view under the R.string.one key, apart from the plain
			// tag.
			id = (String) v.getTag(R.string.one);
			operation("0");
			break;
		case 7:
			MyShare.showShareDialog(getActivity(), "我在生日圈结交了很多朋友，大家一起来吧~");
			break;
		case 8:
			UserBean chatUserBean = (UserBean) v.getTag();
			// Relation "3" is the mutual-follow case; any other value only shows a toast.
			if (chatUserBean.relation.equals("3")) {
				EMChatUtils.toChat(getActivity(), chatUserBean.id, chatUserBean.nickname, chatUserBean.img);
			} else {
				ToastUtil.makeShortText(getActivity(), "只有互相关注才能私聊哦");
			}
			break;
		case 9:
			startActivity(new Intent(getActivity(), SearchListActivity.class).putExtra("LABEL", (String) v.getTag()));
			break;
		}
	}

	@Override
	public void myLongClick(View v, int type) {
	}
}
