package com.jaltelio.QDReader.ui.v3;

/**
 * Runs on the UI thread after a channel gallery selection: redraws the point indicator with the
 * selected index lit, out of the count of pointList entries.
 */
final class UiUpdateRunnable implements Runnable
{
  final DelayedUiUpdateRunnable owner;
  private final int index;

  UiUpdateRunnable(DelayedUiUpdateRunnable owner, int index)
  {
    this.owner = owner;
    this.index = index;
  }

  @Override
  public final void run()
  {
    ChannelActivity activity = ChannelSpinnerSelectListener.getActivity(owner.owner);
    if (activity.pointList != null && activity.pointList.length() > 0)
    {
      ChannelActivity.getPointImage(activity).setImageBitmap(activity.createIndicatorBitmap(activity.dpToPx(20.0F), activity.pointList.length(), index));
    }
  }
}
