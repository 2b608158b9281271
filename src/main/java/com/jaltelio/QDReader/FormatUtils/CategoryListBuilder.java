package com.jaltelio.QDReader.FormatUtils;

import android.content.Context;

import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

/**
 * The kinds of top list of the book store (R.array top_list_name / top_list_value): one
 * CategoryRecord each, id = TopId, name = label.
 */
public class CategoryListBuilder {
	private final Context context;

	public CategoryListBuilder(Context context) {
		this.context = context;
	}

	public ArrayList build() {
		String[] names = context.getResources().getStringArray(R.array.top_list_name);
		String[] values = context.getResources().getStringArray(R.array.top_list_value);
		ArrayList list = new ArrayList();
		for (int i = 0; i < names.length && i < values.length; i++) {
			CategoryRecord record = new CategoryRecord();
			record.id = Integer.parseInt(values[i]);
			record.name = names[i];
			list.add(record);
		}
		return list;
	}
}
