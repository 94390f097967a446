/*
 * Feeds a list view with action messages, one row per message showing an image and a title.
 * getView inflates a row once and caches its two child views in a ViewHolder kept as the row's
 * tag. On every call it rebinds those views from the message at that position. Images load through
 * the shared ImageLoader singleton, and the adapter reads the list it was given by reference.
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
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActionAdapter extends BaseAdapter {
	/**
	 * Held by reference; getCount, getItem and getView read it directly, so the adapter shows
	 * whatever the list holds when it is asked.
	 */
	private List<DataListBean.ActionMessage> actionsMessage;
	private Context context;
	private MyClicker myClicker;
	private LayoutInflater inflater;

	/**
	 * Scratch field overwritten on every getView call with the row being bound; it carries nothing
	 * from one call to the next.
	 */
	private DataListBean.ActionMessage msg;

	public ActionAdapter(List<DataListBean.ActionMessage> messages, Context context,
			MyClicker myClicker) {
		actionsMessage = messages;
		this.context = context;
		this.myClicker = myClicker;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return actionsMessage.size();
	}

	@Override
	public Object getItem(int position) {
		return actionsMessage.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay tied to a message only while the list order
		// does not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_game, null);
			holder = new ViewHolder();
			holder.tv_same_day = (TextView) convertView
					.findViewById(R.id.tv_same_day);
			holder.iv_the_same_day = (ImageView) convertView
					.findViewById(R.id.iv_the_same_day);
			// Storing the holder as the tag lets later calls with this recycled view skip the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (holder != null) {
			msg = actionsMessage.get(position);
			if (msg.image != null && holder.iv_the_same_day != null) {
				// Values that StringUtil.isHasHttp accepts load as they are; any other value is
				// treated as a name on the image server and gets the fixed server prefix.
				if (StringUtil.isHasHttp(msg.image)) {
					ImageLoader.getInstance().displayImage(msg.image,
							holder.iv_the_same_day);
				} else {
					ImageLoader.getInstance().displayImage(
							"http://images.example:9000/f/d/" + msg.image,
							holder.iv_the_same_day);
				}
			} else if (holder.iv_the_same_day != null) {
				// No image: an empty address clears what a recycled row showed.
				ImageLoader.getInstance().displayImage(null, holder.iv_the_same_day);
			}
			// An empty title clears the text a recycled row already had.
			if (holder.tv_same_day != null) {
				holder.tv_same_day.setText(msg.title);
			}
		}

		return convertView;
	}

	class ViewHolder {

		TextView tv_same_day;
		ImageView iv_the_same_day;
	}
}
