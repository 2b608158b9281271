/*
 * Builds the app's "more" settings screen from stored settings and share-account data. onCreate
 * inflates the layout, caches its rows, checkboxes and icons into fields, sets the feedback and
 * update red dots, and shows each share row only while its stored token is non-empty and
 * unexpired. onResume walks every stored setting to set the matching checkbox, the user name and
 * the avatar, then attaches listeners; each listener is given this activity. The message handler
 * is built with the activity and is reached through the static getHandler accessor.
 */
package com.jaltelio.QDReader.ui.v3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.model.Setting;
import com.jaltelio.QDReader.model.UserToken;
import com.jaltelio.QDReader.model.ShareAccount;
import com.jaltelio.QDReader.sinaweibo.SinaWeiboHelper;
import com.jaltelio.QDReader.tencentweibo.WeiboShareHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.update.UpdateChecker;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

public class MoreActivity extends BaseActivity
{
    /**
     * Assigned in onCreate; later used to gate the update row and to locate the avatar file in
     * onResume.
     */
    BaseApplication app;

    @Override
    public void onCreate(Bundle bundle)
    {
        // Starts at 0 so that, with no Tencent user, the expiry test below fails (0 is never later
        // than the current time) and the Tencent row is hidden.
        long tencentExpireTime = 0L;
        super.onCreate(bundle);
        // requestFeature must run before setContentView adds content, otherwise Android throws, so
        // this stays above the layout inflation.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Keeps the status bar showing even when the screen is titleless.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.more_layout);
        app = (BaseApplication) getApplication();
        gzipCheck = (CheckBox) findViewById(R.id.gzip);
        praiseCheck = (CheckBox) findViewById(R.id.read_praise);
        sinaShareCheck = (CheckBox) findViewById(R.id.share_sina);
        tencentShareCheck = (CheckBox) findViewById(R.id.share_tencent);
        // Both share boxes start checked; onResume unchecks them only if a stored SettingSinaShare
        // or SettingTencentShare value is not "1".
        sinaShareCheck.setChecked(true);
        tencentShareCheck.setChecked(true);
        sinaShareLayout = (RelativeLayout) findViewById(R.id.share_sina_layout);
        shareTencentLayout = (RelativeLayout) findViewById(R.id.share_tencent_layout);
        // The helpers' user fields decide below whether a share account is looked up.
        sinaWeiboHelper = new SinaWeiboHelper(this);
        tencentWeiboHelper = new WeiboShareHelper(this);
        loginLayout = (RelativeLayout) findViewById(R.id.normal_login);
        autoBuyLayout = (RelativeLayout) findViewById(R.id.normal_autobuy);
        updateNotifyLayout = (RelativeLayout) findViewById(R.id.normal_updatenotify);
        messageLayout = (RelativeLayout) findViewById(R.id.normal_message);
        hdLayout = (RelativeLayout) findViewById(R.id.normal_hd_layout);
        vibrateLayout = (RelativeLayout) findViewById(R.id.normal_vibrate_layout);
        downloadMutilLayout = (RelativeLayout) findViewById(R.id.normal_downloadmutil_layout);
        autoDownloadNextLayout = (RelativeLayout) findViewById(R.id.read_autoDownloadNextChapter_layout);
        noImageLayout = (RelativeLayout) findViewById(R.id.download_noimage_layout);
        styleLayout = (RelativeLayout) findViewById(R.id.read_style);
        screenShowLayout = (RelativeLayout) findViewById(R.id.screen_show);
        ttsLayout = (RelativeLayout) findViewById(R.id.read_tts);
        big5Layout = (RelativeLayout) findViewById(R.id.read_big5_layout);
        volumeKeyPageLayout = (RelativeLayout) findViewById(R.id.read_screenVolumeKeyPage_layout);
        resetLayout = (RelativeLayout) findViewById(R.id.other_reset);
        introLayout = (RelativeLayout) findViewById(R.id.other_intro);
        updateVersionLayout = (RelativeLayout) findViewById(R.id.other_updateversion);
        redPointIcon = (ImageView) findViewById(R.id.icon_red_point);
        updateVersionText = (TextView) findViewById(R.id.other_updateversion_txt);
        updateRedPointIcon = (ImageView) findViewById(R.id.icon_red_point_update);
        shelfCheck = (CheckBox) findViewById(R.id.normal_shelf_check);
        shelfLayout = (RelativeLayout) findViewById(R.id.normal_shelf);

        // Reads the feedback flag with "-1" as the fallback when no value is stored.
        String feedbackFlag = SettingsAccess.getString(getDataAccess(), "SettingFeedBackNew", "-1");
        // This is a substring test against the literal, not an equality test; the default "-1" is
        // contained in neither "1" nor "0", so with no stored flag neither branch runs and the dot
        // keeps its layout visibility.
        if ("1".contains(feedbackFlag)) {
            redPointIcon.setVisibility(View.VISIBLE);
        } else if ("0".contains(feedbackFlag)) {
            redPointIcon.setVisibility(View.GONE);
        }
        // Both branches clear the text's compound drawables; only the separate red-dot icon
        // differs between having and not having a new version.
        if (UpdateChecker.hasNewVersion()) {
            updateVersionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            updateRedPointIcon.setVisibility(View.VISIBLE);
        } else {
            updateVersionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            updateRedPointIcon.setVisibility(View.GONE);
        }
        // The update row appears only when the application reports the Google channel as allowed.
        if (app.isGoogleChannelAllowed()) {
            updateVersionLayout.setVisibility(View.VISIBLE);
        } else {
            updateVersionLayout.setVisibility(View.GONE);
        }

        feedbackLayout = (RelativeLayout) findViewById(R.id.other_feedback);
        aboutLayout = (RelativeLayout) findViewById(R.id.other_about);
        vibrateCheck = (CheckBox) findViewById(R.id.normal_vibrate);
        downloadMutilCheck2 = (CheckBox) findViewById(R.id.normal_downloadmutil);
        noImageCheck = (CheckBox) findViewById(R.id.download_noimage);
        hdCheck = (CheckBox) findViewById(R.id.normal_hd);
        volumeKeyPageCheck = (CheckBox) findViewById(R.id.read_screenVolumeKeyPage);
        autoDownloadNextCheck = (CheckBox) findViewById(R.id.read_autoDownloadNextChapter);
        big5Check = (CheckBox) findViewById(R.id.read_big5);
        headImage = (ImageView) findViewById(R.id.head_sculpture);
        userNameText = (TextView) findViewById(R.id.user_name);
        autoBookmarkCheck = (CheckBox) findViewById(R.id.download_autobookmark);
        backButton = (TextView) findViewById(R.id.btnBack);

        // share rows are shown only while the bound account has an unexpired token
        String tencentToken = null;
        String sinaToken;
        long sinaExpireTime;
        // A Sina account is looked up only for a non-null user with a positive id; otherwise the
        // token is null and the row is hidden.
        if (sinaWeiboHelper.user != null && sinaWeiboHelper.user.userId > 0L) {
            ShareAccount account = getDataAccess().getShareAccount(sinaWeiboHelper.user.userId);
            sinaToken = account.sinaToken;
            sinaExpireTime = account.sinaExpireTime;
        } else {
            sinaToken = null;
            sinaExpireTime = 0L;
        }
        // Same rule as for Sina; when skipped, tencentToken stays null and tencentExpireTime stays
        // 0.
        if (tencentWeiboHelper.user != null && tencentWeiboHelper.user.userId > 0L) {
            ShareAccount account = getDataAccess().getShareAccount(tencentWeiboHelper.user.userId);
            tencentToken = account.tencentToken;
            tencentExpireTime = account.tencentExpireTime;
        }
        // Expiry is compared with epoch milliseconds and must be strictly later; an expiry equal
        // to System.currentTimeMillis() hides the row, and one a second ahead shows it.
        if (sinaToken != null && !"".equals(sinaToken) && sinaExpireTime > System.currentTimeMillis()) {
            sinaShareLayout.setVisibility(View.VISIBLE);
        } else {
            sinaShareLayout.setVisibility(View.GONE);
        }
        if (tencentToken != null && !"".equals(tencentToken) && tencentExpireTime > System.currentTimeMillis()) {
            shareTencentLayout.setVisibility(View.VISIBLE);
        } else {
            shareTencentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume()
    {
        // These two boxes default to checked each resume; a stored value for their key overrides
        // this, while the other boxes keep their current state when their key is absent.
        downloadMutilCheck2.setChecked(true);
        volumeKeyPageCheck.setChecked(true);

        // Keys are matched case-insensitively; if a key appears twice, the later entry decides the
        // final state.
        ArrayList<Setting> settings = getDataAccess().getSettings();
        for (Setting info : settings) {
            // Big5 and HD are checked for any value except "0", while every other box is checked
            // only for "1"; a value of "2" checks big5Check but unchecks gzipCheck.
            if (info.key.equalsIgnoreCase("SettingBig5")) {
                if (info.value.equalsIgnoreCase("0")) {
                    big5Check.setChecked(false);
                } else {
                    big5Check.setChecked(true);
                }
            } else if (info.key.equalsIgnoreCase("SettingHD")) {
                if (info.value.equalsIgnoreCase("0")) {
                    hdCheck.setChecked(false);
                } else {
                    hdCheck.setChecked(true);
                }
            } else if (info.key.equalsIgnoreCase("SettingVolumeKeyPage")) {
                if (info.value.equalsIgnoreCase("1")) {
                    volumeKeyPageCheck.setChecked(true);
                } else {
                    volumeKeyPageCheck.setChecked(false);
                }
            } else if (info.key.equalsIgnoreCase("SettingAutoDownloadNextChapter")){
                if (info.value.equalsIgnoreCase("1")) {
                    autoDownloadNextCheck.setChecked(true);
                } else {
                    autoDownloadNextCheck.setChecked(false);
                }
            } else if (info.key.equalsIgnoreCase("SettingGZip")) {
                if (info.value.equalsIgnoreCase("1")) {
                    gzipCheck.setChecked(true);
                } else {
                    gzipCheck.setChecked(false);
                }
            } else if (info.key.equalsIgnoreCase("SettingIsPraise")) {
                if (info.value.equalsIgnoreCase("1")) {
                    praiseCheck.setChecked(true);
                } else {
                    praiseCheck.setChecked(false);
                }
            } else if (info.key.equalsIgnoreCase("SettingNewShelf")) {
                if (info.value.equalsIgnoreCase("1")) {
                    shelfCheck.setChecked(true);
                } else {
                    shelfCheck.setChecked(false);
                }
            } else if (info.key.equalsIgnoreCase("SettingDownloadVibrate")) {
                if (info.value.equalsIgnoreCase("1")) {
                    vibrateCheck.setChecked(true);
                } else {
                    vibrateCheck.setChecked(false);
                }
            } else if (info.key.equalsIgnoreCase("SettingDownloadVipContentMutil")) {
                if (info.value.equalsIgnoreCase("1")) {
                    downloadMutilCheck2.setChecked(true);
                } else {
                    downloadMutilCheck2.setChecked(false);
                }
            }
            else if (info.key
                    .equalsIgnoreCase("SettingSinaShare"))
            {
                if (info.value
                        .equalsIgnoreCase("1"))
                    sinaShareCheck.setChecked(true);
                else
                    sinaShareCheck.setChecked(false);
            }
            else if (info.key
                    .equalsIgnoreCase("SettingTencentShare"))
            {
                if (info.value
                        .equalsIgnoreCase("1"))
                    tencentShareCheck.setChecked(true);
                else
                    tencentShareCheck.setChecked(false);
            }
            else if (info.key.equalsIgnoreCase("SettingBookStoreNoImage")){
                if (info.value.equalsIgnoreCase("1")) {
                    noImageCheck.setChecked(true);
                } else {
                    noImageCheck.setChecked(false);
                }
            }
            else if (info.key.equalsIgnoreCase("SettingUserToken")) {
                // The stored token string is parsed to supply the displayed name and the avatar
                // lookup.
                UserToken user = UserToken.parse(info.value);
                userNameText.setText(user.userName);

                String imageFile = user.findFile(app);
                // The avatar is shown only when a non-empty path is found; otherwise headImage
                // keeps its previous visibility and image.
                if (imageFile != null && imageFile.length() > 0) {
                    // BitmapFactory returns null for a file it cannot decode, in which case the
                    // image is cleared.
                    Bitmap b = BitmapFactory.decodeFile(imageFile);
                    headImage.setVisibility(View.VISIBLE);
                    headImage.setImageBitmap(b);
                }
            }
            else if (info.key.equalsIgnoreCase("SettingAutoDownloadBookMark")){
                if (info.value.equalsIgnoreCase("1")) {
                    autoBookmarkCheck.setChecked(true);
                } else {
                    autoBookmarkCheck.setChecked(false);
                }
            }
        }

        // items event click
        ItemClickListener listClick = new ItemClickListener(this);

        // hdCheck gets both kinds of listener: the click listener runs only on a tap, while the
        // change listener also runs whenever setChecked changes the state.
        hdCheck.setOnClickListener(new ExitAppClickListener(this));
        hdCheck.setOnCheckedChangeListener(new HdSettingChangeListener(this));

        // The shelf box is wired the same way, with a click listener alongside its change
        // listener.
        shelfCheck.setOnClickListener(new RestartDialogClickListener(this));
        shelfCheck.setOnCheckedChangeListener(new NewShelfSettingChangeListener(this));
        // These listeners are attached after the loop, so on the first resume the states set above
        // fire none of them; on later resumes the listeners attached earlier are still in place
        // while the states are reset.
        gzipCheck.setOnCheckedChangeListener(new GZipSettingChangeListener(this));
        praiseCheck.setOnCheckedChangeListener(new PraiseSettingChangeListener(this));
        vibrateCheck.setOnCheckedChangeListener(new VibrateSettingChangeListener(this));
        downloadMutilCheck2.setOnCheckedChangeListener(new DownloadVipSwitchListener(this));
        autoDownloadNextCheck.setOnCheckedChangeListener(new AutoDownloadSwitchListener(this));
        noImageCheck.setOnCheckedChangeListener(new NoImageCheckListener(this));
        big5Check.setOnCheckedChangeListener(new Big5SettingChangeListener(this));
        volumeKeyPageCheck.setOnCheckedChangeListener(new VolumeKeyPageSwitchListener(this));
        autoBookmarkCheck.setOnCheckedChangeListener(new AutoBookmarkSwitchListener(this));

        // The share boxes get listeners even when their rows are hidden.
        sinaShareCheck.setOnCheckedChangeListener(new SinaShareCheckListener(this));
        tencentShareCheck.setOnCheckedChangeListener(new TencentShareSwitchListener(this));

        // One ItemClickListener instance serves every row and the back button, so it receives the
        // tapped view to tell them apart.
        loginLayout.setOnClickListener(listClick);
        autoBuyLayout.setOnClickListener(listClick);
        updateNotifyLayout.setOnClickListener(listClick);
        messageLayout.setOnClickListener(listClick);
        resetLayout.setOnClickListener(listClick);
        introLayout.setOnClickListener(listClick);
        updateVersionLayout.setOnClickListener(listClick);
        feedbackLayout.setOnClickListener(listClick);
        aboutLayout.setOnClickListener(listClick);
        styleLayout.setOnClickListener(listClick);
        screenShowLayout.setOnClickListener(listClick);
        ttsLayout.setOnClickListener(listClick);
        backButton.setOnClickListener(listClick);
        shelfLayout.setOnClickListener(listClick);

        // super.onResume runs only after all states and listeners are in place.
        super.onResume();
    }

    /**
     * Only delegates to BaseActivity; nothing set up in onResume is undone here.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only delegates; the helpers and handler are not released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Built during field initialization with this activity and handed out only through getHandler.
     */
    private Handler handler12 = new MoreMessageHandler(this);

    /**
     * Static and package-private, so other classes in this package can reach the handler given an
     * activity reference.
     */
    static Handler getHandler(MoreActivity me)
    {
        return me.handler12;
    }

    private RelativeLayout autoDownloadNextLayout;
    private RelativeLayout autoBuyLayout;
    private RelativeLayout updateNotifyLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout hdLayout;
    private RelativeLayout vibrateLayout;
    private RelativeLayout downloadMutilLayout;
    private RelativeLayout loginLayout;
    private RelativeLayout noImageLayout;
    private RelativeLayout resetLayout;
    private RelativeLayout introLayout;
    private RelativeLayout updateVersionLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout styleLayout;
    private RelativeLayout ttsLayout;
    private RelativeLayout big5Layout;
    private RelativeLayout screenShowLayout;
    private RelativeLayout volumeKeyPageLayout;
    private RelativeLayout shelfLayout;
    
    private CheckBox vibrateCheck;
    private CheckBox downloadMutilCheck2;
    private CheckBox noImageCheck;

    private CheckBox hdCheck;
    private CheckBox gzipCheck;
    private CheckBox big5Check;
    private CheckBox volumeKeyPageCheck;
    private CheckBox autoDownloadNextCheck;
    private CheckBox autoBookmarkCheck;
    private CheckBox shelfCheck;
    private TextView backButton;


    private ImageView headImage;
    /**
     * Package-private, unlike most view fields, so other classes in this package can reach it.
     */
    ImageView redPointIcon;
    ImageView updateRedPointIcon;
    
    private TextView userNameText;
    /**
     * Package-private; its compound drawables are cleared in onCreate whatever the update status.
     */
    TextView updateVersionText;
    private CheckBox praiseCheck;
    private CheckBox sinaShareCheck;
    /**
     * Package-private; shown or hidden in onCreate by the Sina token check.
     */
    RelativeLayout sinaShareLayout;
    private CheckBox tencentShareCheck;
    /**
     * Package-private; shown or hidden in onCreate by the Tencent token check.
     */
    RelativeLayout shareTencentLayout;


    /**
     * Created in onCreate; their user fields decide whether each share account's token is read.
     */
    SinaWeiboHelper sinaWeiboHelper;
    WeiboShareHelper tencentWeiboHelper;

}
