/*
 * Receives the load-finished message from ThumbLoadTask on the thread that owns its Looper and
 * updates the owning view there.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

final class ThumbHandler extends Handler {
    final BooksThumbView owner;

    ThumbHandler(BooksThumbView view) {
        super();
        owner = view;
    }

    @Override
	public final void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            break;
        // Message 0 creates and attaches the adapter on first use, refreshes it, updates the empty
        // panel and hides the progress bar (8 is View.GONE); other codes are ignored.
        case 0:
            if (owner.adapter == null) {
                owner.adapter = new BooksThumbAdapter(owner);
                owner.listView.setAdapter(owner.adapter);
            }
            owner.adapter.refresh();
            owner.updateEmptyState();
            BooksThumbView.notifyAdapterOf(owner);
            owner.loadingView.setVisibility(8);
            break;
        }
    }
}
