/*
 * Shows the comments on a photo, each held as a PhotoBean, with the commenter's avatar, name,
 * text, time and an optional reply target. setData swaps in a new list and replaces null with an
 * empty one, so getCount then returns 0. A tap on an avatar sends code 0 to the MyClicker
 * callback, with the commenter's user id as the view's tag.
 */
package com.obbero.birthdaycircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.bean.PhotoListBean.PhotoBean;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.customview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailsAdapter extends BaseAdapter implements OnClickListener {
	
	private Context context;
	private LayoutInflater inflater;
	private List<PhotoBean> reviews;
	private PhotoBean rb;
	private MyClicker myClicker; // 接口回调

	public PhotoDetailsAdapter(List<PhotoBean> list,Context context,MyClicker myClicker) {
		this.reviews = list;
		this.context = context;
		this.myClicker = myClicker;
		// setData runs after the plain assignment above, so a null list ends up as an empty list
		// instead of staying null.
		setData(list);
		inflater = LayoutInflater.from(context);
	}
	/**
	 * The given list is kept by reference; the list view only redraws when the caller notifies it,
	 * since nothing here does.
	 */
	public void setData(List<PhotoBean> list){
		if (list==null) {
			reviews = new ArrayList<PhotoBean>();
		}else {
			reviews=list;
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
			holder.iv_review_icon = (RoundImageView) convertView.findViewById(R.id.iv_review_icon);
			holder.tv_review_name = (TextView) convertView.findViewById(R.id.tv_review_name);
			holder.tv_review_friend = (TextView) convertView.findViewById(R.id.tv_review_friend);
			holder.tv_review_content = (TextView) convertView.findViewById(R.id.tv_review_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			// The listener is attached once per inflated row. The tag set further down is
			// refreshed on every bind, so the callback always gets the commenter this row
			// currently shows.
			holder.iv_review_icon.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		rb = reviews.get(position);
		// The avatar URL is the photo server prefix followed by user_img.
		ImageLoader.getInstance().displayImage("http://photo-server.example:9000/f/d/"+rb.user_img, holder.iv_review_icon, MyApplication.options);
		holder.tv_review_name.setText(rb.user_name);
		// An empty ref_username marks a comment that replies to no one. Otherwise the line reads
		// 回复 followed by that name.
		if (rb.ref_username.equals("")) {
			holder.tv_review_friend.setText("");
		}else {
			holder.tv_review_friend.setText("回复"+rb.ref_username);
		}
		
		holder.tv_review_content.setText(rb.description);
		holder.tv_time.setText(rb.createtime);
		holder.iv_review_icon.setTag(rb.user_id);
		return convertView;
	}
	
	
	class ViewHolder {
		RoundImageView iv_review_icon;
		TextView tv_review_name;
		TextView tv_review_friend;
		TextView tv_review_content;
		TextView tv_time;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_review_icon:
			myClicker.myClick(v, 0);
			break;

		default:
			break;
		}
		
	}

}
