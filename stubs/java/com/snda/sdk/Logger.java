/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: its statistics logger. The
 * stand-in only keeps the user tag; it reports nothing.
 */
package com.snda.sdk;

public class Logger {

	static String userTag = "";

	public static void setUserTag(String tag) {
		userTag = tag;
	}
}
