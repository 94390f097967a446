/*
 * Binds a list of followed users to item_concern rows for a list view: avatar, nickname and a
 * birthday hint, with the follow button hidden. getView reuses recycled rows through a ViewHolder
 * stored in the row's tag. usersbirthday compares the stored birth date with today and with three
 * days ahead, ignoring the year. Avatar taps come back to onClick, which passes them to the
 * MyClicker given at construction with code 0.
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

public class ConcernTwoAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * The adapter keeps the caller's list, not a copy, so every count, item and bind reads its
	 * current contents.
	 */
	private List<DataListBean.ResultListBean> concerns;
	private String strBirth;
	private Context context;
	private LayoutInflater inflater;
	private MyClicker myClicker;

	public ConcernTwoAdapter(List<DataListBean.ResultListBean> concerns, Context context,MyClicker myClicker) {
		this.concerns = concerns;
		this.context = context;
		this.myClicker = myClicker;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return concerns.size();
	}

	@Override
	public Object getItem(int position) {
		return concerns.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the row id, so ids move when items are inserted or removed.
		return position;
	}

	@SuppressLint("SimpleDateFormat") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row gets back the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_concern, null);
			holder = new ViewHolder();
			holder.icon = (RoundImageView) convertView.findViewById(R.id.iv_concern_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_concern_name);
			holder.birthday = (TextView) convertView
					.findViewById(R.id.tv_concern_birthday);
			holder.concern = (TextView) convertView.findViewById(R.id.tv_concern);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Carries this row's user id, so the avatar click passed to MyClicker can tell which user
		// was tapped.
		holder.icon.setTag(concerns.get(position).id);
		usersbirthday(position, holder);
		ImageLoader.getInstance().displayImage("http://images.example:9000/f/d/" + concerns
				.get(position).img, holder.icon,MyApplication.options);
		holder.name.setText(concerns.get(position).nickname);

		// Hidden on every bind, recycled rows included, so only the avatar responds to taps.
		holder.concern.setVisibility(View.GONE);
		holder.icon.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Expects birth to start with a five-character year prefix: "1990-03-15".substring(5) gives
	 * "03-15", which is matched against today's and the three-days-ahead "MM-dd". On 12-30 the
	 * later date rolls over to "01-02". The text is cleared first so a recycled row drops an old
	 * hint.
	 */
	private void usersbirthday(int position, ViewHolder holder) {
		if (concerns.get(position).birth == null
				|| concerns.get(position).birth.equals("")) {
			holder.birthday.setText("");
		} else {
			Calendar cal = Calendar.getInstance();

			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
			String today = dateFormat.format(cal.getTime());
			cal.add(Calendar.DATE, +3);// 当前日期加3天
			String threeDaysLater = dateFormat.format(cal.getTime());
			String birthday = concerns.get(position).birth.substring(5);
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
		// Maps the tapped view's id to a code: 0 for the avatar, 1 for the follow button; any
		// other view is ignored.
		switch (v.getId()) {
		case R.id.iv_concern_icon:
			myClicker.myClick(v, 0);
			break;
		case R.id.tv_concern:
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
		TextView concern;
	}
}
