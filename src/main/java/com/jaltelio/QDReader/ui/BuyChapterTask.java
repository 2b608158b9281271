/*
 * Runs a chapter purchase for BuyChapterActivity and reports the outcome to the activity's handler
 * as a message with what = 3. ChapterBuyRequest.fetchUserId comes first. Zero means not logged in
 * and a negative value means a network failure, and both only post a toast. After the account
 * check, it sends the purchase, brings the auto-buy setting in line with the checkbox, and packs
 * the Result, the request type and a payload into the message.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.download.ChapterBuyRequest;

import java.util.ArrayList;

import org.json.JSONObject;

final class BuyChapterTask
  implements Runnable
{
  final BuyChapterActivity activity;
  private final String chapterIds;
  private final int extra;
  private final int requestType;

  BuyChapterTask(BuyChapterActivity paramBuyChapterActivity, int paramInt1, int paramInt2, String paramString)
  {
    this.activity = paramBuyChapterActivity;
    this.requestType = paramInt1;
    this.extra = paramInt2;
    this.chapterIds = paramString;
  }

  public final void run()
  {
    ChapterBuyRequest localChapterBuyRequest = new ChapterBuyRequest(this.activity, this.activity.bookId);
    long l = localChapterBuyRequest.fetchUserId();
    if (l == 0L)
    {
      BuyChapterActivity.postToast(this.activity, "未登录，请重新登录");
      return;
    }
    if (l < 0L)
    {
      BuyChapterActivity.postToast(this.activity, "联网失败，请检查网络");
      return;
    }
    // A userId of zero or less marks a book not yet tied to an account. The current user claims it
    // and the record is saved before the match check below, which then passes.
    if (this.activity.chapterInfo.userId <= 0L)
    {
      this.activity.chapterInfo.userId = l;
      this.activity.getDataAccess().saveBook(this.activity.chapterInfo);
    }
    if (this.activity.chapterInfo.userId != l)
    {
      BuyChapterActivity.postToast(this.activity, "当前用户与下载用户不匹配，请删除本书后重新下载");
      return;
    }
    JSONObject localJSONObject = localChapterBuyRequest.send(this.activity.chapterId, this.requestType, this.extra, this.chapterIds);
    // The auto-buy flag is changed only when isAutoBuy and the checkbox disagree. This runs even
    // when the purchase request returned nothing.
    if ((this.activity.isAutoBuy == 0) && (this.activity.autoBuyCheckBox.isChecked()))
      localChapterBuyRequest.updateAutoBuy(this.activity.bookId, 1);
    else if ((this.activity.isAutoBuy == 1) && (!this.activity.autoBuyCheckBox.isChecked()))
      localChapterBuyRequest.updateAutoBuy(this.activity.bookId, 0);
    Message localMessage = new Message();
    localMessage.what = 3;
    if (localJSONObject == null)
    {
      localMessage.arg1 = -1;
      localMessage.obj = "访问网络失败,请检查网络";
    }
    else
    {
      try
      {
        int i = localJSONObject.getInt("Result");
        localMessage.arg1 = i;
        localMessage.arg2 = this.requestType;
        // A negative Result carries the server's Message text as obj, while arg2 still records the
        // request type.
        if (localMessage.arg1 < 0)
        {
          localMessage.obj = localJSONObject.getString("Message");
        }
        else
        {
          ArrayList localArrayList = new ArrayList();
          localArrayList.add(Integer.valueOf(this.activity.chapterId));
          // Type 2 returns extra as obj, and type 3 returns a list that starts with chapterId. Any
          // other type leaves obj null.
          if (this.requestType == 2)
          {
            localMessage.obj = Integer.valueOf(this.extra);
          }
          else if (this.requestType == 3)
          {
            // comma-separated chapter ids, added without duplicates
            if ((this.chapterIds != null) && (this.chapterIds.length() > 0))
            {
              // For example, chapterIds "12,15,12" with chapterId 12 gives [12, 15]. A non-numeric
              // id throws and is reported by the catch below as a network failure.
              String[] arrayOfString = this.chapterIds.split(",");
              int j = arrayOfString.length;
              for (int k = 0; k < j; k++)
              {
                Integer localInteger = Integer.valueOf(arrayOfString[k]);
                if (!localArrayList.contains(localInteger))
                  localArrayList.add(localInteger);
              }
            }
            localMessage.obj = localArrayList;
          }
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        localMessage.arg1 = -1;
        localMessage.obj = "访问网络失败,请检查网络";
      }
    }
    BuyChapterActivity.getHandler(this.activity).sendMessage(localMessage);
  }
}
