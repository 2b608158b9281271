package com.jaltelio.QDReader.ui;

/** The page a screen reports as referer in its tracking events (BaseActivity.pageTracker). */
public class PageTracker
{
	public String pageName;

	public PageTracker(String pageName)
	{
		this.pageName = pageName;
	}
}
