package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

/**
 * Moves several shelf books into one group: the user's books are listed, tapped rows are
 * selected (or all at once), confirm asks for the group and saves it on each selected book, then
 * the screen closes with RESULT_OK; cancel closes with RESULT_CANCELED.
 */
public class BatchBookActivity extends BaseActivity
{
	ArrayList bookList;
	/** Positions in bookList of the selected books. */
	ArrayList selectedItems = new ArrayList();
	Handler handler = new BatchBookHandler(this);
	BatchBookAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.batchbook);
		bookList = getDataAccess().queryBooks("1=1", application.getQdUserId());
		adapter = new BatchBookAdapter(this, this);
		ListView list = (ListView) findViewById(R.id.batchbook_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView parent, View view, int position, long id)
			{
				if (!selectedItems.remove(Integer.valueOf(position)))
					selectedItems.add(Integer.valueOf(position));
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.batchbook_selectall).setOnClickListener(new BatchBookSelectListener(this));
		findViewById(R.id.batchbook_confirm).setOnClickListener(new BatchBookClickListener(this));
		findViewById(R.id.batchbook_cancel).setOnClickListener(new BatchBookCancelListener(this));
	}

	/** All books selected, or none when all were. */
	final void toggleSelectAll()
	{
		boolean all = selectedItems.size() == bookList.size();
		selectedItems.clear();
		if (!all)
			for (int i = 0; i < bookList.size(); i++)
				selectedItems.add(Integer.valueOf(i));
		adapter.notifyDataSetChanged();
	}

	/** Asks for the group the selected books go to. */
	final void confirm()
	{
		if (selectedItems.size() == 0)
			return;
		ArrayList<CategoryRecord> groups = getDataAccess().loadCategories();
		String[] names = new String[groups.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = groups.get(i).name;
		new AlertDialog.Builder(this).setItems(names, new BatchBookConfirmListener(this, groups)).show();
	}
}
