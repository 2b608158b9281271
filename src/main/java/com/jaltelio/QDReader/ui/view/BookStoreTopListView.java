/*
 * Top-list screen view that inflates a fixed layout filling this view and then, for each chosen
 * list, swaps in a fresh book list and an ad. The constructor must run first because it sets the
 * container that loadTopList clears and fills. The given context must be a BaseActivity, or the
 * cast in the constructor throws.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

public final class BookStoreTopListView extends RelativeLayout
{
    BaseActivity activity;
    TopListView holder;
    LinearLayout containerLayout;
    LayoutInflater inflater;
    LinearLayout topListLayout;

    public BookStoreTopListView(Context paramContext, TopListView paramTopListView)
    {
        super(paramContext);
        activity = (BaseActivity)paramContext;
        holder = paramTopListView;
        inflater = LayoutInflater.from(activity);
        topListLayout = (LinearLayout)inflater.inflate(R.layout.bookstore_toplist, null);
        // -1 is MATCH_PARENT for both width and height, so the inflated layout fills this view.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        addView(topListLayout, localLayoutParams);
        containerLayout = (LinearLayout)topListLayout.findViewById(R.id.bookstore_container);
    }

    /**
     * paramString1 is the top-list id used in the request, the URL and the track name;
     * paramString2 is the label shown in the holder's header. A null id throws at the equals
     * check.
     */
    public final void loadTopList(String paramString1, String paramString2)
    {
        // Clearing first means each call shows only one list; calling again with another id
        // replaces the earlier list instead of stacking it.
        containerLayout.removeAllViews();
        BookStore_BookList localBookStore_BookList = new BookStore_BookList(activity);
        localBookStore_BookList.setRequest("GetTopList", String.valueOf(paramString1));
        containerLayout.addView(localBookStore_BookList, -1, -1);
        holder.topListText.setText(paramString2);
        String str = "http://api.bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId=" + paramString1;
        // Only id "23" loads without a page parameter name; every other id passes "PageIndex" to
        // loadUrl.
        if (paramString1.equals("23"))
            localBookStore_BookList.loadUrl(str, null);
        else
            localBookStore_BookList.loadUrl(str, "PageIndex");
        localBookStore_BookList.setTrackName("topbooks" + paramString1);
        localBookStore_BookList.load();
        AdView localAdView = (AdView)topListLayout.findViewById(R.id.bookstore_toplist_ad);
        localAdView.setPositionMark("toplist");
        localAdView.loadAd();
    }
}
