/*
 * Defers opening a chosen category: it keeps the activity and the record, and onConfirm hands both
 * to BooksViewActivity.handleItemClick once confirmed.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import com.jaltelio.QDReader.model.CategoryRecord;

final class ActivityModelAction implements ActionCallback {
    final BooksViewActivity activity;
    private final CategoryRecord item;

    ActivityModelAction(BooksViewActivity activity, CategoryRecord item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onConfirm() {
        BooksViewActivity.handleItemClick(activity, item);
    }
}
