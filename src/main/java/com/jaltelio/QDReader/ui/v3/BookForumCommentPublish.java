/*
 * The trimmed reply is sent by CommentPublishRunnable in the background, and its answer comes back
 * to the handler as what 2, a JSONObject or null. The handler sorts the answer by Result: 0 closes
 * the screen, -2 starts the login check, and anything else, or a missing Result, shows the
 * server's Message.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import org.json.JSONObject;

/**
 * Writing a reply to a review (extra "ReviewId"): empty text is refused; a sent reply closes the
 * screen with RESULT_OK, a "not logged in" answer asks for login.
 */
public class BookForumCommentPublish extends BaseActivity {
	BookForumClient forumClient;
	int reviewId;
	EditText contentEdit;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Other message kinds, and answers that arrive while the screen is closing, are
			// ignored.
			if (msg.what != 2 || isFinishing())
				return;
			JSONObject json = (JSONObject) msg.obj;
			if (json == null) {
				Toast.makeText(BookForumCommentPublish.this, "发送失败，请检查网络", Toast.LENGTH_SHORT).show();
			} else if (json.optInt("Result", -1) == 0) {
				Toast.makeText(BookForumCommentPublish.this, json.optString("Message"), Toast.LENGTH_SHORT).show();
				// RESULT_OK is what BookForumCommentDetail waits for before it reloads the
				// replies.
				setResult(RESULT_OK);
				finish();
			} else if (json.optInt("Result", -1) == -2) {
				checkLogin();
			} else {
				Toast.makeText(BookForumCommentPublish.this, json.optString("Message"), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment_publish_layout);
		forumClient = new BookForumClient(this);
		reviewId = getIntent().getIntExtra("ReviewId", 0);
		contentEdit = (EditText) findViewById(R.id.comment_edit);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.comment_submit_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The text is trimmed, so input of only spaces counts as empty and is never sent.
				String content = contentEdit.getText().toString().trim();
				if (content.length() == 0) {
					Toast.makeText(BookForumCommentPublish.this, "请输入回复内容", Toast.LENGTH_SHORT).show();
					return;
				}
				runInBackground(new CommentPublishRunnable(BookForumCommentPublish.this, content));
			}
		});
	}
}
