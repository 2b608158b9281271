/*
 * Feeds the charge log list from the activity's logArray JSON array, one row per entry. Each row
 * uses the consume log item layout and a ConsumeLogItemHolder. The row shows the entry's creation
 * time in the name field and its price, and hides the time and source fields. The row count reads
 * logArray directly, so the list shows a replaced array only after the adapter is notified.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

import java.util.Date;

import org.json.JSONObject;

final class ChargeLogAdapter extends BaseAdapter
{
    final BookStore_UserCenter_ChargeLogActivity activity;

    public ChargeLogAdapter(BookStore_UserCenter_ChargeLogActivity activity)
    {
        this.activity = activity;
    }

    public final int getCount()
    {
        // A null logArray yields zero rows.
        if (activity.logArray == null)
        {
            return 0;
        } else
        {
            return activity.logArray.length();
        }
    }

    public final Object getItem(int i)
    {
        return null;
    }

    public final long getItemId(int i)
    {
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        Object obj = null;
        try
        {
            obj = activity.logArray.getJSONObject(i);
        }
        //异常处理
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Returns null when the entry cannot be read as a JSON object.
        if (obj == null)
        {
            return null;
        }

        // A holder is inflated and bound only for a fresh row; recycled rows already carry their
        // holder in the tag.
        if (view == null)
        {
            view = activity.inflater.inflate(R.layout.bookstore_usercenter_consumelog_item, null);
            ConsumeLogItemHolder holder = new ConsumeLogItemHolder((byte) 0);

            holder.nameText = (TextView)view.findViewById(R.id.bookstore_consumelog_item_name);
            holder.priceText = (TextView)view.findViewById(R.id.bookstore_consumelog_item_price);
            holder.sourceText = (TextView)view.findViewById(R.id.bookstore_consumelog_item_source);
            holder.timeText = (TextView)view.findViewById(R.id.bookstore_consumelog_item_time);
            view.setTag(holder);
        }

        ConsumeLogItemHolder itemHolder = (ConsumeLogItemHolder)view.getTag();
        // A parse error partway through leaves the row partly filled, but the row is still
        // returned.
        try
        {
            // CreateTime is read as epoch milliseconds, which is what java.util.Date expects; for
            // example, 0 formats as the start of the epoch.
            Date date = new Date(((JSONObject)(obj)).getLong("CreateTime"));
            itemHolder.nameText.setText(activity.dateFormat.format(date));
            (itemHolder.priceText).setText((new StringBuilder(String.valueOf(((JSONObject)(obj)).getDouble("Price")))).append("").toString());
            // 8 is View.GONE, so the time and source fields take no space in the row.
            itemHolder.timeText.setVisibility(8);
            itemHolder.sourceText.setVisibility(8);
            view.setBackgroundResource(R.drawable.listitembg);
            // Padding is 10dp on the left and 5dp on the top and bottom, converted to pixels for
            // the screen density, with 0 on the right.
            view.setPadding(activity.dpToPx(10F), activity.dpToPx(5F), 0, activity.dpToPx(5F));
        }
        //异常处理
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return view;
    }
}
