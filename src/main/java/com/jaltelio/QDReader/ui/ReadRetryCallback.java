/*
 * Reaches the reading activity through TextReadHandler.getActivity and downloads bookmarks again;
 * installed when a bookmark download reports -1.
 */
package com.jaltelio.QDReader.ui;

final class ReadRetryCallback implements DismissCallback {
    final TextReadHandler owner;
    
    ReadRetryCallback(TextReadHandler handler) {
		this.owner = handler;
	}

	@Override
	public final void onDismiss() {

        TextReadActivity activity = TextReadHandler.getActivity(owner);

        activity.downloadBookmarks();
    }
}
