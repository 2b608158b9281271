/*
 * Builds a user-profile panel by inflating a layout, caching its widgets in fields and routing
 * nearly all their taps through one shared click listener. refresh() shows the header, resets the
 * tab to 0, shows the callback's loading layout, starts a background load task, loads five ad
 * slots and sets the settings notice icon. bindUserInfo() fills nickname, balance, ticket counts,
 * bag info, weekday, level badge, check-in state and a grid of super buttons from the userInfo
 * JSON object, and does nothing while that field is null. Tab changes are passed to the callback
 * view through setScanMode. The menu and full-screen popups share the single popupWindow field,
 * which onTouchEvent and dismissPopup close.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.download.ActivityHelper;
import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.download.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.popup.FullPopupView;
import com.jaltelio.QDReader.ui.v3.BookStore_UserCenter_ChargeLogActivity;
import com.jaltelio.QDReader.ui.v3.BookStore_UserCenter_ConsumeLogActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader.util.CookieUtil;
import com.jaltelio.QDReader.util.SuperButtonHelper;
import com.jaltelio.QDReader_C128373.R;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Profile panel added as the only child of this LinearLayout; every widget below is looked up once
 * in the constructor from the inflated layout, so the layout must contain each referenced ID.
 */
public final class UserCenterView extends LinearLayout {
    // widgets
    BaseActivity activity; // /< parent
    LayoutInflater inflater;
    LinearLayout rootView;
    PopupWindow popupWindow;

    /**
     * 下载应用view
     */
    DownLoadAppView downLoadAppView;
    ImageView avatarImage;
    /**
     * 用户昵称text
     */
    TextView nicknameText;
    /**
     * 余额text
     */
    TextView balanceText;
    /**
     * 移动币text
     */
    TextView mobileChargeText;
    TextView chargeText;
    Button logoutButton; /* 注销 */
    Button upgradeButton; /* 升级 */
    TextView chargeLogText;
    TextView historyText;
    Gallery gallery;
    Button buyBagButton;
    TextView monthVoteText;
    ImageView levelImage;
    /**
     * 主站点票text
     */
    TextView mainTicketText; /* 主站月票 */
    TextView girlTicketText; /* 女生月票 */
    TextView literatureTicketText; /* 文学城月票 */
    LinearLayout containerLayout;
    TextView bagText;
    TextView bagExpiryText;
    RelativeLayout bagLayout;
    TextView readHistoryText;
    TextView recommendText;
    /** 分割线 */
    ImageView splitLine;
    TextView myTicketText;
    LinearLayout myTicketLayout;
    /* 升级的模块item */
    LinearLayout upgradeLayout;
    LinearLayout myTicketClickLayout;
    ImageView myTicketArrow; // 我的月票箭头
    TextView rightTimeText; // 今天是星期几
    // 基础推荐相关
    public Button recommendButton;
    TextView settingText; /* 设置 按钮 */
    ImageView settingNoticeImage;
    LinearLayout signLayout;
    TextView signText;
    TextView signDaysText;

    BagDataManager dataLoader;

    /**
     * Public flag that no code in this class reads or writes after its initial true.
     */
    public boolean isVisible = true;
    private ActivityHelper imageLoader;
    private EditText inputText;

    /**
     * Outer view that receives tab changes through setScanMode and whose loadingLayout refresh()
     * shows.
     */
    public com.jaltelio.QDReader.ui.v3.view.UserCenterView callback;
    BaseApplication app;
    SuperButtonHelper superButtonHelper;

    /**
     * Set by bindUserInfo from CheckInInfo.TodayCheckIn: false for 0 or a missing object, true for
     * any other value.
     */
    boolean checkedInToday = false;
    /**
     * Profile data that bindUserInfo and setupSuperButtons read; both do nothing while it is null.
     */
    public JSONObject userInfo;
    /**
     * Only read by setupGallery to choose the initial selection.
     */
    JSONArray galleryItems;
    GalleryAdapter galleryAdapter;
    /**
     * Recomputed on each bindUserInfo call from the "SettingBookStoreNoImage" setting.
     */
    boolean noImageMode;
    String title;


