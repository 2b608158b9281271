package com.jaltelio.QDReader.model;

/**
 * One row of the file browser: type 0 = up one level, 1 = folder, 2 = txt, 3 = umd, 4 = epub,
 * 5 = chm; its name, full path and size text.
 */
public final class FileItem {
	public int type;
	public String name;
	public String path;
	public String size;
}
