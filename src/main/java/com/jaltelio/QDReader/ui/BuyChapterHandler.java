/*
 * Bound to the Looper of the thread that creates it, this handler turns worker results into
 * changes on the chapter purchase screen, dispatching on msg.what. Code 1 carries the JSON
 * chapter-info reply, 4 the chapter-list reply, and 5 a JSON reply whose only visible effect is an
 * error toast. Code 3 reports a purchase outcome in arg1 and arg2, and code 2 sets the activity
 * result and closes it. When a reply arrives, the loading and content layouts are swapped back,
 * and the app-wide balance and charge flags are updated from the server's Balance.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class BuyChapterHandler extends Handler {
	final  BuyChapterActivity activity;

	/**
	 * Static accessor that lets other classes reach the activity through the handler.
	 */
	static BuyChapterActivity getActivity(BuyChapterHandler handler)
    {
        return handler.activity;
    }

	 public final void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        // A null obj means no reply arrived. A JSON obj must hold Result and Message; if either
        // fails to parse, the load-error toast is shown and handling stops.
        case 1:
        {
            if(msg.obj == null)
            {
            	BuyChapterActivity.postToast(activity, "");
                return;
            }
            JSONObject json = (JSONObject)msg.obj;
            int result = 0;
            String message; 
            try
            {
                result = json.getInt("Result");
                message = json.getString("Message");
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                BuyChapterActivity.postToast(activity, "\u83b7\u53d6\u7ae0\u8282\u4fe1\u606f\u51fa\u9519");
                return;
            }
            // Result 0 is success: the content is shown (8 is View.GONE, 0 is View.VISIBLE) and
            // the price is checked against the balance.
            if(result == 0)
            {
                activity.loadingLayout.setVisibility(8);
                activity.contentLayout.setVisibility(0);
                int balance;
                try
                {
                    int price = json.getInt("Price");
                    balance = json.getInt("Balance");
                    // The AddPrice value is discarded, but reading it still throws if the key is
                    // missing. That skips the balance checks below and jumps to the catch, though
                    // applyChapterInfo still runs afterwards.
                    json.getInt("AddPrice");
                    // The arrival notice fires only when a charge is flagged and the reply's
                    // Balance exceeds the stored one, for example stored 100 and reply 150.
                    // Clearing the flag afterwards makes it fire once.
                    if(balance > activity.app.balance && activity.app.chargeArrived)
                    {
                        activity.showNotification("\u60a8\u7684\u5145\u503c\u5df2\u5230\u8d26", "\u60a8\u7684\u5145\u503c\u5df2\u7ecf\u5230\u8d26\uff0c\u8be6\u60c5\u5173\u6ce8\u5145\u503c\u8bb0\u5f55");
                        activity.app.chargeArrived = false;
                    }
                    activity.app.balance = json.getInt("Balance");
                    activity.app.balance = json.getInt("Balance");
                    activity.downloadAppView.trackEvent("BuyChapter");
                    // With mobile charging on, the buyer is short only if the price exceeds both
                    // the balance and MobileCharge. For example, price 30, balance 20 and
                    // MobileCharge 50 is not short. Without mobile charging, a price above the
                    // balance is enough. Being short sets pendingFlag.
                    if(activity.app.isMobileChargeEnabled())
                    {
                        activity.mobileCharge = json.getInt("MobileCharge");
                        if(price > balance && price > activity.mobileCharge)
                        {
                        	BuyChapterActivity.postToast(activity, "\u4f59\u989d\u4e0d\u8db3\uff0c\u662f\u5426\u5145\u503c\uff1f");
                            activity.pendingFlag = true;
                        }
                    } else
                    if(price > balance)
                    {
                    	BuyChapterActivity.postToast(activity, "\u4f59\u989d\u4e0d\u8db3\uff0c\u662f\u5426\u5145\u503c\uff1f");
                        activity.pendingFlag = true;
                    }
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }
                // Runs even when the price fields failed to parse, because that catch only logs.
                BuyChapterActivity.applyChapterInfo(activity, json);
                return;
            }
            if(result == -1)
            {
            	BuyChapterActivity.postToast(activity, message);
                return;
            }
            // Result -2 builds a fresh ChapterLoadThread bound to this handler and retries the
            // load.
            if(result == -2)
            {
                activity.toaster.show(activity, "", 0);
                activity.loadThread = new ChapterLoadThread(this);
                activity.retryLoad();
                return;
            }
            if(result == -3)
            {
            	BuyChapterActivity.postToast(activity, message);
                return;
            }
            // Result 1 closes at once with the current chapter id as the only list entry. Any code
            // not listed shows the load-error toast.
            if(result == 1)
            {
                ArrayList array_list = new ArrayList();
                array_list.add(Integer.valueOf(activity.chapterId));
                activity.finishWithResult(0, 0, array_list);
                return;
            } else
            {
            	BuyChapterActivity.postToast(activity, "\u83b7\u53d6\u7ae0\u8282\u4fe1\u606f\u51fa\u9519");
                return;
            }
        }

        // If arg1 is -1, the result is RESULT_CANCELED (0) with no extras. Otherwise it is
        // RESULT_OK (-1) with the book id, chapter id, chapter index and the id list from obj,
        // which must be an ArrayList of Integer.
        case 2:
        {
            activity.getIntent();
            Intent intent = activity.getIntent();
            if(msg.arg1 == -1)
            {
                activity.setResult(0, intent);
            } else
            {
                intent.putExtra("QDBookId", activity.bookId);
                intent.putExtra("ChapterId", activity.chapterId);
                intent.putExtra("ChapterIndex", activity.chapterIndex);
                intent.putIntegerArrayListExtra("ChapterIdList", (ArrayList)msg.obj);
                activity.setResult(-1, intent);
            }
            activity.finish();
            return;
        }

        case 4:
        {
            if(msg.obj == null)
            {
            	BuyChapterActivity.postToast(activity, "");
                return;
            }
            JSONObject json = (JSONObject)msg.obj;
            try
            {
                int result = json.getInt("Result");
                String message = json.getString("Message");
                if(result == 0)
                {
                    activity.loadingLayout.setVisibility(8);
                    activity.contentLayout.setVisibility(0);
                    // A non-zero Result leaves the views as they are and shows nothing.
                    BuyChapterActivity.applyChapterList(activity, json);
                }                
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                BuyChapterActivity.postToast(activity, "\u83b7\u53d6\u7ae0\u8282\u4fe1\u606f\u51fa\u9519");
            }
            return;
        }

        // The purchase outcome is in arg1. Values -5 to -1 restore the content view and show obj's
        // text if present. Values 0 and 1 close with the current chapter id. Value 2 closes
        // according to arg2.
        case 3:
        {
        	ArrayList list_id = new ArrayList();
            list_id.add(Integer.valueOf(activity.chapterId));
            
            switch(msg.arg1)
            {
            case -5:              
                activity.loadingLayout.setVisibility(8);
                activity.contentLayout.setVisibility(0);
                if(msg.obj != null)
                {
                	BuyChapterActivity.postToast(activity, msg.obj.toString());
                }
                break;
            case -4:
                activity.loadingLayout.setVisibility(8);
                activity.contentLayout.setVisibility(0);
                if(msg.obj != null)
                {
                	BuyChapterActivity.postToast(activity, msg.obj.toString());
                }
                break;
            case -3:
            	activity.loadingLayout.setVisibility(8);
                activity.contentLayout.setVisibility(0);
                if(msg.obj != null)
                {
                	BuyChapterActivity.postToast(activity, msg.obj.toString());
                }                
                break;
            case -2:
            	activity.loadingLayout.setVisibility(8);
                activity.contentLayout.setVisibility(0);
                if(msg.obj != null)
                {
                	BuyChapterActivity.postToast(activity, msg.obj.toString());
                }
                break;
            case -1:
            	activity.loadingLayout.setVisibility(8);
                activity.contentLayout.setVisibility(0);
                if(msg.obj != null)
                {
                	BuyChapterActivity.postToast(activity, msg.obj.toString());
                }
                
                break;
            case 0:
                activity.finishWithResult(0, 0, list_id);
                break;
            case 1:
                activity.finishWithResult(0, 0, list_id);
                break;
            case 2:      
            	 // arg2 picks the close mode: 1 passes no data, 2 passes obj as an Integer charge
            	 // amount, and 3 passes obj as an ArrayList. Other values do not close.
            	 int mobile = msg.arg2;  
            	 if(mobile == 1)
            	 {
            		 activity.finishWithResult(mobile, 0, null);
            	 }
            	 else if (mobile == 2)
                 {
                     int charge = ((Integer)msg.obj).intValue();
                     activity.finishWithResult(mobile, charge, null);

                 } else
                 if(mobile == 3)
                 {
                     ArrayList auto = (ArrayList)msg.obj;
                     activity.finishWithResult(mobile, 0, auto);
                 }
            	break;
            	default:
            		break;
            }
            break;
        }

        case 5:
        {
            // The views are restored before the null check, so even a missing reply leaves the
            // content shown. A Result of 0 does nothing more.
            activity.loadingLayout.setVisibility(8);
            activity.contentLayout.setVisibility(0);
            if(msg.obj == null)
            {
                BuyChapterActivity.postToast(activity, "");
                return;
            }
            JSONObject obj = (JSONObject)msg.obj;
            String msg1;
            try
            {
                int result = obj.getInt("Result");
                msg1 = obj.getString("Message");
                if(result != 0)
                {
                    BuyChapterActivity.postToast(activity, msg1);
                    return;
                }
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                BuyChapterActivity.postToast(activity, "\u8bbe\u7f6e\u81ea\u52a8\u8ba2\u9605\u51fa\u9519");
                return;
            }
            break;
        }
        }
    }
	BuyChapterHandler(BuyChapterActivity buychapteractivity)
    {
        super();
        activity=buychapteractivity;
    }
    
}
