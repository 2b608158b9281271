/*
 * Posts the given comment text to the publish screen's review in the background. It then sends the
 * server's JSON reply to that screen's handler with what set to 2.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONObject;

final class CommentPublishRunnable
  implements Runnable
{
  CommentPublishRunnable(BookForumCommentPublish publish, String content)
  {
    this.publish = publish;
    this.content = content;
  }
  
  public final void run()
  {
    JSONObject jsonObject = this.publish.forumClient.postComment(this.publish.reviewId, this.content);

    Message message = new Message();
    message.what = 2;
    message.obj = jsonObject;
    this.publish.handler.sendMessage(message);
  }

  final BookForumCommentPublish publish;
  private final String content;
}
