/*
 * Fetches a page of replies for a forum review off the UI thread. It hands the JSON result to the
 * detail screen's handler as a message with what set to 0.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONObject;

final class CommentDetailLoadRunnable
  implements Runnable
{
  CommentDetailLoadRunnable(BookForumCommentDetail forumDetail)
  {
    this.detail = forumDetail;
  }
  public final void run()
  {
    // The query combines the review's ReviewId with the detail's current pageIndex and lastPostId;
    // a missing ReviewId is sent as 0.
    JSONObject jsonObject = this.detail.forumClient.requestJson("http://api.reader.example/api/GetReviewReply.ashx?ReviewId=" + (long)this.detail.reviewJson.optInt("ReviewId") + "&PageIndex=" + this.detail.pageIndex + "&LastPostId=" + this.detail.lastPostId, "UTF-8");

    Message localMessage = new Message();
    localMessage.what = 0;
    localMessage.obj = jsonObject;
    this.detail.handler.sendMessage(localMessage);
  }

  final BookForumCommentDetail detail;
}
