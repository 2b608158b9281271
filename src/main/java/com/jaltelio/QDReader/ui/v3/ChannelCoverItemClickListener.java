/*
 * Opens the book behind a tapped cover in the channel's cover list, found by position in
 * coverArray, and records the tap.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.AdapterView;

final class ChannelCoverItemClickListener implements AdapterView.OnItemClickListener
{
    final ChannelActivity activity;

    ChannelCoverItemClickListener(ChannelActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long rowid)
    {
        // Stays 0 when the lookup throws, for example for an out-of-range position or a missing
        // BookId.
        int bookId = 0;
        try
        {
            bookId = activity.coverArray.getJSONObject(position).getInt("BookId");
        }
        //异常处理
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (bookId > 0)
        {
            activity.openBook2(bookId);
        }

        // The tracking event is sent even when no book was opened, and it carries book id 0 in
        // that case.
        activity.trackEvent("GetChannelCover", "", Integer.toString(position), "GetBook", Integer.toString(bookId), activity.pageTracker.pageName);
    }
}
