/*
 * Reacts to a click on the about screen by handing the activity and its data access object to
 * BookManager to import the bundled books.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader.model.BookManager;

final class AboutClickListener implements android.view.View.OnClickListener {
	final AboutActivity aboutActivity;

	AboutClickListener(AboutActivity aboutactivity) {
		aboutActivity = aboutactivity;
	}

	@Override
	public final void onClick(View view) {
		BookManager.importBundledBooks(aboutActivity, aboutActivity.getDataAccess());
	}
}
