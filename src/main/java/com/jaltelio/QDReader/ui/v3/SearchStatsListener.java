package com.jaltelio.QDReader.ui.v3;

/**
 * Implemented by SearchStatsTracker, which fills in the keyword and runs the search.
 */
public interface SearchStatsListener {
    /**
     * 当用户点击某个关键词进行搜索时调用
     * @param keyword 点击的关键词
     */
    void onKeywordSelected(String keyword);
}
