package com.jaltelio.QDReader.model;

/**
 * A user's sharing tokens for the two weibo services and their expiry times (epoch millis).
 */
public final class ShareAccount {
	public String sinaToken;
	public long sinaExpireTime;
	public String tencentToken;
	public long tencentExpireTime;
}
