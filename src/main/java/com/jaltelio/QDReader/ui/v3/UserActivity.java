/*
 * Account-switch screen that lists saved logins. Each onResume calls loadUsers, which stores the
 * current login when both a saved cmfu token and an application user token exist. loadUsers then
 * rebuilds the list adapter from the data store and labels the edit button according to isEditing.
 * closePage switches to a tapped user. It writes that user's tokens into settings, reloads the
 * application token, broadcasts the login-complete action inside this package, and finishes the
 * screen.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.model.UserToken;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

public class UserActivity extends BaseActivity {
    UserListAdapter adapter;
    ArrayList users;
    
    Button backButton;
    Button editButton;
    Button userButton;
    ListView userListView;
    boolean isEditing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
        .setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        this.setContentView(R.layout.user_activity);
        backButton = (Button) this.findViewById(R.id.btnBack);
        editButton = (Button) this.findViewById(R.id.btnEdit);
        userListView = (ListView) this.findViewById(R.id.user_listview);
        userButton = (Button) this.findViewById(R.id.user_btn);
        backButton.setOnClickListener(clickListener);
        editButton.setOnClickListener(clickListener);
        userButton.setOnClickListener(clickListener);
    }
    
    /**
     * Field initializers run before onCreate, so the listener already exists when the buttons
     * attach it.
     */
    View.OnClickListener clickListener = new UserActivityClickListener(this);
    
    public final void loadUsers() {
        String cmfuToken = "";
        try {
            // If reading the setting throws, cmfuToken stays empty and the login save below is
            // skipped.
            cmfuToken = SettingsAccess.getString(getDataAccess(), "SettingCmfuToken", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cmfuToken != null && cmfuToken.length() > 0 && application.userToken != null) {
            // The save runs before getUserList, so any row it writes is part of the list read
            // next.
            getDataAccess().saveLogin(application.userToken.userId, application.userToken.userToken, cmfuToken);
        }
        users = getDataAccess().getUserList();
        // A new adapter is built on every load, so the list always reflects the latest getUserList
        // result.
        adapter = new UserListAdapter(this);
        userListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (isEditing) {
            editButton.setText("完成");
        } else {
            editButton.setText("编辑");
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        loadUsers();
    }
    
    /**
     * user_btn: log in with another account; the list is reloaded on return (onResume).
     */
    final void handleUserButton() {
        checkLogin();
    }

    /** Signs the tapped user in with the tokens of that user's last login, as a login stores them. */
    public final void closePage(UserToken user) {
        String cmfuToken = getDataAccess().getLoginCmfuToken(user.userId);
        SettingsAccess.putString(getDataAccess(), "SettingUserToken", user.userToken);
        SettingsAccess.putString(getDataAccess(), "SettingCmfuToken", cmfuToken);
        CmfuTokenHolder.setToken(cmfuToken);
        // This call follows the two settings writes, so anything it reads from settings already
        // holds the chosen user's tokens.
        application.loadUserToken();
        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
        // setPackage limits delivery of the broadcast to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("CmfuToken", CmfuTokenHolder.getToken());
        sendBroadcast(intent);
        checkLogin();
        this.finish();
    }
}
