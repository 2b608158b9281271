package com.jaltelio.QDReader.sign;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Days of the calendar grid from the given first day: seven for the week view. Each cell shows
 * the day of month; today is bold, and a day on which a reward was handed out
 * (RewardLastAssignTime, epoch millis) is marked.
 */
class WeekAdapter extends BaseAdapter {
    final CalendarActivity activity;
    final Calendar firstDay;
    private final JSONArray rewards;

    WeekAdapter(CalendarActivity calendarActivity, Calendar calendar, JSONArray rewards) {
        this.activity = calendarActivity;
        this.firstDay = calendar;
        this.rewards = rewards;
    }

    @Override
    public int getCount() {
        return 7;
    }

    /** The day of the cell. */
    @Override
    public final Object getItem(int position) {
        Calendar day = (Calendar) firstDay.clone();
        day.add(Calendar.DAY_OF_MONTH, position);
        return day;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /** Whether the cell's day is shown dimmed (the month view dims days of other months). */
    boolean isDimmed(Calendar day) {
        return false;
    }

    static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    final boolean isRewardDay(Calendar day) {
        if (rewards == null)
            return false;
        Calendar assigned = Calendar.getInstance();
        for (int i = 0; i < rewards.length(); i++) {
            JSONObject reward = rewards.optJSONObject(i);
            long time = 0L;
            try {
                time = Long.parseLong(reward.optString("RewardLastAssignTime"));
            } catch (NumberFormatException e) {
                // not a time: no mark
            }
            if (time > 0L) {
                assigned.setTimeInMillis(time);
                if (isSameDay(assigned, day))
                    return true;
            }
        }
        return false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView dayText = (TextView) convertView;
        if (dayText == null) {
            dayText = new TextView(activity);
            dayText.setGravity(Gravity.CENTER);
            dayText.setPadding(0, 12, 0, 12);
        }
        Calendar day = (Calendar) getItem(position);
        dayText.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        dayText.setTypeface(isSameDay(day, Calendar.getInstance()) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        dayText.setTextColor(isDimmed(day) ? Color.LTGRAY : Color.BLACK);
        dayText.setBackgroundColor(isRewardDay(day) ? 0xFFFFE0A0 : Color.TRANSPARENT);
        return dayText;
    }
}
