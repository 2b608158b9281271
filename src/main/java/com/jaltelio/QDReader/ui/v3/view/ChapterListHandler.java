/*
 * Handles UI-thread messages about the reader menu's chapter list, and does nothing once the
 * owning activity is finishing. Message 5 ends a chapter load: if arg1 is not negative, it rereads
 * the book and its chapters and redraws the directory. In every case it then resets the list
 * footer and scrolls to the end. Message 3 only shows a toast.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

final class ChapterListHandler extends Handler {
    ChapterListHandler(ReaderMenu r) {
        owner = r;
    }

    final ReaderMenu owner;

    @Override
    public final void handleMessage(Message message) {
        if (this.owner.activity.isFinishing())
            return;
        switch (message.what) {

            case 5:
            {
                // Clearing the flag first re-enables the directory's sort control, which returns
                // early while a load is running.
                this.owner.directoryAdapter.loading = false;
                if(message.arg1 >= 0) {
                    this.owner.activity.book = this.owner.activity.getDataAccess().getBook(this.owner.activity.bookId);
                    try {
                        this.owner.activity.loadChapters();
                        this.owner.chapterData = this.owner.activity.chapters;
                    } catch (Exception e) { }
                    this.owner.showDirectory(this.owner.chapterData);
                }

                try {
                    this.owner.footerView.findViewById(R.id.current_loading).setVisibility(8);
                    ((TextView)this.owner.footerView.findViewById(R.id.current_action)).setText("查看更多");
                    // Puts the adapter's last row at the very top of the list.
                    this.owner.listView.setSelectionFromTop(this.owner.directoryAdapter.getCount() - 1, 0);
                } catch(Exception e) { }
            }
            break;

            case 3:
            {
                this.owner.activity.toaster.show(this.owner.activity, "下载用户和当前用户不匹配，无法更新", 1);
            }
            break;

        }
    }
}
