/*
 * Builds the chapter dialog body in code: a text line looked up from the reader's chapterMap by
 * chapterId, then a row of two buttons. Both buttons share ButtonListener, which forwards to
 * whatever DialogCallback is set, so the view does no buying itself. setCallback must be called
 * before either button does anything.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

/**
 * Dialog content for a chapter of the open book: its name, whether it is a VIP chapter and its
 * price; "购买" confirms (the callback buys it), "取消" cancels.
 */
public final class ChapterInfoView extends LinearLayout
{
  final TextReadActivity activity;
  final int chapterId;
  final int bookId;
  DialogCallback callback;

  public ChapterInfoView(TextReadActivity activity, int chapterId, int bookId)
  {
    super(activity);
    this.activity = activity;
    this.chapterId = chapterId;
    this.bookId = bookId;
    setOrientation(VERTICAL);
    // 12 dp is converted to pixels so the padding scales with screen density.
    int padding = activity.dpToPx(12.0F);
    setPadding(padding, padding, padding, padding);
    // With no map or an unknown chapterId the text stays empty rather than failing, and the
    // buttons still show.
    ChapterItem chapter = activity.chapterMap == null ? null : (ChapterItem)activity.chapterMap.get(chapterId);
    TextView info = new TextView(activity);
    if (chapter != null)
      info.setText(chapter.chapterName + (chapter.isVip == 1 ? "\nVIP章节 " + chapter.price + "点" : "\n免费章节"));
    addView(info);
    LinearLayout buttons = new LinearLayout(activity);
    Button confirm = new Button(activity);
    confirm.setText("购买");
    confirm.setOnClickListener(new ButtonListener(this, true));
    Button cancel = new Button(activity);
    cancel.setText("取消");
    cancel.setOnClickListener(new ButtonListener(this, false));
    buttons.addView(confirm);
    buttons.addView(cancel);
    addView(buttons);
  }

  public final void setCallback(DialogCallback callback)
  {
    this.callback = callback;
  }

  static final class ButtonListener implements View.OnClickListener
  {
    final ChapterInfoView view;
    /**
     * true routes the tap to onConfirm, false to onCancel.
     */
    final boolean confirm;

    ButtonListener(ChapterInfoView view, boolean confirm)
    {
      this.view = view;
      this.confirm = confirm;
    }

    @Override
    public final void onClick(View v)
    {
      // Without a callback both buttons do nothing and the dialog stays open.
      if (this.view.callback == null)
        return;
      if (this.confirm)
        this.view.callback.onConfirm();
      else
        this.view.callback.onCancel();
    }
  }
}
