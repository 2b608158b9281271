package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectedListener
    implements android.widget.AdapterView.OnItemSelectedListener
{
    final BookStoreCompleteView owner;
    private boolean selectedOnce;

    ItemSelectedListener(BookStoreCompleteView bookstorecompleteview)
    {
        super();
        owner = bookstorecompleteview;
        selectedOnce = false;
    }

    static BookStoreCompleteView getOwner(ItemSelectedListener listener)
    {
        return listener.owner;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // the first call comes from the initial layout, not from the user
        if (selectedOnce)
        {
            (new Thread(new DelayedUiRunnable(this, i))).start();
        }
        selectedOnce = true;
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
