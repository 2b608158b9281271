package com.jaltelio.QDReader.sign;

/**
 * Cell taps of the month view: the same as in the week view (today's cell checks in).
 */
final class MonthItemClickListener extends WeekItemClickListener {

    MonthItemClickListener(CalendarActivity calendarActivity) {
        super(calendarActivity);
    }
}
