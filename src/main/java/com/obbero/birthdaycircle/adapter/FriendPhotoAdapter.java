/*
 * Binds each photo post into a recycled item_birth row: the poster's avatar, nickname,
 * constellation, city, time, text and gender icon, the comment and like counts, the photo, a flow
 * of tag chips, and a strip of likers' avatars fed by a LogosAdapter. Clicks on the row's controls
 * come back to this adapter's onClick, which passes the view and an action code to the MyClicker
 * callback; tag chips pass code 9 themselves. Each clickable view carries what the callback needs
 * as its tag. The fields pb, logos, params and adapter are overwritten on every getView call, and
 * setLvData and getItemView read them during that same call, so both must run after pb and params
 * are set.
 */
package com.obbero.birthdaycircle.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.obbero.bean.PhotoListBean;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.customview.FlowLayout;
import com.obbero.customview.NoScrollHorizontalListView;
import com.obbero.customview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendPhotoAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<PhotoListBean.PhotoBean> list;

	private LayoutInflater inflater;

	private PhotoListBean.PhotoBean pb;
	private List<PhotoListBean.PhotoBean.UserBean> logos;
	private ViewGroup.LayoutParams params;

	private MyClicker myClicker;
	private LogosAdapter adapter;

	/**
	 * The list is handed to setData, which turns null into an empty list; the inflater comes from
	 * the same context that is later used for image loading and the child adapters.
	 */
	public FriendPhotoAdapter(List<PhotoListBean.PhotoBean> list, Context context,
			MyClicker myClicker) {
		super();
		this.list = list;
		this.context = context;
		this.myClicker = myClicker;
		setData(list);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Null becomes a new empty list so getCount and getItem never dereference null; a non-null
	 * list is kept by reference, not copied, so later changes to it show on the next redraw.
	 */
	public void setData(List<PhotoListBean.PhotoBean> list) {
		if (list == null) {
			this.list = new ArrayList<PhotoListBean.PhotoBean>();
		} else {
			this.list = list;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row does the findViewById lookups; the ViewHolder is stored as
		// the row's tag and reused when the row is recycled for another position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_birth, null);
			holder = new ViewHolder();
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_star = (TextView) convertView.findViewById(R.id.tv_star);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			holder.tv_praise = (TextView) convertView
					.findViewById(R.id.tv_praise);
			holder.tv_speak = (TextView) convertView.findViewById(R.id.tv_speak);
			holder.riv_logo = (RoundImageView) convertView
					.findViewById(R.id.riv_logo);
			holder.iv_photo = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.hlv_logos = (NoScrollHorizontalListView) convertView
					.findViewById(R.id.hlv_logos);
			holder.fl_mark = (FlowLayout) convertView
					.findViewById(R.id.fl_mark);
			holder.rl_logos = (RelativeLayout) convertView
					.findViewById(R.id.rl_logos);
			holder.rl_big = (RelativeLayout) convertView
					.findViewById(R.id.rl_big);
			holder.iv_logos = (ImageView) convertView
					.findViewById(R.id.iv_logos);
			holder.rl_comment = (RelativeLayout) convertView
					.findViewById(R.id.rl_comment);
			holder.rl_praise = (RelativeLayout) convertView
					.findViewById(R.id.rl_praise);
			holder.rl_share = (RelativeLayout) convertView
					.findViewById(R.id.rl_share);
			holder.rl_chat = (RelativeLayout) convertView
					.findViewById(R.id.rl_chat);
			holder.rl_mark = (RelativeLayout) convertView
					.findViewById(R.id.rl_mark);
			holder.iv_gender = (ImageView) convertView
					.findViewById(R.id.iv_gender);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Sets the shared pb field first, because setLvData below reads pb.uplist rather than
		// taking the post as an argument.
		pb = list.get(position);
		PhotoListBean.PhotoBean.UserBean ub = pb.user;
		// A new list per bind, so each row's LogosAdapter owns its list instead of sharing one
		// across rows.
		logos = new ArrayList<PhotoListBean.PhotoBean.UserBean>();
		setLvData(logos, holder);

		// Listeners are attached on every bind, recycled or not; all of them route to this
		// adapter's onClick.
		holder.iv_photo.setOnClickListener(this);
		holder.riv_logo.setOnClickListener(this);
		holder.rl_logos.setOnClickListener(this);
		holder.rl_big.setOnClickListener(this);
		holder.iv_logos.setOnClickListener(this);
		holder.rl_comment.setOnClickListener(this);
		holder.rl_praise.setOnClickListener(this);
		holder.rl_share.setOnClickListener(this);
		holder.rl_chat.setOnClickListener(this);

		
		// Two keyed tags let the callback read both the post id and the row position from the same
		// rl_praise view.
		holder.rl_praise.setTag(R.string.one, pb.id);
		holder.rl_praise.setTag(R.string.two, position);
		
		holder.rl_chat.setTag(ub);
		holder.rl_big.setTag(pb);
		holder.rl_comment.setTag(pb);
		holder.iv_photo.setTag(pb.images);
		// The avatar's tag is only the user id, while rl_chat carries the whole user object.
		holder.riv_logo.setTag(ub.id);

		ImageLoader.getInstance().displayImage(
				"http://images.example:9000/f/d/" + ub.img, holder.riv_logo,
				MyApplication.options);
		// A new BitmapUtils is created for each bound row to load the post's photo into iv_photo.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(holder.iv_photo,"http://images.example:9000/f/d/" + pb.images);
		holder.tv_name.setText(ub.nickname);
		holder.tv_star.setText(ub.constellation);
		holder.tv_time.setText(pb.timestr);
		holder.tv_city.setText(ub.city);
		// The count goes between full-width parentheses in grey after the coloured label, e.g.
		// pb.comments 3 gives the label followed by "（3）".
		holder.tv_comment.setText(Html.fromHtml("<font color='#999FFF'>评论</font>"
				+ "<font color='#A4A4A4'>（" + pb.comments + "）</font>"));
		holder.tv_praise.setText(Html.fromHtml("<font color='#FFCB5B'>赞</font>"
				+ "<font color='#A4A4A4'>（" + pb.ups + "）</font>"));

		// Content made only of whitespace counts as empty and hides tv_speak; the visibility is
		// set in both branches because a recycled row may still have the previous state.
		if (pb.content.trim().isEmpty()) {
			holder.tv_speak.setVisibility(View.GONE);
		} else {
			holder.tv_speak.setVisibility(View.VISIBLE);
			holder.tv_speak.setText(pb.content);
		}
		
		// Only the exact string "0" selects u1013; any other gender value shows u1006.
		if(ub.gender.equals("0")){
			holder.iv_gender.setImageResource(R.drawable.u1013);
		}else{
			holder.iv_gender.setImageResource(R.drawable.u1006);
		}

		// 标签
		params = holder.fl_mark.generateDefaultLayoutParams();
		// This one params object is stored in the field and applied by getItemView to every tag
		// chip, so it must be set before the chips are built.
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Clears chips left from the item this recycled row showed before.
		holder.fl_mark.removeAllViews();
		if (pb.tags != null && pb.tags.size() > 0) {
			for (int i = 0; i < pb.tags.size(); i++) {
				holder.fl_mark.addView(getItemView(pb.tags.get(i), i));
				// Visibility depends only on the first tag, e.g. tags [" ", "fun"] add both chips
				// yet keep rl_mark hidden, while ["fun", ""] show it.
				if (pb.tags == null || pb.tags.size() <= 0||pb.tags.get(0).trim().isEmpty()) {
					holder.rl_mark.setVisibility(View.GONE);
				} else {
					holder.rl_mark.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// a recycled row may still show the previous item's tag area
			holder.rl_mark.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * The root of item_mark is cast to LinearLayout with the TextView as its first child; on click
	 * the chip's text is read back from that child and stored as the chip's tag before myClick(v,
	 * 9), so the callback can get the tag text through v.getTag().
	 */
	private View getItemView(String str, int index) {
		final View view = inflater.inflate(R.layout.item_mark, null);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(str);
		view.setLayoutParams(params);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mark = ((TextView) ((LinearLayout) view).getChildAt(0))
						.getText().toString();
				view.setTag(mark);
				myClicker.myClick(v, 9);
			}
		});
		return view;
	}

	/**
	 * Copies uplist into the row's own list, sets it (empty when uplist has no entries) as the
	 * iv_logos tag and binds a fresh LogosAdapter.
	 */
	private void setLvData(List<PhotoListBean.PhotoBean.UserBean> logos, ViewHolder holder) {
		// Clearing makes the list hold only the current post's likers even if a used list were
		// passed in.
		logos.clear();
		if (pb.uplist != null && pb.uplist.size() > 0) {
			logos.addAll(pb.uplist);
		}
		// The whole liker list, not just the six shown, travels as the tag that onClick passes
		// with code 3.
		holder.iv_logos.setTag(logos);

		if (logos.size() == 0) {
		}

		// A fresh LogosAdapter per bind; it shows at most six of these users.
		adapter = new LogosAdapter(logos, context);
		holder.hlv_logos.setAdapter(adapter);

	}

	/**
	 * Maps each control to its action code: riv_logo 1, iv_photo 2, iv_logos 3, rl_big 4,
	 * rl_comment 5, rl_praise 6, rl_share 7, rl_chat 8; any other view id does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_photo:
			myClicker.myClick(v, 2);
			break;
		case R.id.rl_big:
			myClicker.myClick(v, 4);
			break;
		case R.id.riv_logo:
			myClicker.myClick(v, 1);
			break;
		case R.id.rl_comment:
			myClicker.myClick(v, 5);
			break;
		case R.id.rl_praise:
			myClicker.myClick(v, 6);
			break;
		case R.id.rl_share:
			myClicker.myClick(v, 7);
			break;
		case R.id.rl_chat:
			myClicker.myClick(v, 8);
			break;
		case R.id.iv_logos:
			myClicker.myClick(v, 3);
			break;
		default:
			break;
		}

	}

	/**
	 * Caches the row's views so a recycled row skips the lookups; one instance per inflated row,
	 * kept as the row's tag.
	 */
	class ViewHolder {
		TextView tv_city, tv_name, tv_star, tv_time, tv_comment, tv_praise,
				tv_speak,tv;
		ImageView iv_photo, iv_logos,iv_gender;
		RoundImageView riv_logo;

		RelativeLayout rl_big, rl_logos, rl_comment, rl_praise, rl_share,
				rl_chat, rl_mark;

		NoScrollHorizontalListView hlv_logos;

		FlowLayout fl_mark;
	}
}
