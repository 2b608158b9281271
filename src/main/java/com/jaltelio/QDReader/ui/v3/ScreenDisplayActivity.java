/*
 * Lets the user view and change the reader's display settings: page-flip effect, brightness, full
 * screen, pop-up menu, screen rotation and screen wake lock. onCreate reads the stored settings
 * through a lazily created DataAccessHelper, sets the checkboxes and labels from them, and then
 * attaches the listener classes. Those classes reach the private labels and widgets through the
 * static accessors. Brightness uses a dialog built fresh on each call. Page flip and wake lock use
 * managed dialogs with ids 0 and 1, each preselected from an index read in onCreate.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.DataAccessHelper;
import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.model.Setting;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

public class ScreenDisplayActivity extends BaseActivity {
	
	private RelativeLayout turnStyleLayout,				//翻页效果
						   brightnessLayout,			//亮度设置
						   fullScreenLayout,			//全屏
						   menuLayout,					//菜单
						   rotateScreenLayout,			//屏幕旋转
						   shutDownLayout;				//关闭屏幕 
	private CheckBox fullScreenCheck,rotateScreenCheck,menuCheck;
	private TextView backBtn,turnText,shutText,lightText;
	
	private DataAccessHelper dataAccess;

	/**
	 * These static accessors give the helper listener classes access to the private labels.
	 */
	static TextView getTurnText(ScreenDisplayActivity screenDisplayActivity)
	{
		return screenDisplayActivity.turnText;
	}

	static TextView getShutText(ScreenDisplayActivity screenDisplayActivity)
	{
		return screenDisplayActivity.shutText;
	}

	static TextView getLightText(ScreenDisplayActivity screenDisplayActivity)
	{
		return screenDisplayActivity.lightText;
	}

	/**
	 * The helper is built once on the application context and cached, so every later call returns
	 * the same instance.
	 */
	@Override
	public final DataAccessHelper getDataAccess()
	{
		if (this.dataAccess == null)
		{
			this.dataAccess = new DataAccessHelper(getApplicationContext());
		}
		
		return this.dataAccess;
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.screen_show_layout);
		turnStyleLayout = (RelativeLayout) findViewById(R.id.turn_style);
		brightnessLayout = (RelativeLayout) findViewById(R.id.brightness_set);
		fullScreenLayout = (RelativeLayout) findViewById(R.id.full_screen_layout);
		menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
		rotateScreenLayout = (RelativeLayout) findViewById(R.id.rotate_screen_layout);
		shutDownLayout = (RelativeLayout) findViewById(R.id.shut_down);
		fullScreenCheck = (CheckBox) findViewById(R.id.full_screen);
		menuCheck = (CheckBox) findViewById(R.id.menu);
		rotateScreenCheck = (CheckBox) findViewById(R.id.rotate_screen);
		backBtn = (TextView) findViewById(R.id.btnBack);
		turnText = (TextView) findViewById(R.id.turn_text);
		shutText =(TextView) findViewById(R.id.shut_text);
		lightText = (TextView) findViewById(R.id.light_text);
		// Keys are matched ignoring case, and unknown keys are skipped. A setting that is absent
		// leaves its widget as the layout defines it.
		ArrayList<Setting> settings = this.getDataAccess().getSettings();
		int k = settings.size();
		int i=0;
		while (i<k)
		{
			Setting setting = (Setting)settings.get(i);
			if (setting.key.equalsIgnoreCase("SettingFullScreen"))
             {
				 // Any value other than "0" checks the full-screen box.
				 if (setting.value.equalsIgnoreCase("0"))
                 {
					 fullScreenCheck.setChecked(false);
                 }
                 else
                 {
                	 fullScreenCheck.setChecked(true);
                 }
                 
             }
			else if (setting.key.equalsIgnoreCase("SettingPopMenu"))
             {
                 // For the pop-up menu the mapping is reversed: "0" checks the box and any other
                 // value clears it.
                 if (setting.value.equalsIgnoreCase("0"))
                 {
                 	 menuCheck.setChecked(true);
                 }
                 else
                 {
                	 menuCheck.setChecked(false);
                 }
             }
			else if (setting.key.equalsIgnoreCase("SettingScreenOrientation"))
             {
                 // Only "1", the value of screenOrientationFree, checks the rotation box.
                 if (setting.value.equalsIgnoreCase("1"))
                 {
                	 rotateScreenCheck.setChecked(true);
                 }
                 else
                 {
                	 rotateScreenCheck.setChecked(false);
                 }
             }
			else if (setting.key.equalsIgnoreCase("SettingBrightness"))
             {
				 // The stored value is the reader's level 1..10 and the label shows it as a
				 // percentage: "5" shows "50%". A non-numeric value throws NumberFormatException.
				 int progress = Integer.valueOf(setting.value) * 10;
				 lightText.setText(progress+"%");
             }
			i++;
		}
		// The stored value is used directly as an array index. A non-numeric value throws
		// NumberFormatException, and one outside the array's range throws
		// ArrayIndexOutOfBoundsException. The same index preselects the choice in dialog 0.
		pageFlipIndex = Integer.valueOf(SettingsAccess.getString(this.getDataAccess(),
				"SettingPageSwitch", "0"));
		pageFlipNames = getResources().getStringArray(
				R.array.read_pageflip_array);
		turnText.setText(pageFlipNames[pageFlipIndex]);
		
		// Parsed and indexed the same way as pageFlipIndex, and it preselects the choice in dialog
		// 1.
		wakeLockIndex = Integer.valueOf(SettingsAccess.getString(
				getDataAccess(), "SettingWakeLock", "0"));
		wakeLockNames = getResources().getStringArray(R.array.read_wakelock_array);
		shutText.setText(wakeLockNames[wakeLockIndex]);
		
		
		View.OnClickListener clickListener = new SettingClickListener(this);
		// The change listeners are attached only after the loop has set the boxes, so loading the
		// stored state does not fire them. On a tap, a CompoundButton toggles first, so its change
		// listener runs before the shared click listener.
		fullScreenCheck.setOnCheckedChangeListener(new FullScreenCheckListener(this));
		menuCheck.setOnCheckedChangeListener(new MenuCheckListener(this));
		rotateScreenCheck.setOnCheckedChangeListener(new RotateCheckListener(this));
		turnStyleLayout.setOnClickListener(clickListener);
		brightnessLayout.setOnClickListener(clickListener);
		fullScreenCheck.setOnClickListener(clickListener);
		menuCheck.setOnClickListener(clickListener);
		rotateScreenCheck.setOnClickListener(clickListener);
		shutDownLayout.setOnClickListener(clickListener);
		backBtn.setOnClickListener(clickListener);
	}
	/**
	 * These two values match what is stored for "SettingScreenOrientation".
	 */
	final public int screenOrientationLocked = 0;
	final public int screenOrientationFree = 1;
	private CheckBox systemBrightnessCheck;
	String[] pageFlipNames,wakeLockNames;
	int pageFlipIndex,wakeLockIndex;
	SeekBar brightnessSeekBar;
	/**
	 * Inflates new views on every call and stores them in fields so the listener classes can reach
	 * them. A missing "SettingSystemBrightness" matches neither branch, so the checkbox and seek
	 * bar keep their layout defaults.
	 */
	static void showBrightnessDialog(ScreenDisplayActivity screenDisplayActivity)
	{
			View light = ((LayoutInflater) screenDisplayActivity.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_light, null);
			screenDisplayActivity.systemBrightnessCheck = (CheckBox)light.findViewById(R.id.is_system);
			screenDisplayActivity.brightnessSeekBar = (SeekBar) light.findViewById(R.id.seekbar);
			final String systemBrightness = SettingsAccess.getString(screenDisplayActivity.getDataAccess(),
					"SettingSystemBrightness", null);
			if ("0".equals(systemBrightness))
			{
				screenDisplayActivity.systemBrightnessCheck.setChecked(false);
				screenDisplayActivity.brightnessSeekBar.setVisibility(View.VISIBLE);
			}
			else if ("1".equals(systemBrightness))
			{
				screenDisplayActivity.systemBrightnessCheck.setChecked(true);
				screenDisplayActivity.brightnessSeekBar.setVisibility(View.GONE);
			}
			// Levels 1..10 (the reader's scale, default 5) sit at progress 0..9.
			screenDisplayActivity.brightnessSeekBar.setMax(9);
			// Kept in a field so the dialog's listeners can read the value that was loaded.
			// Example: "5" gives progress 4, and "10" gives progress 9.
			screenDisplayActivity.brightnessValue = SettingsAccess.getString(screenDisplayActivity.getDataAccess(),
					"SettingBrightness", "5");
			// A non-numeric value throws.
			int progress = Integer.parseInt(screenDisplayActivity.brightnessValue) - 1;
			screenDisplayActivity.brightnessSeekBar.setProgress(progress);
			
			screenDisplayActivity.systemBrightnessCheck.setOnCheckedChangeListener(new SystemBrightnessCheckListener(screenDisplayActivity));
			screenDisplayActivity.brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(screenDisplayActivity));
			// This dialog is not managed by the activity; a new one is built and shown on each
			// call.
			new AlertDialog.Builder(screenDisplayActivity).setTitle("亮度设置").setView(light)
					.setPositiveButton("确定", new BrightnessConfirmListener(screenDisplayActivity)).setNegativeButton("取消",
							new BrightnessCancelListener(screenDisplayActivity)).show();
	}
	String brightnessValue;
	/**
	 * Id 0 builds the page-flip chooser and id 1 builds the wake-lock chooser; any other id
	 * returns null. Managed dialogs are cached after their first creation, so the preselected
	 * index is read only then.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		switch(id){
			case 0:
				builder = new AlertDialog.Builder(this);
				builder.setTitle("翻页效果");
				builder.setSingleChoiceItems(R.array.read_pageflip_array,pageFlipIndex, new PageFlipChoiceListener(this));
				builder.setPositiveButton("取消", new PageFlipCancelListener(this));
				dialog = builder.create();
				break;
			case 1:
				builder = new AlertDialog.Builder(this);
				builder.setSingleChoiceItems(R.array.read_wakelock_array, 
						wakeLockIndex, new WakeLockChoiceListener(this));
				builder.setPositiveButton("取消", new WakeLockCancelListener(this));
				dialog = builder.create();
				break;
				default:
					break;
		}
		return dialog;
	}
	/**
	 * These lifecycle overrides only delegate to BaseActivity.
	 */
	protected void onResume(){
		super.onResume();
	}
	protected void onPause(){
		super.onPause();
	}
	
	protected void onDestroy(){
		super.onDestroy();
	}
	
}
