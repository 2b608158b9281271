/*
 * Reacts when the book store pager settles on a page: it tells that page's BookStoreSection to
 * load its data, syncs the tab buttons, and logs an analytics event naming the page. Scroll
 * callbacks do nothing.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.support.v4.view.ViewPager;

import com.jaltelio.QDReader.bookstore.BookStoreSection;

final class BookStorePageListener implements ViewPager.OnPageChangeListener {
    final BookStoreActivity activity;

    BookStorePageListener(BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        ((BookStoreSection) activity.pages.get(position)).loadData();
        // Needed for swipes, which never pass through BookStoreClickListener's tab handling.
        activity.updateTabStates(position);
        // Positions 0 to 3 match the four tabs; any other position logs nothing.
        if (position == 0) {
            activity.trackEvent("", "", "", "GetRecommendList", "", activity.pageTracker.pageName);
        } else if (position == 1) {
            activity.trackEvent("GetChannelView", "", "", "Channel", "", activity.pageTracker.pageName);
        } else if (position == 2) {
            activity.trackEvent("", "", "", "GetTopList", "", activity.pageTracker.pageName);
        } else if (position == 3) {
            activity.trackEvent("", "", "", "getFinishedBook", "", activity.pageTracker.pageName);
        }
    }
}
