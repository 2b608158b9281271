/*
 * Handles taps in the file browser list by the type of the tapped FileItem. Type 0 goes up one
 * level, and type 1 makes that folder the current directory and lists its files. Any other type
 * toggles the book on the shelf under the activity's current category, passing in the row's check
 * box.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.jaltelio.QDReader.model.FileItem;
import com.jaltelio.QDReader_C128373.R;

import java.io.File;

/** A file browser row: up one level, into a folder, or a book file onto / off the shelf. */
final class ItemClickListener implements AdapterView.OnItemClickListener
{
	final FileBrowserActivity activity;

	ItemClickListener(FileBrowserActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		FileItem item = (FileItem) activity.fileItems.get(position);
		if (item.type == 0)
			FileBrowserActivity.goToParentFor(activity);
		else if (item.type == 1)
		{
			activity.currentDir = new File(item.path);
			FileBrowserActivity.showFilesFor(activity, activity.currentDir.listFiles());
		} else
			FileBrowserActivity.toggleBookshelf(activity, item.path, (CheckBox) view.findViewById(R.id.filebrowser_item_check), activity.categoryId);
	}
}
