/*
 * Refreshes the bookshelf list on message 0 and ignores other codes.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;

final class BookShelfHandler extends Handler {
	final BookShelfManager manager;
	
	BookShelfHandler(BookShelfManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The adapter is created and attached on the first message only; later messages just
			// notify it that the data changed.
			if (manager.adapter == null) {
				manager.adapter = new ShelfAdapter(manager);
				manager.listView.setAdapter(manager.adapter);
			} 
			manager.adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

}
