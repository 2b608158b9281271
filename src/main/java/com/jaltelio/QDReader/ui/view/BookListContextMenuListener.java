/*
 * Handles context-menu creation for the book list by mapping the long-pressed row back to its
 * entry in the list view's bookList.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

final class BookListContextMenuListener implements View.OnCreateContextMenuListener {

    // Fields
    final BookListView bookListView;

    // Constructor
    BookListContextMenuListener(BookListView bookListView) {
        this.bookListView = bookListView;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Adapter positions include header rows, so position 3 with one header view maps to
        // bookList index 2.
        bookListView.bookList
                .get(contextMenuInfo.position - bookListView.listView.getHeaderViewsCount());
    }

};
