package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.model.BookInfo;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;

/**
 * Opens HotBookActivity for the group of the tapped row and records a tracking event.
 */
final class CompleteViewMoreListener implements View.OnClickListener {
    final BookStoreCompleteView owner;

    CompleteViewMoreListener(BookStoreCompleteView completeView) {
        owner = completeView;
    }

    @Override
    public final void onClick(View view) {
        // The tag must hold the row position as text that parses to an int. A missing tag or a
        // non-numeric tag throws here.
        int position = Integer.valueOf(view.getTag().toString());
        int groupId = ((BookInfo) this.owner.books.get(position)).groupId;
        String title = ((BookInfo) this.owner.books.get(position)).title;
        // The detail URL is built from groupId and also kept on the owner as finishUrl.
        owner.finishUrl = "http://api.bookstore.example/BookStoreAPI/GetRecommendDetail.ashx?GroupId=" + groupId;
        Intent intent = new Intent(owner.activity, HotBookActivity.class);
        intent.putExtra("URL", this.owner.finishUrl);
        intent.putExtra("Title", title);
        intent.putExtra("Source", "CompleteView");
        this.owner.activity.startActivity(intent);
        this.owner.activity.trackEvent("CompleteViewMore", "", String.valueOf(position), title, "", this.owner.activity.pageInfo.pageSource);
    }
}
