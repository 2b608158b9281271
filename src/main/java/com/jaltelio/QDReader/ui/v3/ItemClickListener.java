/*
 * Routes clicks on the settings screen's entries by view id. Most entries open another activity
 * with an explicit Intent. Reset asks for confirmation in a dialog, and version check runs a
 * background thread with a progress dialog. The speech entry opens an external config screen only
 * when the engine is installed. Helper listeners are built with this listener, and getActivity
 * exposes the MoreActivity to code holding only the listener.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.download.LoadingDialog;
import com.jaltelio.QDReader.tts.TtsPlayer;
import com.jaltelio.QDReader.ui.AboutActivity;
import com.jaltelio.QDReader.ui.AutoBuyActivity;
import com.jaltelio.QDReader.ui.IntroActivity;
import com.jaltelio.QDReader.ui.MessageActivity;
import com.jaltelio.QDReader.ui.SubmitFeedBackActivity;
import com.jaltelio.QDReader.ui.UpdateNotifyActivity;
import com.jaltelio.QDReader_C128373.R;

final class ItemClickListener implements android.view.View.OnClickListener {
	final MoreActivity activity;
	
	ItemClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	static MoreActivity getActivity(ItemClickListener listener) {
		return listener.activity;
	}

	@Override
	public void onClick(View v) {
	       	if (v.getId() == R.id.normal_login)
       	{
       		Intent intent = new Intent();
    		intent.setClass(activity, UserActivity.class);
    		activity.startActivity(intent);
       	}
		else if (v.getId() == R.id.normal_autobuy)
    	{
    		Intent intent = new Intent();
    		intent.setClass(activity, AutoBuyActivity.class);
    		activity.startActivity(intent);
    	}
		else if (v.getId() == R.id.normal_updatenotify)
    	{
    		Intent intent = new Intent();
    		intent.setClass(activity, UpdateNotifyActivity.class);
    		activity.startActivity(intent);
    	}
    	else if (v.getId() == R.id.normal_message)
    	{
    		Intent intent = new Intent();
    		intent.setClass(activity, MessageActivity.class);
    		activity.startActivity(intent);
    	}
    	else if (v.getId() == R.id.other_reset)
    	{
    		//重置所有设置
    		ResetConfirmListener listener = new ResetConfirmListener(this);
    		// The dialog is skipped when the activity is finishing, since it needs a live window;
    		// the cancel button has no listener and just dismisses.
    		if (!activity.isFinishing()) {
    			new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.tishi)).setIcon(android.R.drawable.ic_dialog_info)
    		     .setMessage("重置所有设置，重启软件生效，确定要重置吗?").setPositiveButton("确认", listener).setNegativeButton("取消", null).show();
        		}
    	}
    	else if (v.getId() == R.id.other_intro)
   		{
   		   //软件介绍
   		   Intent intent = new Intent();
   		   intent.setClass(activity, IntroActivity.class);
    	   activity.startActivity(intent);
    	   // Intro and about also finish this activity, so back does not return here; the other
    	   // entries leave it on the stack.
    	   activity.finish();
   		}
    	else if (v.getId() == R.id.other_updateversion)
    	{
    		//检查版本
    		ProgressDialog dialog = ProgressDialog.show(activity, null, "正在检查版本...", true, true);
    		LoadingDialog ld = new LoadingDialog(activity);
    		UpdateCheckListener listener = new UpdateCheckListener(this, dialog);
    		// The callback is set before the thread starts, so the listener is in place before the
    		// check can finish.
    		ld.setCallback(listener);
    		new Thread(new VersionCheckTask(this, ld)).start();
    	}
    	else if (v.getId() == R.id.other_feedback)
    	{
    		//意见反馈
    		activity.redPointIcon.setVisibility(android.view.View.GONE);
    		Intent intent = new Intent();
    		intent.setClass(activity, SubmitFeedBackActivity.class);
    		activity.startActivity(intent);
    	}
    	else if (v.getId() == R.id.other_about)
    	{
    		//关于软件
    		Intent intent = new Intent();
	   		intent.setClass(activity, AboutActivity.class);
	    	activity.startActivity(intent);
			activity.finish();
    	}
    	else if (v.getId() == R.id.read_style) {
    		//阅读自定义
    		Intent intent = new Intent();
    		intent.setClass(activity, ReadStyleActivity.class);
    		activity.startActivity(intent);
    	}
    	else if (v.getId() == R.id.screen_show) {
    		//屏幕显示
    		Intent intent = new Intent();
    		intent.setClass(activity, ScreenDisplayActivity.class);
    		activity.startActivity(intent);
    	}
    	else if (v.getId() == R.id.read_tts) {
    		// The player is made only to test whether the speech engine is installed; if it is
    		// not, the click does nothing.
    		TtsPlayer player = new TtsPlayer(activity, null);
			if (player.isTtsInstalled()) { 
    			Intent intent = new Intent(); 
    			intent.setClassName("com.snda.tts.service", "com.snda.tts.config.TtsConfig"); 
    			activity.startActivity(intent); 
    		} 
    	} 
    	else if (v.getId() == R.id.btnBack) {
    		activity.finish();
    	}
    	else {
    		// Any other id is ignored; the value read here is discarded.
    		v.getId();
    	}

	}

}
