/*
 * Click handler for the user screen. Back finishes the activity, edit flips the isEditing flag and
 * then calls loadUsers, and user_btn calls handleUserButton.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

final class UserActivityClickListener implements View.OnClickListener {

    final UserActivity activity;

    UserActivityClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack)
            activity.finish();
        else if (view.getId() == R.id.btnEdit) {
            activity.isEditing = !activity.isEditing;
            activity.loadUsers();
        } else if (view.getId() == R.id.user_btn)
            activity.handleUserButton();
    }

}
