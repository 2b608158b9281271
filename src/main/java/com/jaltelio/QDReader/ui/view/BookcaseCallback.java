/*
 * Turns the book page's add-to-bookcase button into a grey, unclickable already-on-shelf state
 * once the bookcase reports that the book was added.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.BookcaseActionListener;
import com.jaltelio.QDReader_C128373.R;

/**
 * When the book is added to the bookcase, the add button is set to grey
 * color.
 */
final class BookcaseCallback implements BookcaseActionListener {

    // Fields
    final ShowBookView bookView;

    // Constructor
    BookcaseCallback(final ShowBookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public final void onBookAddedToBookcase() {
        // Leaves the button untouched while the view has no bookJson.
        if (bookView.bookJson == null)
            return;
        bookView.addToBookcaseButton.setText("已加入书架");
        bookView.addToBookcaseButton.setBackgroundDrawable(bookView.activity.getResources()
                .getDrawable(R.drawable.showbook_main_addedbookcase_btn_grey_bg));
        bookView.addToBookcaseButton.setTextColor(bookView.activity.getResources().getColor(
                R.color.showbook_main_unselected_btn_grey));
        // Disabling clicks keeps this button from adding the book again.
        bookView.addToBookcaseButton.setClickable(false);
    }

}
