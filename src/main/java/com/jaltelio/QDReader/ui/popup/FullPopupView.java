/*
 * Shows the avatar drawable taken from the given UserCenterView, centred on a black full-screen
 * layout and scaled to fit.
 */
package com.jaltelio.QDReader.ui.popup;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.UserCenterView;

/**
 * Full-screen popup of the profile: the user's avatar, large (from a tap on the avatar).
 */
public final class FullPopupView extends LinearLayout {

    public FullPopupView(BaseActivity activity, UserCenterView userCenterView) {
        super(activity);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        ImageView avatar = new ImageView(activity);
        avatar.setImageDrawable(userCenterView.getAvatar());
        avatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // FILL_PARENT in both directions with FIT_CENTER keeps the aspect ratio and leaves black
        // bars where the shapes differ.
        addView(avatar, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }
}
