/*
 * Feeds a grid of exactly eight cells, each showing the Key string of the matching entry in the
 * CompleteView's topBooks JSON array. Each row is inflated once, then reused through a
 * SectionViewHolder kept as the view's tag. Items and ids are just their positions.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

final class TopGridAdapter extends BaseAdapter {


    private TopGridAdapter(CompleteView c) {
        owner = c;
    }

    TopGridAdapter(CompleteView c, byte ignored) {
        this(c);
    }


    final CompleteView owner;

    @Override
    public final int getCount() {
        // Stays at eight whatever the length of topBooks. A position past the array's end gives a
        // null object from optJSONObject, and that error is caught below.
        return 8;
    }

    @Override
    public final Object getItem(int i) {
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        SectionViewHolder holder;
        if (view == null) {
            holder = new SectionViewHolder();
            view = owner.layoutInflater.inflate(R.layout.top_grid_item, null);
            holder.titleView = (TextView) view.findViewById(R.id.top_title);
            holder.container = (LinearLayout) view.findViewById(R.id.layout);
            view.setTag(holder);
        } else {
            holder = (SectionViewHolder)view.getTag();
        }
        if (owner.topBooks != null) {
            try {
                holder.titleView.setText(owner.topBooks.optJSONObject(i).optString("Key"));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        return view;
    }
}
