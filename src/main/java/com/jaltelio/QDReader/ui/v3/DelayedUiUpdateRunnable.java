/*
 * Waits about 100 ms off the UI thread, then posts a UiUpdateRunnable carrying the stored index to
 * the spinner listener's activity.
 */
package com.jaltelio.QDReader.ui.v3;

final class DelayedUiUpdateRunnable
  implements Runnable
{
  final ChannelSpinnerSelectListener owner;
  private final int index;

  DelayedUiUpdateRunnable(ChannelSpinnerSelectListener owner, int index)
  {
    this.owner = owner;
    this.index = index;
  }

  @Override
  public final void run()
  {
    try
    {
      Thread.sleep(100L);
    }
    catch (InterruptedException e)
    {
      // An interrupted sleep is logged and the update still runs, only sooner.
      e.printStackTrace();
    }
    com.jaltelio.QDReader.ui.v3.ChannelSpinnerSelectListener.getActivity(this.owner).runOnUiThread(new UiUpdateRunnable(this, this.index));
  }
}
