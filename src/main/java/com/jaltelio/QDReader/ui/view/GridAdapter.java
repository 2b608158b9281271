/*
 * Feeds a grid with at most ten cells, one per entry of the owner CompleteView's tabJsonArray,
 * each showing that entry's Key text. Cells are inflated once and reused through a
 * SectionViewHolder kept as the view tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

final class GridAdapter extends BaseAdapter
{
    final CompleteView owner;

    private GridAdapter(CompleteView completeview)
    {
        super();
        owner = completeview;
    }

    /**
     * The byte argument is ignored; only the owner is kept.
     */
    GridAdapter(CompleteView completeview, byte byte0)
    {
        this(completeview);
    }

    public final int getCount()
    {
        // Caps the grid at ten: an array of 14 tabs gives 10 cells, a null array gives none.
        return owner.tabJsonArray == null ? 0 : Math.min(10, owner.tabJsonArray.length());
    }

    public final Object getItem(int i)
    {
        // The item is just the boxed position, not the JSON entry.
        return Integer.valueOf(i);
    }

    public final long getItemId(int i)
    {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        SectionViewHolder sectionviewholder;
        if (view == null)
        {
            view = owner.layoutInflater.inflate(R.layout.bookstore_recomend_grid_item, null);
            sectionviewholder = new SectionViewHolder();
            sectionviewholder.titleView = (TextView)view.findViewById(R.id.sortNameText);
            sectionviewholder.container = (LinearLayout)view.findViewById(R.id.layout);
            view.setTag(sectionviewholder);
        } else
        {
            // A recycled cell already carries its holder, so the findViewById lookups are not
            // repeated.
            sectionviewholder = (SectionViewHolder)view.getTag();
        }
        if (owner.tabJsonArray != null)
        {
            try
            {
                // optJSONObject yields null for a non-object entry, and the resulting exception is
                // caught, leaving the cell's earlier text in place.
                sectionviewholder.titleView.setText(owner.tabJsonArray.optJSONObject(i).optString("Key"));
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        return view;
    }
}
