/*
 * Binds a list of fans to item_fans rows, showing only avatar, nickname and a birthday hint; the
 * follow button is hidden on every bind. getView reuses recycled rows through a ViewHolder held in
 * the row tag. userbirthday matches the month and day of the stored birth date against today and
 * three days ahead. Avatar taps go through onClick to the given MyClicker with code 0.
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

public class FansTwoAdapter extends BaseAdapter implements View.OnClickListener {

	private List<DataListBean.ResultListBean> fansBeans;
	private String strBirth;
	private Context context;
	private LayoutInflater inflater;
	private MyClicker myClicker;

	public FansTwoAdapter(ArrayList<DataListBean.ResultListBean> fansBeans, Context context,MyClicker myClicker) {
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
		// The position is the row id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views cached once; later binds read the holder back from
		// the tag.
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
		
		// Carries the row's user id, so the forwarded avatar click identifies the user.
		holder.icon.setTag(fansBeans.get(position).id);
		holder.name.setText(fansBeans.get(position).nickname);
		ImageLoader.getInstance().displayImage("http://images.example:9000/f/d/" + fansBeans.get(position).img, holder.icon,MyApplication.options);
		userbirthday(position, holder);
		holder.icon.setOnClickListener(this);
		// Hidden every time because rows are recycled, and only the avatar gets a listener.
		holder.fans.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Expects birth to start with a five-character year prefix. For "1990-03-15" it compares
	 * "03-15" with today's and the three-days-ahead "MM-dd", and on 12-30 the later date rolls
	 * over to "01-02". The text is cleared first so a recycled row drops an old hint.
	 */
	private void userbirthday(int position, ViewHolder holder) {
		if (fansBeans.get(position).birth == null
				|| fansBeans.get(position).birth.equals("")) {
			holder.birthday.setText("");
		} else {
			Calendar cal = Calendar.getInstance();

			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
			String today = dateFormat.format(cal.getTime());
			cal.add(Calendar.DATE, +3);// 当前日期加3天
			String threeDaysLater = dateFormat.format(cal.getTime());
			String birthday = fansBeans.get(position).birth.substring(5);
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
