/*
 * A pull-to-refresh listener for BookStore_BookList: onRefresh fetches page 1 as UTF-8 JSON,
 * resets pageNumber to 1 and posts the result to the view's handler; the start and end callbacks
 * do nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshListener;

import org.json.JSONObject;

/**
 * 书籍列表　刷新实体
 */
final class BookListRefresher implements RefreshListener {
    final BookStore_BookList view;

    BookListRefresher(BookStore_BookList view) {
        this.view = view;
    }

    @Override
    public final void onRefreshStart() {
    }

    @Override
    public final void onRefresh() {
        JSONObject json = this.view.dataManager.requestJson(this.view.pageUrl(1), "UTF-8");

        this.view.pageNumber = 1;
        Message msg = new Message();
        // Message code 1 carries the JSON in obj and the page number in arg1.
        msg.what = 1;
        msg.obj = json;
        msg.arg1 = 1;
        this.view.handler.sendMessage(msg);
    }

    @Override
    public final void onRefreshEnd() {
    }
}
