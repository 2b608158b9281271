package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;

/**
 * The finished-books page keeps its site tabs in view: the floating tab bar shows once the list
 * has scrolled past its header (the row with the tab bar in the list is then gone).
 */
final class ScrollListener implements AbsListView.OnScrollListener {
	final BookStoreCompleteView owner;

	ScrollListener(BookStoreCompleteView owner) {
		this.owner = owner;
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.owner.scrollIndex = firstVisibleItem;
		this.owner.navLayout.setVisibility(firstVisibleItem >= ((android.widget.ListView) view).getHeaderViewsCount() + 1 ? 0 : 8);
	}
}
