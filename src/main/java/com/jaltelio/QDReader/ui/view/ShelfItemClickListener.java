/*
 * Applies the group tapped in the bookshelf drawer by handing its CategoryRecord to the activity.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.CategoryRecord;

/** A group tapped in the drawer becomes the shelf's group. */
final class ShelfItemClickListener implements AdapterView.OnItemClickListener
{
	final BookShelfCategoryView view;

	ShelfItemClickListener(BookShelfCategoryView view)
	{
		this.view = view;
	}

	public final void onItemClick(AdapterView parent, View row, int position, long id)
	{
		Object item = parent.getItemAtPosition(position);
		// Rows whose item is not a CategoryRecord, a null item among them, are ignored.
		if (item instanceof CategoryRecord)
			view.activity.onGroupSelected((CategoryRecord) item);
	}
}
