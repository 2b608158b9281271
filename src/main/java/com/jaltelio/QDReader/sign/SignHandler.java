/*
 * Applies results posted by CalendarLayout (message 1) and CheckInTask (message 2), each carrying
 * a JSONObject or null in msg.obj. A successful check-in starts a new CalendarLayout, so the
 * reloaded calendar comes back here as message 1.
 */
package com.jaltelio.QDReader.sign;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Handler of CalendarActivity. Message 1 carries the check-in calendar: its Data becomes the
 * reward list and the day marks, and the week grid is drawn. Message 2 carries the answer of a
 * check-in, which is shown; a successful one reloads the calendar.
 */
final class SignHandler extends Handler {
    final CalendarActivity activity;

    SignHandler(CalendarActivity calendarActivity) {
        this.activity = calendarActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Results that arrive after the activity began finishing are dropped, so no view or toast
        // is touched.
        if (activity.isFinishing())
            return;
        JSONObject json = (JSONObject) msg.obj;
        if (msg.what == 1) {
            activity.loadingLayout.setVisibility(View.GONE);
            // Null means the request got no answer.
            if (json == null) {
                Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            // Result must be exactly 0. A missing key counts as -1, and the server's Message is
            // shown.
            if (json.optInt("Result", -1) != 0) {
                Toast.makeText(activity, json.optString("Message"), Toast.LENGTH_SHORT).show();
                return;
            }
            activity.jsonData = json;
            activity.rewardJsonArray = json.optJSONArray("Data");
            CalendarActivity.setRewardArray(activity, activity.rewardJsonArray);
            // The reward items are emptied before the grid is rebuilt from the new data.
            CalendarActivity.getRewardItems(activity).clear();
            CalendarActivity.setMonthTitle(activity, new SimpleDateFormat("yyyy-MM").format(new Date()));
            activity.signDescriptionText.setText(CalendarActivity.getMonthTitle(activity));
            activity.currentTimeText.setText(CalendarActivity.getCurrentDate());
            // The arrow reading "收起" means the month view is open, so the month grid is rebuilt;
            // otherwise the week grid is.
            if (activity.extendArrowText.getText().toString().equals("收起")) {
                CalendarActivity.adjustToMonthStart(activity);
            } else {
                CalendarActivity.adjustToWeekStart(activity);
            }
        } else if (msg.what == 2) {
            if (json == null) {
                Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(activity, json.optString("Message"), Toast.LENGTH_SHORT).show();
            // Only Result 0 reloads. The loading layout made visible here stays until message 1 of
            // the reload hides it.
            if (json.optInt("Result", -1) == 0) {
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.runInBackground(new CalendarLayout(activity));
            }
        }
    }
}
