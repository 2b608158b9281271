/*
 * Turns result messages into UI changes on a BookBuyView and its activity, choosing the action by
 * what: 3 finishes a download-preparation request, 4 and 5 each read a JSON reply with a Result
 * code, and 6 shows a plain message. For 3 and 6 the view's progress dialog is closed first if it
 * is showing. Any other what value is ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class BookDirectoryHandler extends Handler
{
  final BookBuyView view;

  BookDirectoryHandler(BookBuyView paramBookBuyView)
  {
    this.view = paramBookBuyView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 3:
    {
      if ((this.view.progressDialog != null) && (this.view.progressDialog.isShowing()))
        this.view.progressDialog.dismiss();
      // Codes 0 and 1 pass this one-element list, holding only the activity's current chapterId,
      // to prepareDownload.
      ArrayList localArrayList = new ArrayList();
      localArrayList.add(Integer.valueOf(this.view.activity.chapterId));
      switch (paramMessage.arg1)
      {
      // Codes -5 through -1 all behave the same way: obj is shown as a toast if it is present, and
      // a null obj shows nothing.
      case -5:
        if (paramMessage.obj != null)
          this.view.activity.showToast(paramMessage.obj.toString());
        break;
      case -4:
        if (paramMessage.obj != null)
          this.view.activity.showToast(paramMessage.obj.toString());
        break;
      case -3:
        if (paramMessage.obj != null)
          this.view.activity.showToast(paramMessage.obj.toString());
        break;
      case -2:
        if (paramMessage.obj != null)
          this.view.activity.showToast(paramMessage.obj.toString());
        break;
      case -1:
        if (paramMessage.obj != null)
          this.view.activity.showToast(paramMessage.obj.toString());
        break;
      case 0:
        this.view.activity.prepareDownload(0, 0, localArrayList);
        break;
      case 1:
        this.view.activity.prepareDownload(0, 0, localArrayList);
        break;
      case 2:
      {
        // arg2 tells what kind of payload obj carries
        int i = paramMessage.arg2;
        // obj must match arg2, or the cast throws ClassCastException: 2 needs an Integer, which
        // goes in the second argument, and 3 needs an ArrayList, which goes in the third. Any
        // other arg2 does nothing.
        if (i == 1)
        {
          this.view.activity.prepareDownload(i, 0, null);
          break;
        }
        if (i == 2)
        {
          this.view.activity.prepareDownload(i, ((Integer)paramMessage.obj).intValue(), null);
          break;
        }
        if (i == 3)
          this.view.activity.prepareDownload(i, 0, (ArrayList)paramMessage.obj);
        break;
      }
      default:
        break;
      }
      break;
    }
    case 4:
    {
      // 8 is View.GONE. The loading layout is hidden before any outcome, so the failure paths
      // below never leave it on screen.
      this.view.activity.loadingLayout.setVisibility(8);
      if (paramMessage.obj == null)
      {
        this.view.activity.showToast("网络连接失败,请检查网络");
        break;
      }
      JSONObject localJSONObject1 = (JSONObject)paramMessage.obj;
      String listText = "vip章节列表:" + localJSONObject1;
      int i;
      try
      {
        // A missing or non-integer Result ends in the catch, which shows an error toast and takes
        // no further action.
        i = localJSONObject1.getInt("Result");
      }
      catch (JSONException localJSONException2)
      {
        localJSONException2.printStackTrace();
        this.view.activity.showToast("获取章节信息出错");
        break;
      }
      if (i == 0)
      {
        BookBuyView.applyOrderResult(this.view, localJSONObject1);
        break;
      }
      this.view.showMessage(localJSONObject1.optString("Message"));
      break;
    }
    case 5:
    {
      if (paramMessage.obj == null)
      {
        this.view.activity.showToast("网络连接失败,请检查网络");
        break;
      }
      JSONObject localJSONObject2 = (JSONObject)paramMessage.obj;
      String str;
      try
      {
        // Message is read before Result is tested, so a reply without Message goes to the catch
        // even when Result is 0. Otherwise Result 0 ends silently, and any other value shows
        // Message as a toast.
        int j = localJSONObject2.getInt("Result");
        str = localJSONObject2.getString("Message");
        if (j == 0)
          break;
      }
      catch (JSONException localJSONException1)
      {
        localJSONException1.printStackTrace();
        this.view.activity.showToast("设置自动订阅出错");
        break;
      }
      this.view.activity.showToast(str);
      break;
    }
    case 6:
      if ((this.view.progressDialog != null) && (this.view.progressDialog.isShowing()))
        this.view.progressDialog.dismiss();
      if (paramMessage.obj != null)
        this.view.activity.showToast(paramMessage.obj.toString());
      break;
    default:
      break;
    }
  }
}
