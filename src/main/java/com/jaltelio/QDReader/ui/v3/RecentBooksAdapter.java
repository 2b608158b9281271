/*
 * Adapter that renders the activity's recentBooks list as rows of the shake list layout. Each row
 * is inflated once, with its child views cached in a BookViewHolder stored as the view's tag, so a
 * recycled row only has its texts and cover reset. The row count follows recentBooks. getItem and
 * getItemId both hand back the position, so click listeners read the book from recentBooks
 * themselves.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader_C128373.R;

/**
 * Lists the shake history (the books read lately, recentBooks), one row per book.
 */
final class RecentBooksAdapter extends BaseAdapter
{
    public final int getCount()
    {
        // A null recentBooks shows as an empty list.
        if (activity.recentBooks != null)
        {
            return activity.recentBooks.size();
        }
        else
        {
            return 0;
        }
    }

    public final Object getItem(int i)
    {
        // The boxed position is returned rather than the BookItem.
        return Integer.valueOf(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        BookItem chapterdetail = null;
        try
        {
            // An index out of range or an element that is not a BookItem is caught and printed,
            // leaving chapterdetail null.
            chapterdetail = (BookItem)activity.recentBooks.get(i);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        if (chapterdetail == null)
        {
            view = null;
        }
        else
        {
            if (view == null)
            {
                // Inflated only when no recycled view is passed in; the holder built here is saved
                // as the tag so later calls skip the findViewById lookups.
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
            bookviewholder.recommendReason.setText(chapterdetail.lastChapterName);
            bookviewholder.bookStatus.setText(chapterdetail.bookStatus);
            // The category text is always blank for history rows.
            bookviewholder.categoryName.setText("");
            bookviewholder.authorName.setText(chapterdetail.author);
            bookviewholder.bookName.setText(chapterdetail.bookName);
            // The cover is the store book's (qdBookId), as the record click listener opens it.
            ShakeActivity.getImageLoader(activity).loadCover(chapterdetail.qdBookId, bookviewholder.cover);
        }
        return view;
    }

    private RecentBooksAdapter(ShakeActivity shakeactivity)
    {
        super();
        activity = shakeactivity;
    }

    /**
     * The byte argument is ignored; both constructors only bind the activity.
     */
    RecentBooksAdapter(ShakeActivity shakeactivity, byte marker)
    {
        this(shakeactivity);
    }

    final ShakeActivity activity;
}
