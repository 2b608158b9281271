package com.jaltelio.QDReader.ui.control;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import com.jaltelio.QDReader.ui.TextReadActivity;

/**
 * The old reader's menu: the chapter directory and the cloud bookmark download/upload. The page
 * bitmaps it was shown over are kept until the reader rebuilds them.
 */
public final class ReaderController implements DialogInterface.OnClickListener
{
    final TextReadActivity activity;
    View pageView;
    AlertDialog dialog;
    public Bitmap frontBitmap;
    public Bitmap backBitmap;

    public ReaderController(TextReadActivity activity, View pageView)
    {
        this.activity = activity;
        this.pageView = pageView;
    }

    /** Shows the menu; a null view keeps the one it was last shown over. */
    public final void show(View view)
    {
        if (view != null)
        {
            this.pageView = view;
        }
        if (this.activity.isFinishing() || (this.dialog != null && this.dialog.isShowing()))
        {
            return;
        }
        this.dialog = new AlertDialog.Builder(this.activity).setItems(new String[] { "目录", "下载书签", "上传书签" }, this).create();
        this.dialog.show();
    }

    public final void dismiss()
    {
        if (this.dialog != null && this.dialog.isShowing())
        {
            this.dialog.dismiss();
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        if (which == 0)
        {
            this.activity.openDirectory();
        }
        else if (which == 1)
        {
            this.activity.downloadBookmarks();
        }
        else if (which == 2)
        {
            this.activity.uploadBookmarks();
        }
    }
}
