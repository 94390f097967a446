package com.obbero.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The likers' row inside a list row: a HorizontalListView that does not scroll on its own, so the
 * list keeps its touch events.
 */
public class NoScrollHorizontalListView extends HorizontalListView {

	/**
	 * This two-argument constructor is the one that XML inflation calls.
	 */
	public NoScrollHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
