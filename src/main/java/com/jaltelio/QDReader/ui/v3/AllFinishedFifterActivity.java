/*
 * Builds a three-column grid in code, with no layout file, and keeps one SortOption per adapter
 * entry. The static getters hand the inflater and the option list to other classes of the package.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.GridView;

import com.jaltelio.QDReader.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The genres of the finished books as a grid in which several can be chosen (SortGenreGridAdapter).
 */
public class AllFinishedFifterActivity extends BaseActivity {
	LayoutInflater inflater;
	final ArrayList sortOptions = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.inflater = LayoutInflater.from(this);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		SortGenreGridAdapter adapter = new SortGenreGridAdapter(this, (byte) 0);
		// One SortOption per cell, added in the adapter's order, so index i of sortOptions goes
		// with cell i.
		for (int i = 0; i < adapter.getCount(); i++)
			this.sortOptions.add(new SortOption());
		grid.setAdapter(adapter);
		setContentView(grid);
	}

	static LayoutInflater getInflater(AllFinishedFifterActivity activity) {
		return activity.inflater;
	}

	static List getSortOptions(AllFinishedFifterActivity activity) {
		return activity.sortOptions;
	}
}
