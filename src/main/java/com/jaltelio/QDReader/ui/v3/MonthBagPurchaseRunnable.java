/*
 * Runs a month-bag purchase through ChapterBuyRequest for whichever activity the constructor
 * received, the other field being null. The outcome goes to that activity's handler as message 1:
 * arg1 holds the server's Result or -1, and obj holds a text to show.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.download.ChapterBuyRequest;
import com.jaltelio.QDReader.ui.BaseActivity;

import org.json.JSONObject;

final class MonthBagPurchaseRunnable implements Runnable {
    final BugMonthBagActivity activity;
    final ExtendMonthBagActivity extendActivity;
    private final int type;
    private final int count;

    MonthBagPurchaseRunnable(BugMonthBagActivity activity, int type, int count) {
        this.activity = activity;
        this.extendActivity = null;
        this.type = type;
        this.count = count;
    }

    MonthBagPurchaseRunnable(ExtendMonthBagActivity activity, int type, int count) {
        this.activity = null;
        this.extendActivity = activity;
        this.type = type;
        this.count = count;
    }

    public void run() {
        BaseActivity owner = activity != null ? activity : extendActivity;
        Handler handler = activity != null ? BugMonthBagActivity.getHandler(activity) : ExtendMonthBagActivity.getHandler(extendActivity);
        ChapterBuyRequest request = new ChapterBuyRequest(owner, activity != null ? activity.bookId : extendActivity.bookId);
        JSONObject jsonObject = request.purchase(type, count);
        Message msg = new Message();
        msg.what = 1;
        if (null == jsonObject) {
            msg.arg1 = -1;
            msg.obj = "访问网络失败,请检查网络";
        } else {
            try {
                msg.arg1 = jsonObject.getInt("Result");
                // A Result of 0 or more is success, with a fixed text for type 1 or 2; any other
                // type leaves obj null.
                if (msg.arg1 >= 0) {
                    if (type == 1)
                        msg.obj = "购买月租包成功";
                    else if (type == 2)
                        msg.obj = "扩展月租包成功";
                } else {
                    // A negative Result carries the server's own Message, so Result -2 gives arg1
                    // -2 and that text.
                    msg.obj = jsonObject.getString("Message");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any read failure is reported like a null response, with -1 and the network error
                // text.
                msg.arg1 = -1;
                msg.obj = "访问网络失败,请检查网络";
            }
        }
        handler.sendMessage(msg);
    }
}
