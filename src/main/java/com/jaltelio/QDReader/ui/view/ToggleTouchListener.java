/*
 * On any touch, collapses the owner's expandable view when canExpand is true and consumes the
 * event. Otherwise it returns false, so the touch carries on to other handlers.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class ToggleTouchListener implements android.view.View.OnTouchListener {

    ToggleTouchListener(TopListView t) {
        owner = t;
    }

    final TopListView owner;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean flag = false;
        if (owner.expandView.canExpand()) {
            owner.expandView.collapse();
            flag = true;
        }
        return flag;
    }
}
