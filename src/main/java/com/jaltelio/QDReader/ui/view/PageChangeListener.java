/*
 * Connects the bookshelf ViewPager to its owner. Selecting a page notifies the optional
 * pageCallback and then refreshes the pages, and any scrolling dismisses the popup. Scroll-state
 * changes show the hint view while dragging and schedule it to hide two seconds after the pager
 * goes idle or starts settling.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;
import android.view.View;

final class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    PageChangeListener(BookshelfManager owner) {
        this.owner = owner;
    }
    final BookshelfManager owner;

    // a page was selected
    @Override
    public final void onPageSelected(int i) {
        if(owner.pageCallback != null) {
            owner.pageCallback.onIndexSelected(i);
        }
        owner.refreshPages();
    }

    // the pages are being scrolled
    @Override
    public final void onPageScrolled(int i, float v, int pixels) {
        owner.dismissPopup();
    }

    // scroll state changed: shows the hint view while dragging, hides it later otherwise
    @Override
    public final void onPageScrollStateChanged(int i) {

        String sss = "onPageScrollStateChanged:" + i;
        // ViewPager reports state 0 for idle, 1 for dragging and 2 for settling.
        if(i == 0) {
            // The message carries what = 1 so that hasMessages can find it, which keeps at most
            // one hide pending.
            if (!owner.delayHandler.hasMessages(1)) {
                Message message = Message.obtain(owner.delayHandler, owner.hideRunnable);
                message.what = 1;
                owner.delayHandler.sendMessageDelayed(message, 2000);
            }
        }
        else if(i == 1) {
            // Cancels any pending hide so the hint stays visible during the drag.
            owner.delayHandler.removeCallbacks(owner.hideRunnable);
            if(owner.hintView.getVisibility() == View.GONE) {
                owner.hintView.setVisibility(View.VISIBLE);
                owner.hintView.startAnimation(owner.fadeInAnimation);
            }
        }
        else if(i == 2) {
            if (!owner.delayHandler.hasMessages(1)) {
                Message message = Message.obtain(owner.delayHandler, owner.hideRunnable);
                message.what = 1;
                owner.delayHandler.sendMessageDelayed(message, 2000);
            }
        }
    }
}
