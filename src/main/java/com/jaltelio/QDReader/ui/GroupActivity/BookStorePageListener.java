package com.jaltelio.QDReader.ui.GroupActivity;

import android.support.v4.view.$OOOOOOOOOOOOOOOOOO;

import com.jaltelio.QDReader.bookstore.BookStoreSection;

final class BookStorePageListener implements $OOOOOOOOOOOOOOOOOO {
    final BookStoreActivity activity;

    BookStorePageListener(BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void $OOOOOOOOOOOOO(int state) {
    }

    @Override
    public final void $OOOOOOOOOOOOOOOO(int position, float offset) {
    }

    @Override
    public final void $OOOOOOOOOOOOOOOO(int position) {
        ((BookStoreSection) activity.pages.get(position)).loadData();
        activity.updateTabStates(position);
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
