/*
 * Lists users with avatar, nickname, a birthday notice and a follow-state button. getView binds
 * each row from the ResultListBean at that position and sets the tags that onClick passes on to
 * MyClicker. It then calls usersbirthday to fill the notice. The button's text and background come
 * from the relation value, and the button is made unclickable on the signed-in user's own row.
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
public class ConcernAdapter extends BaseAdapter implements View.OnClickListener {
	private List<DataListBean.ResultListBean> concerns;
	private Context context;
	private LayoutInflater inflater;
	private MyClicker myClicker;
	private String strBirth;

	public ConcernAdapter(List<DataListBean.ResultListBean> concerns, Context context,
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

	/**
	 * Returns the bean type directly, a covariant override of BaseAdapter.getItem, so callers need
	 * no cast.
	 */
	public DataListBean.ResultListBean getItem(int position) {
		return this.concerns.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_concern, null);
			holder = new ViewHolder();
			holder.icon = (RoundImageView) convertView
					.findViewById(R.id.iv_concern_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_concern_name);
			holder.birthday = (TextView) convertView
					.findViewById(R.id.tv_concern_birthday);
			holder.concern = (TextView) convertView
					.findViewById(R.id.tv_concern);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The avatar tag holds the user id that click code 0 reads; the button carries the row
		// for click code 1.
		holder.icon.setTag(concerns.get(position).id);
		holder.concern.setTag(concerns.get(position));
		usersbirthday(position, holder);
		ImageLoader.getInstance().displayImage(
				"http://images.example:9000/f/d/" + concerns.get(position).img, holder.icon,
				MyApplication.options);
		holder.name.setText(concerns.get(position).nickname);

		holder.icon.setOnClickListener(this);
		holder.concern.setOnClickListener(this);

		// The button cannot be clicked on the signed-in user's own row. setOnClickListener above
		// makes a recycled row clickable again first.
		if (concerns.get(position).id.equals(MyApplication.getInstance()
				.getUserinfobean().getUser_id())) {
			holder.concern.setClickable(false);
		}

		// Relation "0" and "2" show 关注, "3" shows 相互关注, and "1" shows 已关注. Any other value leaves
		// the recycled row's label as it was. Followed rows stay clickable: a tap unfollows.
		if (concerns.get(position).relation.equals("2")
				|| concerns.get(position).relation.equals("0")) {
			holder.concern.setText("关注");
			holder.concern.setBackgroundResource(R.drawable.shape_contack);
		}

		if (concerns.get(position).relation.equals("3")) {
			holder.concern.setText("相互关注");
			holder.concern.setBackgroundResource(R.drawable.text_view_border);
		}

		if (concerns.get(position).relation.equals("1")) {
			holder.concern.setText("已关注");
			holder.concern.setBackgroundResource(R.drawable.text_view_border);
		}

		return convertView;
	}

	/**
	 * Compares the user's month and day with today and with three days ahead. substring(5) drops
	 * the leading year and dash of a yyyy-MM-dd value, so the rest lines up with the MM-dd format.
	 * Calendar.add carries into the next month or year, so a birthday early in January still
	 * matches three days before at the end of December.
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
			// Cleared first so a recycled row does not keep another user's notice when neither
			// date matches.
			holder.birthday.setText("");
			if (birthday.equals(today)) {
				holder.birthday.setText("今天过生日");
			}
			// Today and three days ahead never give the same MM-dd, so at most one notice is
			// written.
			if (birthday.equals(threeDaysLater)) {
				holder.birthday.setText("3天后过生日");
			}
		} else {
			holder.birthday.setText("");
		}
		return;
	}

	class ViewHolder {
		RoundImageView icon;
		TextView name;
		TextView birthday;
		TextView concern;
	}

	/**
	 * Code 1 comes from the follow button, whose tag is the row bean; code 0 comes from the
	 * avatar, whose tag is the user id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_concern:
			myClicker.myClick(v, 1);
			break;
		case R.id.iv_concern_icon:
			myClicker.myClick(v, 0);
			break;
		}
	}
}
