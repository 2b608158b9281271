/*
 * Holds the delete button, go text and name text of one user row; UserListAdapter.getView fills
 * and reads it.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.Button;
import android.widget.TextView;

public final class UserViewHolder {

    public UserViewHolder(UserActivity activity) {
        this.activity = activity;
    }

    Button deleteButton;

    TextView goText;

    TextView nameText;

    final UserActivity activity;

}
