/*
 * Fetches replies for a given review, page and last post id in the background. It reports only the
 * result code back to the detail screen's handler.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

final class CommentLoadRunnable
  implements Runnable
{
  CommentLoadRunnable(BookForumCommentDetail forumDetail, int paramInt1, int paramInt2, int paramInt3)
  {
    this.detail = forumDetail;
    this.reviewId = paramInt1;
    this.pageIndex = paramInt2;
    this.lastPostId = paramInt3;
  }
  
  public final void run()
  {
    // optInt gives 0 when the Result key is missing.
    int n = this.detail.forumClient.fetchReplies(this.reviewId, this.pageIndex, this.lastPostId).optInt("Result");

    Message localMessage = new Message();
    localMessage.what = 3;
    // Packs the result code and the page as "result_page"; for example, result 0 on page 2 becomes
    // "0_2", so the handler can tell which page the result belongs to.
    localMessage.obj = (n + "_" + this.pageIndex);
    this.detail.handler.sendMessage(localMessage);
  }

  final BookForumCommentDetail detail;
  private final int lastPostId;
  private final int pageIndex;
  private final int reviewId;
}
