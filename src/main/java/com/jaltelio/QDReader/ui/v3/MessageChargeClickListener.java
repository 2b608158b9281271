/*
 * Routes clicks on the message charge screen. The pay button submits the charge through the
 * activity, the back button closes the screen, and other views are ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

final class MessageChargeClickListener implements View.OnClickListener
{
  final MessageChargeActivity activity;
  
  MessageChargeClickListener(MessageChargeActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.pay: 
      MessageChargeActivity.submitCharge(activity);
      break;
    case R.id.back: 
      activity.finish();
    }
  }
}
