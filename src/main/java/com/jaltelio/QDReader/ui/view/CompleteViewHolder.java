/*
 * Caches the child views of one list row so they are found once and reused; it only declares
 * fields and has no behavior of its own.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CompleteViewHolder {
    public TextView nameText;
    public TextView indexText;
    public TextView authorText;
    public TextView titleText;
    public TextView sourceText;
    public ImageView sideImage;
    public TextView countText;
    public RelativeLayout bookLayout;
    ImageView coverImage;
    public TextView extraText;
    public ImageView thumbnail;
    ImageView adIcon;
    public TextView headerText;
    public LinearLayout container;
    ImageView moreIcon;
}
