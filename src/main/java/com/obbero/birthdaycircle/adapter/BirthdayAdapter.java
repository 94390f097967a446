/*
 * Binds birthday posts to list rows: author avatar, name, constellation, city, time, photo,
 * comment and like counts, optional text, gender icon, a strip of users who liked the post and a
 * flow of tag chips. getView reuses a ViewHolder cached in the row tag and stores the current post
 * in the shared pb field. It then attaches to each clickable view, as a tag, the data its handler
 * needs. The adapter is itself the listener for the fixed views and turns each click into a
 * numbered MyClicker call, while tag chips report code 9 through listeners of their own.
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
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.customview.FlowLayout;
import com.obbero.customview.NoScrollHorizontalListView;
import com.obbero.customview.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class BirthdayAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private List<PhotoListBean.PhotoBean> list;
	private MyClicker myClicker;
	/**
	 * Post currently being bound; getView sets it first, and setLvData and the tag loop read it
	 * afterwards, so it must be assigned before they run.
	 */
	private PhotoListBean.PhotoBean pb;
	/**
	 * xUtils bitmap loader created once per adapter and used for the avatar and the photo.
	 */
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	/**
	 * Built new for every bound row and handed to that row's strip and liker icon, so each row has
	 * its own list instance.
	 */
	private List<PhotoListBean.PhotoBean.UserBean> logos;
	private LogosAdapter adapter;
	/**
	 * Filled in getView just before the tag chips are made; getItemView reads it, so all chips of
	 * a row share one wrap-content params object.
	 */
	private ViewGroup.LayoutParams params;

	public BirthdayAdapter(List<PhotoListBean.PhotoBean> list, Context context,
			MyClicker myClicker) {
		this.list = list;
		this.context = context;
		this.myClicker = myClicker;
		bitmapUtils = new BitmapUtils(context);
		// Turns a null list into an empty one, so getCount returns 0 instead of failing.
		setData(list);
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list reference; the list view redraws after notifyDataSetChanged is called.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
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

		pb = list.get(position);

		PhotoListBean.PhotoBean.UserBean ub = pb.user;
		// A new list and a new LogosAdapter on every bind keep a recycled row's strip from showing
		// the likers of the post it showed before.
		logos = new ArrayList<PhotoListBean.PhotoBean.UserBean>();
		setLvData(logos, holder);

		// One listener serves all of these views; onClick below tells them apart by view id.
		holder.iv_photo.setOnClickListener(this);
		holder.riv_logo.setOnClickListener(this);
		holder.rl_logos.setOnClickListener(this);
		holder.rl_big.setOnClickListener(this);
		holder.iv_logos.setOnClickListener(this);
		holder.rl_comment.setOnClickListener(this);
		holder.rl_praise.setOnClickListener(this);
		holder.rl_share.setOnClickListener(this);
		holder.rl_chat.setOnClickListener(this);
		// The like button carries two keyed tags, the post id and the row position, so the code 6
		// handler gets both from the view alone.
		holder.rl_praise.setTag(R.string.one, pb.id);
		holder.rl_praise.setTag(R.string.two, position);
		// Tags read by the click codes: rl_chat holds the author (8), rl_big and rl_comment the
		// whole post (4 and 5), iv_photo the post's image name (2).
		holder.rl_chat.setTag(ub);
		holder.rl_big.setTag(pb);
		holder.rl_comment.setTag(pb);
		holder.iv_photo.setTag(pb.images);
		
		// The author fields, counters, content and gender are filled only when the user is
		// present; an author without an avatar gets an empty avatar.
		if (ub != null) {
			// Code 1 reads this user id from the avatar.
			holder.riv_logo.setTag(ub.id);
			bitmapUtils.display(holder.riv_logo, ub.img == null ? null
					: "http://images.example:9000/f/d/" + ub.img);
			bitmapUtils.display(holder.iv_photo, "http://images.example:9000/f/d/"
					+ pb.images);
			holder.tv_name.setText(ub.nickname);
			holder.tv_star.setText(ub.constellation);
			holder.tv_time.setText(pb.timestr);
			holder.tv_city.setText(ub.city);
			// Html.fromHtml gives the label and the bracketed count their own font colours; with
			// 12 comments the text reads 评论（12）.
			holder.tv_comment
					.setText(Html
							.fromHtml("<font color='#999FFF'>评论</font><font color='#A4A4A4'>（"
									+ pb.comments + "）</font>"));
			holder.tv_praise
					.setText(Html
							.fromHtml("<font color='#FFCB5B'>赞</font><font color='#A4A4A4'>（"
									+ pb.ups + "）</font>"));

			// Blank or whitespace-only text hides the line so it takes no space; otherwise the
			// line is made visible again, because a recycled row may have hidden it.
			if (pb.content.trim().isEmpty()) {
				holder.tv_speak.setVisibility(View.GONE);
			} else {
				holder.tv_speak.setVisibility(View.VISIBLE);
				holder.tv_speak.setText(pb.content);
			}

			// Gender "0" picks one icon; every other value, including an empty string, picks the
			// other.
			if (ub.gender.equals("0")) {
				holder.iv_gender.setImageResource(R.drawable.u1013);
			} else {
				holder.iv_gender.setImageResource(R.drawable.u1006);
			}

		}


		// Prepared before the loop because getItemView sets these params on each new chip.
		params = holder.fl_mark.generateDefaultLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Chips left from a recycled row are removed before this post's tags are added.
		holder.fl_mark.removeAllViews();
		if (pb.tags != null && pb.tags.size() > 0) {
			for (int i = 0; i < pb.tags.size(); i++) {
				holder.fl_mark.addView(getItemView(pb.tags.get(i), i));
				// Visibility depends only on the first tag: a blank first tag hides the whole mark
				// area. With no tags at all, rl_mark is hidden below.
				if (pb.tags != null && pb.tags.size() > 0
						&& !pb.tags.get(0).trim().isEmpty()) {
					holder.rl_mark.setVisibility(View.VISIBLE);
				} else {
					holder.rl_mark.setVisibility(View.GONE);
				}
			}
		} else {
			holder.rl_mark.setVisibility(View.GONE);
		}


		return convertView;
	}

	/**
	 * Inflates one tag chip. Its click listener copies the chip's text into the chip's own tag and
	 * then calls MyClicker with code 9, so the receiver reads the tapped tag from the view it is
	 * given.
	 */
	private View getItemView(String text, int index) {
		View view = inflater.inflate(R.layout.item_mark, null);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(text);
		view.setLayoutParams(params);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expects the chip layout's root to be a LinearLayout whose first child is the
				// text view.
				LinearLayout ll = (LinearLayout) view;
				TextView tv = (TextView) ll.getChildAt(0);
				String mark = tv.getText().toString();
				view.setTag(mark);
				myClicker.myClick(v, 9);
			}
		});
		return view;
	}

	/**
	 * Copies the post's likers into the given list, which stays empty when uplist is null or
	 * empty. It stores that list on the liker icon for code 3 and puts a new LogosAdapter over it
	 * in the strip.
	 */
	private void setLvData(List<PhotoListBean.PhotoBean.UserBean> logos, ViewHolder holder) {
		logos.clear();
		if (pb.uplist != null && pb.uplist.size() > 0) {
			logos.addAll(pb.uplist);
		}

		if (logos.size() == 0) {
		}

		holder.iv_logos.setTag(logos);

		adapter = new LogosAdapter(logos, context);
		holder.hlv_logos.setAdapter(adapter);
	}


	@Override
	public void onClick(View v) {
		// Maps each view id to the code MyClicker receives; ids without a case produce no call.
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
		}
	}

	class ViewHolder {
		TextView tv_name, tv_city, tv_star, tv_time, tv_comment, tv_praise,
				tv_speak;
		RoundImageView riv_logo;
		ImageView iv_photo, iv_logos, iv_gender;
		NoScrollHorizontalListView hlv_logos;
		RelativeLayout rl_logos, rl_big, rl_comment, rl_praise, rl_share,
				rl_chat, rl_mark;
		FlowLayout fl_mark;
		TextView tv;
	}
}
