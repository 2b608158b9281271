package com.jaltelio.QDReader.model;

/**
 * Holds one mutable int field, which starts at zero.
 */
public final class PageIndex {
	public int index;
}
