/*
 * Handles item clicks for two lists, chosen by the constructor used. For the category panel it
 * refreshes the panel's adapter, stores the clicked position as the top list's selection and
 * reloads the top list. For the complete view it opens the book at position minus 2 and logs a
 * GetCompleteList event.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookInfo;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryPanelView owner;
    final BookStoreCompleteView completeView;

    CategoryItemClickListener(CategoryPanelView owner) {
        this.owner = owner;
        this.completeView = null;
    }

    CategoryItemClickListener(BookStoreCompleteView completeView) {
        this.owner = null;
        this.completeView = completeView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.owner != null) {
            this.owner.adapter.notifyDataSetChanged();
            this.owner.topList.selectedPosition = position;
            this.owner.topList.loadData();
            return;
        }
        int bookId = 0;
        try {
            // The list position is offset by 2: position 2 maps to allBookList index 0. Positions
            // below 2 or past the end throw, and the exception is printed; bookId stays 0, so no
            // book opens but the event is still logged with id 0.
            bookId = ((BookInfo) completeView.allBookList.get(position - 2)).bookId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bookId > 0) {
            completeView.openBook(bookId);
        }
        completeView.activity.trackEvent("GetCompleteList",
                String.valueOf(completeView.siteId),
                String.valueOf(position), "GetBook", String.valueOf(bookId),
                completeView.activity.pageTracker.pageName);
    }
}
