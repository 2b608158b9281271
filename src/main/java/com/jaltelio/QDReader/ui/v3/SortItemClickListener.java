/*
 * Sort option handler that stores the tapped option's value, rebuilds the search URL with it and
 * reloads the results before refreshing the highlight.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class SortItemClickListener implements View.OnClickListener {
    SortItemClickListener(SearchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view must carry a SortItemTag as its tag.
        SortItemTag tag = (SortItemTag) view.getTag();
        activity.selectedSort = tag.value;
        // A value of 3 makes urlTail &ranker=3; extraUrl, when set, is appended after it.
        activity.urlTail = "&ranker=" + activity.selectedSort;
        if (activity.extraUrl == null) {
            activity.loadSearchResults("http://api.reader.example/api/SearchBooksRmt.ashx" + activity.searchQuery + activity.urlTail);
        } else {
            activity.loadSearchResults("http://api.reader.example/api/SearchBooksRmt.ashx" + activity.searchQuery + activity.urlTail + activity.extraUrl);
        }
        activity.highlightSelectedSort();
    }

    final SearchMainActivity activity;
}
