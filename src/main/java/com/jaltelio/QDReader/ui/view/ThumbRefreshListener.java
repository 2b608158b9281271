/*
 * Forwards pull-to-refresh and load-more gestures from the list to the bookshelf manager and shows
 * the category name as a toast.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshListener;

final class ThumbRefreshListener implements RefreshListener {
    final BooksThumbView owner;

    ThumbRefreshListener(BooksThumbView view) {
        owner = view;
    }

    @Override
    public final void onRefresh() {
        // Refresh asks the bookshelf manager to reload, shows the category name, and reports an
        // event carrying the category id as a string.
        owner.bookshelf.refresh();
        // StringBuilder.append writes a null name as the text null, so the toast always gets a
        // string.
        owner.activity.toaster.show(owner.activity, (new StringBuilder())
                .append(owner.bookCategory.name).toString(), 0);
        String categoryType = String.valueOf(owner.bookCategory.id);
        owner.activity.trackEvent("", "", "", "", categoryType, owner.activity.pageTracker.pageName);
    }

    @Override
    public final void onLoadMore() {
        BookshelfManager bookshelfmanager = owner.bookshelf;
        CategoryRecord _tmp = owner.bookCategory;
        // Load-more goes straight to the manager with no arguments.
        bookshelfmanager.loadMore();
    }

    @Override
    public final void onRefreshStart() {
        // The name is also shown when the gesture starts, before onRefresh shows it again.
        owner.activity.toaster.show(owner.activity, (new StringBuilder())
                .append(owner.bookCategory.name).toString(), 0);
    }
}
