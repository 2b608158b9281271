/*
 * Handles taps on the calendar screen: the back button closes the activity, and the expand button
 * switches between week and month grids, then refreshes the title and date texts.
 */
package com.jaltelio.QDReader.sign;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

final class SignClickListener implements View.OnClickListener {

    final CalendarActivity activity;

    SignClickListener(CalendarActivity calendarActivity) {
        this.activity = calendarActivity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            this.activity.finish();
        } else if (view.getId() == R.id.extend_btn) {
            // The label is changed before calling the adjuster because drawCalendar reads it to
            // pick the grid. If it reads neither word, no redraw happens, but the two texts below
            // are still updated.
            if (this.activity.extendArrowText.getText().toString().equals("收起")) {
                this.activity.extendArrowText.setText("展开");
                CalendarActivity.adjustToWeekStart(this.activity);
            } else if (this.activity.extendArrowText.getText().toString().equals("展开")) {
                this.activity.extendArrowText.setText("收起");
                CalendarActivity.adjustToMonthStart(this.activity);
            }
            this.activity.signDescriptionText.setText(CalendarActivity.getMonthTitle(this.activity));
            TextView textView2 = this.activity.currentTimeText;
            CalendarActivity calendarActivity2 = this.activity;
            textView2.setText(CalendarActivity.getCurrentDate());
        }
    }
}
