package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterDetail;
import com.jaltelio.QDReader_C128373.R;

/**
 * Lists the shake records held in recordList, one row per entry.
 */
final class RecentBooksAdapter extends BaseAdapter
{
    public final int getCount()
    {
        // A null recordList shows as an empty list.
        if (activity.recordList != null)
        {
            return activity.recordList.size();
        }
        else
        {
            return 0;
        }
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
        ChapterDetail chapterdetail = null;
        try
        {
            // Any failure reading the entry leaves it null, and the row then returns a null view.
            chapterdetail = (ChapterDetail)activity.recordList.get(i);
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
            // The holder is built and stored as the tag only for a new view. Recycled views reuse
            // that tag.
            if (view == null)
            {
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
            bookviewholder.recommendReason.setText(chapterdetail.recommendReason);
            bookviewholder.bookStatus.setText(chapterdetail.bookStatus);
            bookviewholder.categoryName.setText(chapterdetail.categoryName);
            bookviewholder.authorName.setText(chapterdetail.authorName);
            bookviewholder.bookName.setText(chapterdetail.bookName);
            // The long book id is narrowed to int for the cover loader, the same way the record
            // click listener does.
            ShakeActivity.getImageLoader(activity).loadCover((int) chapterdetail.bookId, bookviewholder.cover);
        }
        return view;
    }

    private RecentBooksAdapter(ShakeActivity shakeactivity)
    {
        super();
        activity = shakeactivity;
    }

    /**
     * The byte argument is ignored; it only selects this constructor.
     */
    RecentBooksAdapter(ShakeActivity shakeactivity, byte marker)
    {
        this(shakeactivity);
    }

    final ShakeActivity activity;
}
