/*
 * Loads the stored messages once in onCreate into the messages field. MessageAdapter and the item
 * click listener both read that field from the activity. A tap reaches showMessage with the row
 * position. showMessage opens a dialog whose delete button passes the message and its position to
 * DeleteMessageClickListener, while its close button only dismisses.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.jaltelio.QDReader.model.MessageItem;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

/**
 * Message list (More → messages): the stored messages, newest first; a tap shows the message with
 * delete and close buttons.
 */
public class MessageActivity extends BaseActivity {
	ArrayList<MessageItem> messages;
	MessageAdapter adapter;
	MessageNotifier notificationHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_layout);
		notificationHelper = new MessageNotifier();
		messages = getDataAccess().getMessages();
		adapter = new MessageAdapter(this);
		ListView listView = (ListView) findViewById(R.id.message_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		Button backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	static void showMessage(MessageActivity activity, int position) {
		// The position indexes messages directly, so it must match the adapter's row order.
		MessageItem message = activity.messages.get(position);
		// Skips the dialog when the screen is already closing.
		if (!activity.isFinishing()) {
			new AlertDialog.Builder(activity).setMessage(message.content)
					.setPositiveButton(R.string.more_message_delete, new DeleteMessageClickListener(activity, message, position))
					.setNegativeButton(R.string.more_message_close, null).show();
		}
	}
}
