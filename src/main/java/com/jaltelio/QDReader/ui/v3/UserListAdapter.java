/*
 * List adapter for the user screen that sizes itself from activity.users and reuses user_item rows
 * through a UserViewHolder kept in the view tag. Each row's look comes from two checks made in
 * order: first whether it is the current user by application.getQdUserId, then whether the
 * activity is editing. Every bind attaches new delete and row click listeners that carry that
 * row's token.
 */
package com.jaltelio.QDReader.ui.v3;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jaltelio.QDReader.model.UserToken;

/**
 * Lists activity.users, whose UserToken entries are read only for userName and userId.
 */
public final class UserListAdapter extends BaseAdapter {

    public UserListAdapter(UserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.users.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 at every position, so code that needs a
        // row's token reads activity.users directly, as getView does.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        UserViewHolder userviewholder;
        // A null view means there is no recycled row, so the layout is inflated and its three
        // children are looked up once; a recycled view gets its holder back from the tag.
        if (view == null) {
            userviewholder = new UserViewHolder(activity);
            view = LayoutInflater.from(activity).inflate(com.jaltelio.QDReader_C128373.R.layout.user_item, null);
            userviewholder.deleteButton = (Button) view.findViewById(com.jaltelio.QDReader_C128373.R.id.user_delete);
            userviewholder.goText = (TextView) view.findViewById(com.jaltelio.QDReader_C128373.R.id.user_go);
            userviewholder.nameText = (TextView) view.findViewById(com.jaltelio.QDReader_C128373.R.id.user_name);
            view.setTag(userviewholder);
        } else {
            userviewholder = (UserViewHolder) view.getTag();
        }
        final UserToken item = (UserToken) activity.users.get(i);
        userviewholder.nameText.setText(item.userName);
        // The current-user check comes first, so that row hides its delete button even while
        // editing.
        if (activity.application.getQdUserId() == item.userId) {
            userviewholder.goText.setVisibility(View.VISIBLE);
            userviewholder.deleteButton.setVisibility(View.GONE);
            userviewholder.goText.setText("");
            userviewholder.nameText.setTextColor(Color.BLACK);
        } else if (activity.isEditing) {
            userviewholder.goText.setVisibility(View.GONE);
            userviewholder.deleteButton.setVisibility(View.VISIBLE);
            userviewholder.nameText.setTextColor(0xff999999);
        } else {
            userviewholder.goText.setVisibility(View.VISIBLE);
            userviewholder.deleteButton.setVisibility(View.GONE);
            userviewholder.goText.setText("[点击切换]");
            userviewholder.nameText.setTextColor(0xff999999);
        }
        // Listeners are replaced on every bind because a recycled view may have shown another
        // user's token.
        userviewholder.deleteButton.setOnClickListener(new UserDeleteClickListener(this, item));
        view.setOnClickListener(new UserGoClickListener(this, item));
        return view;
    }

    static UserActivity getActivity(UserListAdapter userlistadapter) {
        return userlistadapter.activity;
    }

    final UserActivity activity;

}
