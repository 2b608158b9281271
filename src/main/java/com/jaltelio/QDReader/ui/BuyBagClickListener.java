/*
 * Routes clicks on the buy-bag screen by view id. The back and cancel buttons both finish the
 * activity. The OK button either opens the charge screen while isPending is set, or submits a
 * purchase of the checked bag. Other ids do nothing.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C128373.R;

import org.json.JSONObject;

final class BuyBagClickListener implements View.OnClickListener {
    final BuyBagActivity activity;

    BuyBagClickListener(BuyBagActivity ac) {
        activity = ac;
    }

    @Override
    public final void onClick(View v) {
        if(v.getId()==R.id.buy_bag_back){
            this.activity.finish();
        }else if(v.getId()==R.id.rent_cancel_btn){
            this.activity.finish();
        }else if(v.getId()==R.id.rent_ok_btn){
            if ( activity.isPending ) {
                Intent intent = new Intent(activity,ChargeMainActivity.class);
                activity.startActivity(intent);
            } else {
                JSONObject bag = (JSONObject) BuyBagActivity.getCheckedBag(activity);
                if (bag != null) {
                    int bagType = bag.optInt("TypeId", 0);
                    // A bag carrying an AddAmount key is sent with action type 2, any other with
                    // 1.
                    int actionType = bag.has("AddAmount") ? 2 : 1;
                    String actionString = "ActionType:" + actionType;

                    // TypeId defaults to 0 when missing, and type 0 submits nothing; e.g. TypeId 5
                    // without AddAmount submits action 1 for type 5.
                    switch (bagType) {
                        case 0:
                            break;
                        default:
                            BuyBagActivity.submitBagPurchase(activity, actionType, bagType);
                    }
                }
            }
        }
    }
}
