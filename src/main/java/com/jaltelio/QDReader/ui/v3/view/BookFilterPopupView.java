/*
 * Holds the finished-book filter choices for AllFinishedBookActivity and shows them in a
 * full-screen popup built around a CompleteFilterView. The id fields feed the request query and
 * the label fields feed the "selected" caption. Both start at fixed defaults and are read whenever
 * the list reloads. showPopup must run before hidePopup, which closes the popup and rebuilds the
 * URL for the activity to load, but only when the filter view reports a change. applyFilter lets
 * the popup's listeners trigger the same reload directly.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader_C128373.R;

public final class BookFilterPopupView extends LinearLayout {

    AllFinishedBookActivity activity;
    public CompleteFilterView filterView;
    public PopupWindow popupWindow;
    public String categoryId;
    public String orderId;
    public String wordRangeId;
    public String finishTypeId;
    public String categoryLabel;
    public String orderLabel;
    public String wordRangeLabel;
    public String finishLabel;

    public BookFilterPopupView(Context context) {
        super(context);
        categoryId = "1";
        orderId = "2";
        wordRangeId = "-1";
        finishTypeId = "2";
        categoryLabel = "";
        orderLabel = "";
        wordRangeLabel = "";
        finishLabel = "";
        // The context must be an AllFinishedBookActivity; any other context fails this cast.
        activity = (AllFinishedBookActivity) context;
    }

    public final void showPopup() {
        if (activity.isFinishing())
            return;
        // A fresh filter view and popup replace any left from an earlier call.
        filterView = new CompleteFilterView(activity, this);
        if (filterView == null)
            filterView = new CompleteFilterView(activity, this);
        CompleteFilterView view = filterView;
        popupWindow = new PopupWindow(view);
        // -1 is MATCH_PARENT, so the popup covers the whole window.
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-1);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchInterceptor(new PopupTouchListener(this));
        view.setOnKeyListener(new FilterKeyListener(this, view));
        popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
        try {
            // 48 is Gravity.TOP, so the popup is placed at the top of this view's window with no
            // offset.
            popupWindow.showAtLocation(this, 48, 0, 0);
            popupWindow.update();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    
    public final void hidePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            DialogUtil.dismiss(popupWindow);
            // changed is read from the view built in showPopup; a non-null popupWindow implies
            // filterView was set at the same time.
            if (filterView.changed)
                loadBookList();
        }
    }

    // Lets the popup's listeners reload the list with the chosen filter.
    public static void applyFilter(BookFilterPopupView popupView) {
        popupView.loadBookList();
    }

    private void loadBookList() {
        StringBuffer urlSB = new StringBuffer();
        StringBuffer textSB = new StringBuffer();
        // With the default ids the query is categoryId=1&order=2&wordRange=-1&finishType=2&p=all.
        urlSB.append((new StringBuilder("categoryId=")).append(categoryId).toString())
                .append((new StringBuilder("&order=")).append(orderId).toString())
                .append((new StringBuilder("&wordRange=")).append(wordRangeId).toString())
                .append((new StringBuilder("&finishType=")).append(finishTypeId).toString())
                .append((new StringBuilder("&p=")).append("all").toString());
        // Each label gets a trailing space, so with all four labels still empty the caption shows
        // only four spaces.
        textSB.append(categoryLabel).append(" ").append(orderLabel).append(" ")
                .append(wordRangeLabel).append(" ").append(finishLabel)
                .append(" ");
        String url = (new StringBuilder("http://4.if.example/BookUnit/GetUnitBookList.ashx?"))
                .append(urlSB.toString()).toString();
        Log.e("url", (new StringBuilder(String.valueOf(url))).toString());
        activity.selectedText.setVisibility(View.VISIBLE);
        activity.selectedText.setText(Html.fromHtml((new StringBuilder("已选中：<font color='grey'>"))
                .append(textSB.toString()).append("</font>").toString()));
        activity.loadUrl(url);
    }
}
