/*
 * Plain holder for one reward of the calendar's data. Each setter stores its value as given, with
 * no checks or conversion.
 */
package com.jaltelio.QDReader.sign;

/**
 * One reward of the check-in calendar, as the server sends it (all strings).
 */
final class RewardItem {
    final CalendarActivity activity;
    String rewardType;
    /**
     * RewardAdapter lights the star only for "1"; any other value, null included, leaves it off.
     */
    String rewardNowStatus;
    String rewardLastAssignTime;
    String msg1;
    String msg2;
    String icon;

    RewardItem(CalendarActivity calendarActivity, byte marker) {
        this.activity = calendarActivity;
    }

    final void setRewardType(String value) {
        rewardType = value;
    }

    final void setRewardNowStatus(String value) {
        rewardNowStatus = value;
    }

    final void setRewardLastAssignTime(String value) {
        rewardLastAssignTime = value;
    }

    final void setMsg1(String value) {
        msg1 = value;
    }

    final void setMsg2(String value) {
        msg2 = value;
    }

    final void setIcon(String value) {
        icon = value;
    }
}
