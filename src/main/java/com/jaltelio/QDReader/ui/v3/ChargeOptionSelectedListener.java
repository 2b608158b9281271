/*
 * Spinner selection handler that copies the entries at the selected position of the activity's
 * serviceIds, displayNames and amounts lists into serviceId, smsCode and selectedIndex. It then
 * shows that amount in red in the price label.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

final class ChargeOptionSelectedListener implements AdapterView.OnItemSelectedListener {

    final UnicomCdmaMessageChargeActivity activity;

    ChargeOptionSelectedListener(UnicomCdmaMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The three lists must be index-aligned and at least as long as the spinner's item list,
        // or get throws for the selected position.
        activity.serviceId = (String) activity.serviceIds.get(position);
        activity.smsCode = (String) activity.displayNames.get(position);
        activity.selectedIndex = (Integer) activity.amounts.get(position);
        activity.priceText.setText(Html.fromHtml((new StringBuilder("充值起点币: <font color='red'>")).append(activity.selectedIndex)
                .append("</font>起点币").toString()));
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

}
