/*
 * Click listener with two modes, set by the constructor used: with a BookshelfManager it closes
 * the popup and selects the tapped category, and with a CompleteView it opens the tapped book.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookInfo;
import com.jaltelio.QDReader.model.CategoryRecord;

final class ItemClickListener
    implements android.view.View.OnClickListener
{
    final CompleteView owner;
    final BookshelfManager shelfOwner;

    ItemClickListener(CompleteView completeview)
    {
        owner = completeview;
        shelfOwner = null;
    }

    ItemClickListener(BookshelfManager shelfOwner)
    {
        owner = null;
        this.shelfOwner = shelfOwner;
    }

    public final void onClick(View view)
    {
        // Shelf mode expects the tag to be a CategoryRecord in contentContainer; otherwise indexOf
        // gives -1, which is passed to selectIndex as is.
        if (shelfOwner != null)
        {
            shelfOwner.dismissPopup();
            CategoryRecord record = (CategoryRecord) view.getTag();
            int position = shelfOwner.contentContainer.indexOf(record);
            shelfOwner.selectIndex(position);
            return;
        }
        int j = 0;
        Object obj;
        try
        {
            // The tag's text is read as a list index, so tag "3" picks bookItemList entry 3; a
            // non-numeric tag or out-of-range index is caught and treated as no book.
            j = Integer.valueOf(view.getTag().toString()).intValue();
            obj = (BookInfo)owner.bookItemList.get(j);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            obj = null;
        }
        // Only positive book ids are opened.
        if (obj != null && ((BookInfo) (obj)).bookId > 0)
        {
            owner.openBook(((BookInfo) (obj)).bookId);
        }
    }
}
