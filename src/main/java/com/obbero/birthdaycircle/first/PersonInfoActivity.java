/*
 * Shows another user's profile for the userid extra. onCreate sends one userInfo and one myphotos
 * request for that user. The HTTP_USERINFO reply fills the header and stores user. Every click
 * needs user, so clicks do nothing until that reply arrives. A follow tap sends userfocus or
 * userunfocus based on the stored relation. The reply's result becomes the new relation, and
 * showRelation redraws the follow button and the chat button.
 */
package com.obbero.birthdaycircle.first;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obbero.bean.DBean;
import com.obbero.bean.DataBean;
import com.obbero.bean.PhotoListBean;
import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.birthdaycircle.adapter.GirdViewAdapter;
import com.obbero.birthdaycircle.me.ConcernActivity;
import com.obbero.birthdaycircle.me.FansActivity;
import com.obbero.birthdaycircle.me.PhotoDetailsActivity;
import com.obbero.customview.RoundImageView;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.EMChatUtils;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Another user's profile, from the "userid" extra: info, photos, follow/unfollow, and chat when
 * the two follow each other (relation "3").
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, MyClicker {

	private String userid;
	/**
	 * Stays null until a userInfo reply with code 1 arrives; the click handlers check this.
	 */
	private DataBean.ResultBean user;
	private List<PhotoListBean.PhotoBean> photos = new ArrayList<PhotoListBean.PhotoBean>();
	private GirdViewAdapter adapter;
	private RoundImageView iv_head;
	private TextView tv_name, tv_star, tv_city, tv_birth, tv_photo, tv_concern, tv_fans, tv_care;
	private View btn_chat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		setTitle("个人资料", true, TITLE_TYPE_IMG, R.drawable.left_back, false, 100, 0);
		registerBack();
		userid = getIntent().getStringExtra("userid");
		iv_head = (RoundImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_star = (TextView) findViewById(R.id.tv_star);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_birth = (TextView) findViewById(R.id.tv_birth);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_concern = (TextView) findViewById(R.id.tv_concern);
		tv_fans = (TextView) findViewById(R.id.tv_fans);
		tv_care = (TextView) findViewById(R.id.tv_care);
		btn_chat = findViewById(R.id.btn_chat);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		adapter = new GirdViewAdapter(photos, this, this);
		gridview.setAdapter(adapter);
		tv_care.setOnClickListener(this);
		btn_chat.setOnClickListener(this);
		findViewById(R.id.rl_concern).setOnClickListener(this);
		findViewById(R.id.rl_fans).setOnClickListener(this);
		HttpMethodUtil.userInfo(this, userid);
		// The photo grid asks for page "1" only.
		HttpMethodUtil.myphotos(this, userid, "1");
	}

	private void showRelation() {
		// Relations "1" and "3" count as following, and "3" is mutual. For example, "1" shows
		// "已关注" with chat hidden, "3" shows "相互关注" with chat shown, and any other value, null
		// included, shows "关注".
		boolean following = "1".equals(user.relation) || "3".equals(user.relation);
		tv_care.setText("3".equals(user.relation) ? "相互关注" : following ? "已关注" : "关注");
		btn_chat.setVisibility("3".equals(user.relation) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (user == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_care:
			if ("1".equals(user.relation) || "3".equals(user.relation)) {
				HttpMethodUtil.userunfocus(this, application.getUserinfobean().getAccess_token(), userid);
			} else {
				HttpMethodUtil.userfocus(this, userid);
			}
			break;
		case R.id.btn_chat:
			EMChatUtils.toChat(this, userid, user.nickname, user.img);
			break;
		case R.id.rl_concern:
		case R.id.rl_fans:
			// Both counters share one branch: the clicked id picks the list screen, and both get
			// the user id and the gender.
			Intent intent = new Intent(this, v.getId() == R.id.rl_fans ? FansActivity.class : ConcernActivity.class);
			intent.putExtra("userId", userid);
			intent.putExtra("gender", user.gender);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void myClick(View view, int type) {
		// The tapped view's tag must hold a PhotoBean; type is not used.
		Intent intent = new Intent(this, PhotoDetailsActivity.class);
		intent.putExtra("detailsPhotoBean", (PhotoListBean.PhotoBean) view.getTag());
		startActivity(intent);
	}

	@Override
	public void myLongClick(View view, int type) {
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		switch (method) {
		case HttpStaticApi.HTTP_USERINFO:
			DataBean db = GsonUtil.GsonToBean(data, DataBean.class);
			// On a failed load, user stays as it was: null the first time, so clicks remain
			// inactive.
			if (db.code != 1) {
				ToastUtil.makeShortText(this, db.msg);
				break;
			}
			user = db.result;
			tv_name.setText(user.nickname);
			tv_star.setText(user.constellation);
			tv_city.setText(user.city);
			tv_birth.setText(user.birth);
			// Counts are shown in parentheses, so 12 photos read "照片(12)".
			tv_photo.setText("照片(" + user.photos + ")");
			tv_concern.setText("关注(" + user.focus + ")");
			tv_fans.setText("粉丝(" + user.fans + ")");
			// The avatar's stored path is appended to a fixed image-host prefix and loaded with
			// the shared cache options.
			ImageLoader.getInstance().displayImage("http://images.example:9000/f/d/" + user.img, iv_head,
					MyApplication.options);
			showRelation();
			break;
		case HttpStaticApi.HTTP_MYPHOTOS:
			PhotoListBean plb = GsonUtil.GsonToBean(data, PhotoListBean.class);
			if (plb.code == 1) {
				photos.clear();
				photos.addAll(plb.result);
				adapter.notifyDataSetChanged();
			}
			break;
		case HttpStaticApi.HTTP_USERFOCUS:
		case HttpStaticApi.HTTP_USERUNFOCUS:
			DBean dbean = GsonUtil.GsonToBean(data, DBean.class);
			if (dbean.code == 1) {
				// Both requests return the new relation string, which replaces the cached one.
				// user is set here because the click that sent the request needed it.
				user.relation = dbean.result;
				showRelation();
				ToastUtil.makeShortText(this, method == HttpStaticApi.HTTP_USERFOCUS ? "关注成功" : "已取消关注");
			} else {
				ToastUtil.makeShortText(this, dbean.msg);
			}
			break;
		}
	}
}
