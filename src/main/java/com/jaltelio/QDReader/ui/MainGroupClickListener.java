/*
 * Routes clicks in the group activity. The five bottom buttons switch tabs or open the game
 * screen, and the edit-bar buttons forward to the books view activity when one is found. Each
 * branch returns once handled, so a click triggers one action, and any id not listed does nothing.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.Button;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.Game.QDGameActivity;
import com.jaltelio.QDReader.FormatUtils.FeedbackChecker;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader_C128373.R;

final class MainGroupClickListener implements View.OnClickListener {
    final MainGroupActivity activity;

    MainGroupClickListener(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        if (v.getId() == R.id.main_btn1) {
            activity.switchTab(0);
            return;
        }

        if (v.getId() == R.id.main_btn2) {
            activity.switchTab(1);
            return;
        }

        if (v.getId() == R.id.main_btn3) {
            activity.switchTab(2);
            return;
        }

        if (v.getId() == R.id.main_btn4) {
            // Opening tab 3 clears its notice badge; the handler shows it again when a new notice
            // exists.
            activity.tab4NoticeView.setVisibility(View.GONE);
            activity.switchTab(3);
            return;
        }

        if (v.getId() == R.id.main_btn5) {

            // Only while the badge is visible: hide it and store the current ShowGameNew config
            // value as SettingShowGameNew.
            if (activity.tab5NoticeView.getVisibility() == View.VISIBLE) {
                activity.tab5NoticeView.setVisibility(View.GONE);
                String string = new FeedbackChecker(activity).getConfigValue("ShowGameNew");
                SettingsAccess.putString(activity.getDataAccess(), "SettingShowGameNew", string);
            }

            // Button 5 does not switch tabs; it opens the game activity with a transition, using
            // the context from MainGroupActivity.getContext.
            activity.openActivityWithTransition(MainGroupActivity.getContext(activity), QDGameActivity.class);
            return;
        }

        if (v.getId() == R.id.main_edit_selectall) {
            // A null lookup makes the click a no-op, and the same check guards every edit button
            // below.
            BooksViewActivity act = MainGroupActivity.findBooksViewActivity(activity);

            if (act != null) {
                // The clicked view is cast to Button, so this id must belong to a Button or the
                // cast throws.
                act.setEditButton((Button) v);
            }

            return;
        }

        // Each remaining edit button maps to one books-view method: download to refreshAdapter,
        // update-notify to refreshSearchResults, move to refreshShelf and delete to refreshList.
        if (v.getId() == R.id.main_edit_download) {
            BooksViewActivity act = MainGroupActivity.findBooksViewActivity(activity);

            if (act != null) {
                act.refreshAdapter();
            }

            return;
        }

        if (v.getId() == R.id.main_edit_updatenotify) {
            BooksViewActivity act = MainGroupActivity.findBooksViewActivity(activity);

            if (act != null) {
                act.refreshSearchResults();
            }

            return;
        }

        if (v.getId() == R.id.main_edit_move) {
            BooksViewActivity act = MainGroupActivity.findBooksViewActivity(activity);

            if (act != null) {
                act.refreshShelf();
            }

            return;
        }

        if (v.getId() == R.id.main_edit_delete) {
            BooksViewActivity act = MainGroupActivity.findBooksViewActivity(activity);

            if (act != null) {
                act.refreshList();
            }

            return;
        }
    }
}
