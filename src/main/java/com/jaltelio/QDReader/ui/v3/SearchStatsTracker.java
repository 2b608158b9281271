/*
 * Keyword listener that writes the chosen keyword into the search box first and then runs the
 * activity's search.
 */
package com.jaltelio.QDReader.ui.v3;

final class SearchStatsTracker implements SearchStatsListener {
    SearchStatsTracker(SearchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeywordSelected(String keyword) {
        activity.keywordEdit.setText(keyword);
        activity.onSearchClicked();
    }

    final SearchMainActivity activity;
}
