/*
 * Shows the books of one shelf category in a pull-to-refresh list, backed by paged database
 * queries. Nothing is queried until reload runs: its first call fetches page 0 and creates the
 * adapter and scroll listener, and later calls only update the empty view and refresh the adapter.
 * loadMore then advances page and appends each further slice to the same list held in loadedBooks
 * and bookList. formatBookItem fills a book's progress, author and last-read texts for display.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader_C128373.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class BookListView extends RelativeLayout {

    // Fields
    BaseActivity activity;
    public BookShelfAdapter adapter;
    PullToRefreshListView listView;
    ArrayList bookList;
    /**
     * Zero-based page index; buildQuery turns it into a row offset of page * 10000.
     */
    int page;
    CategoryRecord category;
    /**
     * Rows from every page fetched so far; null until the first reload, and loadMore leaves it
     * alone while null.
     */
    ArrayList loadedBooks;

    LinearLayout emptyView;
    Button emptyButton;
    TextView emptyText;
    /**
     * Picks a filter and sort order by category id and runs it through the activity's data access;
     * page 2, for example, gives limit 20000,10000.
     */
    private ArrayList buildQuery() {
        ArrayList resultBooks = new ArrayList();
        int startApos = page * 10000;
        if (category.id == -1) {
            // 全部
            String queryCfg = "((Type = 'qd' and QDUserId=" + activity.application.getQdUserId()
                    + ") or Type != 'qd') and LastReadTime > 0 and Status <> -1"
                    + " order by LastReadTime desc limit " + startApos + ",10000";
            // The all-books branch puts the user id inside the condition and passes -1L, while the
            // other branches pass the user id as the second argument.
            resultBooks = activity.getDataAccess().queryBooks(queryCfg, -1L);
        } else if (category.id == -2) {
            // 按分单本
            String queryCfg = "Type = 'qd' and (EnableBookUnitLease = 1 or EnableBookUnitLease == 1) order by LastRentExpiredTime,LastReadTime desc limit "
                    + startApos + ",10000";
            resultBooks = activity.getDataAccess().queryBooks(queryCfg, activity.application.getQdUserId());
        } else if (category.id == 0) {
            // Category 0 sorts by LocalLastVipChapterId; any id other than -1, -2 and 0 falls to
            // the last branch, which sorts by LocalLastChapterId instead.
            String queryCfg = "CategoryId=" + category.id + " and Type = 'qd'"
                    + " order by LocalLastVipChapterId desc limit " + startApos + ",10000";
            resultBooks = activity.getDataAccess().queryBooks(queryCfg, activity.application.getQdUserId());
        } else {
            // 分分类
            String queryCfg = "CategoryId=" + category.id + " and Type = 'qd'"
                    + " order by LocalLastChapterId desc limit " + startApos + ",10000";
            resultBooks = activity.getDataAccess().queryBooks(queryCfg, activity.application.getQdUserId());
        }

        return resultBooks;
    }

    public void loadMore() {
        if (loadedBooks != null) {
            page++;
            ArrayList currentBooks = buildQuery();
            loadedBooks.addAll(currentBooks);
            this.bookList = loadedBooks;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public BookListView(Context context, CategoryRecord pItem) {
        super(context);
        page = 0;

        this.category = pItem;
        this.setLayoutParams(new LayoutParams(-1, -1));

        // The context must be a BaseActivity; any other context throws ClassCastException here.
        activity = (BaseActivity) context;

        RelativeLayout localBooks = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.booksview_list, null);
        this.addView(localBooks, new RelativeLayout.LayoutParams(-1, -1));
        listView = (PullToRefreshListView) localBooks.findViewById(R.id.localbooklist);
        listView.setOnCreateContextMenuListener(new BookListContextMenuListener(this));
        listView.setRefreshListener(new BookListRefreshListener(this));

        // 空白页让用户自己去添加书
        emptyView = (LinearLayout) localBooks.findViewById(R.id.booksview_list_empty);
        emptyText = (TextView) localBooks.findViewById(R.id.booksview_list_empty_text);
        emptyButton = (Button) localBooks.findViewById(R.id.booksview_list_empty_button);
        EmptyButtonClickListener emptyButtonListener = new EmptyButtonClickListener(this);

        emptyButton.setOnClickListener(emptyButtonListener);
        // Pull-to-refresh stays off; reload enables load-more instead.
        listView.setRefreshEnabled(false);

    }

    public void reload() {
        // bookList is null only before the first reload, so the query and adapter setup run once.
        if (bookList == null) {
            page = 0;
            loadedBooks = buildQuery();
            bookList = loadedBooks;
            adapter = new BookShelfAdapter(this, activity);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new BookListScrollListener(this));
        }

        if (adapter != null) {
            listView.setVisibility(View.VISIBLE);
            // With no rows the empty view appears; only category -2 also shows its button,
            // labelled here.
            if (adapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                if (category.id == -2) {
                    emptyButton.setVisibility(View.VISIBLE);
                    emptyButton.setText("查看完本特惠");
                } else {
                    emptyButton.setVisibility(View.GONE);
                }
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        emptyText.setText("本书架暂无书籍,去示例书库看看吧");
        listView.setLoadMoreEnabled(true);

    }

    /*
     * Format the item display text
     */
    static void formatBookItem(final BookItem book) {
        float progress = book.progress * 100f;
        // progress is a fraction, so 0.4567 is shown as 45.67%.
        DecimalFormat df = new DecimalFormat("0.00");
        book.progressText = df.format(progress) + "%";
        if (book.progressText == null) {
            book.progressText = "";
        }
        if (book.author == null || book.author.length() <= 0) {
            book.author = "佚名";
        }
        // Elapsed time picks one bucket, shown in whole units rounded down: 3,700,000 ms is over
        // an hour but under a day, so it reads 1 hour ago.
        long intervalBookRead = System.currentTimeMillis() - book.lastOpenTime;
        if (intervalBookRead < 60 * 1000) {
            book.lastReadText = "上次阅读时间：1分钟以内";
        } else if (intervalBookRead < 60 * 60 * 1000) {
            book.lastReadText = "上次阅读时间：" + (intervalBookRead / (60 * 1000)) + "分钟前";
        } else if (intervalBookRead < 24 * 60 * 60 * 1000) {
            book.lastReadText = "上次阅读时间：" + (intervalBookRead / (60 * 60 * 1000)) + "小时前";
        } else if (intervalBookRead < 30 * 24 * 60 * 60 * 1000L) {
            book.lastReadText = "上次阅读时间：" + (intervalBookRead / (24 * 60 * 60 * 1000)) + "天前";
        } else {
            book.lastReadText = "上次阅读时间：" + (intervalBookRead / (30 * 24 * 60 * 60 * 1000L)) + "月前";
        }

    }

}
