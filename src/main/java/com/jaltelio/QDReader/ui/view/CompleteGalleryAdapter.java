/*
 * Feeds a Gallery with one card per BookInfo in the BookStoreCompleteView's groupBookList. Each
 * card shows the description, the category in brackets before the name, the author, a marker when
 * unit buy or lease is enabled, and a cover loaded through the view's loader. Cards are reused
 * through BookListViewHolder tags.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookInfo;
import com.jaltelio.QDReader_C128373.R;

public final class CompleteGalleryAdapter extends BaseAdapter {
    final BookStoreCompleteView completeView;
    /**
     * Holds the book bound by the latest getView call, shared across calls because it is a field.
     */
    BookInfo book = null;


    public CompleteGalleryAdapter(BookStoreCompleteView completeView) {
        super();
        this.completeView = completeView;
    }

    public final int getCount() {
        int count;
        if (completeView.groupBookList != null) {
            count = completeView.groupBookList.size();
        }
        else {
            count = 0;
        }
        return count;
    }

    public final Object getItem(int position) {
        // Item and id are both the position itself, not the BookInfo.
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View paramView, ViewGroup paramViewGroup) {

        BookListViewHolder holder = null;

        // If the lookup throws, the field keeps the previous call's book, and that book is bound
        // again. book is null only before any lookup succeeds, or when the list holds a null.
        try {
            this.book = (BookInfo) completeView.groupBookList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.book == null){
            paramView = null;
        }
        else{
            if (paramView == null) {
                paramView = this.completeView.layoutInflater.inflate(R.layout.complete_view_gallery_item, null);
                // Gallery children need Gallery.LayoutParams; -1 width is MATCH_PARENT and -2
                // height is WRAP_CONTENT.
                paramView.setLayoutParams(new Gallery.LayoutParams(-1, -2));
                holder = new BookListViewHolder(completeView, (byte) 0);
                holder.coverView = ((ImageView) paramView.findViewById(R.id.recommend_header_cover));
                holder.chapterView = ((TextView) paramView.findViewById(R.id.book_infor));
                holder.nameView = ((TextView) paramView.findViewById(R.id.book_name));
                holder.authorView = ((TextView) paramView.findViewById(R.id.book_author));
                holder.timeView = ((ImageView) paramView.findViewById(R.id.hui));
                paramView.setTag(holder);
            } else {
                holder = (BookListViewHolder) paramView.getTag();
            }

            holder.chapterView.setText(this.book.description);
            holder.nameView.setText("[" + this.book.categoryName + "]" + this.book.bookName);
            holder.authorView.setText("作者  " + this.book.authorName);
            // The marker shows when either flag equals 1. Each bind sets it VISIBLE (0) or GONE
            // (8), so a recycled card never keeps the last book's state.
            if ((this.book.enableBookUnitBuy == 1) || (this.book.enableBookUnitLease == 1)) {
                holder.timeView.setVisibility(0);
            }
            else {
                holder.timeView.setVisibility(8);
            }
            // The cover is requested on every bind, keyed by bookId, into the holder's possibly
            // recycled ImageView.
            BookStoreCompleteView.getBookStoreLoader(completeView).load(this.book.bookId, holder.coverView);
        }

        return paramView;
    }
}
