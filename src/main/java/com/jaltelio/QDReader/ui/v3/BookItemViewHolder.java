/*
 * Holds references to the layouts, text views, buttons and cover image of one book row, with no
 * behavior of its own.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class BookItemViewHolder {
    public LinearLayout chapterLayout;
    public TextView chapterView;
    public LinearLayout huiLayout;
    public Button wordCountButton;
    public LinearLayout indexLayout;
    public TextView authorView;
    public LinearLayout lastLayout;
    public TextView nameView;
    public TextView timeView;
    public Button unitCountButton;
    public Button unitSaleCountButton;
    public LinearLayout addBookLayout;
    public ImageView coverView;
    public Button extraButton;
    public TextView titleView;

    private BookItemViewHolder() {}

    /**
     * The byte argument is unused; this constructor gives package code a way to create instances
     * while the no-argument constructor stays private.
     */
    BookItemViewHolder(byte b) {
        this();
    }
}
