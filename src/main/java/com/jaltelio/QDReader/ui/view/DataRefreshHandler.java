/*
 * Bound to the looper of the thread that creates it; on message 1 it refreshes the owner's shelf
 * adapter, when one exists, and reads the try-read notice setting.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;

final class DataRefreshHandler extends Handler
{
    final BookShelfCategoryView view;

    DataRefreshHandler(BookShelfCategoryView bookshelfcategoryview)
    {
        super();
        view = bookshelfcategoryview;
    }

    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        // Any message code other than 1 is ignored.
        default:
            return;
        case 1:
            if (BookShelfCategoryView.getAdapter(view) != null)
            {
                BookShelfCategoryView.getAdapter(view).notifyDataSetChanged();
            }
            // The flag is only ever set true here, when the stored value is "1"; any other value,
            // including the default "0", leaves it unchanged.
            String s = SettingsAccess.getString(view.activity.getDataAccess(), "SettingShowTryReadNotice", "0");
            if (s != null && s.equalsIgnoreCase("1"))
            {
                view.showTryReadNotice = true;
            }
            return;
        }
    }
}
