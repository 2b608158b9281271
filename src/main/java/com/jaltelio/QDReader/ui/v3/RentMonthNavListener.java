/*
 * Handles the cancel and confirm buttons of the rent-month screen. Cancel closes the activity.
 * Confirm either opens the charge screen or submits the checked rent option through the activity's
 * static helpers. Which path confirm takes depends on state that RentMonthOptionListener writes
 * when an option is tapped: the buyAllBags flag and the checked item.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader_C128373.R;

import org.json.JSONObject;

final class RentMonthNavListener implements android.view.View.OnClickListener {
    RentMonthNavListener(RentMonthActivity rentactivity) {
        rentActivity = rentactivity;
    }

    @Override
    public final void onClick(View v)
    {
        if (v.getId() == R.id.rent_cancel_btn)
        {
            rentActivity.finish();
            return;
        }
        if (v.getId() == R.id.rent_ok_btn)
        {
            String msg;
            // buyAllBags is true when the option listener found the balance below the cost, so
            // confirm opens the charge screen instead of buying; request code 114 identifies that
            // result when it returns to the activity.
            if (rentActivity.buyAllBags)
            {
                Intent chargeIntent = new Intent(rentActivity, ChargeMainActivity.class);
                chargeIntent.putExtra("Source", "BuyChapter");
                rentActivity.startActivityForResult(chargeIntent, 114);
                return;
            }
            Object o = RentMonthActivity.getCheckedItem(rentActivity);
            // A daily option is submitted as action type 1 with the unit string, and buyAllUnits
            // records that this path was taken.
            if (o instanceof DailyRentOption)
            {
                rentActivity.buyAllUnits = true;
                RentMonthActivity.submitWithMessage(rentActivity, 1, RentMonthActivity.buildUnitString(rentActivity).toString());
                return;
            }
            rentActivity.buyAllUnits = false;
            JSONObject obj = (JSONObject)o;
            // Nothing is checked, so confirm does nothing.
            if (obj == null)
                return;
            int typeId = obj.optInt("TypeId", 0);
            // A monthly package carrying AddAmount becomes action type 2, any other becomes 1; for
            // example {"TypeId":7,"AddAmount":3} calls submitBuy(activity, 2, 7), while a missing
            // or zero TypeId submits nothing.
            int actionType = obj.has("AddAmount") ? 2 : 1;
            msg = (new StringBuilder("ActionType:")).append(actionType).toString();
            if (typeId != 0)
            {
                RentMonthActivity.submitBuy(rentActivity, actionType, typeId);
                return;
            }
        }
    }

    final RentMonthActivity rentActivity;
}
