/*
 * Top-list section of the book store: a bar with a toggle button above an ExtendView, which holds
 * a category panel and the top-list view. Categories come once from CategoryListBuilder and are
 * chosen through selectedPosition. loadData selects by index and selectTopList by category id.
 * Each one closes the panel if it is open, loads the chosen list into categoryListView, refreshes
 * the panel and logs a GetTopList event.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.bookstore.BookStoreSection;
import com.jaltelio.QDReader.FormatUtils.CategoryListBuilder;
import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.ExtendView;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

/**
 * 排行榜　容器
 */
public final class TopListView extends LinearLayout implements BookStoreSection {

    BaseActivity activity;
    BookStoreTopListView categoryListView;
    CategoryPanelView categoryHelper;
    /**
     * Index into categoryView of the chosen category; it starts at 0, the first category.
     */
    public int selectedPosition;
    /**
     * Raw list of CategoryRecord entries built by CategoryListBuilder.
     */
    ArrayList categoryView;
    TextView topListButton;
    TextView topListText;
    LinearLayout topBar;
    /**
     * Set true by the first loadData call, so the delayed reload is scheduled only once for this
     * view.
     */
    boolean sumView = false;
    ExtendView expandView;
    LayoutInflater inflater;
    /**
     * Written only by selectTopList; it keeps its previous value when no category id matches.
     */
    String selectedName;

    /**
     * Builds a vertical layout. A 35dp top bar sits above a ExtendView that takes the remaining
     * height (height 0, weight 1). The ExtendView holds the category panel, with the top list as
     * its header.
     */
    public TopListView(Context context) {
        super(context);
        this.activity = (BaseActivity) context;
        if (this.categoryView == null) {
            this.categoryView = new CategoryListBuilder(this.activity).build();
        }
        setOrientation(1);
        this.inflater = LayoutInflater.from(this.activity);
        this.topBar = (LinearLayout) this.inflater.inflate(R.layout.bookstore_top, null);
        addView(this.topBar, new LinearLayout.LayoutParams(-1, this.activity.dpToPx(35.0f)));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 0);
        layoutParams.weight = 1.0f;
        RelativeLayout content = new RelativeLayout(this.activity);
        addView(content, layoutParams);
        this.expandView = new ExtendView(this.activity);
        content.addView(this.expandView, -1, -1);
        this.categoryHelper = new CategoryPanelView(this.activity, this);
        this.categoryListView = new BookStoreTopListView(this.activity, this);
        // child 0 is the sliding panel, child 1 the list under it
        this.expandView.addView(this.categoryHelper, -1, -2);
        this.expandView.addView(this.categoryListView, -1, -1);
        // Touches on the top list go to ToggleTouchListener. The button and the title text share
        // one ToggleClickListener, so both toggle the panel the same way.
        this.categoryListView.setOnTouchListener(new ToggleTouchListener(this));
        this.topListText = (TextView) this.topBar.findViewById(R.id.bookstore_toplist_text);
        this.topListButton = (TextView) this.topBar.findViewById(R.id.bookstore_toplist_btn);
        OnClickListener clickListener = new ToggleClickListener(this);
        this.topListButton.setOnClickListener(clickListener);
        this.topListText.setOnClickListener(clickListener);
    }

    /**
     * Sets the button label and closes the ExtendView; expand does the reverse. isExpanded asks
     * the ExtendView, not the label.
     */
    public final void collapse() {
        this.topListButton.setText("收起");
        this.expandView.close();
    }

    public final void expand() {
        this.topListButton.setText("展开");
        this.expandView.open();
    }

    public final boolean isExpanded() {
        return this.expandView.isOpen();
    }

    @Override
    public final void loadData() {
        if (this.expandView.isOpen()) {
            collapse();
        }
        // An out-of-range index skips the load and the panel refresh, but the event is still
        // logged. With 12 categories, index 12 loads nothing and logs "12".
        if (this.selectedPosition < this.categoryView.size()) {
            CategoryRecord category = (CategoryRecord) this.categoryView.get(this.selectedPosition);
            this.categoryListView.loadTopList(String.valueOf(category.id), category.name);
            this.categoryHelper.refresh();
        }
        this.activity.trackEvent("", "", "", "GetTopList", String.valueOf(selectedPosition), this.activity.pageTracker.pageName);
        // Reload once more shortly after the first refresh
        if (!this.sumView) {
            this.sumView = true;
            // View.postDelayed runs ReloadRunnable on the UI thread after 1000 ms.
            postDelayed(new ReloadRunnable(this), 1000);
        }
    }

    public final void selectTopList(String key) {
        if (this.expandView.isOpen()) {
            collapse();
        }
        // Rebuilds the list if it is missing, so the id search below always has records to scan.
        if (this.categoryView == null) {
            this.categoryView = new CategoryListBuilder(this.activity).build();
        }
        // The scan goes through every entry, so with duplicate ids the last match wins. With no
        // match, the position and name are unchanged, yet the list still loads with the given key
        // and the old name.
        for (int i = 0; i < this.categoryView.size(); i++) {
            CategoryRecord category = (CategoryRecord) this.categoryView.get(i);
            String value = String.valueOf(category.id);
            String name = category.name;
            if (value.equals(key)) {
                this.selectedPosition = i;
                this.selectedName = name;
            }
        }
        this.categoryListView.loadTopList(key, this.selectedName);
        this.categoryHelper.refresh();
        this.activity.trackEvent("", "", "", "GetTopList", String.valueOf(selectedPosition), this.activity.pageTracker.pageName);
    }
}
