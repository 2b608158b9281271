/*
 * Opens HotBookActivity for the recommendation group of a clicked list entry and logs the click.
 * One class serves two owners, a BookStoreCompleteView or a CompleteView, chosen by constructor;
 * exactly one of the two fields is set, and every lookup in onClick branches on which one. The
 * clicked view's tag must hold the list position as text.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.model.BookInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;

import java.util.ArrayList;

final class CompleteViewMoreListener implements View.OnClickListener {
    final BookStoreCompleteView owner;
    final CompleteView recommendView;

    CompleteViewMoreListener(BookStoreCompleteView completeView) {
        owner = completeView;
        recommendView = null;
    }

    CompleteViewMoreListener(CompleteView completeView) {
        owner = null;
        recommendView = completeView;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be non-null, parse as an int and fall inside the list, otherwise this line
        // or the lookups below throw.
        int position = Integer.valueOf(view.getTag().toString());
        ArrayList books = owner != null ? owner.allBookList : recommendView.bookItemList;
        BaseActivity activity = owner != null ? owner.activity : recommendView.bookStoreActivity;
        int groupId = ((BookInfo) books.get(position)).groupId;
        String title = ((BookInfo) books.get(position)).groupName;
        // groupId is appended in decimal, so groupId 12 ends the URL with GroupId=12.
        String url = "http://api.bookstore.example/BookStoreAPI/GetRecommendDetail.ashx?GroupId=" + groupId;
        // The detail URL is built from groupId and also kept on the finished-books page as finishUrl.
        if (owner != null)
            owner.finishUrl = url;
        Intent intent = new Intent(activity, HotBookActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("Title", title);
        intent.putExtra("Source", "CompleteView");
        activity.startActivity(intent);
        // The event records the position as a string, the group title and the activity's current
        // page name.
        activity.trackEvent("CompleteViewMore", "", String.valueOf(position), title, "", activity.pageTracker.pageName);
    }
}
