package com.jaltelio.QDReader.model;

/**
 * One stored setting: a key and its value.
 */
public final class Setting {
	public String key;
	public String value;
}
