package com.jaltelio.QDReader.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.jaltelio.QDReader.ui.FeedBackForumActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** The screens' loader: pictures into views (covers by book id), a book's details, the feedback box. */
public class ActivityHelper extends BookStoreLoader
{
	public ActivityHelper(Context context)
	{
		super(context);
	}

	public void loadCover(int bookId, ImageView view)
	{
		load(bookId, view);
	}

	/** The book's detail record (Data of the answer), or null when it can't be had. */
	public JSONObject getBookInfo(int bookId)
	{
		String response = NetworkUtil.get(context, "http://api.bookstore.example/BookStoreAPI/GetBookDetail.ashx?BookId=" + bookId);
		if (response == null)
			return null;
		try
		{
			return new JSONObject(response).optJSONObject("Data");
		} catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/** Opens the feedback box (the forum of the given section). */
	public static void gotoFeedbackBoxHome(Activity activity, int section)
	{
		Intent intent = new Intent(activity, FeedBackForumActivity.class);
		intent.putExtra("rid", String.valueOf(section));
		activity.startActivity(intent);
	}
}
