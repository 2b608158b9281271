/*
 * Applies the sort option picked in a dialog: it saves the chosen field, clears cached data for
 * some choices, and reloads the shelf.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.DialogInterface;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader.ui.view.BookshelfManager;

final class SortDialogClickListener implements DialogInterface.OnClickListener {
    final BooksViewActivity activity;
    private final String[] sortFields;

    SortDialogClickListener(BooksViewActivity activity, String[] sortFields) {
        this.activity = activity;
        this.sortFields = sortFields;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With the null check, the handler also works when there is no dialog to dismiss.
        if (dialog != null) {
            DialogUtil.dismiss(dialog);
        }
        // which indexes sortFields directly, so the array order must match the dialog's items.
        activity.sortField = this.sortFields[which];
        SettingsAccess.putString(activity.getDataAccess(), "SettingSortField", activity.sortField);
        // Only options 2 to 5 reset the data cache; options 0 and 1 keep it.
        if (which == 2 || which == 3 || which == 4 || which == 5) {
            activity.getDataAccess().resetCache();
        }
        if (activity.bookAdapter != null) {
            BookshelfManager.reload();
        }
        activity.reloadBooks();
    }
}
