/*
 * Shows and edits the reader's display settings: font size, font file, line height, text padding,
 * background image, and font and background colours. onCreate reads the stored settings through
 * getDataAccess() to fill the summary texts, then sends each row's tap to a dialog. The dialogs
 * write their choices back through SettingsAccess.putString under the same keys and update the
 * matching summary. Line height, padding and background image use managed dialogs built in
 * onCreateDialog, which are removed after use so the next opening reads the stored selection
 * again; font size, font and colour build a new dialog each time. Picking a background image goes
 * out to an image chooser and comes back through onActivityResult.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.model.Setting;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.dialog.ColorChangeListener;
import com.jaltelio.QDReader.ui.dialog.ColorPickerDialog;
import com.jaltelio.QDReader_C128373.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class ReadStyleActivity extends BaseActivity{
	int selectedIndex = 0;
	int defaultColor = 0xFFFFFF;
	private RelativeLayout lineSpacingLayout;
	private RelativeLayout fontSetLayout;
	private RelativeLayout fontSizeLayout;
	private RelativeLayout backgroundLayout;
	private RelativeLayout backColorLayout;
	private RelativeLayout fontColorLayout;
	private TextView backButton;
	private RelativeLayout fontPaddingLayout;
	TextView lineHeightText;
	String[] lineHeightOptions;
	String[] fontPaddingOptions;
	/**
	 * Last index chosen in either the line height or the padding list; both write to it, so it
	 * holds whichever was set most recently.
	 */
	int selectedOptionIndex;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog; the font size id is also passed
	 * to removeDialog when the font size dialog closes.
	 */
	public final int LINE_HEIGHT_DIALOG = 0;
	public final int FONT_SIZE_DIALOG = 1;
	public final int BACK_IMAGE_DIALOG = 2;
	public final int FONT_PADDING_DIALOG = 3;
	TextView backBgText;
	TextView fontSizeText;
	TextView fontPaddingText;
	TextView dialogFontSizeText;
	/**
	 * Font size as text; it changes live while the seek bar moves and is saved only when the
	 * dialog is confirmed.
	 */
	String fontSizeValue;
	/**
	 * Zero-based position in read_background_image, with 6 for the picked image; it is also the
	 * item checked when the background dialog opens.
	 */
	int backImageIndex;
	String[] backImageOptions;
	private TextView fontStoreText;
	String selectedFontName;
	/**
	 * Absolute path of the chosen font file, or empty for the system font; the same string is
	 * saved as SettingFont.
	 */
	String fontDirectoryName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Window features must be requested before setContentView adds content, so this call
		 // comes first.
		 getWindow().requestFeature(Window.FEATURE_NO_TITLE);
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.read_style_layout);
		lineHeightText = (TextView)findViewById(R.id.line_height_text);
		fontSizeLayout = (RelativeLayout)findViewById(R.id.font_size);
		backgroundLayout = (RelativeLayout)findViewById(R.id.bg);
		backColorLayout = (RelativeLayout)findViewById(R.id.bg_color);
		fontColorLayout = (RelativeLayout)findViewById(R.id.font_color);
		fontSetLayout = (RelativeLayout)findViewById(R.id.font_set);
		lineSpacingLayout = (RelativeLayout)findViewById(R.id.line_spacing);
		fontPaddingLayout = (RelativeLayout)findViewById(R.id.font_padding);
		fontStoreText = (TextView)findViewById(R.id.font_store);
		backButton = (TextView)findViewById(R.id.btnBack);
		backBgText = (TextView)findViewById(R.id.back_bg_text);
		fontSizeText = (TextView)findViewById(R.id.font_size_text);
		fontPaddingText = (TextView)findViewById(R.id.font_padding_text);
		lineHeightOptions = getResources().getStringArray(R.array.read_lineheight_array);
		fontPaddingOptions = getResources().getStringArray(R.array.read_font_padding);
		// Only keys present in this list fill their summary text; a setting that was never stored
		// leaves the layout's own text in place.
		ArrayList<Setting> list = (ArrayList<Setting>) getDataAccess().getSettings();
		int value = 0;
		for(Setting info : list){
				// Keys match ignoring case. The font size uses the row's own value, while the line
				// height, padding and background branches read the value again through
				// SettingsAccess with a default.
				if(info.key.equalsIgnoreCase("SettingFontSize"))
				{
					value = Integer.valueOf(info.value);
					fontSizeText.setText(value + "号字");
				}
				else if(info.key.equalsIgnoreCase("SettingBackImage")){
					// The background image is stored 1-based, so a stored "3" becomes index 2. A
					// stored "-1" (the picked image) shows the last entry. Anything else outside the
					// six built-in ones (a colour's "-999") falls back to index 0.
					backImageIndex = Integer.valueOf(SettingsAccess.getString(getDataAccess(), "SettingBackImage", "-1")) - 1;
					backImageOptions = getResources().getStringArray(R.array.read_background_image);
					if(backImageIndex == -2)
						backImageIndex = 6;
					else if(backImageIndex >= 6 || backImageIndex < 0)
						backImageIndex = 0;
					backBgText.setText(backImageOptions[backImageIndex]);
				}
				else if(info.key.equalsIgnoreCase("SettingBackColor") || info.key.equalsIgnoreCase("SettingFontColor"))
					; // colors have no summary text on this screen
				else if(info.key.equalsIgnoreCase("SettingLineHeight")){
					// The stored value is the list position itself, so "2" shows the third entry
					// of read_lineheight_array; padding below works the same way.
					selectedOptionIndex = Integer.valueOf(SettingsAccess.getString(getDataAccess(), "SettingLineHeight", "0"));
					lineHeightText.setText(lineHeightOptions[selectedOptionIndex]);
				}
				else if(info.key.equalsIgnoreCase("SettingReadPadding")){
					selectedOptionIndex = Integer.valueOf(SettingsAccess.getString(getDataAccess(), "SettingReadPadding", "0"));
					fontPaddingText.setText(fontPaddingOptions[selectedOptionIndex]);
				}
			}
		// One listener serves every row and tells them apart by comparing the clicked view with
		// each field.
		OnClickListener onClickListener = new OnClickListener() {

			public void onClick(View v) {
				if (v == fontSizeLayout) {
					showFontSizeDialog();
				} else if (v == backgroundLayout) {
					showDialog(BACK_IMAGE_DIALOG);
				} else if (v == fontPaddingLayout) {
					showDialog(FONT_PADDING_DIALOG);
				}  else if (v == fontSetLayout) {
					showFontDialog();
				} else if (v == lineSpacingLayout) {
					showDialog(LINE_HEIGHT_DIALOG);
				} else if (v == backColorLayout) {
					showColorPicker(false);
				} else if (v == fontColorLayout) {
					showColorPicker(true);
				} else if (v == backButton) {
					finish();
				} 
			}
		};
		fontSizeLayout.setOnClickListener(onClickListener);
		backgroundLayout.setOnClickListener(onClickListener);
		backColorLayout.setOnClickListener(onClickListener);
		fontColorLayout.setOnClickListener(onClickListener);
		fontSetLayout.setOnClickListener(onClickListener);
		lineSpacingLayout.setOnClickListener(onClickListener);
		backButton.setOnClickListener(onClickListener);
		
		fontPaddingLayout.setOnClickListener(onClickListener);
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alertDialog = null;
		switch (id) {
		case LINE_HEIGHT_DIALOG:

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			DialogInterface.OnClickListener d = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Tapping an item saves it at once and closes the dialog; there is no separate
					// confirm button, only cancel.
					selectedOptionIndex = which;
					lineHeightText.setText(lineHeightOptions[selectedOptionIndex]);
					SettingsAccess.putString(getDataAccess(), "SettingLineHeight", selectedOptionIndex + "");
					removeDialog(LINE_HEIGHT_DIALOG);
				}
			};

			// Checks the stored position, read again here because this builder runs anew after
			// each removeDialog.
			builder.setSingleChoiceItems(R.array.read_lineheight_array,
					Integer.valueOf(SettingsAccess.getString(getDataAccess(), "SettingLineHeight", "0")), d);

			// Labelled as cancel; it only drops the dialog and leaves the setting as it was.
			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							removeDialog(LINE_HEIGHT_DIALOG);
						}
					});
			alertDialog = builder.create();
			break;
		case FONT_SIZE_DIALOG:
			showFontSizeDialog();
			break;
		case BACK_IMAGE_DIALOG:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);

			final String[] tstr = getResources().getStringArray(R.array.read_background_image);
			
			// Positions 0..5 are stored 1-based to match the read in onCreate ("1".."6"); the last
			// one picks an image (onActivityResult 101).
			 DialogInterface.OnClickListener c = new BackImageListener(this, tstr);

			// Checks backImageIndex as set in onCreate or reset to 0 by a background colour pick.
			builder2.setSingleChoiceItems(R.array.read_background_image,
					backImageIndex, c);

			builder2.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							removeDialog(BACK_IMAGE_DIALOG);
						}
					});
			alertDialog = builder2.create();
			break;
		case FONT_PADDING_DIALOG:
			AlertDialog.Builder builder4 = new AlertDialog.Builder(this);

			DialogInterface.OnClickListener e = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					selectedOptionIndex = which;
					fontPaddingText.setText(fontPaddingOptions[selectedOptionIndex]);
					// Padding is stored as the list position, the same way as line height.
					SettingsAccess.putString(getDataAccess(), "SettingReadPadding", selectedOptionIndex + "");
					removeDialog(FONT_PADDING_DIALOG);
				}
			};

			builder4.setSingleChoiceItems(R.array.read_font_padding,
					Integer.valueOf(SettingsAccess.getString(getDataAccess(), "SettingReadPadding", "0")), e);

			builder4.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							removeDialog(FONT_PADDING_DIALOG);
						}
					});
			alertDialog = builder4.create();
			break;
		}
		return alertDialog;
	}


	/**
	 * Builds a new seek bar dialog every time instead of going through showDialog.
	 */
	void showFontSizeDialog() {
		LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View textEntryView = factory.inflate(R.layout.dialog_seekbar, null);
		final SeekBar seekBar = ((SeekBar) textEntryView.findViewById(R.id.seekbar));
		// With an offset of 12, the bar covers font sizes 12 to 92.
		seekBar.setMax(80);
		// The stored size defaults to "26", which puts the bar at progress 14 (26 - 12).
		fontSizeValue = SettingsAccess.getString(getDataAccess(), "SettingFontSize", "26");
		dialogFontSizeText = ((TextView) textEntryView.findViewById(R.id.font_size));
		dialogFontSizeText.setText("字体大小：" + fontSizeValue);
		// the bar starts at font size 12
		seekBar.setProgress(Integer.parseInt(fontSizeValue) - 12);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Maps progress back to a size, e.g. progress 14 gives "26"; nothing is saved
				// until OK.
				fontSizeValue = (12 + progress) + "";
				dialogFontSizeText.setText("字体大小：" + fontSizeValue);
			}

		});

		new AlertDialog.Builder(this)
				.setTitle("字体大小")
				.setView(textEntryView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Only OK writes SettingFontSize and the summary; cancel leaves both
						// unchanged.
						SettingsAccess.putString(getDataAccess(), "SettingFontSize", fontSizeValue);
						fontSizeText.setText(fontSizeValue + "号字");
						removeDialog(FONT_SIZE_DIALOG);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						removeDialog(FONT_SIZE_DIALOG);
					}
				}).show();
	}
	
	public final void showFontDialog() {
		if (!isFinishing()) {
			AlertDialog alertDialog9;
			AlertDialog.Builder builder9 = new AlertDialog.Builder(this);

			builder9.setTitle("字体设置");
			builder9.setIcon(android.R.drawable.ic_dialog_info);

			// The font folder comes from the application's settings helper and is created if
			// absent, so on first use the listing finds an empty folder.
			File fp = new File(application.getSettingsHelper().getFontDir());
			if (!fp.exists())
				fp.mkdirs();
			FileFilter fileFilter = new FileFilter() {
			    // keep only .ttf and .otf font files
			    public boolean accept(File pathname) {
			    	// The name is lower-cased so ".TTF" and ".OTF" names also pass.
			    	String ext = pathname.getName().toLowerCase();
	                if (pathname.isDirectory()) {
	                	return false;
	                }else if(ext.endsWith(".ttf")) {
	                	return true;
	                }else if(ext.endsWith(".otf")) {
	                	return true;
	                }else{
	                	return false;
	                }
			    }
			};

			String currentFont = SettingsAccess.getString(getDataAccess(), "SettingFont", "");
			File files[] = fp.listFiles(fileFilter);
			// listFiles returns null when the folder can't be listed; an empty array then leaves
			// only the system font entry.
			if (files == null)
				files = new File[0];
			// Entry 0 is the system font, so file i appears at position i + 1. Example: with a.ttf
			// and b.otf and SettingFont set to b.otf's path, flistIndex becomes 2; an empty or
			// unmatched SettingFont leaves 0 checked.
			String flist[] = new String[files.length + 1];
			flist[0] = "系统字体";
			int flistIndex = 0;
			for (int i = 0; i < files.length; i++) {
				flist[i + 1] = files[i].getName();
				if (files[i].getAbsolutePath().equalsIgnoreCase(currentFont))
					flistIndex = i + 1;
			}

			// A final copy so the click listener can map a position back to its file.
			final File[] fls = files;
			builder9.setSingleChoiceItems(flist, flistIndex,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Each tap saves at once and the dialog stays open until cancel;
							// position 0 stores an empty path, meaning the system font.
							if(which == 0)
							{
								fontDirectoryName = "";
								SettingsAccess.putString(getDataAccess(), "SettingFont", fontDirectoryName);
								return;
							}
							fontDirectoryName = fls[which - 1].getAbsolutePath();
							SettingsAccess.putString(getDataAccess(), "SettingFont", fontDirectoryName);
						}
					});

			builder9.setNegativeButton("取消", null);

			alertDialog9 = builder9.create();
			alertDialog9.show();
		}
	}

	public final void openImagePicker() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		Intent chooser = Intent.createChooser(intent, "选择图片");
		startActivityForResult(chooser, 101);
	}
	
	public final void showColorPicker(final boolean isFontColor) {

		int defaultColor;
		// The picker opens at black for text and white for the background, not at the stored
		// colour.
		if(isFontColor)
			defaultColor = Color.parseColor("#000000");
		else
			defaultColor = Color.parseColor("#FFFFFF");

		final ColorChangeListener cl = new ColorChangeListener() {
			public void onColorChanged(int color) {

				// Colours are saved as the signed decimal form of the int, e.g. opaque white
				// 0xFFFFFFFF is stored as "-1".
				if(isFontColor){
					SettingsAccess.putString(getDataAccess(), "SettingFontColor", color + "");
				}else{
					SettingsAccess.putString(getDataAccess(), "SettingBackColor", color + "");
					// Choosing a background color writes image "-999" (no image, as the reader's
					// own colour pick does), which onCreate shows as the first option.
					SettingsAccess.putString(getDataAccess(), "SettingBackImage", "-999");
					SettingsAccess.putString(getDataAccess(), "TempSettingFontColor", true + "");
					// Keeps the screen in step with the "-999" just written, which onCreate would
					// also map to index 0.
					backImageIndex = 0;
					backBgText.setText(getResources().getStringArray(R.array.read_background_image)[0]);
					// Drops the cached background dialog so it reopens with the first item
					// checked.
					removeDialog(BACK_IMAGE_DIALOG);
				}
			}
		};
		ColorPickerDialog cp = new ColorPickerDialog(this, cl, defaultColor);
		
		if(isFontColor)
			cp.setTitle("字体颜色");
		else
			cp.setTitle("背景颜色");
		cp.show();
	}


	/**
	 * 101: the image picked for the background; its file path is stored and the background
	 * becomes the custom image (-1), as in the reader.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled picks and results that carry no uri.
		if (requestCode == 101 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// Reads the "_data" column of the returned uri to get a file path; a uri that yields
			// no row stores nothing.
			android.database.Cursor cursor = getContentResolver().query(data.getData(), new String[] { "_data" }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					SettingsAccess.putString(getDataAccess(), "SettingBackImagePath", cursor.getString(0));
					SettingsAccess.putString(getDataAccess(), "SettingBackImage", "-1");
				}
				// Closes the cursor after the row is read, whether or not one was found.
				cursor.close();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
