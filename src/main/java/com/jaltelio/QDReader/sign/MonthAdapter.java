package com.jaltelio.QDReader.sign;

import java.util.Calendar;

import org.json.JSONArray;

/**
 * The month view of the calendar grid: six weeks from the given first day; days outside the
 * month of the middle of the grid are dimmed.
 */
final class MonthAdapter extends WeekAdapter {

    MonthAdapter(CalendarActivity calendarActivity, Calendar calendar, JSONArray rewards) {
        super(calendarActivity, calendar, rewards);
    }

    @Override
    public final int getCount() {
        return 42;
    }

    @Override
    final boolean isDimmed(Calendar day) {
        Calendar middle = (Calendar) getItem(14);
        return day.get(Calendar.MONTH) != middle.get(Calendar.MONTH);
    }
}
