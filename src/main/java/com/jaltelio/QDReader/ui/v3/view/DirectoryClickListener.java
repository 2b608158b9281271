/*
 * Routes clicks on the reader menu's directory controls, told apart by view id, to actions on the
 * shared ReaderMenu and its activity. The sort control flips the descending flag, relabels the
 * button, stores "1" or "0" under IsDirectoryDesc and redraws the cached chapter data. Other
 * controls toggle edit mode, start a download for books on the shelf, reload the chapter list or
 * show the book's details.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader_C128373.R;

final class DirectoryClickListener implements android.view.View.OnClickListener{


    DirectoryClickListener(ReaderMenu r) {
        owner = r;
    }

    final ReaderMenu owner;

    @Override
    public final void onClick(View view) {
        if(view.getId() == R.id.v3_directory_qd_reserve)
        {
            // A click during a chapter load is dropped; the chapter list handler clears this flag
            // when message 5 arrives.
            if(this.owner.directoryAdapter.loading)
                return;

            this.owner.isDescending = !this.owner.isDescending;
            if(this.owner.isDescending)
                this.owner.sortButton.setText("正序");
            else
                this.owner.sortButton.setText("倒序");
            SettingsAccess.putString(this.owner.activity.getDataAccess(), "IsDirectoryDesc", this.owner.isDescending ? "1" : "0");
            this.owner.showDirectory(this.owner.chapterData);
        } else
        if(view.getId() == R.id.v3_directory_qd_edit)
        {
            if(this.owner.isEditMode)
                this.owner.exitEdit();
            else
                this.owner.enterEdit();
        } else
        if(view.getId() == R.id.v3_directory_qd_redownload)
        {
            // -100 marks a book that is not on the shelf
            if(this.owner.activity.book.userId == -100L)
                this.owner.activity.toaster.show(this.owner.activity, "请加入书架后重试", 0);
            else {
                this.owner.activity.messageHelper.startDownload(this.owner.activity.book.qdBookId, this.owner.downloadTarget);
                this.owner.activity.dismissMenus();
            }
        } else
        if(view.getId() == R.id.v3_directory_qd_rechapterlist)
            this.owner.reloadChapters();
        else
        if(view.getId() == R.id.book_brief)
        {
            if(this.owner.activity.book != null)
                this.owner.showBook(this.owner.activity.book.qdBookId);
        }
    }
}
