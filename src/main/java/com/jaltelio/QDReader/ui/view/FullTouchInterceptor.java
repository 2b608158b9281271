/*
 * Closes the profile's full-screen popup when a finger lifts anywhere on it; every touch is
 * consumed, so nothing under the popup reacts to it.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Any tap on the full-screen popup of the profile closes it.
 */
final class FullTouchInterceptor implements View.OnTouchListener {
    final UserCenterView owner;
    private final PopupWindow popupWindow;

    FullTouchInterceptor(UserCenterView userCenterView, PopupWindow popup) {
        this.owner = userCenterView;
        this.popupWindow = popup;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Dismissing on ACTION_UP rather than on the down event lets the whole tap land on the
        // popup before it goes.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            popupWindow.dismiss();
        }
        return true;
    }
}
