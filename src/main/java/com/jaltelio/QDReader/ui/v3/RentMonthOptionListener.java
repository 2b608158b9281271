/*
 * Reacts to a tap on one rent option. It first redraws every radio button as unselected, then
 * marks the tapped one. It fills the price, period, notice and balance texts from the button's
 * tag, which is either a DailyRentOption or a JSONObject describing a monthly package. Finally it
 * compares the balance with the cost and sets buyAllBags and the confirm button label, which
 * RentMonthNavListener reads when confirm is pressed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.RadioButton;

import com.jaltelio.QDReader_C128373.R;

import org.json.JSONObject;

final class RentMonthOptionListener implements android.view.View.OnClickListener {
    RentMonthOptionListener(RentMonthActivity rentactivity) {
        rentActivity = rentactivity;
    }

    @Override
    public final void onClick(View v)
    {
        int l;
        String msg;
        RadioButton radioButton;
        Object obj;
        JSONObject option;
        int cost;
        rentActivity.infoLayout.setVisibility(0);
        l = 0;
        // Every button is cleared first so that only the tapped one ends up shown as selected; the
        // padding is set again after each background change because replacing a background can
        // replace the view's padding.
        while (l < rentActivity.radioButtons.size())
        {
            ((RadioButton)rentActivity.radioButtons.get(l)).setChecked(false);
            ((RadioButton)rentActivity.radioButtons.get(l)).setBackgroundDrawable(rentActivity.getResources().getDrawable(R.drawable.v3_rent_month_radio_bg_unselect));
            ((RadioButton)rentActivity.radioButtons.get(l)).setPadding(rentActivity.dpToPx(40F), rentActivity.dpToPx(5F), rentActivity.dpToPx(5F), rentActivity.dpToPx(5F));
            l++;
        }
        radioButton = (RadioButton)v;
        // The loop above has just unchecked every listed button, so a tapped button from that list
        // always lands in the checked state here.
        if (radioButton.isChecked())
            radioButton.setChecked(false);
        else
            radioButton.setChecked(true);
        radioButton.setBackgroundDrawable(rentActivity.getResources().getDrawable(R.drawable.v3_rent_month_radio_bg_selected));
        radioButton.setPadding(rentActivity.dpToPx(40F), rentActivity.dpToPx(5F), rentActivity.dpToPx(5F), rentActivity.dpToPx(5F));
        obj = radioButton.getTag();
        if (obj instanceof DailyRentOption)
        {
            // The daily cost scales with the number of selected volumes; for example, price 2 with
            // selectedBag 3 gives a cost of 6, with a fixed period of 24.
            cost = ((DailyRentOption)obj).price * rentActivity.selectedBag;
            rentActivity.priceText.setText(Html.fromHtml((new StringBuilder("\u9700\u6D88\u8D39\uFF1A<font color='red'>")).append(cost).append("</font> \u70B9").toString()));
            rentActivity.duringTimeText.setText(Html.fromHtml("\u79DF\u671F\uFF1A<font color='red'>24</font> \u5C0F\u65F6"));
            rentActivity.expiredTimeText.setVisibility(8);
        } else
        {
            option = (JSONObject)obj;
            rentActivity.priceText.setText(Html.fromHtml((new StringBuilder("\u9700\u6D88\u8D39\uFF1A<font color='red'>")).append(option.optInt("Price", 0)).append("</font> \u70B9").toString()));
            // The monthly cost is the package's Price field, or 0 when the field is absent; the
            // package's Amount becomes availableBag.
            cost = option.optInt("Price", 0);
            rentActivity.duringTimeText.setText(Html.fromHtml("\u79DF\u671F\uFF1A<font color='red'>30</font> \u5929"));
            rentActivity.expiredTimeText.setVisibility(8);
            rentActivity.availableBag = option.optInt("Amount", 0);
            // The notice depends on whether the total rent price exceeds the package price; for
            // example, totalRentPrice 50 against Price 30 shows the message with the selected
            // count, while 20 against 30 shows the other message.
            if (rentActivity.totalRentPrice > cost)
            {
                rentActivity.noticeText.setVisibility(0);
                rentActivity.noticeText.setText((new StringBuilder("\u60A8\u5DF2\u9009\u62E9")).append(rentActivity.selectedBag).append("\u518C,\u8FD9\u4E2A\u6708\u79DF\u5305\u88C5\u4E0D\u4E0B\u9009\u4E2A\u66F4\u5927\u7684\u5427").toString());
            } else
            {
                rentActivity.noticeText.setVisibility(0);
                rentActivity.noticeText.setText("\u5269\u4F59\u7684\u518C\u6570\u53EF\u4EE5\u7528\u6765\u79DF\u5176\u4ED6\u7684\u4E66");
            }
        }
        rentActivity.balanceText.setText(Html.fromHtml((new StringBuilder("\u8D26\u6237\u4F59\u989D\uFF1A<font color='red'>")).append(rentActivity.balance).append("</font> \u70B9").toString()));
        msg = (new StringBuilder("cost == ")).append(cost).toString();
        // Only a balance strictly below the cost switches to the charge path; for example, balance
        // 5 against cost 6 sets buyAllBags, while balance 6 against cost 6 keeps the normal
        // confirm label.
        if (rentActivity.balance < cost)
        {
            rentActivity.buyAllBags = true;
            rentActivity.otherText.setVisibility(0);
            rentActivity.otherText.setText("\u8D77\u70B9\u5E01\u4E0D\u8DB3,\u8BF7\u5148\u5145\u503C");
            rentActivity.okButton.setText("\u5145\u503C");
        } else
        {
            rentActivity.buyAllBags = false;
            rentActivity.otherText.setVisibility(8);
            rentActivity.okButton.setText("\u786E\u5B9A");
        }
        return;
    }

    final RentMonthActivity rentActivity;
}
