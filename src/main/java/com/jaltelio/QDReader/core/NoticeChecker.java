package com.jaltelio.QDReader.core;

import com.jaltelio.QDReader.FormatUtils.FeedbackChecker;

/** Whether the last status answer (FeedbackChecker) announced a new notice for the user centre. */
public class NoticeChecker
{
	public static boolean hasNewNotice()
	{
		return "1".equals(FeedbackChecker.getConfigValue("HasNewNotice"));
	}
}
