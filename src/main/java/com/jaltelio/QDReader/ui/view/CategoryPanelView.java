/*
 * Wraps the bookstore_top_left layout, which fills this LinearLayout, around a ListView of
 * categories. The list is served by CategoryAdapter and clicks go to CategoryItemClickListener,
 * both given this panel. refresh only re-notifies the adapter, so the list redraws from whatever
 * data the adapter reads.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

public final class CategoryPanelView extends LinearLayout {
    TopListView topList;
    BaseActivity activity;
    LayoutInflater inflater;
    LinearLayout panelView;
    CategoryAdapter adapter;
    ListView listView;

    public CategoryPanelView(Context context, TopListView topList) {
        super(context);
        this.topList = topList;
        // The cast requires the context to be a BaseActivity; any other Context throws
        // ClassCastException here.
        this.activity = ((BaseActivity) context);
        this.inflater = LayoutInflater.from(this.activity);
        this.panelView = ((LinearLayout) this.inflater.inflate(R.layout.bookstore_top_left, null));
        super.addView(this.panelView, new LinearLayout.LayoutParams(-1, -1));


        this.adapter = new CategoryAdapter(this, (byte) 0);
        this.listView = ((ListView) this.panelView.findViewById(R.id.lstCategorylist));
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new CategoryItemClickListener(this));
    }


    public final void refresh() {
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }
}
