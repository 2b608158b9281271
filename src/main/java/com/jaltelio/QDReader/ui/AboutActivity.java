package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaltelio.QDReader.tencentweibo.WeiboShareHelper;
import com.jaltelio.QDReader_C128373.R;

/**
 * About screen (More → about): the version, the bundled books (AboutClickListener) and the binding
 * of a Tencent weibo account through its authorisation page (AboutOAuthClickListener, result 2).
 */
public class AboutActivity extends BaseActivity {
	/** Authorisation page of the Tencent weibo binding. */
	static final String TENCENT_OAUTH_URL = "http://open.t.qq.example/cgi-bin/oauth2/authorize?response_type=token";

	final UserInfo userInfo = new UserInfo();

	static final class UserInfo {
		String oauthUrl = TENCENT_OAUTH_URL;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_layout);
		((TextView) findViewById(R.id.about_version)).setText(application.versionName);
		findViewById(R.id.about_books).setOnClickListener(new AboutClickListener(this));
		findViewById(R.id.about_tencent).setOnClickListener(new AboutOAuthClickListener(this));
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The token is kept for the signed-in weibo account, where More's share row reads it.
		WeiboShareHelper helper = new WeiboShareHelper(this);
		if (requestCode == 2 && resultCode == RESULT_OK && data != null && helper.user != null) {
			long expiresIn = 0L;
			try {
				expiresIn = Long.parseLong(data.getStringExtra("expires_in"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			getDataAccess().setUserSetting(helper.user.userId, "TencentToken", data.getStringExtra("access_token"));
			getDataAccess().setUserSetting(helper.user.userId, "TencentExpireTime", String.valueOf(System.currentTimeMillis() + expiresIn * 1000L));
		}
	}
}
