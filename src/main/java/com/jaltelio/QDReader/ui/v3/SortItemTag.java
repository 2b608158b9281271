/*
 * Tag attached to a sort option view, holding its label and the value that the sort click handler
 * sends as ranker.
 */
package com.jaltelio.QDReader.ui.v3;

final class SortItemTag {
    private SortItemTag(SearchMainActivity activity) {
        this.activity = activity;
    }

    SortItemTag(SearchMainActivity activity, byte marker) {
        this(activity);
    }

    public String label;
    public String value;

    final SearchMainActivity activity;

}
