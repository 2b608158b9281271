/*
 * Handles the add-to-shelf and open-to-read buttons of a channel book's popup. The clicked view's
 * tag holds the book's index into the activity's bookArray, and the book id and name are read from
 * that entry. A lookup in the local database for the current user then decides whether adding is
 * needed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader_C128373.R;

final class ChannelBookClickListener implements View.OnClickListener
{
    final ChannelActivity activity;

    ChannelBookClickListener(ChannelActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // The tag must be the string form of an integer; a missing or non-numeric tag throws here.
        Integer integer = Integer.valueOf(view.getTag().toString());
        activity.bookArray.optJSONObject(integer.intValue()).optString("AuthorName");
        int bookId = activity.bookArray.optJSONObject(integer.intValue()).optInt("BookId");
        String bookName = activity.bookArray.optJSONObject(integer.intValue()).optString("BookName");
        //記錄本書是否已存在於本地
        BookItem bookItem = activity.getDataAccess().getBook(bookId, activity.application.getQdUserId());
        if (view.getId() == R.id.add_book)
        {
            // The popup is dismissed even when the book is already on the shelf and nothing is
            // added.
            activity.dismissPopupMenu();
            if (bookItem == null)
            {
                // Only books not yet stored locally are added, and the event records the row index
                // and the book id.
                activity.addToBookshelf(bookId, bookName, true);
                activity.trackEvent("RecommendViewAddBook", "", integer.toString(), "", Integer.toString(bookId), activity.pageTracker.pageName);
            }
        }
        else if ((view.getId() == R.id.open_to_read) && (bookId > 0))
        {
            // This branch runs only for a positive book id; optInt yields 0 when BookId is
            // missing, so such rows do nothing.
            activity.openBook(bookId);
            activity.dismissPopupMenu();
            activity.trackEvent("GetBook", "", integer.toString(), "GoToChapter", String.valueOf(bookId), activity.pageTracker.pageName);
            return;
        }
    }
}
