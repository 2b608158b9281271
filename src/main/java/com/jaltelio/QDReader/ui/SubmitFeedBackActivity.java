/*
 * Collects a feedback message and optional contact from the user and sends it in the background.
 * onCreate binds views, wires three buttons to one shared listener, builds a device-info string
 * from application fields and shows or hides a red dot based on the stored "SettingFeedBackNew"
 * value. submitFeedback checks for text, builds a title and body, shows the loading panel and
 * hands both to SubmitFeedBackTask through runInBackground. feedbackHandler holds a
 * SubmitFeedBackHandler built on this activity.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.download.ActivityHelper;
import com.jaltelio.QDReader.download.FeedbackSender;
import com.jaltelio.QDReader_C128373.R;

public class SubmitFeedBackActivity extends BaseActivity {

	/**
	 * Always this activity itself, set in onCreate.
	 */
	BaseActivity hostActivity;

	private Button submitButton;
	private Button backButton;
	private EditText etFeedBack,etContact;
	private String deviceInfo=null;
	FeedbackSender feedbackSender;	
	LinearLayout loadingLayout;
	BaseApplication app;	
	TextView searchButton;
	String userToken=null;
	ImageView redPointIcon;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);		
		setContentView(R.layout.submit_feedbcak);
		hostActivity = this;
		feedbackSender=new FeedbackSender(hostActivity);	
		userToken=SettingsAccess.getString(hostActivity.getDataAccess(), "SettingUserToken", "");
		backButton = (Button) findViewById(R.id.btnBack);
		submitButton = (Button) findViewById(R.id.btnSubmitFeedBack);
		searchButton = (TextView) findViewById(R.id.search_btn);
		etFeedBack = (EditText) findViewById(R.id.etFeedBack);
		etContact= (EditText) findViewById(R.id.etContact);
		loadingLayout=(LinearLayout) findViewById(R.id.submit_feedback_loading);
		redPointIcon=(ImageView)findViewById(R.id.icon_red_point);
		app = (BaseApplication) getApplication();
		// Produces one pipe-separated line such as
		// "IMEI:<id>|PhoneModel:<model>|Source:<src>|SDK:<ver>|VersionCode:<n>|VersionName:<name>",
		// which is appended to every feedback body.
		deviceInfo="IMEI:"+app.deviceId+"|"+"PhoneModel:"+app.deviceModel+"|"
				+"Source:"+app.source+"|"+"SDK:"+app.osVersion
				+"|VersionCode:"+app.versionCode+"|VersionName:"+app.versionName;
		backButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		String key="SettingFeedBackNew";		
		// The default is "-1". "1".contains matches "1" and also an empty value; "0".contains
		// matches "0". "-1" matches neither, so the icon keeps its layout visibility.
		String userId=SettingsAccess.getString(getDataAccess(), key, "-1");
		
		if("1".contains(userId))
			redPointIcon.setVisibility(View.VISIBLE);
		else if("0".contains(userId))
			redPointIcon.setVisibility(View.GONE);
	}
	/**
	 * One listener serves all three buttons by comparing the clicked view with each field; the
	 * checks are separate ifs, not else-ifs.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.equals(backButton)) {
				hostActivity.finish();
				hostActivity.onBackPressed();
			}
			if (v.equals(submitButton)) {			
				submitFeedback();
			}
			if (v.equals(searchButton)) {
				ActivityHelper.gotoFeedbackBoxHome(hostActivity, 0);
			}
		}
	};
		
	public final void submitFeedback() {
		String feedbackContent=etFeedBack.getText().toString();
		// Empty text shows a toast and sends nothing; whitespace-only text passes this check.
		if(feedbackContent.length()<=0){
			hostActivity.toaster.show(hostActivity, "请输入您的意见和建议", 
					Toast.LENGTH_SHORT);
			return;
		}

		// The title is "A" + versionName + two spaces + the first 50 characters; for example,
		// versionName "2.1" and text "hello" give "A2.1  hello".
		String tmp=(feedbackContent.length()>50)?feedbackContent.substring(0,50):feedbackContent;
        String title="A"+app.versionName+"  "+tmp;
    	   
        String way=etContact.getText().toString();
        // The body is the full text, then "||", then the contact label and value (even if empty),
        // then the device info in parentheses.
        String content=new StringBuffer(
                ).append(feedbackContent)
                .append("||")
                .append("联系方式："+way)
                .append(" ;信息统计: ("+deviceInfo+")")
                .toString();

        // The loading panel is shown before the task is queued; this method does not hide it.
        loadingLayout.setVisibility(View.VISIBLE);
		hostActivity.runInBackground(new SubmitFeedBackTask(this,title,content));
				
	}
	
	Handler feedbackHandler = new SubmitFeedBackHandler(this);
	
}