    /**
     * Public tab hint: -1 means no preference, 0 personal recommendations, 1 reading history.
     */
    public int defaultTab = -1; // -1 默认 0 个性推荐 1 阅读历史
    /**
     * Currently selected tab, with the same 0/1 meaning; refresh() resets it to 0.
     */
    public int selectedTab = 0; // 0 个性推荐 1 阅读历史

    /**
     * One listener instance serves every clickable widget, so it has to tell them apart by the
     * view it receives.
     */
    View.OnClickListener clickListener = new UserCenterClickListener(this);

    Handler handler = new UserCenterHandler(this);

    /**
     * The context must be a BaseActivity, because it is cast directly and a different context type
     * throws ClassCastException here.
     */
    public UserCenterView(Context context,
                          com.jaltelio.QDReader.ui.v3.view.UserCenterView view) {
        super(context);

        activity = (BaseActivity) context;
        callback = view;
        app = (BaseApplication) activity.getApplication();


        imageLoader = new ActivityHelper(activity);

        inflater = LayoutInflater.from(activity);
        // Inflated with a null parent, so the root's XML layout params are not applied; the
        // fill-parent params passed to addView below size it instead.
        rootView = (LinearLayout) inflater.inflate(
                R.layout.bookstore_usercenter_profile_xml, null);

        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        addView(rootView, params);
        // 下载应用模板
        downLoadAppView = (DownLoadAppView) rootView
                .findViewById(R.id.down_load_view);
        avatarImage = (ImageView) rootView
                .findViewById(R.id.bookstore_usercenter_img);
        nicknameText = (TextView) rootView
                .findViewById(R.id.bookstore_usercenter_nickname);
        // 余额
        balanceText = (TextView) rootView
                .findViewById(R.id.bookstore_usercenter_balance);
        // 移动币, 只有用作移动支付的时候此栏才会出现
        mobileChargeText = (TextView) rootView
                .findViewById(R.id.bookstore_usercenter_mobilecharge);
        // 充值
        chargeText = (TextView) rootView
                .findViewById(R.id.bookstore_usercenter_charge);
        // 注销按钮
        logoutButton = (Button) rootView
                .findViewById(R.id.bookstore_usercenter_logout);
        // 升级按钮
        upgradeButton = (Button) rootView
                .findViewById(R.id.upgrade);
        chargeLogText = (TextView) rootView
                .findViewById(R.id.bookstore_usercenter_chargelog);
        // 阅读历史
        historyText = (TextView) rootView
                .findViewById(R.id.bookstore_usercenter_history);
        // 画廊
        gallery = (Gallery) rootView
                .findViewById(R.id.gallery);
        buyBagButton = (Button) rootView
                .findViewById(R.id.buy_bag_btn);
        monthVoteText = (TextView) rootView
                .findViewById(R.id.bookstore_usercenter_monthvote);
        levelImage = (ImageView) rootView
                .findViewById(R.id.bookstore_usercenter_level);
        mainTicketText = (TextView) rootView
                .findViewById(R.id.main_ticket);
        girlTicketText = (TextView) rootView
                .findViewById(R.id.girl_ticket);
        literatureTicketText = (TextView) rootView
                .findViewById(R.id.literature_ticket);
        // 超级按钮
        containerLayout = (LinearLayout) rootView
                .findViewById(R.id.bookstore_usercenter_container);
        // 书包
        bagText = (TextView) rootView.findViewById(R.id.bookstore_usercenter_bag);
        bagExpiryText = (TextView) rootView
                .findViewById(R.id.bookstore_usercenter_bag_lasttime);
        bagLayout = (RelativeLayout) rootView
                .findViewById(R.id.bookstore_usercenter_bag_layout);
        readHistoryText = (TextView) rootView
                .findViewById(R.id.usercenter_read_history);
        recommendText = (TextView) rootView
                .findViewById(R.id.bookstore_gexingtuijian);

        // 分割线
        splitLine = (ImageView) rootView
                .findViewById(R.id.v3_bookstore_usercenter_splitline);

        // 我的月票
        myTicketText = (TextView) rootView
                .findViewById(R.id.bookstore_usercenter_myticket);
        // 我的月票下面的layout
        myTicketLayout = (LinearLayout) rootView.findViewById(R.id.myticket_layout);
        // 包含“升级”按钮的那个layout
        upgradeLayout = (LinearLayout) rootView.findViewById(R.id.bookstore_usercenter_upgrade);
        // ***月票的箭头设置按钮***
        myTicketClickLayout = (LinearLayout) rootView.findViewById(R.id.bookstore_usercenter_myticket_layout);
        myTicketArrow = (ImageView) rootView.findViewById(R.id.bookstore_usercenter_myticket_arrow);
        rightTimeText = (TextView) rootView
                .findViewById(R.id.bookstore_usercenter_righttime);
        // 推荐按钮
        recommendButton = (Button) rootView.findViewById(R.id.btnRecommend);
        settingText = (TextView) rootView
                .findViewById(R.id.usercenter_setting_btn);

        // 设置notice图标
        settingNoticeImage = (ImageView) rootView
                .findViewById(R.id.usercenter_setting_btn_notice);
        // 签到
        signLayout = (LinearLayout) rootView.findViewById(R.id.bookstore_usercenter_sign_layout);
        signText = (TextView) rootView.findViewById(R.id.bookstore_usercenter_sign_txt);
        // 连续签到天数
        signDaysText = (TextView) rootView.findViewById(R.id.bookstore_usercenter_sign_days);

        // 隐藏升级按钮和等级图标
        upgradeButton.setVisibility(View.GONE);
        levelImage.setVisibility(View.GONE);

        // 隐藏书包
        bagLayout.setVisibility(View.GONE);

        chargeText.setOnClickListener(clickListener);
        logoutButton.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
        upgradeButton.setOnClickListener(clickListener);
        buyBagButton.setOnClickListener(clickListener);
        chargeLogText.setOnClickListener(clickListener);
        historyText.setOnClickListener(clickListener);

        recommendText.setOnClickListener(clickListener);
        readHistoryText.setOnClickListener(clickListener);
        myTicketText.setOnClickListener(clickListener);
        // 点击升级的layout
        upgradeLayout.setOnClickListener(clickListener);
        // 点击bookstore_usercenter_mythicket_layout进行月票设置
        myTicketClickLayout.setOnClickListener(clickListener);
        rightTimeText.setOnClickListener(clickListener);

        recommendButton.setOnClickListener(clickListener);
        settingText.setOnClickListener(clickListener);
        signLayout.setOnClickListener(clickListener);

        // 画廊
        gallery.setOnItemClickListener(new UserCenterGalleryClickListener(this));

        // hide gallery
        gallery.setVisibility(View.GONE);

        // The first child of the profile layout stays hidden until refresh() or a successful
        // bindUserInfo shows it.
        rootView.getChildAt(0).setVisibility(View.GONE);

    }

