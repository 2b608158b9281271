/*
 * Handles the tap on the monthly bag screen's action button. If the activity's isPurchased flag is
 * set, it opens the charge screen with source BuyChapter and closes the current screen. Otherwise
 * it reads the bag info and submits an action for the bag's type.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;

import org.json.JSONObject;

final class BugMonthBagClickListener
  implements View.OnClickListener
{
  BugMonthBagClickListener(BugMonthBagActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    if (this.activity.isPurchased)
    {
      Intent intent = new Intent(this.activity, ChargeMainActivity.class);
      intent.putExtra("Source", "BuyChapter");
      this.activity.startActivity(intent);
      // Finishing here removes the bag screen from the back stack, so leaving the charge screen
      // does not return to it.
      this.activity.finish();
      return;
    }
    JSONObject jo = BugMonthBagActivity.getBagInfo(this.activity);
    if (jo != null)
    {
      int typeId = jo.optInt("TypeId", 0);
      // The action type is 1 by default and 2 when the bag info has an AddAmount key; for example,
      // TypeId 5 with an AddAmount key submits action 2 for type 5.
      int at = 1;
      if (jo.has("AddAmount")) {
        at = 2;
      }
      String eventName = "ActionType:" + at;
      // A TypeId of 0, which is also optInt's default when the key is missing, submits nothing.
      if (typeId != 0) {
        BugMonthBagActivity.submitAction(this.activity, at, typeId);
      }
    }
  }
  
  final BugMonthBagActivity activity;
}
