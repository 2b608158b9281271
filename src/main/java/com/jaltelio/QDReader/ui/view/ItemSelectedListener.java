/*
 * Starts a new thread running DelayedUiRunnable with the selected position whenever an AdapterView
 * selection changes, except for the first call. The listener belongs to either a CompleteView or a
 * BookStoreCompleteView, set by constructor, and the static getters expose those owner fields to
 * other classes in the package.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final CompleteView owner;
    final BookStoreCompleteView completeOwner;
    private boolean initialized;

    ItemSelectedListener(CompleteView completeView) {
        owner = completeView;
        completeOwner = null;
        this.initialized = false;
    }

    ItemSelectedListener(BookStoreCompleteView bookstorecompleteview) {
        owner = null;
        completeOwner = bookstorecompleteview;
        this.initialized = false;
    }

    static BookStoreCompleteView getCompleteOwner(ItemSelectedListener listener) {
        return listener.completeOwner;
    }

    static CompleteView getOwner(ItemSelectedListener listener) {
        return listener.owner;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The first selection happens on setup and is ignored
        if (this.initialized) {
            (new Thread(new DelayedUiRunnable(this, position))).start();

        }

        // Setting the flag after the check lets the first call only arm the listener.
        this.initialized = true;
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
