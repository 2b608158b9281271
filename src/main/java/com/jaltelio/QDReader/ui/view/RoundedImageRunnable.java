package com.jaltelio.QDReader.ui.view;

/**
 * Redraws the point image for one position, then records that position as selectedPosition.
 */
final class RoundedImageRunnable implements Runnable {

    private final int position;
    final SelectionTask owner;

    RoundedImageRunnable(SelectionTask s, int i) {
        position = i;
        owner = s;
    }

    @Override
    public final void run() {
        CompleteView.getPointImage(ItemSelectedListener.getOwner(owner.target)).setImageBitmap(ItemSelectedListener.getOwner(owner.target).cachedBitmap.createBitmap(ItemSelectedListener.getOwner(owner.target).cachedBitmap.scale(20F), ItemSelectedListener.getOwner(owner.target).textLength.length(), position));
        // Set only after the new image is in place.
        ItemSelectedListener.getOwner(owner.target).selectedPosition = position;
    }

}
