/*
 * Shows the comments of a post, one row each with avatar, name, optional reply target, text and
 * time. getView caches the row views in a ViewHolder and rebinds them from the comment at that
 * position. It puts the commenter's user id on the avatar, so a tap reaches MyClicker with code 0
 * and that id in the view tag.
 */
package com.obbero.birthdaycircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.bean.PhotoListBean;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.customview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter implements View.OnClickListener {

	private List<PhotoListBean.PhotoBean> reviews;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Scratch field reset on each getView call to the comment being bound.
	 */
	private PhotoListBean.PhotoBean review;
	private MyClicker myClicker;

	public CommentAdapter(List<PhotoListBean.PhotoBean> reviews, Context context,
			MyClicker myClicker) {
		this.reviews = reviews;
		this.context = context;
		this.myClicker = myClicker;
		// setData turns a null list into an empty one, so getCount returns 0 instead of failing.
		setData(reviews);
		this.inflater = LayoutInflater.from(this.context);
	}

	public void setData(List<PhotoListBean.PhotoBean> reviews) {
		if (reviews == null) {
			this.reviews = new ArrayList<PhotoListBean.PhotoBean>();
		} else {
			this.reviews = reviews;
		}

	}

	@Override
	public int getCount() {
		return reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_review, null);
			holder = new ViewHolder();
			holder.iv_review_icon = (RoundImageView) convertView
					.findViewById(R.id.iv_review_icon);
			holder.tv_review_name = (TextView) convertView
					.findViewById(R.id.tv_review_name);
			holder.tv_review_friend = (TextView) convertView
					.findViewById(R.id.tv_review_friend);
			holder.tv_review_content = (TextView) convertView
					.findViewById(R.id.tv_review_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_review_icon.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		review = reviews.get(position);
		// Avatar names are always joined to the image server prefix and loaded with the app-wide
		// display options from MyApplication.
		ImageLoader.getInstance().displayImage(
				"http://images.example:9000/f/d/" + review.user_img,
				holder.iv_review_icon, MyApplication.options);
		holder.tv_review_name.setText(review.user_name);
		// An empty reference name means the comment replies to no one, and the field is cleared;
		// otherwise it reads 回复 followed directly by that name.
		if (review.ref_username.equals("")) {
			holder.tv_review_friend.setText("");
		} else {
			holder.tv_review_friend.setText("回复" + review.ref_username);
		}
		holder.tv_review_content.setText(review.description);
		holder.tv_time.setText(review.createtime);
		holder.iv_review_icon.setOnClickListener(this);
		// The code 0 handler reads this user id from the avatar.
		holder.iv_review_icon.setTag(reviews.get(position).user_id);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_review_icon:
			myClicker.myClick(v, 0);
			break;
		}
	}

	class ViewHolder {
		RoundImageView iv_review_icon;
		TextView tv_review_name, tv_review_friend, tv_review_content, tv_time;
	}
}
