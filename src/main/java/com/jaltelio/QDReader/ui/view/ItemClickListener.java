package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookInfo;

final class ItemClickListener
    implements android.view.View.OnClickListener
{
    final CompleteView owner;

    ItemClickListener(CompleteView completeview)
    {
        owner = completeview;
    }

    public final void onClick(View view)
    {
        int j = 0;
        Object obj;
        try
        {
            j = Integer.valueOf(view.getTag().toString()).intValue();
            obj = (BookInfo)owner.firstGroupList.get(j);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            obj = null;
        }
        if (obj != null && ((BookInfo) (obj)).bookId > 0)
        {
            owner.openBook(((BookInfo) (obj)).bookId);
        }
    }
}
