/*
 * Starts a new search through the owner with the whole current text on every edit of the search
 * field. The before and after callbacks do nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher{
    SearchTextWatcher(BookshelfManager owner) {
        this.owner = owner;
    }
    final BookshelfManager owner;

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.startSearch(s.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
