/*
 * Runnable that calls the owner's refreshPages, so a page refresh can be posted or scheduled.
 */
package com.jaltelio.QDReader.ui.view;

final class RefreshTask implements Runnable {
    RefreshTask(BookshelfManager owner) {
        this.owner = owner;
    }
    final BookshelfManager owner;

    @Override
    public final void run() {
        owner.refreshPages();
    }
}