    /**
     * Any state other than 0 is treated as reading history. The selected tab's text is disabled
     * and drawn black, so it cannot be tapped again, while the other tab stays enabled in dark
     * gray.
     */
    final void updateTabState(int state) {
        // state : 0 个性推荐  1 阅读历史 

        if (state == 0) {
            // 个性推荐
            recommendText.setEnabled(false);
            readHistoryText.setEnabled(true);
            recommendText.setTextColor(Color.BLACK);
            readHistoryText.setTextColor(Color.DKGRAY);

            // The same state value is forwarded so the outer view switches its content to match
            // the highlighted tab.
            callback.setScanMode(0); // mode 0 个性推荐
        } else {
            // 阅读历史
            recommendText.setEnabled(true);
            readHistoryText.setEnabled(false);
            recommendText.setTextColor(Color.DKGRAY);
            readHistoryText.setTextColor(Color.BLACK);

            callback.setScanMode(1);
        }
    }

    // 后台请求用户信息
    private void requestUserInfo() {
        if (dataLoader == null)
            dataLoader = new BagDataManager(activity);

        activity.runInBackground(new DataLoadTask(this));
    }

    /**
     * Full reload entry point. Resetting selectedTab to 0 and calling updateTabState makes the
     * recommendation tab active on every refresh, whatever was selected before.
     */
    public final void refresh() {

        if (dataLoader == null)
            dataLoader = new BagDataManager(activity);
        
        
        rootView.getChildAt(0).setVisibility(View.VISIBLE);
        selectedTab = 0;
        updateTabState(selectedTab);
        
        callback.loadingLayout.setVisibility(View.VISIBLE);
        // The load runs through the activity's background runner, so no user data is bound by the
        // time this method returns.
        activity.runInBackground(new DataLoadTask(this));

        // 广告
        AdView adView1 = (AdView) rootView
                .findViewById(R.id.bookstore_usercenter_ad1);
        AdView adView2 = (AdView) rootView
                .findViewById(R.id.bookstore_usercenter_ad2);
        AdView adView3 = (AdView) rootView
                .findViewById(R.id.bookstore_usercenter_ad3);
        AdView adView4 = (AdView) rootView
                .findViewById(R.id.bookstore_usercenter_ad4);
        AdView adView5 = (AdView) rootView
                .findViewById(R.id.bookstore_usercenter_ad5);

        adView1.setPositionMark("usercentertop");
        adView1.loadAd();
        adView2.setPositionMark("usercenter");
        adView2.loadAd();
        adView3.setPositionMark("usercenter1");
        adView3.loadAd();
        adView4.setPositionMark("usercenter2");
        adView4.loadAd();
        adView5.setPositionMark("usercenter3");
        adView5.loadAd();


        // The small notice icon next to the settings button follows LoadingDialog.isEnabled() each
        // time the panel is refreshed.
        if (LoadingDialog.isEnabled()) {
            settingNoticeImage.setVisibility(View.VISIBLE);
        } else {
            settingNoticeImage.setVisibility(View.GONE);
        }
    }

