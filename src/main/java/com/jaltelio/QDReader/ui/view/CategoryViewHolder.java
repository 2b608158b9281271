/*
 * Caches a name text, a line view, a count text and an icon for a row that belongs to a
 * CompleteView; the byte constructor only delegates.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder {
    final CompleteView owner;
    public TextView nameText;
    public TextView lineView;
    public TextView countText;
    public ImageView iconView;

    private CategoryViewHolder(CompleteView completeView) {
        this.owner = completeView;
    }

    CategoryViewHolder(CompleteView completeView, byte unused) {
        this(completeView);
    }
}
