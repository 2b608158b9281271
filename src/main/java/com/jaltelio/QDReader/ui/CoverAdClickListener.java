/*
 * Acts on a tap on CoverADActivity's ad. It first cancels the activity's timer if one is set, then
 * branches on the activity's key. "Url" opens value through openUri when openType is 0 and through
 * openBrowser otherwise. "ShowBook" and "OpenBook" parse value as an integer book id, pass it as
 * "QDBookId" or "BookId" to ShowBookActivity or TextReadActivity, and finish the ad screen. Any
 * other key only stops the timer.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.ShowBookActivity;

final class CoverAdClickListener
  implements View.OnClickListener
{
  final CoverADActivity coverActivity;

  CoverAdClickListener(CoverADActivity paramCoverADActivity)
  {
    this.coverActivity = paramCoverADActivity;
  }

  public final void onClick(View paramView)
  {
    if (this.coverActivity.timer != null)
    {
      this.coverActivity.timer.cancel();
    }
    if ("Url".equals(this.coverActivity.key))
    {
      if (this.coverActivity.openType == 0)
      {
        this.coverActivity.openUri(this.coverActivity.value);
        return;
      }
      this.coverActivity.openBrowser(this.coverActivity.value);
      return;
    }
    if ("ShowBook".equals(this.coverActivity.key))
    {
      Intent localIntent2 = new Intent(this.coverActivity, ShowBookActivity.class);
      Integer localInteger = Integer.valueOf(this.coverActivity.value);
      localIntent2.putExtra("QDBookId", localInteger);
      this.coverActivity.startActivity(localIntent2);
      this.coverActivity.finish();
      return;
    }
    if ("OpenBook".equals(this.coverActivity.key))
    {
      Intent localIntent1 = new Intent(this.coverActivity, TextReadActivity.class);
      localIntent1.putExtra("BookId", Integer.valueOf(this.coverActivity.value));
      this.coverActivity.startActivity(localIntent1);
      this.coverActivity.finish();
    }
  }
}
