/*
 * Presents the owner's JSON store channels as sections. Each entry of categories is a group header
 * showing GroupName, and the array at the same index in channelItems supplies that group's items,
 * laid out two per row. Child row r shows items 2r and 2r+1, and its right half is blanked when
 * the group's item count is odd. Each half panel carries its JSON object as its tag for
 * ChannelItemClickListener. JSON lookup failures are printed and give 0 or null instead of
 * throwing.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

import org.json.JSONException;
import org.json.JSONObject;

final class BookstoreChannelAdapter extends BaseSectionAdapter {
    final BookstoreData owner;

    /**
     * Despite its name, returns the number of items in the group, not rows. Gives 0 when either
     * array is null or empty, or when the group lookup throws.
     */
    private int getRowCount(int category) {
        int count = 0;
        if (owner.channelItems != null && owner.categories != null) {
            if (owner.channelItems.length() != 0 && owner.categories.length() != 0) {
                try {
                    count = owner.channelItems.getJSONArray(category).length();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }

    /**
     * JSONArray.get throws JSONException when nothing is at the index; that case returns null.
     */
    private JSONObject getJsonCategory(int category) {
        JSONObject jsonObj;
        try {
            jsonObj = (JSONObject) owner.categories.get(category);
        }
        catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        return jsonObj;
    }

    /**
     * getJSONArray and getJSONObject throw for an out-of-range index or a value of another type;
     * either case returns null.
     */
    private JSONObject getJsonItem(int _pos, int _category) {
        JSONObject jsonObj;
        try {
            jsonObj = owner.channelItems.getJSONArray(_category).getJSONObject(_pos);
        }
        catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        return jsonObj;
    }


    BookstoreChannelAdapter(BookstoreData owner) {
        super();
        this.owner = owner;
    }

    public final int getGroupCount() {
        int categoryCount;
        if (this.owner.categories == null) {
            categoryCount = 0;
        } else {
            categoryCount = this.owner.categories.length();
        }
        return categoryCount;
    }

    // two items are shown per row
    public final int getChildrenCount(int paramInt) {
        int row = 0;

        if (owner.channelItems != null && owner.categories != null && owner.channelItems.length() != 0 && owner.categories.length() != 0) {
            try {
                int counter = this.owner.channelItems.getJSONArray(paramInt).length();
                // Rounds up: 5 items give 2 + 1 = 3 rows, the last holding one item; 4 items give
                // exactly 2 rows.
                if (counter % 2 == 0) {
                    row = counter / 2;
                } else {
                    row = counter / 2 + 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return row;
    }

    public final Object getGroup(int paramInt) {
            JSONObject jsonObj = getJsonCategory(paramInt);
        return jsonObj;
    }

    public final View getChildView(int paramInt1, int paramInt2, View paramView) {
        ChannelItemHolder holder = null;
        if (paramView == null) {
            paramView = this.owner.inflater.inflate(R.layout.bookstore_channel_item, null);
            holder = new ChannelItemHolder(this);
            holder.nameView = ((TextView) paramView.findViewById(R.id.bookstore_category_item_name));
            holder.countView = ((TextView) paramView.findViewById(R.id.bookstore_category_item_count));
            holder.name2View = ((TextView) paramView.findViewById(R.id.bookstore_category_item_name2));
            holder.count2View = ((TextView) paramView.findViewById(R.id.bookstore_category_item_count2));
            holder.leftPanel = ((RelativeLayout) paramView.findViewById(R.id.leftPanner));
            holder.rightPanel = ((RelativeLayout) paramView.findViewById(R.id.rightPanner));
            paramView.setTag(holder);
        } else {
            holder = (ChannelItemHolder) paramView.getTag();
        }
        // paramInt1 is the row and paramInt2 the group, so the left half shows item 2r: row 2
        // shows items 4 and 5.
        JSONObject jsonObj = getJsonItem(paramInt1 * 2, paramInt2);
        holder.nameView.setText(jsonObj.optString("CategoryName"));
        holder.countView.setText(jsonObj.optString("CategoryDataCount") + "");
        holder.leftPanel.setTag(jsonObj);
        // A fresh listener is set on each bind; the panel's tag tells it which item was clicked.
        holder.leftPanel.setOnClickListener(new ChannelItemClickListener(this));
        // With 5 items, row 2 would need index 5, which is not below 5, so the right half is
        // cleared. Its tag and listener are also reset, so a recycled row cannot fire for the
        // previous item.
        if (paramInt1 * 2 + 1 >= getRowCount(paramInt2)) {
            holder.name2View.setText("");
            holder.count2View.setText("");
            holder.rightPanel.setTag(null);
            holder.rightPanel.setOnClickListener(null);
            return paramView;
        } else {
            jsonObj = getJsonItem(paramInt1 * 2 + 1, paramInt2);
            holder.name2View.setText(jsonObj.optString("CategoryName"));
            holder.count2View.setText(jsonObj.optString("CategoryDataCount") + "");
            holder.rightPanel.setTag(jsonObj);
            holder.rightPanel.setOnClickListener(new ChannelItemClickListener(this));
            return paramView;
        }
    }

    public final View getGroupView(Object paramObject, View paramView) {

        TopListHeaderHolder holder = null;

        JSONObject jsonObj = (JSONObject) paramObject;
        if (paramView == null) {
            paramView = this.owner.inflater.inflate(R.layout.channel_title_new, null);
            holder = new TopListHeaderHolder(this);
            holder.titleView = ((TextView) paramView.findViewById(R.id.group_title));

            paramView.setTag(holder);
        } else {
            holder = (TopListHeaderHolder) paramView.getTag();
        }
        // optString gives an empty string when GroupName is missing.
        holder.titleView.setText(jsonObj.optString("GroupName"));


        return paramView;
    }

    public final Object getChild(int paramInt1, int paramInt2)
    {
        // Takes an item index within the group, not a row index as getChildView does.
        JSONObject localObject = getJsonItem(paramInt1, paramInt2);
        return localObject;
    }
}
