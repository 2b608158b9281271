package com.jaltelio.QDReader.ui;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The status-bar notice of unread messages: update(context, text, count) shows the count with the
 * text, or removes the notice when no message is left unread.
 */
final class MessageNotifier {
	static final int NOTIFICATION_ID = 0x4d5347;

	final void update(Context context, String text, int count) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (count <= 0) {
			manager.cancel(NOTIFICATION_ID);
			return;
		}
		android.app.Notification notification = new android.app.Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_dialog_email)
				.setContentTitle(text).setNumber(count).build();
		manager.notify(NOTIFICATION_ID, notification);
	}
}
