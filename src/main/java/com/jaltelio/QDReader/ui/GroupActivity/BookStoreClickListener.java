/*
 * Handles taps on the book store's four tab buttons and its search button. A tab tap re-enables
 * all four tabs, disables only the tapped one, and scrolls the activity's view pager to the
 * matching page with animation. The search tap opens SearchMainActivity and logs an analytics
 * event tagged with the current page name.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader_C128373.R;

final class BookStoreClickListener implements View.OnClickListener {
    final BookStoreActivity activity;

    BookStoreClickListener(BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The search button is left out, so opening search keeps the current tab disabled and the
        // tab state unchanged.
        if (v.getId() != R.id.bookstore_search_btn) {
            activity.tabButton1.setEnabled(true);
            activity.tabButton2.setEnabled(true);
            activity.tabButton3.setEnabled(true);
            activity.tabButton4.setEnabled(true);
            v.setEnabled(false);
        }
        if (v.getId() == R.id.bookstore_btn1) {
            activity.viewPager.setCurrentItem(0, true);
        } else if (v.getId() == R.id.bookstore_btn2) {
            activity.viewPager.setCurrentItem(1, true);
        } else if (v.getId() == R.id.bookstore_btn3) {
            activity.viewPager.setCurrentItem(2, true);
        } else if (v.getId() == R.id.bookstore_btn4) {
            activity.viewPager.setCurrentItem(3, true);
        } else if (v.getId() == R.id.bookstore_search_btn) {
            Intent intent = new Intent(activity, SearchMainActivity.class);
            activity.startActivity(intent);
            activity.trackEvent("BookStore", "", "", "SearchMainActivity", "", activity.pageTracker.pageName);
        }
    }
}
