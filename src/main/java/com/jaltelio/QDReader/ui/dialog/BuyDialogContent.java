package com.jaltelio.QDReader.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BuyActivity;

/**
 * Body of BuyActivity's dialog: the state of the user's month bag (books left in it and the
 * books it holds) and a button that closes the dialog through the dismiss listener.
 */
public class BuyDialogContent extends LinearLayout implements View.OnClickListener
{
	BuyActivity activity;
	DismissListener dismissListener;

	public BuyDialogContent(BuyActivity activity)
	{
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		TextView text = new TextView(activity);
		if (activity.userUnitBag != null)
			text.setText(activity.userUnitBag.flag + "/" + activity.userUnitBag.chapterCount);
		addView(text);
		Button button = new Button(activity);
		button.setText(android.R.string.ok);
		button.setOnClickListener(this);
		addView(button);
	}

	public void setOnDismissListener(DismissListener listener)
	{
		dismissListener = listener;
	}

	@Override
	public void onClick(View v)
	{
		if (dismissListener != null)
			dismissListener.onDismiss();
	}
}
