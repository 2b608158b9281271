/*
 * Adapter that renders the shake results held in the activity's bookArray, at most three rows,
 * reading each row's fields straight from its JSON object by key. Rows use the same layout and
 * BookViewHolder tag caching as the history list, so a recycled view only has its texts and cover
 * refreshed. getItem and getItemId hand back the position, and click handling reads bookArray by
 * that position.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

import org.json.JSONObject;

/**
 * List of the latest shake results on the screen, read directly from the activity's bookArray.
 */
final class ShakeDrawerAdapter extends BaseAdapter
{
    /**
     * Reports up to three rows, no more than bookArray holds; getView looks up each index.
     */
    public final int getCount()
    {
        if (activity.bookArray == null)
        {
            return 0;
        }
        // For example, five results show three rows and two results show two.
        return Math.min(3, activity.bookArray.length());
    }

    public final Object getItem(int i)
    {
        return Integer.valueOf(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        JSONObject jsonobject = null;
        JSONObject book;
        try
        {
            // getJSONObject throws for an index out of range or an entry that is not an object;
            // the catch prints it and leaves book null.
            book = activity.bookArray.getJSONObject(i);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            book = jsonobject;
        }
        if (book == null)
        {
            view = null;
        }
        else
        {
            if (view == null)
            {
                // Inflated only for a fresh row, with the holder saved as the tag for reuse.
                view = activity.inflater.inflate(R.layout.shake_list_item, null);
                BookViewHolder bookviewholder = new BookViewHolder(activity, (byte)0);
                bookviewholder.cover = (ImageView)view.findViewById(R.id.bookstore_booklist_item_cover);
                bookviewholder.recommendReason = (TextView)view.findViewById(R.id.bookstore_booklist_item_chapter);
                bookviewholder.bookName = (TextView)view.findViewById(R.id.bookstore_booklist_item_name);
                bookviewholder.authorName = (TextView)view.findViewById(R.id.bookstore_booklist_item_author);
                bookviewholder.categoryName = (TextView)view.findViewById(R.id.categoryname);
                bookviewholder.bookStatus = (TextView)view.findViewById(R.id.bookstore_booklist_item_time);
                view.setTag(bookviewholder);
            }
            BookViewHolder bookviewholder = (BookViewHolder)view.getTag();
            // optString gives an empty string for a missing key, so absent fields show blank.
            bookviewholder.recommendReason.setText(book.optString("RecommendReason"));
            bookviewholder.bookStatus.setText(book.optString("BookStatus"));
            bookviewholder.categoryName.setText(book.optString("CategoryName"));
            bookviewholder.authorName.setText(book.optString("AuthorName"));
            bookviewholder.bookName.setText(book.optString("BookName"));
            // optInt yields 0 when BookId is missing, and that 0 is passed to loadCover as it is.
            ShakeActivity.getImageLoader(activity).loadCover(book.optInt("BookId"), bookviewholder.cover);
        }
        return view;
    }

    private ShakeDrawerAdapter(ShakeActivity shakeactivity)
    {
        super();
        activity = shakeactivity;
    }

    /**
     * The byte argument is ignored.
     */
    ShakeDrawerAdapter(ShakeActivity shakeactivity, byte marker)
    {
        this(shakeactivity);
    }

    final ShakeActivity activity;
}
