package com.jaltelio.QDReader.sign;

import android.os.Message;

/**
 * Checks in for today off the UI thread and hands the answer to the activity's handler as
 * message 2.
 */
final class CheckInTask implements Runnable {
    final CalendarActivity activity;

    CheckInTask(CalendarActivity calendarActivity) {
        this.activity = calendarActivity;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = activity.signHelper.checkIn();
        activity.handler2.sendMessage(msg);
    }
}
