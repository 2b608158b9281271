/*
 * Feeds BookShelfManager's CategoryRecord groups to a list view. Rows are reused, and each bind
 * retags the name field and replaces its listeners so that a recycled row acts on the record it
 * now shows. Deleting asks for confirmation first; OK hands the record to DeleteBookListener.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader_C128373.R;

/**
 * BookShelfManager's rows: the group's name in an editable field (tagged with its record) and a
 * delete button that asks first.
 */
final class ShelfAdapter extends BaseAdapter
{
	final BookShelfManager manager;

	ShelfAdapter(BookShelfManager manager)
	{
		this.manager = manager;
	}

	static BookShelfManager getManager(ShelfAdapter adapter)
	{
		return adapter.manager;
	}

	public int getCount()
	{
		// A null books list gives an empty list, but getItem itself assumes the list is not null.
		return manager.books == null ? 0 : manager.books.size();
	}

	public Object getItem(int position)
	{
		return manager.books.get(position);
	}

	public long getItemId(int position)
	{
		// The id is the position, so ids shift when a group before it is removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
			convertView = manager.getLayoutInflater().inflate(R.layout.book_shelf_manager_item, null);
		final CategoryRecord record = (CategoryRecord) getItem(position);
		EditText name = (EditText) convertView.findViewById(R.id.book_shelf_manager_name);
		// The old listener is detached while the tag and text change and attached again
		// afterwards, so it never runs with a half-updated row.
		name.setOnFocusChangeListener(null);
		// The focus listener finds the record the field edits through this tag.
		name.setTag(record);
		name.setText(record.name);
		name.setOnFocusChangeListener(new BookShelfFocusListener(this));
		convertView.findViewById(R.id.book_shelf_manager_delete).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// record is final, so this dialog acts on the record of the row as it was bound.
				new AlertDialog.Builder(manager).setMessage("确认删除")
						.setPositiveButton("确定", new DeleteBookListener(manager, record))
						.setNegativeButton("取消", null).show();
			}
		});
		return convertView;
	}
}
