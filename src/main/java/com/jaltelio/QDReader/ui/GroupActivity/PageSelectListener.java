/*
 * Updates the title and the remembered group index when an index is picked.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader.ui.view.OnIndexSelectedListener;

final class PageSelectListener implements OnIndexSelectedListener {
    final BooksViewActivity activity;

    PageSelectListener(BooksViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIndexSelected(int index) {
        // The list depends on state: signed-in users read shelfItems; otherwise screenMode 0 reads
        // defaultItems and any other mode reads localBooks. The index must be in range for
        // whichever list is chosen.
        if (activity.isLoggedIn()) {
            CategoryRecord bookCategory = (CategoryRecord) activity.shelfItems.get(index);
            activity.titleView.setText(bookCategory.name);
        } else if (activity.screenMode == 0) {
            CategoryRecord bookCategory2 = (CategoryRecord) activity.defaultItems.get(index);
            activity.titleView.setText(bookCategory2.name);
        } else {
            CategoryRecord bookCategory3 = (CategoryRecord) activity.localBooks.get(index);
            activity.titleView.setText(bookCategory3.name);
        }
        activity.groupIndex = index;
    }
}
