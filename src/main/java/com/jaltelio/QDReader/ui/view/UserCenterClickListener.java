package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.sign.CalendarActivity;
import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.ui.v3.BugMonthBagActivity;
import com.jaltelio.QDReader_C128373.R;

/**
 * Buttons of the profile (ui.view.UserCenterView): charge, the logs, the month bag, the
 * recommendation and history tabs, my tickets, the sign-in calendar, settings, the avatar (shown
 * large) and logout (asked in a menu first).
 */
final class UserCenterClickListener implements View.OnClickListener {
    final UserCenterView owner;

    UserCenterClickListener(UserCenterView userCenterView) {
        this.owner = userCenterView;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bookstore_usercenter_charge) {
            owner.activity.startActivity(new Intent(owner.activity, ChargeMainActivity.class));
        } else if (id == R.id.bookstore_usercenter_chargelog) {
            owner.openChargeLog();
        } else if (id == R.id.bookstore_usercenter_history) {
            owner.openConsumeLog();
        } else if (id == R.id.buy_bag_btn) {
            // the button reads "扩容月租包" while the user holds a bag: extend it, else buy one
            boolean extend = "\u6269\u5bb9\u6708\u79df\u5305".equals(owner.buyBagButton.getText().toString());
            owner.activity.startActivity(new Intent(owner.activity, extend ? com.jaltelio.QDReader.ui.ExtendBagActivity.class : BugMonthBagActivity.class));
        } else if (id == R.id.bookstore_gexingtuijian) {
            owner.selectedTab = 0;
            owner.updateTabState(0);
        } else if (id == R.id.usercenter_read_history) {
            owner.selectedTab = 1;
            owner.updateTabState(1);
        } else if (id == R.id.bookstore_usercenter_myticket || id == R.id.bookstore_usercenter_myticket_layout) {
            owner.myTicketLayout.setVisibility(owner.myTicketLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.bookstore_usercenter_sign_layout) {
            owner.activity.startActivity(new Intent(owner.activity, CalendarActivity.class));
        } else if (id == R.id.usercenter_setting_btn) {
            owner.callback.openMore();
        } else if (id == R.id.bookstore_usercenter_img) {
            owner.showFullPopup();
        } else if (id == R.id.bookstore_usercenter_logout) {
            owner.showMenuPopup();
        }
    }
}
