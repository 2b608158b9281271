/*
 * Shows an alert dialog with the given message over the monthly bag screen. The dialog has an
 * empty title and a positive button handled by ActivityHandler, which receives this runnable and
 * the message.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;

final class MessageDialogRunnable
  implements Runnable
{
  MessageDialogRunnable(BugMonthBagActivity paramBugMonthBagActivity, String paramString)
  {
    this.activity = paramBugMonthBagActivity;
    this.message = paramString; 
  }
  
  static BugMonthBagActivity getActivity(MessageDialogRunnable mdr)
  {
    return mdr.activity;
  }
  
  public final void run()
  {
    // Skipped when the activity is finishing, because showing a dialog on a closing activity can
    // fail with a window error.
    if (!this.activity.isFinishing())
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setMessage(this.message);
      builder.setTitle("");
      builder.setPositiveButton("", new ActivityHandler(this, this.message));
      builder.show();
    }
  }
  
  private final String message;
  final BugMonthBagActivity activity;
}
