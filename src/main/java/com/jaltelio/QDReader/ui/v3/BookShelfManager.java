package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader.ui.SortManagerActivity;
import com.jaltelio.QDReader.ui.widget.Toaster;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

/**
 * The shelf's category manager (started for result 112 from the shelf drawer): the groups of
 * SortManagerActivity (add by name, saved order), each row's name edited in place and stored when
 * it loses focus, a row deleted after asking.
 */
public class BookShelfManager extends SortManagerActivity
{
	Context context;
	ListView listView;
	ShelfAdapter adapter;
	/** The groups the rows show (CategoryRecord). */
	ArrayList books;
	Handler handler = new BookShelfHandler(this);
	Toaster toaster = new Toaster();
	SearchBarHolder searchBar;
	/** Saves a rename still being typed before the list is read again. */
	final BookShelfManager shelfHelper = this;
	TextView editingView;
	boolean editing;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		listView = (ListView) findViewById(R.id.sort_manager_list);
		searchBar = new SearchBarHolder(this);
		searchBar.inputText = (EditText) findViewById(R.id.sort_manager_input);
		// a group added or deleted through SortManagerActivity's parts shows in the rows too
		getAdapter(this).registerDataSetObserver(new DataSetObserver()
		{
			public void onChanged()
			{
				refresh();
			}
		});
		refresh();
	}

	/** The rows are read again from storage (BookShelfRefresher, then handler what 0). */
	final void refresh()
	{
		runInBackground(new BookShelfRefresher(this));
	}

	final void prepareReload()
	{
		if (editing && editingView != null)
		{
			CategoryRecord record = (CategoryRecord) editingView.getTag();
			record.name = editingView.getText().toString().trim();
			update(this, record);
		}
	}

	/** A non-empty name is stored for the group. */
	static void update(BookShelfManager manager, CategoryRecord record)
	{
		if (record.name != null && record.name.length() > 0)
			manager.getDataAccess().update(record);
	}

	static void update(BookShelfManager manager, TextView view)
	{
		manager.editingView = view;
	}

	/** Leaving a row's name closes the keyboard. */
	static void update(BookShelfManager manager, boolean hasFocus)
	{
		manager.editing = hasFocus;
		if (!hasFocus && manager.editingView != null)
		{
			InputMethodManager imm = (InputMethodManager) manager.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.hideSoftInputFromWindow(manager.editingView.getWindowToken(), 0);
		}
	}
}
