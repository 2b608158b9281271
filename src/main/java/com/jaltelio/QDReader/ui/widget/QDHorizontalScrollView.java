package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports its scrolling to a listener.
 */
public class QDHorizontalScrollView extends HorizontalScrollView {

	public interface OnScrollListener {
		/** x: the new horizontal scroll position; range: how far it can scroll in all. */
		void onScroll(QDHorizontalScrollView view, int x, int range);
	}

	private OnScrollListener scrollListener;

	public QDHorizontalScrollView(Context context) {
		super(context);
	}

	public QDHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (this.scrollListener != null) {
			int range = getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - getWidth()) : 0;
			this.scrollListener.onScroll(this, l, range);
		}
	}
}
