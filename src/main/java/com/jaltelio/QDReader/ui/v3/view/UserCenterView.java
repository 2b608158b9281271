/*
 * Builds the user-center screen: a title bar with setting and recommend buttons over a container
 * that holds either the scan-record view or a logged-out profile card. The constructor wires both
 * buttons to one click listener and adds the scan-record view. On first use it also schedules the
 * setting guide popup through a Handler. updateProfile swaps the container content, refresh and
 * setScanMode start or stop scanning, and the back key returns from a chosen tab to the
 * scan-record view. The inner UserCenterView from another package is created here and shared with
 * the scan-record view.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.download.LoadingDialog;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader_C128373.R;

public final class UserCenterView extends LinearLayout {
	/**
	 * Fully qualified because it shares this class's simple name; the scan-record view is handed
	 * this same instance.
	 */
	public com.jaltelio.QDReader.ui.view.UserCenterView userCenterView;
    LayoutInflater inflater;
    public RelativeLayout titleLayout;
    RelativeLayout titleBar;
    public LinearLayout loadingLayout;
    Button recommendButton;
    Button settingButton;
    ImageView settingNoticeIcon;
    RelativeLayout userContainer;
    private View.OnClickListener clickListener;
    public ScanRecordView scanRecordView;
    UserCenterActivity activity;
    /**
     * Null until showGuidePopup first runs.
     */
    PopupWindow guidePopup;
    ImageView levelImage;
    Handler handler;

	public UserCenterView(UserCenterActivity paramActivity) {
		super(paramActivity);
		this.clickListener = new UserCenterClickListener(this);
		this.handler = new GuideHandler(this);
		this.activity = paramActivity;
		// The scan-record view is created, initialised and linked to the inner user-center view
		// before it is placed in the user container below.
		this.scanRecordView = new ScanRecordView(paramActivity);
		this.userCenterView = new com.jaltelio.QDReader.ui.view.UserCenterView(paramActivity, this);
		this.scanRecordView.init();
		this.scanRecordView.setUserCenterView(this.userCenterView);
		this.inflater = LayoutInflater.from(paramActivity);
		// -1, -1 is MATCH_PARENT in both directions.
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
	    this.titleLayout = ((RelativeLayout)this.inflater.inflate(R.layout.user_center_title, null));
		this.loadingLayout = ((LinearLayout)this.titleLayout.findViewById(R.id.loadingLayout));
		addView(this.titleLayout, localLayoutParams);
		this.titleBar = ((RelativeLayout)this.titleLayout.findViewById(R.id.title));
		this.recommendButton = ((Button)this.titleLayout.findViewById(R.id.btnRecommend));
		this.userContainer = ((RelativeLayout)this.titleLayout.findViewById(R.id.user_container));
		this.settingButton = ((Button)this.titleLayout.findViewById(R.id.usercenter_setting_btn));
		this.settingNoticeIcon = ((ImageView)this.titleLayout.findViewById(R.id.usercenter_setting_btn_notice));
		this.userContainer.addView(this.scanRecordView, -1, -1);
		this.userContainer.setVisibility(View.VISIBLE);
		// Hidden by default; the login check at the end of the constructor decides its final
		// visibility.
		this.recommendButton.setVisibility(View.GONE);
		this.settingButton.setOnClickListener(this.clickListener);
		this.recommendButton.setOnClickListener(this.clickListener);
        // The stored status defaults to "-1" when it was never written, which schedules the guide
        // 500 ms later; showGuidePopup writes "0", so later constructions skip it.
        if (Integer.valueOf(SettingsAccess.getString(paramActivity.getDataAccess(),"SettingSettingGuidePopupWindowStatus", "-1")).intValue() == -1)
        	this.handler.postDelayed(new GuideRunnable(this), 500L);
        if (UserCenterActivity.isLoggedIn()) {
        	this.recommendButton.setVisibility(View.VISIBLE);
        } else {
        	this.recommendButton.setVisibility(View.GONE);
        }
	}

	public final void openMore() {
		Intent localIntent = new Intent(this.activity, MoreActivity.class);
		this.activity.startActivity(localIntent);
	}

	/**
	 * true puts the scan-record view back into the container; false replaces it with a freshly
	 * inflated logged-out card whose login, charge, charge-log, history, buy and setting entries
	 * all share one ProfileClickListener.
	 */
	public final void updateProfile(boolean paramBoolean) {
		if (paramBoolean) {
			this.userContainer.removeAllViews();
			this.userContainer.addView(this.scanRecordView, -1, -1);
	    } else {
	    	this.userContainer.removeAllViews();
			this.inflater = LayoutInflater.from(this.activity);
	    	LinearLayout localLinearLayout = (LinearLayout)this.inflater.inflate(R.layout.bookstore_usercenter_profile_xml, null);
	    	TextView localTextView1 = (TextView)localLinearLayout.findViewById(R.id.bookstore_usercenter_nickname);
	    	localTextView1.setText("尚未登录阅读账户");
	    	Button loginBtn = (Button)localLinearLayout.findViewById(R.id.bookstore_usercenter_logout);
	    	loginBtn.setText("点击登录");
	    	this.levelImage = ((ImageView)localLinearLayout.findViewById(R.id.bookstore_usercenter_level));
	    	Button levelBtn = (Button)localLinearLayout.findViewById(R.id.upgrade);
	    	levelBtn.setVisibility(View.GONE);
	    	LinearLayout listTitle = (LinearLayout)localLinearLayout.findViewById(R.id.list_title);
	    	listTitle.setVisibility(View.GONE);
	    	// INVISIBLE rather than GONE keeps the level image's space in the layout.
	    	this.levelImage.setVisibility(View.INVISIBLE);
	    	TextView chargeButton = (TextView)localLinearLayout.findViewById(R.id.bookstore_usercenter_charge);
	    	TextView chargeLogButton = (TextView)localLinearLayout.findViewById(R.id.bookstore_usercenter_chargelog);
	    	TextView readHistoryButton = (TextView)localLinearLayout.findViewById(R.id.bookstore_usercenter_history);
	    	TextView buyBtn = (TextView)localLinearLayout.findViewById(R.id.buy_bag_btn);
	    	TextView launchSettingButton =(TextView)localLinearLayout.findViewById(R.id.usercenter_setting_btn);
	    	// The profile has its own notice icon. refresh() still toggles the title-bar icon.
	    	ImageView settingNoticeIcon = ((ImageView)localLinearLayout.findViewById(R.id.usercenter_setting_btn_notice));
            if (LoadingDialog.isEnabled()) {
                settingNoticeIcon.setVisibility(View.VISIBLE);
            } else {
                settingNoticeIcon.setVisibility(View.GONE);
            }
			this.userContainer.addView(localLinearLayout, -1, -1);
	    	ProfileClickListener profileListener = new ProfileClickListener(this);
	    	chargeButton.setOnClickListener(profileListener);
	    	chargeLogButton.setOnClickListener(profileListener);
	    	readHistoryButton.setOnClickListener(profileListener);
	    	loginBtn.setOnClickListener(profileListener);
	    	buyBtn.setOnClickListener(profileListener);
	    	launchSettingButton.setOnClickListener(profileListener);
	    }
	}

	/**
	 * Restarts scanning even if setScanMode last stopped it, and shows the title-bar notice icon
	 * only while LoadingDialog.isEnabled() is true.
	 */
	public final void refresh() {
	    this.userContainer.setVisibility(View.VISIBLE);
	    this.userCenterView.refresh();
	    this.scanRecordView.start();
	    if (LoadingDialog.isEnabled())
	        this.settingNoticeIcon.setVisibility(View.VISIBLE);
	    else
	        this.settingNoticeIcon.setVisibility(View.GONE);
	}

	/**
	 * Mode 0 starts scanning and any other value stops it; the mode is stored on the scan-record
	 * view first, and nothing happens when that view is null.
	 */
	public final void setScanMode(int paramInt) {
	    if (this.scanRecordView != null) {
	    	this.scanRecordView.scanMode = paramInt;
	        if (this.scanRecordView.scanMode == 0) {
	        	this.scanRecordView.start();
	        } else {
	        	this.scanRecordView.stop();
	        }
	    }
	}

	public static void doNothing() {
		
	}
	
	@Override
	public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
	    // Key code 4 is KEYCODE_BACK. Back is always reported as handled: when a tab was chosen
	    // (defaultTab not -1) the scan-record view is restored and the tab reset, otherwise back
	    // does nothing here.
	    boolean flag = true;
	    if (paramInt != 4)
	    	flag = super.onKeyDown(paramInt, paramKeyEvent);
	    else if (userCenterView.defaultTab != -1) {
	    	updateProfile(true);
	    	userCenterView.defaultTab = -1;
	    }
	    return flag;
	}

	public final void showGuidePopup() {
        // Marks the guide as shown before inflating it, so a failed display is not retried on the
        // next construction.
        SettingsAccess.putString(this.activity.getDataAccess(), "SettingSettingGuidePopupWindowStatus", "0");
        View layout = this.inflater.inflate(R.layout.bookstore_setting_guide_popwindow, null);
        Rect rect = new Rect();
        Window window = this.activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // Top padding equal to the visible frame's top inset keeps the guide content below the
        // part of the screen the window does not show.
        layout.setPadding(0, rect.top, 0, 0);
        layout.setOnTouchListener(new GuideTouchListener(this));
        this.guidePopup = new PopupWindow(layout);
        this.guidePopup.setWidth(-1);
        this.guidePopup.setHeight(-1);
        this.guidePopup.setFocusable(true);
        this.guidePopup.setTouchable(true);
        this.guidePopup.setOutsideTouchable(true);
        this.guidePopup.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);
        this.guidePopup.setBackgroundDrawable(new BitmapDrawable());
        // Display errors are ignored, leaving guidePopup built but not shown.
        try {
            this.guidePopup.showAtLocation(this, Gravity.CENTER, 0, 20);
            this.guidePopup.update();
        } catch (Exception localException) {

        }
	}
	
	/**
	 * Does nothing when the guide was never created; exceptions from dismiss are ignored.
	 */
	public final void dismissGuidePopup() {
        try {
	        if (this.guidePopup != null) {
	        	this.guidePopup.dismiss();
	        }
        } catch (Exception e) {
        	
        }
	}
}
