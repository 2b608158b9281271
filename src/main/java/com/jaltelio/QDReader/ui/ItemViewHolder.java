/*
 * Holds the views of one list row so they can be reused instead of looked up again. The byte
 * constructor exists only to expose the private constructor to package code.
 */
package com.jaltelio.QDReader.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder
{

    public ImageView coverView;
    public ImageView iconView;
    public CheckBox checkBox;
    public TextView titleView;

    private ItemViewHolder()
    {
    }

    ItemViewHolder(byte b)
    {
        this();
    }

}
