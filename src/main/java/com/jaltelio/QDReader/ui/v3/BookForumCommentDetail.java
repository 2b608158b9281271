/*
 * Paging state lives in pageIndex and lastPostId, which showReplies moves on after each page.
 * Background loads report to the handler: what 0 carries a page for showReplies, and what 3
 * carries the answer of the recount started in onActivityResult once BookForumCommentPublish
 * returns RESULT_OK for request 1.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A book review with its replies (extra "Review": the review row as JSON text, with ReviewId,
 * Title, Content). Replies are loaded page by page after the last one shown; the reply button
 * opens BookForumCommentPublish, and a posted reply reloads the list.
 */
public class BookForumCommentDetail extends BaseActivity {
	BookForumClient forumClient;
	JSONObject reviewJson;
	int pageIndex = 1;
	int lastPostId = 0;
	final ArrayList<String> replies = new ArrayList<String>();
	ArrayAdapter<String> replyAdapter;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Answers that arrive while the screen is closing are dropped, so no view of a
			// finished activity is touched.
			if (isFinishing())
				return;
			if (msg.what == 0) {
				showReplies((JSONObject) msg.obj);
			} else if (msg.what == 3) {
				// "Result_pageIndex" of the recount after a reply: reload from the first page.
				if (String.valueOf(msg.obj).startsWith("0_")) {
					// Both counters are reset along with the list, so the next load starts at the
					// beginning instead of after the last post shown.
					replies.clear();
					replyAdapter.notifyDataSetChanged();
					pageIndex = 1;
					lastPostId = 0;
					runInBackground(new CommentDetailLoadRunnable(BookForumCommentDetail.this));
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment_detail_layout);
		forumClient = new BookForumClient(this);
		// A missing or malformed Review extra leaves an empty object, so the title and content
		// show empty and ReviewId reads as 0.
		try {
			reviewJson = new JSONObject(getIntent().getStringExtra("Review"));
		} catch (Exception e) {
			reviewJson = new JSONObject();
		}
		((TextView) findViewById(R.id.comment_title)).setText(reviewJson.optString("Title"));
		((TextView) findViewById(R.id.comment_content)).setText(reviewJson.optString("Content"));
		replyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, replies);
		((ListView) findViewById(R.id.comment_reply_list)).setAdapter(replyAdapter);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.comment_reply_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(BookForumCommentDetail.this, BookForumCommentPublish.class);
				intent.putExtra("ReviewId", reviewJson.optInt("ReviewId"));
				// Request code 1 is the one onActivityResult checks before starting the recount.
				startActivityForResult(intent, 1);
			}
		});
		findViewById(R.id.comment_more_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				runInBackground(new CommentDetailLoadRunnable(BookForumCommentDetail.this));
			}
		});
		runInBackground(new CommentDetailLoadRunnable(this));
	}

	final void showReplies(JSONObject json) {
		if (json == null) {
			Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONArray data = json.optJSONArray("Data");
		// A missing Data array adds nothing and leaves the page number as it is.
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject reply = data.optJSONObject(i);
			replies.add(reply.optString("NickName") + ": " + reply.optString("Content"));
			// lastPostId ends as the PostId of the page's last row, and a row without PostId keeps
			// the previous value; e.g. rows 41, 42, 43 leave 43.
			lastPostId = reply.optInt("PostId", lastPostId);
		}
		// The page number moves on only when the page had rows, so after an empty answer the same
		// page is asked for again.
		if (data != null && data.length() > 0)
			pageIndex++;
		replyAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			runInBackground(new CommentLoadRunnable(this, reviewJson.optInt("ReviewId"), 1, 0));
		}
	}
}
