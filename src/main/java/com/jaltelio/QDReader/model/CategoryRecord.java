package com.jaltelio.QDReader.model;

import android.content.ContentValues;

/**
 * count, level, order and type are not written by toContentValues; level starts at 1 and order at 0.
 */
public final class CategoryRecord {
	public long createTime;
	public String name;
	public int id;
	public int showOrder;
	public int count;
	public int level = 1;
	public int order = 0;
	public int expand;
	/** 0 = shelf group, 1 = group of local files. Not stored. */
	public int type;
	
	public final ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("Id", id);
		values.put("CreateTime", this.createTime);
		values.put("Name", this.name);
		values.put("Expand", this.expand);
		values.put("ShowOrder", this.showOrder);
		return values;
	}
}
