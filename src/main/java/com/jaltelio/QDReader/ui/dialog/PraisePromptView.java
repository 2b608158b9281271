/*
 * Builds the body of a yes/no prompt about the praise gesture: a message above two buttons whose
 * click listeners share this view. The enabling button writes "1" under SettingIsPraise and then
 * takes the same dismiss step as the other button, which only dismisses. setCallback has to run
 * before a tap, or the tap reaches no dismiss listener.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

/**
 * Offers the praise gesture (setting SettingIsPraise): "开启" turns it on, "取消" leaves it off;
 * both close the dialog through the callback.
 */
public final class PraisePromptView extends LinearLayout
{
  final TextReadActivity activity;
  /**
   * Null until setCallback is called; ButtonListener checks for null before using it.
   */
  DismissListener callback;

  public PraisePromptView(TextReadActivity activity)
  {
    super(activity);
    this.activity = activity;
    setOrientation(VERTICAL);
    // The padding is given in dp and converted by the activity, so it scales with screen density.
    int padding = activity.dpToPx(12.0F);
    setPadding(padding, padding, padding, padding);
    TextView text = new TextView(activity);
    text.setText("开启手势点赞后，在章节页上画出手势即可为本章点赞。是否开启？");
    addView(text);
    LinearLayout buttons = new LinearLayout(activity);
    Button confirm = new Button(activity);
    confirm.setText("开启");
    confirm.setOnClickListener(new ButtonListener(this, true));
    Button cancel = new Button(activity);
    cancel.setText("取消");
    cancel.setOnClickListener(new ButtonListener(this, false));
    buttons.addView(confirm);
    buttons.addView(cancel);
    addView(buttons);
  }

  public final void setCallback(DismissListener callback)
  {
    this.callback = callback;
  }

  static final class ButtonListener implements View.OnClickListener
  {
    final PraisePromptView view;
    final boolean enable;

    ButtonListener(PraisePromptView view, boolean enable)
    {
      this.view = view;
      this.enable = enable;
    }

    @Override
    public final void onClick(View v)
    {
      // The setting is stored before the dismiss callback runs, so anything done on dismiss
      // already sees it.
      if (this.enable)
        SettingsAccess.putString(this.view.activity.getDataAccess(), "SettingIsPraise", "1");
      // Without a callback a tap only saves the setting, or does nothing at all for the cancel
      // button.
      if (this.view.callback != null)
        this.view.callback.onDismiss();
    }
  }
}
