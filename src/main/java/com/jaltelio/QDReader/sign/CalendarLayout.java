package com.jaltelio.QDReader.sign;

import android.os.Message;

/**
 * Loads the check-in calendar off the UI thread and hands the answer (null when the server can't
 * be reached) to the activity's handler as message 1.
 */
final class CalendarLayout implements Runnable {
    final CalendarActivity activity;

    CalendarLayout(CalendarActivity calendarActivity) {
        this.activity = calendarActivity;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = activity.signHelper.getCalendar();
        activity.handler2.sendMessage(msg);
    }
}
