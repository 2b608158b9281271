/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: its configuration. The
 * stand-in only keeps the channel.
 */
package com.snda.sdk;

public class SdkConfig {

	static String channel = "";

	public static void setChannel(String value) {
		channel = value;
	}
}
