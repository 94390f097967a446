/*
 * Binds a list of users to item_find_friend rows, each with avatar, nickname and a follow button.
 * The button's text, background and clickability depend on the user's relation code. The adapter
 * is itself the click listener and is attached once, when a row is first inflated. Each bind then
 * puts the current user bean in both tags, so onClick can forward the tapped view to MyClicker
 * with code 0 for the avatar or 1 for the button.
 */
package com.obbero.birthdaycircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.bean.DataListBean;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class FindFriendAdapter extends BaseAdapter implements View.OnClickListener{

	private List<DataListBean.ResultListBean> message;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the bean of the most recently bound row; it is overwritten on every getView call.
	 */
	private DataListBean.ResultListBean rb;
	private MyClicker myClicker;

	public FindFriendAdapter(List<DataListBean.ResultListBean> message,
			Context context,MyClicker myClicker) {
		this.message = message;
		this.context = context;
		this.myClicker = myClicker;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return message.size();
	}

	@Override
	public Object getItem(int position) {
		return message.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_find_friend, null);
			holder = new ViewHolder();
			holder.iv_friend_icon = (ImageView) convertView
					.findViewById(R.id.iv_friend_icon);
			holder.tv_friend = (TextView) convertView
					.findViewById(R.id.tv_friend);
			holder.tv_friend_name = (TextView) convertView
					.findViewById(R.id.tv_friend_name);
			// Listeners are attached only when the row is created; recycled rows keep them, and
			// only the tags change from bind to bind.
			holder.iv_friend_icon.setOnClickListener(this);
			holder.tv_friend.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		rb =  message.get(position);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).build();
		ImageLoader.getInstance().init(config);
		holder.tv_friend_name.setText(rb.nickname);
		ImageLoader.getInstance().displayImage("http://images.example:9000/f/d/" + rb.img,holder.iv_friend_icon,MyApplication.options);
		// Codes "0" and "2" set clickable back to true, because a recycled row may have been
		// turned off by a code "1" or "3" row.
		if(rb.relation.equals("0")||rb.relation.equals("2")){
			holder.tv_friend.setText("关注");
			holder.tv_friend.setBackgroundResource(R.drawable.text_view_border2);
			holder.tv_friend.setClickable(true);
		}
		if(rb.relation.equals("1")){
			holder.tv_friend.setText("已关注");
			holder.tv_friend.setBackgroundResource(R.drawable.circle_gary2);
			holder.tv_friend.setClickable(false);
		}
		if(rb.relation.equals("3")){
			holder.tv_friend.setText("互相关注");
			holder.tv_friend.setBackgroundResource(R.drawable.circle_gary2);
			holder.tv_friend.setClickable(false);
		}
		// Both tags hold the whole bean, not just the id, so the click receiver can read nickname,
		// relation and id.
		holder.tv_friend.setTag(rb);
		holder.iv_friend_icon.setTag(rb);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Code 0 is the avatar and code 1 is the follow button; any other id is ignored.
		switch (v.getId()) {
		case R.id.iv_friend_icon:
			myClicker.myClick(v,0);
			break;
		case R.id.tv_friend:
			myClicker.myClick(v, 1);
			break;
		default:
			break;
		}
		
	}

	class ViewHolder {
		ImageView iv_friend_icon;
		TextView tv_friend;
		TextView tv_friend_name;
	}
}
