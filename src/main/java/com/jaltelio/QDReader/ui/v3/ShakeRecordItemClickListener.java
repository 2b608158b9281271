/*
 * Opens the book detail for a tapped history row and logs a ShakeRecord event with the row
 * position and id.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookItem;

final class ShakeRecordItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Unlike the result list, this lookup has no try, so the position must lie within
        // recentBooks.
        int bookId = ((BookItem)activity.recentBooks.get(i)).qdBookId;

        if (bookId > 0)
        {
            activity.openBookDetail(bookId);
        }
        activity.trackEvent("ShakeRecord", "", String.valueOf(i), "GetBook", String.valueOf(bookId), activity.pageTracker.pageName);
    }

    ShakeRecordItemClickListener(ShakeActivity shakeactivity)
    {
        activity = shakeactivity;
    }

    final ShakeActivity activity;
}
