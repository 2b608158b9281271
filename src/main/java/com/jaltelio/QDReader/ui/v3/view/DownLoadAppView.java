package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.components.Tracker;

/**
 * Banner that opens the app recommendations (CPAActivity) when tapped; source names the page it
 * sits on and goes with the click as the Source extra.
 */
public class DownLoadAppView extends LinearLayout
{
	Context context;
	String source = "";

	public DownLoadAppView(Context context)
	{
		this(context, null);
	}

	public DownLoadAppView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		setOnClickListener(new CpaLaunchClickListener(this));
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	/** Records that the banner was shown on page pageName. */
	public void trackEvent(String pageName)
	{
		new Tracker(context).track("", "", "", "ShowDownLoadApp", pageName, source);
	}
}
