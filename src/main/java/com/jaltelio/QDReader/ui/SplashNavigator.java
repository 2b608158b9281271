/*
 * Picks the screen that follows the splash and then closes the splash. It opens MainGroupActivity
 * if the intro-skip setting is exactly "1", and IntroActivity otherwise, in three cases: there is
 * no splash config, Splash.Enable is not 1, or reading the config throws. When Enable is 1 and
 * ADImage is present, it opens CoverADActivity with the Splash object instead.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;

import org.json.JSONObject;

final class SplashNavigator implements Runnable {
    final SplashActivity activity;
    
    SplashNavigator(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
        JSONObject jsonConfig = activity.settingsHelper.loadSplashConfig();
        if (jsonConfig == null) {
            // The default "-1" means that when nothing is saved the intro is shown; any value
            // other than "1" does the same.
            String skipIntro = SettingsAccess.getString(activity.getDataAccess(),
                "SettingSkipIntro3_1_0", "-1");
            String skipIntroLog = "新手引导状态:" + skipIntro;
            if ("1".equals(skipIntro)) {
                Intent intent = new Intent(activity, MainGroupActivity.class);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, IntroActivity.class);
                activity.startActivity(intent);
            }
            // finish takes the splash off the back stack, so pressing Back from the next screen
            // doesn't return to it.
            activity.finish();
        } else {
            try {
                JSONObject data = jsonConfig.getJSONObject("Splash");

                // getJSONObject and getInt throw when "Splash" or "Enable" is missing; the catch
                // below logs it and opens the main screen or the intro instead.
                if (data.getInt("Enable") == 1)//如果开关打开
                {
                    String imageUrl = data != null ? data.getString("ADImage") : null;
                    if (imageUrl != null) {
                        Intent intent1 = new Intent(activity, CoverADActivity.class);
                        // Intent extras can't carry a JSONObject, so the whole Splash object is
                        // sent as its JSON text under SPLASH_JSON.
                        intent1.putExtra("SPLASH_JSON", data.toString());
                        activity.startActivity(intent1);
                        activity.finish();
                    }
                } else {
                    String skipIntro = SettingsAccess.getString(activity.getDataAccess(),
                        "SettingSkipIntro3_1_0", "-1");
                    String skipIntroLog = "新手引导状态:" + skipIntro;
                    if ("1".equals(skipIntro)) {
                        Intent intent = new Intent(activity, MainGroupActivity.class);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, IntroActivity.class);
                        activity.startActivity(intent);
                    }
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Makes the same choice between the main screen and the intro as above, written as
                // one expression.
                Intent intent = new Intent(activity, "1".equals(SettingsAccess.getString(
                    activity.getDataAccess(), "SettingSkipIntro3_1_0", "-1"))
                    ? MainGroupActivity.class : IntroActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
