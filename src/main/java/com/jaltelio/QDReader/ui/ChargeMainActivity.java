/*
 * Shows a list of charge modes plus up to two recently used ones, and hands a tap on any row to
 * ChargeOptionClickListener with that row's key, URI and name. onCreate reads six stored
 * last-charge settings for the history rows, records a GetCharge tracking event, builds the list
 * from local JSON and then starts ChargeModeRunnable in the background. The list builder can also
 * be re-run through the static loadChargeListFor. infoHandler and callback are created with the
 * instance, so they exist before onCreate runs.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.AppSettings;
import com.jaltelio.QDReader.FormatUtils.ChargeDataCallback;
import com.jaltelio.QDReader.FormatUtils.ImageDownloader;
import com.jaltelio.QDReader.FormatUtils.FeedbackChecker;
import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader_C128373.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChargeMainActivity extends BaseActivity {

	LinearLayout historyLayout;
	RelativeLayout type1Layout;
	RelativeLayout type2Layout;
	TextView name1View;
	TextView name2View;
	DownLoadAppView downLoadView;
	FeedbackChecker chargeHelper ;
	
	String lastCharge1;
	String lastCharge2;
	String lastChargeUrl1;
	String lastChargeUrl2;
	String lastChargeKey1;
	String lastChargeKey2;
	TextView backView;
	JSONObject chargeJson;
	
	String key;
	String name;
	String uri;
	String icon;
	
	public int type = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.charge_main);
		// The image loader must exist before loadChargeList runs below, because that method asks
		// it for each mode's icon.
		imageLoader = new ImageDownloader(this);
		context = this;
		chargeHelper = new FeedbackChecker(this);
		Intent it = getIntent();
		type = it.getIntExtra("type", 0);
		
		backView = (TextView)findViewById(R.id.charge_back);
		downLoadView = (DownLoadAppView)findViewById(R.id.down_load_view);
		name1View = (TextView)findViewById(R.id.charge_name1);
		name2View = (TextView)findViewById(R.id.charge_name2);
		type1Layout = (RelativeLayout)findViewById(R.id.charge_type1);
		type2Layout = (RelativeLayout)findViewById(R.id.charge_type2);
		
		
		historyLayout = (LinearLayout)findViewById(R.id.show_history);
		
		// With empty defaults, a missing name leaves its history row untouched; a row is shown
		// only when its stored name is non-empty.
		lastCharge1 = SettingsAccess.getString(getDataAccess(), "SettingLastCharge1", "");
		lastCharge2= SettingsAccess.getString(getDataAccess(), "SettingLastCharge2", "");
		lastChargeUrl1= SettingsAccess.getString(getDataAccess(), "SettingLastChargeUrl1", "");
		lastChargeUrl2= SettingsAccess.getString(getDataAccess(), "SettingLastChargeUrl2", "");
		lastChargeKey1= SettingsAccess.getString(getDataAccess(), "SettingLastChargeKey1", "");
		lastChargeKey2= SettingsAccess.getString(getDataAccess(), "SettingLastChargeKey2", "");
		
		
		if (lastCharge1 != null && lastCharge1.length() > 0) {
			historyLayout.setVisibility(View.VISIBLE);
			type1Layout.setVisibility(View.VISIBLE);
			name1View.setText(lastCharge1);
		} 
		
		if (lastCharge2 != null && lastCharge2.length() > 0) {
			historyLayout.setVisibility(View.VISIBLE);
			type2Layout.setVisibility(View.VISIBLE);
			name2View.setText(lastCharge2);
		} 

		downLoadView.setSource("Charge");
		backView.setOnClickListener(clickListener);
		
		Intent activityIntent = getIntent();
		// Source stays empty when the launching intent has no "Source" extra, and the empty value
		// is sent in the tracking event.
		String source = "";
		if (activityIntent.hasExtra("Source"))
			source = activityIntent.getStringExtra("Source");
		
	
		trackEvent(source, "", "", "GetCharge", "", application.channel);
	

		// The list is built synchronously from local files before the background runnable is
		// started.
		loadChargeList();
		
		ChargeModeRunnable r = new ChargeModeRunnable(this);
		runInBackground(r);
		
		// Both history rows get listeners even when their stored name is empty and the row was
		// never made visible.
		bindClick(type1Layout, lastChargeUrl1, lastChargeKey1, lastCharge1);	
		bindClick(type2Layout, lastChargeUrl2, lastChargeKey2, lastCharge2);
		
	}
	
	static void  loadChargeListFor(ChargeMainActivity v) {
		v.loadChargeList();
	}
	// Builds the charge mode list from the stored Charge.json, falling back to the bundled charge_list.txt.
	private void loadChargeList () {
		try {
			// A Charge.json in the app data path takes precedence over the bundled charge_list.txt
			// asset.
			String path = application.getSettingsHelper().getDataPath() + "Charge.json";
			File f = new File(path);
			String content = null;
			if (f.exists()) 
				content = AppSettings.readFile(f, "UTF-8");
			else
				content = new String(AppSettings.readAssetBytes(this, "charge_list.txt"));
			
			JSONObject json = new JSONObject(content);
			chargeJson = json;
		}
		catch (Exception e) {
			e.printStackTrace();
			String content = new String(AppSettings.readAssetBytes(this, "charge_list.txt"));
			try {
				JSONObject json = new JSONObject(content);
				chargeJson = json;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (chargeJson != null) {
			LinearLayout addLayout = (LinearLayout)findViewById(R.id.add_layout);
		
			JSONArray json = chargeJson.optJSONArray("Data");
			if (json != null  ) {
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
				// Existing children are removed only when the new Data array has entries, so an
				// empty array leaves the current list in place.
				if (json != null && json.length() > 0)  {
					addLayout.removeAllViews();
				}
				for (int i = 0; i < json.length(); i++) {
					JSONObject jo = json.optJSONObject(i);
					// Each entry of Data becomes a vertical group: a title from GroupName,
					// followed by one inflated row for each element of Modes.
					LinearLayout groupLayout = new LinearLayout(this);
					addLayout.addView(groupLayout, params2);
					groupLayout.setOrientation(LinearLayout.VERTICAL);
					TextView groupTitle = (TextView) getLayoutInflater().inflate(R.layout.charge_type_item, null);
					groupLayout.addView(groupTitle, params2);
					if (jo.has("GroupName")) {
						groupTitle.setText(jo.optString("GroupName"));
					}
					if (jo.has("Modes")) {
						JSONArray arr = jo.optJSONArray("Modes");
						for (int j = 0; j < arr.length(); j++) {
							JSONObject childObj = arr.optJSONObject(j);
							LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.charge_list_item, null);
							TextView nameText = (TextView)itemLayout.findViewById(R.id.charge_name);
							
							// key, name, uri and icon are fields shared across iterations. A mode
							// that lacks one of these entries reuses the value from the previous
							// mode, or from an earlier build.
							if (childObj.has("Key")) {
								key = childObj.optString("Key");
							}
							if (childObj.has("Name")) {
								name = childObj.optString("Name");
							}
							if (childObj.has("Uri")) {
								uri = childObj.optString("Uri");
							}
							if (childObj.has("Icon")) {
								icon = childObj.optString("Icon");
							}
							nameText.setText(name);
							
							try
							{
								ImageView img = (ImageView)itemLayout.findViewById(R.id.charge_logo);
								// The logo is shown only when the loader returns a drawable right
								// away, and the icon URL is kept as the view's tag. An empty icon
								// or a null result hides the logo.
								if (icon != null && icon.length() > 0)  {
									img.setVisibility(View.VISIBLE);
									img.setTag(icon);
									Drawable d = imageLoader.getDrawable(icon, callback);
									if (d != null)  {
										img.setVisibility(View.VISIBLE);
										img.setImageDrawable(d);
									}
									else 
										img.setVisibility(View.GONE);
								}
								else {
									img.setVisibility(View.GONE);
								}
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}
						
							
							groupLayout.addView(itemLayout, params2);
							// The values are passed as arguments here, so reassigning the fields
							// in later iterations does not change what this row's listener
							// received.
							bindClick(itemLayout, uri, key, name);
							Log.e("key", key + "");
						}
					}
					
				}
				
			}
			
		}
	}
	
	private ImageDownloader imageLoader;
	
	/**
	 * Both are built during instance construction with a reference to this activity, before
	 * onCreate runs.
	 */
	Handler infoHandler = new ChargeInfoHandler(this);
	ChargeDataCallback callback = new ChargeCallback(this);
		
	private View.OnClickListener clickListener = new ChargeBackClickListener(this);
	
	final void bindClick(View layout, String chargeUrl, String key, String chargeName) {
		layout.setOnClickListener(new ChargeOptionClickListener(this, key, chargeUrl, chargeName));
	}
	Context context;
}
