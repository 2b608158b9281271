/*
 * Runnable that starts the owner's slideAnimation on the hint view, so it can be posted to a
 * handler.
 */
package com.jaltelio.QDReader.ui.view;

final class StartAnimationTask implements Runnable {
    StartAnimationTask(BookshelfManager owner) {
        this.owner = owner;
    }
    final BookshelfManager owner;

    @Override
    public final void run() {
        owner.hintView.startAnimation(owner.slideAnimation);
    }
}
