/*
 * Hosts a FilterView below a title bar, configured from intent extras: isYuncheng, the channel id
 * and name, a title, and a "GoToFilter" type. The view is refreshed at once, and a
 * FilterRefreshRunnable carrying the type is then posted on handler11 to run 500 ms later. The
 * public fields let FilterView and the helper listeners read this state.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.FilterView;
import com.jaltelio.QDReader_C128373.R;

public class FilterActivity extends BaseActivity {
	public FilterView filterView;
	/**
	 * Created while the activity is being constructed, so the handler is bound to the main
	 * thread's looper.
	 */
	Handler handler11 = new Handler();

	public int isYuncheng;
	public int channelId;
	public String channelName;
	public RelativeLayout titleLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.filter_layout);
		container = (LinearLayout) findViewById(R.id.filter_container);
		backButton = (Button) findViewById(R.id.btnBack);
		filterButton=(Button) findViewById(R.id.filter_btn);
		titleView=(TextView) findViewById(R.id.filter_top_title);
		titleLayout=(RelativeLayout) findViewById(R.id.title);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		Intent intent=getIntent();
		// Fields stay 0 or null when their extra is absent. The -1 fallback only applies when the
		// key exists but holds a non-int value.
		if (intent.hasExtra("IsYuncheng")) {
			isYuncheng=intent.getIntExtra("IsYuncheng", -1);
		}
		if(intent.hasExtra("channelId")){
			channelId=intent.getIntExtra("channelId", -1);
		}
		if(intent.hasExtra("channelName")){
			channelName=intent.getStringExtra("channelName");
		}
		String a="IsYuncheng-->>"+isYuncheng;
		String b="categoryId-->>"+channelId;
		String c="categoryName-->>"+channelName;
		Intent it=getIntent();
		// There is no hasExtra guard here, so type is -1 when "GoToFilter" is missing.
		int type=it.getIntExtra("GoToFilter",-1);
		String name=it.getStringExtra("name");
		titleView.setText(name);
		// On a fresh instance filterView is always null here, so a new view is created.
		if(filterView==null){
			filterView = new FilterView(this);
		}
		container.addView(filterView, params);
		// The delayed runnable runs after the immediate refreshResults call below, because
		// onCreate finishes before any posted message runs.
		handler11.postDelayed(new FilterRefreshRunnable(this, type), 500L);
		filterView.refreshResults();
		trackEvent("", "", "", "FilterActivity", "", pageTracker.pageName);
		filterButton.setOnClickListener(new FilterSearchClickListener(this));
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	LinearLayout container;
	Button backButton;
	public Button filterButton;
	TextView titleView;
}
