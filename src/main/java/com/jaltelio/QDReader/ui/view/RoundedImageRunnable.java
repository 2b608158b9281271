/*
 * Swaps a gallery's indicator image for a bitmap built from 20 dp in pixels, the item count and
 * the given position. The CompleteView reached through the outer listener is tried first.
 */
package com.jaltelio.QDReader.ui.view;

final class RoundedImageRunnable implements Runnable {

    private final int position;
    final DelayedUiRunnable owner;

    RoundedImageRunnable(DelayedUiRunnable s, int i) {
        position = i;
        owner = s;
    }

    @Override
    public final void run() {
        CompleteView view = ItemSelectedListener.getOwner(owner.owner);
        // With no CompleteView, the finished-books view is drawn instead, and no selected position
        // is recorded for it.
        if (view == null) {
            // finished-books page: one dot per book of the shown gallery group
            BookStoreCompleteView completeView = ItemSelectedListener.getCompleteOwner(owner.owner);
            BookStoreCompleteView.getPointImage(completeView).setImageBitmap(completeView.activity.createIndicatorBitmap(completeView.activity.dpToPx(20F), completeView.groupBookList.size(), position));
            return;
        }
        CompleteView.getPointImage(view).setImageBitmap(view.bookStoreActivity.createIndicatorBitmap(view.bookStoreActivity.dpToPx(20F), view.galleryData.length(), position));
        view.selectedPosition = position;

    }

}
