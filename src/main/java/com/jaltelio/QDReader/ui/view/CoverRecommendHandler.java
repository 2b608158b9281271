package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Main-thread handler for the cover-and-recommend request: message 1 carries the parsed JSON, and
 * message 2 means the request failed.
 */
final class CoverRecommendHandler extends Handler
{
  final BookStoreCompleteView owner;

  CoverRecommendHandler(BookStoreCompleteView paramBookStoreCompleteView)
  {
    this.owner = paramBookStoreCompleteView;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 1:
        JSONObject result =  ((JSONObject)paramMessage.obj);
        try {
            // A Result of 0 marks success; a null object or any other code shows the load-failure
            // toast instead.
            if(result!=null && result.getInt("Result")==0){
            	owner.allBooks = result.getJSONObject("Data").getJSONArray("CoverBookList");
            	owner.currentBooks = result.getJSONObject("Data").getJSONArray("RecommendList");
            	Log.e("jsonRecommendList", ""+owner.currentBooks);
                // The recommend list is also kept in a per-site field for three site ids; other
                // site ids only set currentBooks.
                if(owner.siteId == 11723){
                	owner.finishBooks = owner.currentBooks;
                }else if(owner.siteId == 11724){
                	owner.classicsBooks = owner.currentBooks;
                }else if(owner.siteId == 11806){
                	owner.mmBooks = owner.currentBooks;
                }
            	// The lists must be stored before showBooks and bindBooks(1) run, since both read
            	// them from the owner.
            	BookStoreCompleteView.showBooks(owner);

            	owner.bindBooks(1);
            }else{
            	Toast.makeText(owner.activity, "加载失败，请检查网络1", 1).show();
            }
            // Returning here stops the fall-through to the failure toast, which is shown only when
            // an exception is thrown.
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(this.owner.activity, "加载失败，请检查网络", 1).show();
        return;
    case 2:
      Toast.makeText(this.owner.activity, "加载失败，请检查网络", 1).show();
    }
  }
}
