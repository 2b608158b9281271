package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.jaltelio.QDReader_C128373.R;

/**
 * Implement the image getter. Every image in the HTML text is shown as the
 * same icon.
 */
final class DrawableImageGetter implements Html.ImageGetter {
    // Fields
    final ShowBookView bookView;

    DrawableImageGetter(final ShowBookView bookView) {
        this.bookView = bookView;
    }

    /**
     * The source is ignored and a new icon is loaded on each call. Bounds are set to the intrinsic
     * size because a drawable with empty bounds draws nothing.
     */
    @Override
    public final Drawable getDrawable(String source) {
        Drawable drawable = bookView.getResources().getDrawable(R.drawable.icon_new_bottom);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
};
