/*
 * Update callback that reports the outcome of the update check through MoreActivity's handler and
 * dismisses the progress dialog on start, finish and result.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.os.Message;

import com.jaltelio.QDReader.common.UpdateCallback;
import com.jaltelio.QDReader.util.DialogUtil;

final class UpdateCheckListener implements UpdateCallback
{
    @Override
    public final void onUpdateResult(int resultCode)
    {
        // Codes -1 and 0 each post message 1 carrying a fixed text to the handler of the activity
        // got from the ItemClickListener; any other code posts nothing.
        if (resultCode == -1)
        {
            Message message = new Message();
            message.what = 1;
            message.obj = "\u65E0\u6CD5\u8FDE\u63A5\u5230\u670D\u52A1\u5668\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC";
            MoreActivity.getHandler(ItemClickListener.getActivity(activity)).sendMessage(message);
        }
        else if (resultCode == 0)
        {
            Message message = new Message();
            message.what = 1;
            message.obj = "\u60A8\u5DF2\u7ECF\u662F\u6700\u65B0\u7248\u672C";
            MoreActivity.getHandler(ItemClickListener.getActivity(activity)).sendMessage(message);
        }
        // The dialog is dismissed on every result code, after any message is sent.
        if (dialog != null)
        {
            DialogUtil.dismiss(dialog);
        }
    }

    @Override
    public final void onUpdateStart()
    {
        // The dialog is also dismissed as soon as the update starts.
        if (dialog != null)
        {
            DialogUtil.dismiss(dialog);
        }
    }

    @Override
    public final void onUpdateFinish()
    {
        if (dialog != null)
        {
            DialogUtil.dismiss(dialog);
        }
    }

    UpdateCheckListener(ItemClickListener itemclicklistener, ProgressDialog progressdialog)
    {
        activity = itemclicklistener;
        dialog = progressdialog;
    }

    final ItemClickListener activity;
    private final ProgressDialog dialog;
}
