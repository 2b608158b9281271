/*
 * Builds the bookshelf's category screen: an inflated layout filling this view, whose ListView
 * shows the categories through BookShelfCategoryAdapter, with a footer holding manage and add
 * buttons. setData swaps the categories list that the adapter reads and notifies it, and refresh
 * hands a CategoryCountRunnable to the activity's runInBackground. The add button works through
 * the BookshelfManager given to setShelfController, so that call must come before add is pressed.
 * The manage button opens the BookShelfManager activity.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.v3.BookShelfManager;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

public final class BookShelfCategoryView extends RelativeLayout implements View.OnClickListener {
    BooksViewActivity activity;
    LayoutInflater layoutInflater;
    private RelativeLayout contentView;
    private ListView listView;
    private BookShelfCategoryAdapter adapter;
    ArrayList categories;
    boolean showTryReadNotice = false;

    Handler handler = new DataRefreshHandler(this);

    /**
     * Stays null until setShelfController is called; onClick for the add button reads it without a
     * check.
     */
    BookshelfManager shelfController;

    public BookShelfCategoryView(BooksViewActivity activity) {
        super(activity);
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(this.activity);
        this.contentView = ((RelativeLayout) this.layoutInflater.inflate(R.layout.booksview_activity_shelf, null));
        this.listView = ((ListView) this.contentView.findViewById(R.id.categorylist));

        // -1, -1 are MATCH_PARENT for width and height.
        super.addView(this.contentView, -1, -1);


        LinearLayout bottomLayout = (LinearLayout) this.layoutInflater.inflate(R.layout.booksview_activity_shelf_bottom, null);
        // The footer is added before setAdapter, which older Android versions require for footers.
        this.listView.addFooterView(bottomLayout);
        View localView = bottomLayout.findViewById(R.id.book_shelf_manager);
        localView.setOnClickListener(this);
        localView = bottomLayout.findViewById(R.id.book_shelf_add);
        localView.setOnClickListener(this);

        this.adapter = new BookShelfCategoryAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ShelfItemClickListener(this));
    }

    public final void setData(ArrayList categories) {
        this.categories = categories;
        if (this.adapter != null) this.adapter.notifyDataSetChanged();
    }

    public final void refresh() {
        this.activity.runInBackground(new CategoryCountRunnable(this));
    }

    /**
     * Static accessor that gives code elsewhere in this package the private adapter.
     */
    static BookShelfCategoryAdapter getAdapter(BookShelfCategoryView view) {
        return view.adapter;
    }

    public final void setShelfController(BookshelfManager controller) {
        this.shelfController = controller;
    }

    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_shelf_add:
                BookshelfManager controller = this.shelfController;
                // add to the currently selected category, if one is selected
                if (controller.viewPager.getCurrentItem() < controller.categories.size()) {
                    // With 3 categories, pager pages 0 to 2 add the book to that category's id;
                    // page 3 or later adds nothing.
                    controller.addBook(((CategoryRecord) controller.categories.get(controller.viewPager.getCurrentItem())).id);
                }
                break;
            case R.id.book_shelf_manager:
                Intent localIntent = new Intent(this.activity, BookShelfManager.class);
                // Request code 112 marks this launch when the result comes back to the activity.
                this.activity.startActivityForResult(localIntent, 112);
        }
    }
}
