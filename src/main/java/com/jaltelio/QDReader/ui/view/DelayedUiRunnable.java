package com.jaltelio.QDReader.ui.view;

/**
 * Waits briefly on a worker thread, then posts a RoundedImageRunnable for the stored position onto
 * the UI thread of whichever activity the listener belongs to.
 */
final class DelayedUiRunnable
  implements Runnable
{
  final ItemSelectedListener owner;
  private final int position;

  DelayedUiRunnable(ItemSelectedListener paramItemSelectedListener, int paramInt)
  {
    this.owner = paramItemSelectedListener;
    this.position = paramInt;
  }

  public final void run()
  {
    try
    {
      Thread.sleep(100L);
    }
    catch (InterruptedException localInterruptedException)
    {
      // An interrupt only cuts the wait short; the post below still happens.
      localInterruptedException.printStackTrace();
    }
    // Uses the first owner's activity when getOwner returns non-null; otherwise falls back to the
    // complete-view owner.
    android.app.Activity activity = ItemSelectedListener.getOwner(this.owner) != null
        ? ItemSelectedListener.getOwner(this.owner).bookStoreActivity
        : ItemSelectedListener.getCompleteOwner(this.owner).activity;
    activity.runOnUiThread(new RoundedImageRunnable(this, this.position));

  }
}
