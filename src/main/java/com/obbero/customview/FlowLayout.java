/*
 * Measures and places its visible children in rows, starting a new row when the next child would
 * pass the inner width. GAP, 8 pixels, separates neighbours and rows. onMeasure and onLayout
 * repeat the same break rule, onMeasure to size the view and onLayout to position each child.
 */
package com.obbero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (tag chips) out left to right, wrapping onto a new line when a row is full.
 */
public class FlowLayout extends ViewGroup {

	private static final int GAP = 8;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unspecified width never wraps, so all children stay on one row.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// lineWidth > 0 puts a child wider than the row on a row of its own instead of
			// breaking before it; with maxWidth 300 and children 200 and 150, 208 + 150 exceeds
			// 300, so the second child starts row two.
			if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > maxWidth) {
				height += lineHeight + GAP;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += child.getMeasuredWidth() + GAP;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
			// lineWidth carries a trailing GAP, which is taken off here.
			width = Math.max(width, lineWidth - GAP);
		}
		height += lineHeight;
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The right edge the children may reach, in this view's own coordinates.
		int maxWidth = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxWidth) {
				x = getPaddingLeft();
				y += lineHeight + GAP;
				lineHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + GAP;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}

	@Override
	public LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
}
