/*
 * Binds a list of fans to item_fans rows: avatar, nickname, birthday hint and a follow button. The
 * button's label, background and clickability come from the row's relation code and from whether
 * the row is the signed-in user. Rows are recycled through a ViewHolder kept in the row tag, so
 * every bind sets the state it uses again. onClick passes avatar taps to MyClicker with code 0 and
 * button taps with code 1. The button's tag holds the whole bean and the avatar's tag holds the
 * user id, for the click receiver to read.
 */
package com.obbero.birthdaycircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.bean.DataListBean;
import com.obbero.birthdaycircle.MyApplication;
import com.obbero.birthdaycircle.MyClicker;
import com.obbero.birthdaycircle.R;
import com.obbero.customview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FansAdapter extends BaseAdapter implements View.OnClickListener {

	private List<DataListBean.ResultListBean> fansBeans;
	private String strBirth;
	private Context context;
	private LayoutInflater inflater;
	private MyClicker myClicker;

	public FansAdapter(ArrayList<DataListBean.ResultListBean> fansBeans, Context context,MyClicker myClicker) {
		this.fansBeans = fansBeans;
		this.context = context;
		this.myClicker = myClicker;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return fansBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return fansBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the row id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and lookups happen only for a new row; a recycled row reuses its stored
		// holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_fans, null);
			holder = new ViewHolder();
			holder.icon = (RoundImageView) convertView.findViewById(R.id.iv_fans_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_fans_name);
			holder.birthday = (TextView) convertView
					.findViewById(R.id.tv_fans_birthday);
			holder.fans = (TextView) convertView.findViewById(R.id.tv_fans);
			convertView.setTag(holder);
		} else {
		 holder = (ViewHolder) convertView.getTag();
		}
		
		// Tags are set again on every bind, so a tap on a recycled row reports the bean and id of
		// the row now shown.
		holder.fans.setTag(fansBeans.get(position));
		holder.icon.setTag(fansBeans.get(position).id);
		holder.name.setText(fansBeans.get(position).nickname);
		ImageLoader.getInstance().displayImage("http://images.example:9000/f/d/" + fansBeans.get(position).img, holder.icon,MyApplication.options);
		userbirthday(position, holder);
		holder.icon.setOnClickListener(this);
		holder.fans.setOnClickListener(this);
		// The signed-in user's own row cannot be followed. setOnClickListener above makes a
		// recycled row clickable again first.
		if (fansBeans.get(position).id.equals(MyApplication.getInstance().getUserinfobean().getUser_id())) {
			holder.fans.setClickable(false);
		}
		// Codes "0" and "2" show the follow label and stay clickable unless this is the user's own
		// row. The checks run after the own-row check, so for codes "3" and "1" the button is
		// turned off either way.
		if (fansBeans.get(position).relation.equals("2")||fansBeans.get(position).relation.equals("0")) {
			holder.fans.setText("关注");
			holder.fans.setBackgroundResource(R.drawable.shape_contack);
		}
		if (fansBeans.get(position).relation.equals("3")) {
			holder.fans.setText("相互关注");
			// Followed and mutual rows turn the button off.
			holder.fans.setClickable(false);
			holder.fans.setBackgroundResource(R.drawable.text_view_border);
		} 
		if (fansBeans.get(position).relation.equals("1")) {
			// 已关注
			holder.fans.setText("已关注");
			holder.fans.setClickable(false);
			holder.fans.setBackgroundResource(R.drawable.text_view_border);
		}
		return convertView;
	}

	/**
	 * The two dates are three days apart, so at most one of the two labels can match. A later
	 * match would overwrite the first label.
	 */
	private void userbirthday(int position, ViewHolder holder) {
		if (fansBeans.get(position).birth == null
				|| fansBeans.get(position).birth.equals("")) {
			holder.birthday.setText("");
		} else {
			Calendar cal = Calendar.getInstance();

			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
			// today and threeDaysLater are both "MM-dd"; the year is ignored, so the check
			// repeats every year.
			String today = dateFormat.format(cal.getTime());
			cal.add(Calendar.DATE, +3);// 当前日期加3天
			String threeDaysLater = dateFormat.format(cal.getTime());
			// Takes the month and day from a "yyyy-MM-dd" value, for example "1990-03-15" becomes
			// "03-15". birth must be at least five characters long.
			String birthday = fansBeans.get(position).birth.substring(5);
			// Cleared before matching, so a recycled row that matches neither date shows no hint.
			holder.birthday.setText("");
			if (birthday.equals(today)) {
				holder.birthday.setText("今天过生日");
			}
			if (birthday.equals(threeDaysLater)) {
				holder.birthday.setText("3天后过生日");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Code 0 means the avatar and code 1 means the follow button; MyClicker gets the tapped
		// view along with the code.
		switch (v.getId()) {
		case R.id.iv_fans_icon:
			myClicker.myClick(v, 0);
			break;
		case R.id.tv_fans:
			myClicker.myClick(v, 1);
			break;
		default:
			break;
		}
	}

	class ViewHolder {
		RoundImageView icon;
		TextView name;
		TextView birthday;
		TextView fans;
	}
}
