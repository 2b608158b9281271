/*
 * Adapter for the calendar's reward grid, one cell per entry of the list
 * CalendarActivity.getRewardItems returns. SignHandler changes that reward data, and refresh asks
 * the grid to redraw. Both star images are set on every call, so a recycled cell never keeps the
 * previous reward's star.
 */
package com.jaltelio.QDReader.sign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

import java.util.List;

/**
 * The reward grid of the calendar: per reward its two texts, and a lit star once it has been
 * handed out (RewardNowStatus "1").
 */
final class RewardAdapter extends BaseAdapter {
    final CalendarActivity activity;
    private final List items;

    RewardAdapter(CalendarActivity calendarActivity, byte marker) {
        this.activity = calendarActivity;
        // The list is fetched once, here. Later redraws read this object, so they only see rewards
        // added to this same list.
        this.items = CalendarActivity.getRewardItems(calendarActivity);
    }

    /**
     * Only tells the grid to redraw; it does not fetch the reward list again.
     */
    final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are inflated only when the grid has none to recycle. A recycled view is filled
            // again below.
            convertView = activity.inflater.inflate(R.layout.sign_reward_item, null);
        }
        // The list is raw, so an entry that is not a RewardItem fails here with a
        // ClassCastException.
        RewardItem item = (RewardItem) items.get(position);
        ((TextView) convertView.findViewById(R.id.sign_reward_msg1)).setText(item.msg1);
        ((TextView) convertView.findViewById(R.id.sign_reward_msg2)).setText(item.msg2);
        ((ImageView) convertView.findViewById(R.id.sign_reward_icon)).setImageResource(
                "1".equals(item.rewardNowStatus) ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
        return convertView;
    }
}
