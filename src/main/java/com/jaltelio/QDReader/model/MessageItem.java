package com.jaltelio.QDReader.model;

/**
 * A message shown in the message list: its text and the time it came (epoch millis).
 */
public final class MessageItem {
	public int id;
	public String content;
	public long time;
}
