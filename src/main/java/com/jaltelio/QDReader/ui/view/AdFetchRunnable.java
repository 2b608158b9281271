/*
 * Fetches the given URL through NetworkUtil with the ad view's activity. It then hands the
 * returned string to the ad view's handler as a message with what set to 1.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.download.NetworkUtil;

final class AdFetchRunnable implements Runnable {

    private final String url;
    final AdView view;

    AdFetchRunnable(AdView a, String s) {
        url = s;
        view = a;
    }

    @Override
    public final void run() {
        String s = NetworkUtil.get(view.activity, url);
        // hand the result back to the ad view's handler
        Message message = new Message();
        message.what = 1;
        message.obj = s;
        AdView.getHandler(view).sendMessage(message);
    }

}
