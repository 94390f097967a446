/*
 * Shows followed users as an avatar with a birthday reminder that names the user. getView caches
 * the avatar and reminder views in a ViewHolder, tags the avatar with the user id and loads its
 * image. usersbirthday writes the reminder for birthdays today or three days ahead. Tapping the
 * avatar reaches MyClicker with code 0.
 */
package com.obbero.birthdaycircle.adapter;

import android.annotation.SuppressLint;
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
import java.util.Calendar;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ConcernThreeAdapter extends BaseAdapter implements View.OnClickListener {
	private List<DataListBean.ResultListBean> concerns;
	private Context context;
	private LayoutInflater inflater;
	private MyClicker myClicker;
	private String strBirth;

	public ConcernThreeAdapter(List<DataListBean.ResultListBean> concerns, Context context,
			MyClicker myClicker) {
		this.concerns = concerns;
		this.context = context;
		this.myClicker = myClicker;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return this.concerns.size();
	}

	public DataListBean.ResultListBean getItem(int position) {
		return this.concerns.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_three_concern, null);
			holder = new ViewHolder();
			holder.icon = (RoundImageView) convertView
					.findViewById(R.id.iv_concern_icon);
			holder.birthday = (TextView) convertView
					.findViewById(R.id.tv_concern_birthday);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The code 0 handler reads this user id from the avatar.
		holder.icon.setTag(concerns.get(position).id);
		usersbirthday(position, holder);
		ImageLoader.getInstance().displayImage(
				"http://images.example:9000/f/d/" + concerns.get(position).img, holder.icon,
				MyApplication.options);
		holder.icon.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Drops the leading year and dash of the birth value with substring(5) and compares the month
	 * and day left with today and with three days ahead. A match writes a sentence that contains
	 * the user's nickname.
	 */
	private void usersbirthday(int position, ViewHolder holder) {

		if (concerns.get(position).birth != null
				&& !concerns.get(position).birth.equals("")) {
			Calendar cal = Calendar.getInstance();
			// A new formatter is made on each call and uses the device's default locale and time
			// zone.
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
			String today = dateFormat.format(cal.getTime());
			cal.add(Calendar.DATE, 3);
			String threeDaysLater = dateFormat.format(cal.getTime());
			String birthday = concerns.get(position).birth.substring(5);
			// Cleared first so a recycled row does not keep its earlier reminder when neither date
			// matches.
			holder.birthday.setText("");
			if (birthday.equals(today)) {
				holder.birthday.setText("您关注的" + concerns.get(position).nickname
						+ "将在今天过生日");
			}
			if (birthday.equals(threeDaysLater)) {
				// The 3 is joined as a number, so after the nickname the text reads 将在3天后过生日.
				holder.birthday.setText("您关注的" + concerns.get(position).nickname
						+ "将在" + 3 + "天后过生日");
			}
		} else {
			holder.birthday.setText("");
		}
		return;
	}

	/**
	 * Only icon and birthday are looked up in getView; name and concern stay null in this adapter.
	 */
	class ViewHolder {
		RoundImageView icon;
		TextView name;
		TextView birthday;
		TextView concern;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_concern_icon:
			myClicker.myClick(v, 0);
			break;
		}
	}
}
