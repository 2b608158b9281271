package com.jaltelio.QDReader.sign;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

/**
 * A tap on today's cell of the calendar grid checks in for today; other days do nothing.
 */
class WeekItemClickListener implements AdapterView.OnItemClickListener {
    final CalendarActivity activity;

    WeekItemClickListener(CalendarActivity calendarActivity) {
        this.activity = calendarActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Calendar day = (Calendar) parent.getItemAtPosition(position);
        if (WeekAdapter.isSameDay(day, Calendar.getInstance())) {
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.runInBackground(new CheckInTask(activity));
        }
    }
}
