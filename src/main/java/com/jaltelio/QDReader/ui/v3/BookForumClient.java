package com.jaltelio.QDReader.ui.v3;

import android.content.Context;

import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.download.NetworkUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Requests of the review screens: a page of a review's replies and posting a reply (login).
 */
final class BookForumClient extends BagDataManager {
	private final Context appContext;

	BookForumClient(Context context) {
		super(context);
		appContext = context;
	}

	/** Replies after lastPostId: {Result, ReviewId, Title, Content, Data[{PostId, NickName, Content, PostTime}]}. */
	final JSONObject fetchReplies(int reviewId, int pageIndex, int lastPostId) {
		return requestJson("http://api.reader.example/api/GetReviewReply.ashx?ReviewId=" + reviewId + "&PageIndex=" + pageIndex + "&LastPostId=" + lastPostId, "UTF-8");
	}

	/** {Result 0, PostId, Message} | -2 not logged in | -1 empty text or unknown review. */
	final JSONObject postComment(int reviewId, String content) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("ReviewId", String.valueOf(reviewId)));
		params.add(new BasicNameValuePair("content", content));
		String body = NetworkUtil.post(appContext, "http://api.reader.example/api/AddReviewReply.ashx", params);
		try {
			return body == null ? null : new JSONObject(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
