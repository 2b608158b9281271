package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Handler of the profile. Message 1 carries the user's profile: Result 0 fills the profile,
 * otherwise (not logged in) the signed-out profile is shown.
 */
final class UserCenterHandler extends Handler {
    final UserCenterView owner;

    UserCenterHandler(UserCenterView userCenterView) {
        this.owner = userCenterView;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what != 1)
            return;
        owner.callback.loadingLayout.setVisibility(View.GONE);
        JSONObject json = (JSONObject) msg.obj;
        if (json == null) {
            Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else if (json.optInt("Result", -1) == 0) {
            owner.userInfo = json;
            owner.callback.updateProfile(true);
            owner.bindUserInfo();
        } else {
            owner.userInfo = null;
            owner.callback.updateProfile(false);
        }
    }
}
