package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader_C128373.R;

/**
 * Introduction shown after the splash until it has been seen once (setting SettingSkipIntro3_1_0
 * "1"), and from More → intro. Entering stores the setting and opens the main screen.
 */
public class IntroActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.intro_layout);
		findViewById(R.id.intro_enter).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				enterMain();
			}
		});
	}

	final void enterMain() {
		SettingsAccess.putString(getDataAccess(), "SettingSkipIntro3_1_0", "1");
		startActivity(new Intent(this, MainGroupActivity.class));
		finish();
	}
}
