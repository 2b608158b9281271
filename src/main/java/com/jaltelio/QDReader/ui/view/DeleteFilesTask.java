/*
 * Performs a confirmed bookshelf deletion. It copies every book in the owner's sumView into a new
 * list and, when asked, deletes each book's file. It removes the listed books through
 * BookManager.deleteBooks and then sends message 14 to the owner's handler so the UI side can
 * react.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookManager;

import java.io.File;
import java.util.ArrayList;

final class DeleteFilesTask implements Runnable {
    DeleteFilesTask(DeleteConfirmListener owner, boolean deleteFiles) {
        this.owner = owner;
        this.deleteFiles = deleteFiles;
    }
    final DeleteConfirmListener owner;
    private final boolean deleteFiles;

    @Override
    public final void run() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < DeleteConfirmListener.getOwner(owner).sumView.size(); i++) {
            BookItem item = (BookItem) DeleteConfirmListener.getOwner(owner).sumView.get(i);
            list.add(item);
            if (deleteFiles) {
                // Books of type qd, in any letter case, never have their file deleted, even when
                // deleteFiles is true. They are still removed from the data.
                if (!"qd".equalsIgnoreCase(item.bookType)) {
                    File file = new File(item.filePath);
                    try {
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        BookManager.deleteBooks(list, DeleteConfirmListener.getOwner(owner).bookShelfView.getDataAccess());
        DeleteConfirmListener.getOwner( owner).handler.sendEmptyMessage(14);
    }
}