    // 显示用户信息
    final void bindUserInfo() {
        if (userInfo != null) {
            try {
                rootView.getChildAt(0).setVisibility(View.VISIBLE);
                nicknameText.setText(userInfo.getString("NickName"));
                balanceText.setText(Html.fromHtml("\u4e66\u5e01\uff1a<font color='red'>"
                        + userInfo.getString("Balance") + "</font> \u70b9"));
                String headImage = userInfo.getString("HeadImage");
                // The default head-image path is replaced by a fixed avatar image; any other value
                // is handed to the image loader as is.
                if (headImage != null && headImage.equals("/Images/head100x100.gif")) {
                    imageLoader.loadImage("http://avatar.example/Images/UserImages/100x100/1.jpg",
                            avatarImage);
                } else {
                    imageLoader.loadImage(headImage, avatarImage);
                }
                // The mobile balance line and the split line appear only when the application
                // enables mobile charging, and then MobileCharge is a required key.
                if (app.isMobileChargeEnabled()) {
                    splitLine.setVisibility(View.VISIBLE);
                    mobileChargeText.setVisibility(View.VISIBLE);
                    mobileChargeText.setText(Html.fromHtml("\u79fb\u52a8\u5e01\uff1a<font color='red'>"
                            + userInfo.getString("MobileCharge") + "</font> \u70b9"));
                } else {
                    mobileChargeText.setVisibility(View.GONE);
                }
                // Each ticket count shows "0" when its key is absent; a value that is present but
                // not numeric makes getInt throw and aborts the rest of the binding.
                if (userInfo.has("MonthTicket")) {
                    monthVoteText.setText("" + userInfo.getInt("MonthTicket"));
                } else {
                    monthVoteText.setText("0");
                }
                if (userInfo.has("ticketAvailableMain")) {
                    mainTicketText.setText("" + userInfo.getInt("ticketAvailableMain"));
                } else {
                    mainTicketText.setText("0");
                }
                if (userInfo.has("ticketAvallableMM")) {
                    girlTicketText.setText("" + userInfo.getInt("ticketAvallableMM"));
                } else {
                    girlTicketText.setText("0");
                }
                if (userInfo.has("ticketAvallableWX")) {
                    literatureTicketText.setText("" + userInfo.getInt("ticketAvallableWX"));
                } else {
                    literatureTicketText.setText("0");
                }
                // 月租包
                if (userInfo.has("UserUnitBag")) {
                    JSONObject bag = userInfo.optJSONObject("UserUnitBag");
                    String bagInfo = "\u6708\u79df\u5305\u4fe1\u606f:" + bag;
                    if (bag != null && bag.has("CurrBagCnt") && bag.has("ExpiredTime")) {
                        splitLine.setVisibility(View.VISIBLE);
                        bagLayout.setVisibility(View.VISIBLE);
                        bagText.setText(Html.fromHtml("\u6708\u79df\u5305\uff1a<font color='#666666'>"
                                + bag.optInt("AvailableBag") + "</font> \u518c"));
                        bagExpiryText.setText("\u5230\u671f\u65f6\u95f4:"
                                + CookieUtil.formatDate(bag.getLong("ExpiredTime")));
                        // The button is shown in both cases; only its label depends on whether
                        // AvailableBag is 0.
                        if (bag.optInt("AvailableBag") == 0) {
                            buyBagButton.setVisibility(View.VISIBLE);
                            buyBagButton.setText("\u8d2d\u4e70\u6708\u79df\u5305");
                        } else {
                            buyBagButton.setVisibility(View.VISIBLE);
                            buyBagButton.setText("\u6269\u5bb9\u6708\u79df\u5305");
                        }
                    } else {
                        splitLine.setVisibility(View.VISIBLE);
                        bagLayout.setVisibility(View.VISIBLE);
                        bagText.setText(Html.fromHtml("\u6708\u79df\u5305\uff1a<font color='#cc0000'>\u6682\u65e0\u4e66\u5305</font> "));
                        bagExpiryText.setText("\u5230\u671f\u65f6\u95f4\uff1a\u65e0");
                        buyBagButton.setVisibility(View.VISIBLE);
                        buyBagButton.setText("\u8d2d\u4e70\u6708\u79df\u5305");
                    }
                }
                // 星期几, 0 为周日
                int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
                if (dayOfWeek == 1) {
                    rightTimeText.setText("\u5468\u4e00");
                } else if (dayOfWeek == 2) {
                    rightTimeText.setText("\u5468\u4e8c");
                } else if (dayOfWeek == 3) {
                    rightTimeText.setText("\u5468\u4e09");
                } else if (dayOfWeek == 4) {
                    rightTimeText.setText("\u5468\u56db");
                } else if (dayOfWeek == 5) {
                    rightTimeText.setText("\u5468\u4e94");
                } else if (dayOfWeek == 6) {
                    rightTimeText.setText("\u5468\u516d");
                } else if (dayOfWeek == 0) {
                    rightTimeText.setText("\u5468\u65e5");
                }
                // optJSONArray also yields null when the key holds something that is not an array,
                // so both cases fall through to the plain user-type badge.
                JSONArray rewardList;
                if (userInfo.has("CheckInRewardList")) {
                    rewardList = userInfo.optJSONArray("CheckInRewardList");
                } else {
                    rewardList = null;
                }
                Log.d("QDReader", "CheckInRewardList==" + rewardList);
                int userType;
                // A missing UserType, or one that is not numeric (optInt), counts as type 0.
                if (userInfo.has("UserType")) {
                    userType = userInfo.optInt("UserType");
                } else {
                    userType = 0;
                }
                // 等级图标
                if (rewardList != null && rewardList.length() != 0) {
                    for (int i = 0; i < rewardList.length(); i++) {
                        JSONObject reward = rewardList.optJSONObject(i);
                        int rewardType = reward.optInt("RewardType");
                        int icon = reward.optInt("Icon");
                        if (rewardType == 1 && icon > 0) {
                            if (icon == 1) {
                                levelImage.setVisibility(View.VISIBLE);
                                levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_future_vip);
                            } else if (icon == 2) {
                                levelImage.setVisibility(View.VISIBLE);
                                levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_future_senior);
                            } else if (icon == 3) {
                                levelImage.setVisibility(View.VISIBLE);
                                levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_future_primary_vip);
                            }
                        } else if (userType == 1) {
                            levelImage.setVisibility(View.VISIBLE);
                            levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_senior_vip);
                            upgradeLayout.setVisibility(View.GONE);
                            upgradeButton.setVisibility(View.GONE);
                        } else if (userType == 2) {
                            levelImage.setVisibility(View.VISIBLE);
                            levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_primary_vip);
                            upgradeLayout.setVisibility(View.VISIBLE);
                            upgradeButton.setVisibility(View.GONE);
                        } else if (userType == 4) {
                            levelImage.setVisibility(View.VISIBLE);
                            levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_senior);
                            upgradeLayout.setVisibility(View.VISIBLE);
                            upgradeButton.setVisibility(View.GONE);
                        } else if (userType == 3) {
                            levelImage.setVisibility(View.VISIBLE);
                            levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_vip);
                            upgradeButton.setVisibility(View.GONE);
                            upgradeLayout.setVisibility(View.VISIBLE);
                        } else if (userType == 0) {
                            levelImage.setVisibility(View.VISIBLE);
                            levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_general);
                            upgradeLayout.setVisibility(View.VISIBLE);
                            upgradeButton.setVisibility(View.GONE);
                        }
                    }
                } else if (userType == 1) {
                    levelImage.setVisibility(View.VISIBLE);
                    levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_senior_vip);
                    upgradeLayout.setVisibility(View.GONE);
                    upgradeButton.setVisibility(View.GONE);
                } else if (userType == 2) {
                    levelImage.setVisibility(View.VISIBLE);
                    levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_primary_vip);
                    upgradeLayout.setVisibility(View.VISIBLE);
                    upgradeButton.setVisibility(View.GONE);
                } else if (userType == 4) {
                    levelImage.setVisibility(View.VISIBLE);
                    levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_senior);
                    upgradeLayout.setVisibility(View.VISIBLE);
                    upgradeButton.setVisibility(View.GONE);
                } else if (userType == 3) {
                    levelImage.setVisibility(View.VISIBLE);
                    levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_vip);
                    upgradeButton.setVisibility(View.GONE);
                    upgradeLayout.setVisibility(View.VISIBLE);
                } else if (userType == 0) {
                    levelImage.setVisibility(View.VISIBLE);
                    levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_general);
                    upgradeLayout.setVisibility(View.VISIBLE);
                    upgradeButton.setVisibility(View.GONE);
                }
                // The badge ends visible whichever branch ran, so an unmatched type shows whatever
                // image the badge already held.
                levelImage.setVisibility(View.VISIBLE);
                // 签到信息
                JSONObject checkInInfo = null;
                if (userInfo.has("CheckInInfo")) {
                    checkInInfo = userInfo.optJSONObject("CheckInInfo");
                }
                int noBreakTimes;
                int todayCheckIn;
                // A missing CheckInInfo object counts as zero consecutive days and not checked in
                // today.
                if (checkInInfo != null) {
                    noBreakTimes = checkInInfo.optInt("NobreakTimes");
                    todayCheckIn = checkInInfo.optInt("TodayCheckIn");
                } else {
                    todayCheckIn = 0;
                    noBreakTimes = 0;
                }
                // Any nonzero TodayCheckIn counts as checked in; the black text color is set only
                // in that branch.
                if (todayCheckIn == 0) {
                    checkedInToday = false;
                    signText.setText("\u672a\u7b7e\u5230");
                } else {
                    checkedInToday = true;
                    signText.setText("\u4eca\u5929\u5df2\u7b7e\u5230");
                    signText.setTextColor(Color.BLACK);
                }
                // The streak count is shown in both cases, so a missing CheckInInfo displays a
                // streak of 0.
                signDaysText.setText("\u5df2\u7ecf\u8fde\u7eed\u7b7e\u5230" + noBreakTimes + "\u5929");
                // The super buttons are rebuilt last, so they are not updated when any earlier
                // read throws.
                setupSuperButtons();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the value "1", compared case-insensitively, turns no-image mode on; the default
            // "0" and any other value turn it off.
            if (SettingsAccess.getString(activity.getDataAccess(),
                    "SettingBookStoreNoImage", "0").equalsIgnoreCase("1")) {
                noImageMode = true;
            } else {
                noImageMode = false;
            }
        }
    }

    /**
     * Creates and attaches the adapter only once, so later calls do nothing. The initial selection
     * moves to index 2 only when there are more than two items: with five items the third is
     * selected, while with two or fewer the gallery keeps its default.
     */
    private void setupGallery() {
        if (galleryAdapter == null) {
            galleryAdapter = new GalleryAdapter(this);
            gallery.setAdapter(galleryAdapter);

            if (galleryItems != null && galleryItems.length() > 2) {
                gallery.setSelection(2);
            }
        }
    }

    /** The avatar as shown in the profile (for the full-screen popup). */
    public final android.graphics.drawable.Drawable getAvatar() {
        return avatarImage.getDrawable();
    }

    public final void openChargeLog() {
        // 打开充值log页面
        Intent intent = new Intent(activity, BookStore_UserCenter_ChargeLogActivity.class);
        activity.startActivity(intent);
    }

    public final void openConsumeLog() {
        // 打开消费log页面
        Intent intent = new Intent(activity, BookStore_UserCenter_ConsumeLogActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The book is passed to the details screen as an int extra under the "QDBookId" key.
     */
    public final void openBook(int id) {
        Intent intent = new Intent();
        intent.putExtra("QDBookId", id);
        intent.setClass(activity, ShowBookActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Does nothing while the activity is finishing, since a window cannot be attached to an
     * activity that is going away. The new popup replaces the shared popupWindow field.
     */
    public final void showMenuPopup() {
        if (activity.isFinishing()) {
            return;
        }

        MenuPopupView mi = new MenuPopupView(activity, this);
        int H = activity.getWindowManager().getDefaultDisplay().getHeight();
        int W = activity.getWindowManager().getDefaultDisplay().getWidth();

        // The display size given here is overridden right after: full width and content height,
        // anchored at the bottom of the screen.
        popupWindow = new PopupWindow(mi, W, H);
        popupWindow.setWidth(LayoutParams.FILL_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // Adjust-resize lets the popup move up when a soft keyboard opens over its input fields.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        // The popup is focusable, gets an empty background and blocks outside touches; the touch
        // interceptor installed next sees its touch events.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        // 外部点击事件检测
        popupWindow.setTouchInterceptor(new MenuTouchInterceptor(this, popupWindow));

        popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
        // Any exception from showing the window, such as a missing window token, is swallowed, so
        // the call then has no visible effect.
        try {
            popupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
            popupWindow.update();
        } catch (Exception e) {
        }
    }

    /**
     * Any touch that reaches this view closes an open popup and clears the field before the normal
     * touch handling runs.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Same setup as the menu popup, but the window fills the whole screen, is anchored at the top
     * and sets no soft-input mode.
     */
    public final void showFullPopup() {
        if (activity.isFinishing()) {
            return;
        }

        FullPopupView mi = new FullPopupView(activity, this);
        int H = activity.getWindowManager().getDefaultDisplay().getHeight();
        int W = activity.getWindowManager().getDefaultDisplay().getWidth();

        popupWindow = new PopupWindow(mi, W, H);
        popupWindow.setWidth(LayoutParams.FILL_PARENT);
        popupWindow.setHeight(LayoutParams.FILL_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        // 外部点击事件检测
        popupWindow.setTouchInterceptor(new FullTouchInterceptor(this, popupWindow));

        popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
        try {
            popupWindow.showAtLocation(this, Gravity.TOP, 0, 0);
            popupWindow.update();
        } catch (Exception e) {
        }
    }
    /**
     * Closes the current popup but keeps the field set; onTouchEvent checks isShowing, so an
     * already dismissed popup is simply skipped there.
     */
    public final void dismissPopup() {
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } catch (Exception e){

        }
    
    }

    /**
     * When SuperButtonList is present the container is emptied and rebuilt, so repeated binds do
     * not stack duplicate rows; when it is absent the container is hidden. A value that is not an
     * array leaves the container visible but empty.
     */
    private void setupSuperButtons() {
        if (userInfo != null) {
            if (userInfo.has("SuperButtonList")) {
                containerLayout.setVisibility(View.VISIBLE);
                containerLayout.removeAllViews();
                JSONArray rows = userInfo.optJSONArray("SuperButtonList");
                if (superButtonHelper == null)
                    superButtonHelper = new SuperButtonHelper(
                            activity);
                if (rows != null) {
                    for (int i = 0; i < rows.length(); i++) {
                        // Each element of the outer array becomes one horizontal row with a 10 dp
                        // top margin, converted to pixels by the activity.
                        LinearLayout ll = new LinearLayout(activity);
                        LayoutParams llParams = new LayoutParams(
                                LayoutParams.FILL_PARENT,
                                LayoutParams.WRAP_CONTENT, 1.0f);

                        llParams.setMargins(0, activity.dpToPx(10.0f), 0, 0);
                        containerLayout.addView(ll, llParams);
                        ll.setOrientation(LinearLayout.HORIZONTAL);

                        // One params object with weight 1 is shared by every cell in the row, so
                        // the cells split the row width equally: two cells get half each.
                        LayoutParams lParams = new LayoutParams(
                                LayoutParams.FILL_PARENT,
                                LayoutParams.WRAP_CONTENT, 1.0f);

                        JSONArray cols = rows.optJSONArray(i);
                        for (int j = 0; j < cols.length(); j++) {
                            JSONObject jo = cols.optJSONObject(j);
                            // A cell with both ImageUrl and Text becomes a centered black
                            // TextView, one with only Text becomes a button with the row button
                            // background and white text, and a cell with neither key is skipped
                            // and takes no space.
                            if (jo.has("ImageUrl") && jo.has("Text")) {
                                TextView tv = new TextView(activity);
                                ll.addView(tv, lParams);

                                superButtonHelper.bindTextView(tv, jo);
                                tv.setTextColor(Color.BLACK);
                                tv.setGravity(Gravity.CENTER);

                            } else if (jo.has("Text")) {
                                Button bt = new Button(activity);
                                bt.setBackgroundResource(R.drawable.v3_usercenter_btn1_xml);
                                ll.addView(bt, lParams);

                                superButtonHelper.bindButton(bt, jo, null);
                                bt.setTextColor(Color.WHITE);
                            }
                        }
                    }
                }

            } else {
                /* 隐藏超级按钮区域 */
                containerLayout.setVisibility(View.GONE);
            }
        }
    }
}
