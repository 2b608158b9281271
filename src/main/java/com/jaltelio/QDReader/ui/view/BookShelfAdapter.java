/*
 * Binds BookItem rows for one of two owners: a BookShelfView, which can select books, or a
 * BookListView, which only opens them. books() and isSelecting() decide by which owner is set.
 * While the shelf is selecting, a tap toggles the book in the controller's sumView and a long tap
 * does nothing. Otherwise a tap opens the book, and a long tap on a shelf row shows its menu.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

/**
 * Rows of a shelf list page: cover, name, author and reading progress. A tap opens the book, or,
 * while the shelf is selecting, adds it to or takes it from the selection.
 */
final class BookShelfAdapter extends BaseAdapter
{
	final BookShelfView view;
	final BookListView listView;
	final BaseActivity activity;

	BookShelfAdapter(BookShelfView view, BaseActivity activity)
	{
		this.view = view;
		// Exactly one of view and listView is non-null; each constructor sets one and leaves the
		// other null.
		this.listView = null;
		this.activity = activity;
	}

	/** The single-category list (BookListView): its rows open their book, nothing is selected. */
	BookShelfAdapter(BookListView listView, BaseActivity activity)
	{
		this.view = null;
		this.listView = listView;
		this.activity = activity;
	}

	private java.util.ArrayList books()
	{
		return view != null ? view.books : listView.bookList;
	}

	private boolean isSelecting()
	{
		// A BookListView owner never selects.
		return view != null && view.controller.isSelecting();
	}

	public final int getCount()
	{
		// A list not loaded yet shows no rows.
		return books() == null ? 0 : books().size();
	}

	public final Object getItem(int position)
	{
		return books().get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	/** New rows came: every row is bound again. */
	final void resetState()
	{
		// notifyDataSetInvalidated drops the current views instead of only redrawing them.
		notifyDataSetInvalidated();
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused; otherwise a new one is inflated without a parent.
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.batchbookitem, null);
		final BookItem item = (BookItem) books().get(position);
		// The owning view's formatter runs before the item's text fields are read below.
		if (view != null)
			BookShelfView.formatBookItem(item);
		else
			BookListView.formatBookItem(item);
		((TextView) convertView.findViewById(R.id.bookName)).setText(item.bookName);
		((TextView) convertView.findViewById(R.id.bookAuthor)).setText(item.author + " " + item.progressText + " " + item.lastReadText);
		ImageView cover = (ImageView) convertView.findViewById(R.id.bookListIcon);
		// A null or empty cover path shows the default cover.
		if (item.coverPath == null || item.coverPath.length() == 0)
			cover.setImageResource(R.drawable.defaultcover);
		else
			cover.setImageBitmap(activity.loadBitmap(item.coverPath));
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cbxBatchSelect);
		checkBox.setVisibility(isSelecting() ? View.VISIBLE : View.GONE);
		// Checked only while selecting and only when the item is in sumView.
		checkBox.setChecked(isSelecting() && view.controller.sumView.contains(item));
		// Both listeners are set again on every bind, because a recycled row may have shown
		// another book; they capture this row's item.
		convertView.setOnLongClickListener(new View.OnLongClickListener()
		{
			public boolean onLongClick(View v)
			{
				// Returning false leaves the long tap unhandled: in selection mode and on list
				// rows there is no menu.
				if (view == null || isSelecting())
					return false;
				view.controller.showBookMenu(item);
				return true;
			}
		});
		convertView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (isSelecting())
				{
					// remove returns false when the item was not selected, so the item is added
					// instead. The redraw then updates its checkbox.
					if (!view.controller.sumView.remove(item))
						view.controller.sumView.add(item);
					notifyDataSetChanged();
				} else
					BookManager.openBook(activity, item, false);
			}
		});
		return convertView;
	}
}
