/*
 * Lays a grid page out as rows of COLUMNS cells, reading the owner's book list on every call.
 * getCount packs that list into rows, and getView builds each row anew, one cell per book slot. A
 * cell's tap hands its own book to BookManager.openBook. Because nothing is cached, refresh only
 * has to invalidate the data set after the owner's list changes.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader_C128373.R;

/** Rows of three covers with their names on a shelf grid page; a cover tap opens the book. */
final class BooksThumbAdapter extends BaseAdapter
{
	static final int COLUMNS = 3;
	final BooksThumbView owner;

	BooksThumbAdapter(BooksThumbView owner)
	{
		this.owner = owner;
	}

	public final int getCount()
	{
		// Rounds up: 7 books give (7 + 2) / 3 = 3 rows, the last holding one book; a null list
		// gives no rows.
		return owner.books == null ? 0 : (owner.books.size() + COLUMNS - 1) / COLUMNS;
	}

	public final Object getItem(int position)
	{
		// The item is only the row index, boxed.
		return Integer.valueOf(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	/** The page's books changed: the rows are bound again. */
	final void refresh()
	{
		notifyDataSetInvalidated();
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is not reused; every call builds a new row and new cells.
		LinearLayout row = new LinearLayout(owner.activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = position * COLUMNS; i < position * COLUMNS + COLUMNS; i++)
		{
			LinearLayout cell = new LinearLayout(owner.activity);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			// Width 0 with weight 1 splits the row into equal thirds. Empty cells are still added,
			// so a short last row keeps the same cell widths.
			row.addView(cell, new LinearLayout.LayoutParams(0, -2, 1f));
			// Only the last row runs past the list: with 7 books, row 2 covers i = 6..8, and cells
			// 7 and 8 stay empty.
			if (i >= owner.books.size())
				continue;
			// Final, so the click listener below opens the book of this cell, not the last one
			// bound.
			final BookItem item = (BookItem) owner.books.get(i);
			ImageView cover = new ImageView(owner.activity);
			// A null or empty path falls back to the bundled default cover.
			if (item.coverPath == null || item.coverPath.length() == 0)
				cover.setImageResource(R.drawable.defaultcover);
			else
				cover.setImageBitmap(owner.activity.loadBitmap(item.coverPath));
			cell.addView(cover, new LinearLayout.LayoutParams(owner.activity.dpToPx(60f), owner.activity.dpToPx(80f)));
			TextView name = new TextView(owner.activity);
			name.setText(item.bookName);
			name.setSingleLine(true);
			cell.addView(name);
			cell.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					BookManager.openBook(owner.activity, item, false);
				}
			});
		}
		return row;
	}
}
