/*
 * One click handler for the bookshelf screen's top bar, drawer header, more-menu entries, search
 * bar and first guide popup; it dispatches on the tapped view's id to BooksViewActivity methods.
 * Each more-menu entry first dismisses the shared moreMenuWindow and then acts. The search button
 * toggles on the adapter's search mode, and the title text toggles on the sliding pane's open
 * state.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.graphics.Rect;
import android.view.View;

import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C128373.R;

final class MainClickListener implements View.OnClickListener {
    final BooksViewActivity activity;

    MainClickListener(BooksViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.main_top_more) {
            activity.showMoreMenu();
        } else if (v.getId() == R.id.main_top_search) {
            // The same button enters search mode, or resets the search views when already
            // searching.
            if (activity.bookAdapter.isSearchMode()) {
                activity.resetSearchViews();
            } else {
                activity.showSearchMode();
            }
        } else if (v.getId() == R.id.main_top_textview) {
            Rect rect = new Rect();
            activity.getParent().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Status bar height taken from the visible display frame; the text is built but not used
            String statusBarMessage = "左边的时候捞到的通知栏高度:" + rect.top;
            if (activity.slidingPaneLayout.isOpen()) {
                activity.slidingPaneLayout.closePane();
            } else {
                activity.slidingPaneLayout.openPane();
            }
        } else if (v.getId() == R.id.left_drawer_img || v.getId() == R.id.left_drawer_nickname) {
            // The avatar and nickname act only when hosted in MainGroupActivity; the pane is
            // closed first so switching to tab 3 does not leave the drawer open.
            if (activity.getParent() != null && (activity.getParent() instanceof MainGroupActivity)) {
                if (activity.slidingPaneLayout.isOpen()) {
                    activity.slidingPaneLayout.closePane();
                }
                ((MainGroupActivity) activity.getParent()).switchTab(3);
            }
        } else if (v.getId() == R.id.booksview_activity_more_swtich) {
            DialogUtil.dismiss(activity.moreMenuWindow);
            activity.toggleListType();
        } else if (v.getId() == R.id.booksview_activity_more_sync) {
            DialogUtil.dismiss(activity.moreMenuWindow);
            // The reset comes before syncShelf, so it is already stored when the sync runs.
            activity.getDataAccess().setUserSetting(activity.application.getQdUserId(), "UserExtraLastSyncTime", "0");
            activity.bookAdapter.syncShelf();
        } else if (v.getId() == R.id.booksview_activity_more_batch) {
            DialogUtil.dismiss(activity.moreMenuWindow);
            activity.showSearchHidden();
        } else if (v.getId() == R.id.booksview_activity_more_sort) {
            DialogUtil.dismiss(activity.moreMenuWindow);
            activity.showSortDialog();
        } else if (v.getId() == R.id.main_top_cancel) {
            // Cancel leaves search completely: normal mode is restored first, then the search
            // views are reset.
            activity.showNormalMode();
            activity.resetSearchViews();
        } else if (v.getId() == R.id.booksview_activity_search_close) {
            activity.searchEdit.setText("");
        } else if (v.getId() == R.id.bookstore_popupwindow_click_btn) {
            // The guide popup's button dismisses the popup, then toggles the drawer the same way
            // the title text does.
            activity.dismissGuidePopup01();
            if (activity.slidingPaneLayout.isOpen()) {
                activity.slidingPaneLayout.closePane();
            } else {
                activity.slidingPaneLayout.openPane();
            }
        }
    }
}
