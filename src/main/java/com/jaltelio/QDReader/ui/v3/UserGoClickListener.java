package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.model.UserToken;

final class UserGoClickListener implements View.OnClickListener {

    private final UserToken item;

    final UserListAdapter adapter;

    UserGoClickListener(UserListAdapter userlistadapter, UserToken offlinechapter) {
        adapter = userlistadapter;
        item = offlinechapter;
    }

    @Override
    public void onClick(View argView) {
        // Tapping the current user's row does nothing. Any other row switches to that user.
        if (item.userId != UserListAdapter.getActivity(adapter).application
                .getQdUserId())
            UserListAdapter.getActivity(adapter).closePage(item);
    }

}
