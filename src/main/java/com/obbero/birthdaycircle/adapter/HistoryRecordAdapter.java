/*
 * List adapter over a list owned by the caller. Each row shows a push record's title and time and
 * a dot whose drawable depends on isRead. The list is read directly on every call, so its owner
 * must call notifyDataSetChanged after changing it.
 */
package com.obbero.birthdaycircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.bean.HistoryRecordBean;
import com.obbero.birthdaycircle.R;

import java.util.List;

/**
 * Push message rows: title, time, and a mark that tells read ("1") from unread.
 */
public class HistoryRecordAdapter extends BaseAdapter {

	private List<HistoryRecordBean.ResultBean> records;
	private LayoutInflater inflater;

	public HistoryRecordAdapter(List<HistoryRecordBean.ResultBean> records, Context context) {
		this.records = records;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return records.size();
	}

	public HistoryRecordBean.ResultBean getItem(int position) {
		return records.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused, and only new ones are inflated. With a null parent, the
			// row root's layout params from the XML are dropped.
			convertView = inflater.inflate(R.layout.item_history_record, null);
		}
		HistoryRecordBean.ResultBean record = records.get(position);
		((TextView) convertView.findViewById(R.id.tv_msg)).setText(record.pushtitle);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(record.pushtime);
		((ImageView) convertView.findViewById(R.id.iv)).setImageResource(
				"1".equals(record.isRead) ? R.drawable.light_blue_point : R.drawable.blue_point);
		// Only isRead equal to "1" gets the light dot; null or any other value gets the blue one,
		// and "1".equals cannot throw on null.
		return convertView;
	}
}
