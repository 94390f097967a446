/*
 * Rebuilds all its children from the adapter whenever the adapter reports a change, without
 * recycling views.
 */
package com.obbero.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal row of the views its adapter makes (the likers' avatars).
 */
public class HorizontalListView extends LinearLayout {

	private ListAdapter adapter;
	/**
	 * A single observer instance, so setAdapter can unregister it from the previous adapter.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	private void fill() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// convertView is always null, so every fill builds fresh views.
			addView(adapter.getView(i, null, this));
		}
	}
}
