/*
 * Draws each FileItem of the activity's fileItems, read live, as a row with name, size text and a
 * check box. Items of type 2 or higher show the box, ticked when their path is in the activity's
 * selectedPaths; lower types hide it.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltelio.QDReader.model.FileItem;
import com.jaltelio.QDReader_C128373.R;

/** Rows of the file browser: name, size and, for book files, whether the file is on the shelf. */
final class FileListAdapter extends BaseAdapter
{
	final FileBrowserActivity activity;
	final Context context;

	FileListAdapter(FileBrowserActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	public final int getCount()
	{
		return activity.fileItems.size();
	}

	public final Object getItem(int position)
	{
		return activity.fileItems.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.filebrowser_item, null);
		FileItem item = (FileItem) activity.fileItems.get(position);
		((TextView) convertView.findViewById(R.id.filebrowser_item_name)).setText(item.name);
		((TextView) convertView.findViewById(R.id.filebrowser_item_size)).setText(item.size == null ? "" : item.size);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.filebrowser_item_check);
		check.setVisibility(item.type >= 2 ? View.VISIBLE : View.GONE);
		// Type is tested first, so rows of type below 2 never look up selectedPaths. Every bind
		// resets both the checked state and the drawable.
		boolean onShelf = item.type >= 2 && activity.selectedPaths.contains(item.path);
		check.setChecked(onShelf);
		// The image follows the state by hand, e.g. a path in selectedPaths shows
		// R.drawable.checked.
		check.setButtonDrawable(onShelf ? R.drawable.checked : R.drawable.unchecked);
		return convertView;
	}
}
