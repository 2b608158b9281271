/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: its statistics logger under
 * this name. Hands the call to Logger.
 */
package com.snda.sdk;

public class StatTracker {

	public static void setUserTag(String tag) {
		Logger.setUserTag(tag);
	}
}
