/*
 * Shows a full-screen splash ad described by the "SPLASH_JSON" intent extra, then hands over to
 * MainGroupActivity. onCreate parses the ad fields and loads the ad image, skip button and
 * background through FeedbackChecker. If any image is missing it opens the main screen at once;
 * otherwise it binds the ad and enter listeners and schedules CoverAdTimerTask after Time seconds.
 * The static openMainGroupFor lets those helper classes reach the private openMainGroup.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.FormatUtils.FeedbackChecker;
import com.jaltelio.QDReader_C128373.R;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class CoverADActivity extends BaseActivity {

	JSONObject splashJson;
	String key;
	int openType;
	String value;
	
	ImageView imageView;
	Button comeInButton;
	
	
	String adImageUrl ;
	int time;
	RelativeLayout backgroundLayout;
	String backgroundUrl;
	String skipText;
	
	FeedbackChecker imageLoader ;
	
	Context activityContext;
	Timer timer = null;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.cover_ad);
		activityContext = this;
		imageLoader =  new FeedbackChecker(this);
		timer = new Timer();
		
		Intent it = getIntent();
		final String jsonStr = it.getStringExtra("SPLASH_JSON");
		// Fields are read in order, so a missing or mistyped one throws and leaves itself and
		// every later field at its default (null or 0).
		try {
			splashJson = new JSONObject(jsonStr);
			key = splashJson.getString("Key");
			openType = splashJson.getInt("OpenType");
			value = splashJson.getString("Value"); 
			adImageUrl = splashJson.getString("ADImage");
			backgroundUrl = splashJson.getString("Background");
			skipText = splashJson.getString("SkipButton");
			time = splashJson.getInt("Time");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		
		imageView = (ImageView)this.findViewById(R.id.image);
		comeInButton = (Button)this.findViewById(R.id.come_in_text);
		backgroundLayout = (RelativeLayout)this.findViewById(R.id.cover_ad_bg);
		Drawable d = imageLoader.loadDrawable(adImageUrl);
		// The SkipButton value is loaded as an image and becomes the enter button's background.
		Drawable bg = imageLoader.loadDrawable(skipText);
		Drawable background = imageLoader.loadDrawable(backgroundUrl);
		// Without all three images the ad is skipped and the main screen opens directly.
		if (d != null && bg != null && background != null ) {
			imageView.setImageDrawable(d);
			comeInButton.setBackgroundDrawable(bg);
			backgroundLayout.setBackgroundDrawable(background);
		}
		else {
			openMainGroup();
			return;
		}
		
		imageView.setOnClickListener(new CoverAdClickListener(this));
		comeInButton.setOnClickListener(new CoverADEnterListener(this));
		// Time is in seconds, so a value of 3 schedules the task after 3000 ms.
		timer.schedule(new CoverAdTimerTask(this), time * 1000);
	}
		
	static void openMainGroupFor(CoverADActivity v) {
		v.openMainGroup();
	}
	
	private void openMainGroup() {
		// Finishing after starting the main screen takes this activity off the back stack, so back
		// does not return to the ad.
		Intent it = new Intent();
		it.setClass(this, MainGroupActivity.class);
		startActivity(it);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling discards a pending task so it cannot open the main screen after this activity
		// is gone. The timer also exists on the early-return path, where nothing was scheduled.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	
}
