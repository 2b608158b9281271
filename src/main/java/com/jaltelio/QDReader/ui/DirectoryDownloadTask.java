/*
 * Background job that syncs a book's chapter list and reports the outcome to the directory
 * activity's message handler. run calls BookManager.syncChapterList for the activity's book and
 * maps its return code to a message. A return of 0 sends what 5 with arg1 1 and the book id in
 * arg2. A return of -1 or -2 sends what 5 with that code in arg1, and -3 sends what 3. For -1, a
 * DownloadCallback is installed as the activity's dismiss callback first.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.model.BookManager;

final class DirectoryDownloadTask implements Runnable {
    final DirectoryActivity directoryActivity;
    private final UiMarker callback;

    DirectoryDownloadTask(DirectoryActivity qDDirectoryActivity, UiMarker uiMarker) {
        super();
        this.directoryActivity = qDDirectoryActivity;
        this.callback = uiMarker;
    }

    /**
     * Static accessor that lets DownloadCallback reach the activity that started this task.
     */
    static DirectoryActivity getDirectoryActivity(DirectoryDownloadTask task) {
        return task.directoryActivity;
    }

    public final void run() {
        int error = BookManager.syncChapterList(this.directoryActivity.qdBookId,
                this.directoryActivity.application,
                this.directoryActivity.getDataAccess(), true);
        // A return code other than 0, -1, -2 or -3 sends no message at all.
        if (error == 0) {
            Message msg = new Message();
            msg.what = 5;
            msg.arg1 = 1;
            msg.arg2 = this.directoryActivity.qdBookId;
            this.directoryActivity.messageHandler.sendMessage(msg);
        } else if (error == -1) {
            DownloadCallback callback = new DownloadCallback(this);
            // The callback is stored before the message is sent, so it is already set when the -1
            // result is handled.
            directoryActivity.dismissCallback = callback;
            Message msg = new Message();
            msg.what = 5;
            msg.arg1 = -1;
            directoryActivity.messageHandler.sendMessage(msg);
        } else if (error == -2) {
            Message msg = new Message();
            msg.what = 5;
            msg.arg1 = -2;
            directoryActivity.messageHandler.sendMessage(msg);
        } else if (error == -3) {
            Message msg = new Message();
            msg.what = 3;
            directoryActivity.messageHandler.sendMessage(msg);
        }
    }
}
