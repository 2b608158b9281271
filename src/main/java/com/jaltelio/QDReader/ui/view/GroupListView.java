/*
 * A ListView that draws one extra view, the pinned header, over its rows. The header is measured
 * and laid out along with the list. On every scroll it is placed again from the SectionedAdapter's
 * section indexes, and dispatchDraw draws it last so it sits on top. With no header, an adapter
 * that is not a SectionedAdapter, or no rows, it stays hidden.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the title of the section at its top pinned over the rows (the adapter is a
 * SectionedAdapter); the pinned title is pushed up by the next section's first row.
 */
public class GroupListView extends ListView implements AbsListView.OnScrollListener {
	private View header;
	private boolean headerVisible;
	/**
	 * Vertical shift of the header in px: zero, or negative to slide it up past the list's top
	 * edge.
	 */
	private int headerOffset;

	public GroupListView(Context context) {
		super(context);
		// The list listens to its own scrolling; replacing this listener elsewhere would stop the
		// header from following the rows.
		setOnScrollListener(this);
	}

	public GroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public final void setPinnedHeaderView(View view) {
		this.header = view;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (this.header != null)
			measureChild(this.header, widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (this.header != null)
			this.header.layout(0, 0, this.header.getMeasuredWidth(), this.header.getMeasuredHeight());
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		ListAdapter adapter = getAdapter();
		if (this.header == null || !(adapter instanceof SectionedAdapter) || adapter.getCount() == 0) {
			this.headerVisible = false;
			return;
		}
		SectionedAdapter sections = (SectionedAdapter) adapter;
		// Clamps to the last row so the section lookup always gets a valid position.
		int position = Math.min(firstVisibleItem, adapter.getCount() - 1);
		this.headerVisible = true;
		this.headerOffset = 0;
		// Example: section 0 holds rows 0-4 and section 1 starts at row 5. With row 4 on top, next
		// is 5. If that row's bottom is at 20 px and the header is 48 px tall, the header is drawn
		// at offset -28.
		int next = sections.getPositionForSection(sections.getSectionForPosition(position) + 1);
		View first = getChildAt(0);
		// the next section's first row pushes the pinned title up
		if (next == position + 1 && first != null && first.getBottom() < this.header.getHeight())
			this.headerOffset = first.getBottom() - this.header.getHeight();
		sections.setHeaderAlpha(this.header, position, 255);
		this.header.layout(0, this.headerOffset, this.header.getMeasuredWidth(),
				this.headerOffset + this.header.getMeasuredHeight());
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (this.header != null && this.headerVisible)
			drawChild(canvas, this.header, getDrawingTime());
	}
}
