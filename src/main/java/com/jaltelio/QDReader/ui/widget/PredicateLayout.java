/*
 * Flows the visible children into rows from left to right. onMeasure and onLayout run the same
 * pass, so the height measured is the height the rows take when laid out. A new row starts when
 * the next child would pass the inner width. Spacing after and below each child comes from its
 * LabelLayoutParams, and a default instance is used when a child carries other params.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new line when a child does not fit (labels,
 * keywords, filter options).
 */
public class PredicateLayout extends ViewGroup {

	public PredicateLayout(Context context) {
		super(context);
	}

	public PredicateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With an UNSPECIFIED width there is no limit, so measuring never wraps and every child
		// counts as one row.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		// When the width is bounded, a child may be at most the inner width, so a single child can
		// always fill a row.
		int childSpec = MeasureSpec.makeMeasureSpec(width, bounded ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			// The height is left unspecified so each child takes its natural height, which sets
			// the row height.
			child.measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			LabelLayoutParams lp = params(child);
			// x > 0 keeps a child wider than the rest of the row from leaving an empty row above
			// it. Example: inner width 300, spacing 10, children 120, 120 and 100. After the first
			// child x is 130. The second fits (130+120=250) and x becomes 260. The third would end
			// at 360, so it wraps.
			if (bounded && x > 0 && x + child.getMeasuredWidth() > width) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			// Spacing is added after every child, including the last on a row. The row height is
			// its tallest child plus that child's vertical spacing.
			x += child.getMeasuredWidth() + lp.horizontalSpacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.verticalSpacing);
		}
		// The loop adds a row's height only when it wraps, so the last row is added here.
		// resolveSize then fits the total to the height spec.
		int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			LabelLayoutParams lp = params(child);
			// This is the same test as in onMeasure, but against the width actually given. That
			// keeps positions in step with the measured rows when the spec was bounded.
			if (x > 0 && x + child.getMeasuredWidth() > width) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + child.getMeasuredWidth(),
					getPaddingTop() + y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + lp.horizontalSpacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.verticalSpacing);
		}
	}

	/**
	 * Both passes read spacing through here, so a child added with foreign params still gets a
	 * usable LabelLayoutParams instead of failing a cast.
	 */
	private static LabelLayoutParams params(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		return lp instanceof LabelLayoutParams ? (LabelLayoutParams) lp : new LabelLayoutParams(0, 0);
	}

	/**
	 * ViewGroup runs params that fail this test through generateLayoutParams(p), which here swaps
	 * them for a fresh default.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LabelLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LabelLayoutParams(0, 0);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LabelLayoutParams(0, 0);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LabelLayoutParams(0, 0);
	}
}
