/*
 * Replacement for the pickerview library's TimePopupWindow, which can't be had: a popup with
 * Android's DatePicker.
 */
package com.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pickerview.lib.WheelTime;

import java.util.Calendar;
import java.util.Date;

/**
 * A popup for picking a date: Android's DatePicker (latest year {@link WheelTime}'s END_YEAR) and a
 * confirm button that hands the picked day (at midnight) to the listener and closes the popup.
 */
public class TimePopupWindow extends PopupWindow {

	/** What the picker asks for. Every type picks a date; no caller asks for a time. */
	public enum Type {
		ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final DatePicker datePicker;
	private OnTimeSelectListener listener;

	/**
	 * type is not used here; the pickerview popup lays out its wheels by it.
	 */
	public TimePopupWindow(Context context, Type type) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);

		datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
		datePicker.setCalendarViewShown(false);
		content.addView(datePicker, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Button confirm = new Button(context);
		confirm.setText("确定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					Calendar picked = Calendar.getInstance();
					picked.clear();
					picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
					listener.onTimeSelect(picked.getTime());
				}
				dismiss();
			}
		});
		content.addView(confirm, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	/** Android's date spinners already wrap around at their ends, so this changes nothing. */
	public void setCyclic(boolean cyclic) {
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the picker to {@code date} (today when null), capped at December 31 of
	 * {@link WheelTime#getEND_YEAR()}, and shows the popup.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		Calendar max = Calendar.getInstance();
		max.clear();
		max.set(WheelTime.getEND_YEAR(), Calendar.DECEMBER, 31, 23, 59, 59);
		datePicker.setMaxDate(max.getTimeInMillis());

		Calendar shown = Calendar.getInstance();
		if (date != null) {
			shown.setTime(date);
		}
		datePicker.updateDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH),
				shown.get(Calendar.DAY_OF_MONTH));
		showAtLocation(parent, gravity, x, y);
	}
}
