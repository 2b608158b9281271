/*
 * Fills each category's count from the view's shelf controller, then sends empty message 1 to the
 * view's handler once all counts are set.
 */
package com.jaltelio.QDReader.ui.view;

import java.util.ArrayList;

import com.jaltelio.QDReader.model.CategoryRecord;

final class CategoryCountRunnable implements Runnable {
	final BookShelfCategoryView view;

	CategoryCountRunnable(BookShelfCategoryView view) {
		super();
		this.view = view;
	}

	public final void run() {
		for (CategoryRecord category : (ArrayList<CategoryRecord>) view.categories)
			category.count = view.shelfController.getCategoryCount(category);
		view.handler.sendEmptyMessage(1);
	}

}
