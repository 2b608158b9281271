/*
 * Runs when the delete confirmation is accepted. It closes the dialog and reads whether the check
 * box asks for file deletion. It then shows a cancelable, indeterminate progress dialog whose
 * message is the number of books in sumView. Finally it passes the work to runInBackground as a
 * DeleteFilesTask.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaltelio.QDReader.util.DialogUtil;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    DeleteConfirmListener(BookshelfManager owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    final BookshelfManager owner;
    private final CheckBox checkBox;

    // accessor used by DeleteFilesTask
    static BookshelfManager getOwner(DeleteConfirmListener listener) {
        return listener.owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogUtil.dismiss(dialog);
        final boolean deleteFiles;
        // The check box is read once, before the task starts, so the task works with a fixed
        // value.
        deleteFiles = checkBox.isChecked();
        owner.bookShelfView.progressDialog = ProgressDialog.show(owner.bookShelfView, null, "" + owner.sumView.size(), true, true);
        owner.bookShelfView.progressDialog.show();
        owner.bookShelfView.runInBackground(new DeleteFilesTask( this, deleteFiles));
    }
}
