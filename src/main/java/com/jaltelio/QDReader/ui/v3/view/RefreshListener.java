package com.jaltelio.QDReader.ui.v3.view;

/**
 * Pulling the Find page's list down loads its data again.
 */
final class RefreshListener implements com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshListener {
	final FindView findView;

	RefreshListener(FindView findView) {
		this.findView = findView;
	}

	public final void onRefresh() {
		new TopBooksLoader(findView).run();
	}
}
