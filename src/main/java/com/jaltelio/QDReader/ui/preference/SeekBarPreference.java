/*
 * A dialog preference holding an integer chosen with a seek bar, with an optional checkbox that
 * sets the value to -1 to mean the slider is off. The constructor reads dialogMessage,
 * defaultValue and max from the Android attribute namespace, and onSetInitialValue loads
 * currentValue. The dialog views are built in onCreateDialogView and synced to currentValue in
 * onBindDialogView. onProgressChanged keeps currentValue, the label and the stored value in step.
 */
package com.jaltelio.QDReader.ui.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener
{
	private SeekBar seekBar;
	private TextView valueText;
	private Context context;

	private String dialogMessage, summaryText;
	/**
	 * A negative currentValue stands for the checked state with the slider hidden; otherwise it is
	 * the slider position.
	 */
	private int defaultValue, currentValue = 0;
	private int maxValue;

	/**
	 * Must be set before the dialog is shown; it controls whether the checkbox is visible and
	 * whether toggling it has any effect.
	 */
	public boolean checkBoxEnabled = false;
	
	private CheckBox checkBox;

	public SeekBarPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.context = context;

		dialogMessage = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "dialogMessage");
		summaryText = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
		// When max is absent the slider range is 0 to 100; a missing defaultValue attribute gives
		// 0.
		maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
	}

	@Override
    protected View onCreateDialogView()
	{
		LinearLayout layout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.preference_seekbar, null);

        // valueText is looked up before the listener is attached because setProgress below can
        // call onProgressChanged, which writes to it.
        valueText = (TextView)layout.findViewById(R.id.mSplashText);

        seekBar = (SeekBar)layout.findViewById(R.id.mSeekBar);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setMax(maxValue);
        seekBar.setProgress(currentValue);
        
        checkBox = (CheckBox)layout.findViewById(R.id.mCheckBox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (checkBoxEnabled)
				{
					if (isChecked)
					{
						seekBar.setVisibility(LinearLayout.GONE);
						valueText.setVisibility(LinearLayout.GONE);
						// Checking the box hides the slider and reports -1 to the listener; this
						// path only notifies and does not persist.
						callChangeListener(Integer.valueOf(-1));
					}
					else
					{
						seekBar.setVisibility(LinearLayout.VISIBLE);
						valueText.setVisibility(LinearLayout.VISIBLE);
						callChangeListener(Integer.valueOf(seekBar.getProgress()));
					}
				}
			}
		});
		return layout;
    }
	
	@Override
    protected void onBindDialogView(View v)
	{
		super.onBindDialogView(v);
		seekBar.setMax(maxValue);
		
		if (checkBoxEnabled)
		{
			checkBox.setVisibility(LinearLayout.VISIBLE);
			if (currentValue < 0)
			{
				seekBar.setVisibility(LinearLayout.GONE);
				valueText.setVisibility(LinearLayout.GONE);
				checkBox.setChecked(true);
			}
			else
			{
				checkBox.setChecked(false);
				seekBar.setVisibility(LinearLayout.VISIBLE);
				valueText.setVisibility(LinearLayout.VISIBLE);
			}
		}
		else
		{
			checkBox.setVisibility(LinearLayout.GONE);
		}
		
		seekBar.setProgress(currentValue);
    }

	@Override
    protected void onSetInitialValue(boolean restore, Object defaultValue)
	{
		super.onSetInitialValue(restore, defaultValue);
		// On restore, the stored int is read with the attribute default as fallback, or 0 when the
		// preference does not persist.
		if (restore)
			currentValue = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
		else
			currentValue = (Integer)defaultValue;
    }

	/**
	 * fromTouch is ignored, so setProgress calls made by this class also arrive here. The label is
	 * dialogMessage followed by the number; for example, a message of "Size " and a value of 40
	 * show "Size 40". The value is persisted before the listener is told, whatever the listener
	 * returns.
	 */
	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch)
	{
		String t = String.valueOf(value);
		currentValue = value;
		valueText.setText(dialogMessage + t);
		if (shouldPersist()) 
		{
			persistInt(value);
        }
		callChangeListener(new Integer(value));
	}

	public void onStartTrackingTouch(SeekBar seek)
	{
	}

	public void onStopTrackingTouch(SeekBar seek)
	{
	}
}
