package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.download.ActivityHelper;
import com.jaltelio.QDReader_C128373.R;

/**
 * Shown after feedback was sent (and from the feedback screen's box button): submit another
 * (submit_btn), back to the feedback form (btnBack), or open the feedback box (item id 999).
 */
public class NewFeedBackActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_feedback_layout);
		View.OnClickListener clickListener = new NewFeedBackClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(clickListener);
		findViewById(R.id.btnBack).setOnClickListener(clickListener);
		TextView boxItem = new TextView(this);
		boxItem.setId(999);
		boxItem.setText(R.string.more_feedback_box);
		boxItem.setPadding(16, 16, 16, 16);
		boxItem.setOnClickListener(clickListener);
		((LinearLayout) findViewById(R.id.feedback_container)).addView(boxItem);
	}

	static void onFeedBackItemClick(NewFeedBackActivity activity) {
		ActivityHelper.gotoFeedbackBoxHome(activity, 0);
	}
}
