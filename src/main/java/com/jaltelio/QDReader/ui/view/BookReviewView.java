/*
 * Lists a book's reviews, one text row each, and opens a tapped review in BookForumCommentDetail.
 * refresh fetches the reviews on a background thread and posts the answer to the handler, which
 * calls showReviews. That rebuilds rows from the Data array and notifies the adapter. A returning
 * screen that reports RESULT_OK triggers another refresh.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.ui.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The reviews tab of the interaction panel: the book's reviews (GetBookReviews.ashx), one row each
 * with author, title and text.
 */
public class BookReviewView extends LinearLayout {
	final BaseActivity activity;
	final int bookId;
	final ListView listView;
	/**
	 * Index i of rows is the text of review i, so a tapped position also indexes reviews.
	 */
	final ArrayList<String> rows = new ArrayList<String>();
	final ArrayAdapter<String> adapter;
	JSONArray reviews;
	/**
	 * Runs on the UI thread. obj is the parsed answer, or null when the request failed.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			showReviews((JSONObject) msg.obj);
		}
	};

	public BookReviewView(BaseActivity activity, int bookId) {
		super(activity);
		this.activity = activity;
		this.bookId = bookId;
		this.listView = new ListView(activity);
		this.adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, this.rows);
		this.listView.setAdapter(this.adapter);
		// a review opens with its replies, where the user may reply too
		this.listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
				Intent intent = new Intent(BookReviewView.this.activity, com.jaltelio.QDReader.ui.v3.BookForumCommentDetail.class);
				intent.putExtra("Review", reviews.optJSONObject(position).toString());
				BookReviewView.this.activity.startActivity(intent);
			}
		});
		// -1 is MATCH_PARENT in both directions.
		addView(this.listView, new LinearLayout.LayoutParams(-1, -1));
	}

	/** Loads the reviews again in the background. */
	public final void refresh() {
		this.activity.runInBackground(new Runnable() {
			public void run() {
				Message msg = new Message();
				msg.obj = new BagDataManager(activity).requestJson(
						"http://api.reader.example/BookStoreAPI/GetBookReviews.ashx?BookId=" + bookId, "UTF-8");
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Unless Result is 0, nothing changes: a null answer or a missing Result, which defaults to
	 * -1, keeps the old rows. Each row reads "NickName: Title", followed on a new line by the
	 * content.
	 */
	final void showReviews(JSONObject json) {
		if (json == null || json.optInt("Result", -1) != 0)
			return;
		this.reviews = json.optJSONArray("Data");
		// Cleared before refilling, so a reload replaces the rows instead of adding to them.
		this.rows.clear();
		for (int i = 0; this.reviews != null && i < this.reviews.length(); i++) {
			JSONObject review = this.reviews.optJSONObject(i);
			this.rows.add(review.optString("NickName") + ": " + review.optString("Title") + "\n" + review.optString("Content"));
		}
		this.adapter.notifyDataSetChanged();
	}

	/** A screen started from the reviews (login, writing a review) came back: reload. */
	public final void routeActivityResult(int requestCode, int resultCode, Intent data) {
		// Both result routes behave alike: only RESULT_OK reloads the list.
		if (resultCode == Activity.RESULT_OK)
			refresh();
	}

	public final void routeActivityResultAfter(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK)
			refresh();
	}
}
