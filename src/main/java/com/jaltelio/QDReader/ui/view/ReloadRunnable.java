/*
 * Wraps one collapse call on the given TopListView in a Runnable so it can be run later.
 */
package com.jaltelio.QDReader.ui.view;

final class ReloadRunnable implements Runnable {
    final TopListView owner;

    ReloadRunnable(TopListView topListView) {
        owner = topListView;
    }

    @Override
    public final void run() {
        owner.collapse();
    }
}
