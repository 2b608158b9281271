/*
 * When a shelf-category name field changes focus, the trimmed text is saved into the
 * CategoryRecord held in the view's tag; the record, the view and the focus state are then passed
 * to BookShelfManager.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.model.CategoryRecord;

final class BookShelfFocusListener implements android.view.View.OnFocusChangeListener {
	final ShelfAdapter adapter;
	
	BookShelfFocusListener(ShelfAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		CategoryRecord model = (CategoryRecord)v.getTag();
		model.name = ((EditText)v).getText().toString().trim();
		BookShelfManager.update(ShelfAdapter.getManager(adapter), model);
		BookShelfManager.update(ShelfAdapter.getManager(adapter), (TextView)v);
		BookShelfManager.update(ShelfAdapter.getManager(adapter), hasFocus);
	}

}
