package com.jaltelio.QDReader.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * The list of top-up choices; a tap keeps the choice and closes the dialog, and the dismiss
 * callback then shows it on the screen.
 */
final class RechargeDialog extends Dialog implements AdapterView.OnItemClickListener, DialogInterface.OnDismissListener
{
	private final List<RechargeOption> options;
	private final ArrayAdapter<String> adapter;
	private RechargeOption selected;
	private DismissCallback dismissCallback;

	RechargeDialog(Context context, List<RechargeOption> options)
	{
		super(context);
		this.options = options;
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setOnDismissListener(this);
	}

	@Override
	public void show()
	{
		// the choices arrive after the dialog is made, so the rows are built each time it opens
		adapter.clear();
		for (RechargeOption option : options)
			adapter.add(option.getPrice() + " = " + option.getRechargeValue());
		super.show();
	}

	final RechargeOption getSelected()
	{
		return selected;
	}

	final void setDismissCallback(DismissCallback callback)
	{
		this.dismissCallback = callback;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		selected = options.get(position);
		dismiss();
	}

	public final void onDismiss(DialogInterface dialog)
	{
		if (dismissCallback != null)
			dismissCallback.onDismiss();
	}
}
