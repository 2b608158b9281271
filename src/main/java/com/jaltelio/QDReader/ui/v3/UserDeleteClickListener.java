/*
 * Delete-button handler for one row of the user list. It holds that row's UserToken and reaches
 * the user activity through UserListAdapter.getActivity for the data access, the list reload and
 * the toaster.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.model.UserToken;

final class UserDeleteClickListener implements View.OnClickListener {

    private final UserToken item;

    final UserListAdapter adapter;

    /**
     * The parameter named offlinechapter is the UserToken of the row this button belongs to.
     */
    UserDeleteClickListener(UserListAdapter userlistadapter, UserToken offlinechapter) {
        adapter = userlistadapter;
        item = offlinechapter;
    }

    @Override
    public void onClick(View v) {
        // Removes the stored user by userId, reloads the list and then shows a toast.
        UserListAdapter.getActivity(adapter).getDataAccess().deleteUser(item.userId);
        UserListAdapter.getActivity(adapter).loadUsers();
        UserListAdapter.getActivity(adapter).toaster.show(UserListAdapter.getActivity(adapter), "删除成功",
                0);
    }

}
