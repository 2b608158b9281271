/*
 * Filters the shelf's books by a keyword and sends the matches to the owner's handler as message
 * 15, with arg1 set to 0 and the list as obj. The shelf list is loaded into searchCache the first
 * time and reused by later searches.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.FormatUtils.StringUtil;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.ArrayList;

final class SearchTask implements Runnable {
    SearchTask(BookshelfManager owner, String keyword) {
        this.owner = owner;
        this.keyword = keyword;
    }
    final BookshelfManager owner;
    private final String keyword;

    @Override
    public final void run() {
        ArrayList<BookItem> items = new ArrayList<BookItem>();
        // The lock stops two searches from loading the cache at the same time.
        synchronized (BaseApplication.lock) {
            if (owner.searchCache == null) {
                owner.searchCache = owner.bookShelfView.getDataAccess().queryShelfBooks(owner.bookShelfView.application.getQdUserId());
            }
        }

        // If the query returned null, no message is sent.
        if (owner.searchCache == null) {
            return;
        }

        // Non-ASCII keywords are matched against the raw book name, and all others against
        // StringUtil.toPinyin of the name. Only the keyword is lowercased.
        if (!StringUtil.isAsciiOnly(keyword.toLowerCase())) {
            for (BookItem item : (ArrayList<BookItem>) owner.searchCache) {
                if (item.bookName.indexOf(keyword.toLowerCase()) >= 0) {
                    items.add(item);
                }
            }
        } else {
            for (BookItem item : (ArrayList<BookItem>) owner.searchCache) {
                if (StringUtil.toPinyin(item.bookName).indexOf(keyword.toLowerCase()) >= 0) {
                    items.add(item);
                }
            }
        }
        Message msg = new Message();
        msg.what = 15;
        msg.arg1 = 0;
        msg.obj = items;
        owner.handler.sendMessage(msg);
    }
}
