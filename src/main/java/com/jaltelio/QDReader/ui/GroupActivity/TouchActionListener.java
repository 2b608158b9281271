/*
 * Every touch on the view is consumed; action 1, MotionEvent.ACTION_UP, dismisses the fourth guide
 * popup, so it closes when the finger lifts.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.view.MotionEvent;
import android.view.View;

final class TouchActionListener implements View.OnTouchListener {
    final BooksViewActivity activity;

    TouchActionListener(BooksViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 1:
                activity.dismissGuidePopup04();
                break;
        }
        return true;
    }
}
