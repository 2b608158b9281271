/*
 * Reaches the reading activity through TextReadHandler.getActivity and shows its reader help;
 * installed when a bookmark upload reports -1.
 */
package com.jaltelio.QDReader.ui;

final class ReadHelpCallback implements DismissCallback {
    final TextReadHandler owner;
    
    ReadHelpCallback(TextReadHandler handler) {
		this.owner = handler;
	}

	@Override
	public final void onDismiss() {

        TextReadActivity activity = TextReadHandler.getActivity(owner);

        activity.showReaderHelp();
    }
}
