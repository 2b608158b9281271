package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

/**
 * The shelf's own groups (started for result 112 from the shelf drawer): add a group by name,
 * delete one after asking, leave with back. The list is the stored categories in their order.
 */
public class SortManagerActivity extends BaseActivity
{
	private static ArrayList categories = new ArrayList();

	LayoutInflater inflater;
	Context context;
	EditText categoryInput;
	String categoryName = "";
	int selectedIndex;
	SortCategoryAdapter adapter;
	View.OnClickListener deleteClickListener = new DeleteCategoryClickListener(this);

	static ArrayList getCategories()
	{
		return categories;
	}

	static void setCategories(ArrayList list)
	{
		categories = list;
	}

	public static SortCategoryAdapter getAdapter(SortManagerActivity activity)
	{
		return activity.adapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_manager);
		context = this;
		inflater = LayoutInflater.from(this);
		setCategories(getDataAccess().loadCategories());
		categoryInput = (EditText) findViewById(R.id.sort_manager_input);
		findViewById(R.id.sort_manager_save).setOnClickListener(new SaveCategoryClickListener(this));
		findViewById(R.id.sort_manager_back).setOnClickListener(new CancelClickListener(this));
		adapter = new SortCategoryAdapter(this);
		((ListView) findViewById(R.id.sort_manager_list)).setAdapter(adapter);
		// the shelf reloads its groups whenever it comes back from here
		setResult(RESULT_OK);
	}

	/** Asks before the group at selectedIndex is deleted. */
	final void showDialog(String message)
	{
		new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton("确定", new DeleteCategoryDialogListener(this))
				.setNegativeButton("取消", new CancelDialogListener(this)).show();
	}
}
