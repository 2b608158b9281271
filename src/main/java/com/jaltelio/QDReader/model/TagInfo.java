/*
 * Tag holder with a string id and a name.
 */
package com.jaltelio.QDReader.model;

public final class TagInfo {
	public String id;
	public String name;
}
