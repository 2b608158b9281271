/*
 * Closes the profile's menu popup when a touch lands outside it.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A touch outside the profile's menu popup closes it.
 */
final class MenuTouchInterceptor implements View.OnTouchListener {
    final UserCenterView owner;
    private final PopupWindow popupWindow;

    MenuTouchInterceptor(UserCenterView userCenterView, PopupWindow popup) {
        this.owner = userCenterView;
        this.popupWindow = popup;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only the outside event is consumed; every other action returns false and falls through
        // to the menu's own buttons.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
