/*
 * Routes every click on the book detail page, by view id, to an action on the shared ShowBookView
 * and its activity. Read and cover taps open the book, debounced through the view's
 * isLoadingRelated flag and a ClickResetTask posted one second later on the view's handler. The
 * description row flips between a three-line and an unlimited view using the isFirstLoad flag, and
 * the review-kind row shows or hides its container. Other ids add to the bookcase, open the
 * category channel, switch tabs, open the web page, share, or start unit rental or purchase.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.ui.v3.ChannelActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C128373.R;

final class ShowBookClickListener implements android.view.View.OnClickListener {


    // Fields
    final ShowBookView bookView;

    // Constructor
    ShowBookClickListener(ShowBookView bookView) {
        this.bookView = bookView;
    }

    /**
     * Lets ClickResetTask reach the view so it can clear isLoadingRelated.
     */
    static ShowBookView getBookView(final ShowBookClickListener listener) {
        return listener.bookView;
    }

    @Override
    public final void onClick(View view) {

        if (view.getId() == R.id.bookstore_showbook_read
                || view.getId() == R.id.bookstore_showbook_img) {

            // Taps arriving before the reset runs are ignored; the reset and the tracking event
            // still happen when bookId is not positive.
            if (bookView.isLoadingRelated == false) {
                bookView.isLoadingRelated = true;

                // Opening needs a positive bookId; the reader intent carries it as the QDBookId
                // extra.
                if (bookView.bookId > 0) {
                    BookItem readingBook = bookView.activity.getDataAccess().getBook(
                            bookView.bookId, bookView.activity.application.getQdUserId());
                    // A locally stored book with status 0 opens at once; any other book goes
                    // through BaseActivity.openBook, which fetches it first and then opens it.
                    if (readingBook != null && readingBook.status == 0) {
                        Intent bookReadingIntent = new Intent();
                        bookReadingIntent.putExtra("QDBookId", bookView.bookId);
                        bookReadingIntent.setClass(bookView.activity, TextReadActivity.class);
                        bookView.activity.startActivity(bookReadingIntent);
                    } else {
                        bookView.activity.openBook(bookView.bookId);
                    }
                }
                // Allow the button to be used again after one second
                bookView.handler.postDelayed(new ClickResetTask(this), 1000);

                bookView.activity.trackEvent("GetBook", String.valueOf(bookView.bookId), "",
                        "GoToChapter", "",
                        bookView.activity.pageTracker.pageName);
            }

        } else if (view.getId() == R.id.bookstore_showbook_addbookcase) {
            // Adding requires a positive bookId, as reading does.
            if (bookView.bookId > 0) {
                bookView.addToBookcase();
            }
        } else if (view.getId() == R.id.bookstore_showbook_desc_layout) {
            try {
                // isFirstLoad true means collapsed: a tap expands to Integer.MAX_VALUE lines with
                // an up arrow, and the next collapses to three lines with a down arrow.
                if (bookView.isFirstLoad) {
                    // Flipped before Description is read, so when reading it throws, the exception
                    // is caught below and neither the text nor the arrow changes, only the flag.
                    bookView.isFirstLoad = false;
                    // Description holds HTML fragments: <br> becomes CRLF and &nbsp; a plain
                    // space. Empty text or the literal string "null" shows the placeholder
                    // instead.
                    String desc = bookView.bookJson.getString("Description").replaceAll("<br>",
                            "\r\n");
                    desc = desc.replaceAll("&nbsp;", " ");
                    if (desc != null && desc.length() != 0 && !desc.equals("null")) {
                        bookView.descriptionView.setMaxLines(0x7fFFFFFF);
                        bookView.descriptionView.setText(desc);
                    } else {
                        bookView.descriptionView.setText("暂无");
                    }
                    bookView.descExtendIcon.setBackgroundDrawable(bookView.getResources()
                            .getDrawable(R.drawable.v3_book_review_up_arrow));
                } else {
                    bookView.isFirstLoad = true;
                    String desc = bookView.bookJson.getString("Description").replaceAll("<br>",
                            "\r\n");
                    desc = desc.replaceAll("&nbsp;", " ");
                    if (desc != null && desc.length() != 0 && !desc.equals("null")) {
                        bookView.descriptionView.setMaxLines(3);
                        bookView.descriptionView.setText(desc);
                    } else {
                        bookView.descriptionView.setText("暂无");
                    }
                    bookView.descExtendIcon.setBackgroundDrawable(bookView.getResources()
                            .getDrawable(R.drawable.v3_book_review_down_arrow));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (view.getId() == R.id.bookstore_showbook_category) {
            // Ids above 50000000 get a toast instead of the channel page.
            if (bookView.bookId > 50000000) {
                bookView.activity.toaster.show(bookView.activity, "本书暂不支持此功能", 0);
            } else {
                try {
                    Intent categoryIntent = new Intent(bookView.activity, ChannelActivity.class);
                    // CategoryId is read as a string and parsed; a non-numeric or missing value
                    // throws, is caught below, and no channel opens.
                    categoryIntent.putExtra("channelId",
                            Integer.valueOf(bookView.bookJson.getString("CategoryId")));
                    categoryIntent.putExtra("channelName",
                            bookView.bookJson.getString("CategoryName"));
                    bookView.activity.startActivity(categoryIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (view.getId() == R.id.bookstore_showbook_other) {

        } else if (view.getId() == R.id.bookstore_showbook_more) {
            // Tab indices: 0 for more, 1 for the author's other books, 2 for similar books.
            ShowBookView.switchTab(bookView, 0);
        } else if (view.getId() == R.id.bookstore_author_writed_books) {
            ShowBookView.switchTab(bookView, 1);
        } else if (view.getId() == R.id.bookstore_showbook_similar) {
            ShowBookView.switchTab(bookView, 2);
        } else if (view.getId() == R.id.bookstore_showbook_web_txt) {
            // The mobile page is addressed only by bookId.
            String url = "http://m.books.example/book/showbook.aspx?c=QDReader&bookid="
                    + bookView.bookId;
            bookView.activity.openBrowser(url);
        } else if (view.getId() == R.id.bookstore_showbook_share_txt) {
            bookView.shareBook();
        } else if (view.getId() == R.id.bookstore_showbook_look_unit_btn) {
            bookView.activity.openUnitPage();
        } else if (view.getId() == R.id.btn_rent_by_unit) {
            // Argument 0 is sent for the rent button and 1 for the purchase button.
            bookView.activity.openBookByUnit(0);
        } else if (view.getId() == R.id.btn_purchase_by_unit) {
            bookView.activity.openBookByUnit(1);
        } else if (view.getId() == R.id.v3_book_review_kind_layout) {
            // The container's visibility decides the direction: GONE opens it with an up arrow,
            // anything else hides it with a down arrow.
            if (bookView.reviewKindContainer.getVisibility() == View.GONE) {
                bookView.reviewKindContainer.setVisibility(View.VISIBLE);
                bookView.reviewKindExtendIcon.setBackgroundDrawable(bookView.getResources()
                        .getDrawable(R.drawable.v3_book_review_up_arrow));
            } else {
                bookView.reviewKindContainer.setVisibility(View.GONE);
                bookView.reviewKindExtendIcon.setBackgroundDrawable(bookView.getResources()
                        .getDrawable(R.drawable.v3_book_review_down_arrow));
            }
        }
    }

};
