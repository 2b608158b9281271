/*
 * Opens the book detail for a tapped shake result and logs a Shake event whether or not a book
 * opened.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.AdapterView;

final class ShakeBookItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        int bookId;
        try
        {
            // A missing entry makes optJSONObject return null, and the resulting exception is
            // caught below as bookId 0; a missing BookId also reads as 0.
            bookId = activity.bookArray.optJSONObject(i).optInt("BookId");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            bookId = 0;
        }
        if (bookId > 0)
        {
            activity.openBookDetail(bookId);
        }
        // Tracked even when nothing opened; for example, row 2 with no id logs position 2 and id
        // 0.
        activity.trackEvent("Shake", "", String.valueOf(i), "GetBook", String.valueOf(bookId), activity.pageTracker.pageName);
    }

    ShakeBookItemClickListener(ShakeActivity shakeactivity)
    {
        activity = shakeactivity;
    }

    final ShakeActivity activity;
}
