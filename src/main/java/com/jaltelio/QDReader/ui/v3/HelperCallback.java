package com.jaltelio.QDReader.ui.v3;

/**
 * Passes the download helper's status codes to the page view (onDownloadStatus).
 */
public final class HelperCallback
{
  final TextReadActivity activity;

  HelperCallback(TextReadActivity paramTextReadActivity)
  {
    this.activity = paramTextReadActivity;
  }

  public final void onStatus(int paramInt)
  {
    if (this.activity.readView != null)
      this.activity.readView.onDownloadStatus(paramInt);
  }
}
