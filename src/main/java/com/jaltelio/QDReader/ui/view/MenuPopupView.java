/*
 * Builds the profile's two-button menu in code, a logout button over a cancel button, and handles
 * both clicks itself. Either click closes the popup first. Only logout then clears the stored
 * tokens and login type, the in-memory token, all web cookies and the sign-in SDK session. It also
 * drops the owner's userInfo and asks the callback for the signed-out profile.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * The profile's logout menu (from the logout button): logging out forgets the session (the
 * tokens, the login type of the automatic login, the web cookie and the sign-in SDK's session)
 * and shows the signed-out profile; cancel closes the menu.
 */
final class MenuPopupView extends LinearLayout implements View.OnClickListener {
    final BaseActivity activity;
    final UserCenterView owner;
    /**
     * Kept so onClick can tell logout from cancel by identity; the cancel button needs no field.
     */
    private final Button logoutButton;

    MenuPopupView(BaseActivity baseActivity, UserCenterView userCenterView) {
        super(baseActivity);
        this.activity = baseActivity;
        this.owner = userCenterView;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        logoutButton = new Button(baseActivity);
        logoutButton.setText("注销");
        logoutButton.setOnClickListener(this);
        addView(logoutButton, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        Button cancelButton = new Button(baseActivity);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(this);
        addView(cancelButton, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final void onClick(View v) {
        owner.dismissPopup();
        if (v == logoutButton) {
            activity.getDataAccess().removeSetting("SettingUserToken");
            activity.getDataAccess().removeSetting("SettingCmfuToken");
            SettingsAccess.putString(activity.getDataAccess(), "SettingLoginType", "-1");
            CmfuTokenHolder.setToken("");
            activity.application.userToken = null;
            // removeAllCookie clears every cookie of the app's web views, such as the forum
            // page's, not only this user's session.
            CookieManager.getInstance().removeAllCookie();
            com.snda.account.sdk.LoginManager.clearUserSession(activity);
            // userInfo is cleared before updateProfile(false) is called, so the redrawn profile
            // has no data of the old user left.
            owner.userInfo = null;
            owner.callback.updateProfile(false);
        }
    }
}
