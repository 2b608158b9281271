/*
 * The log is loaded once in the background. The handler takes message what 1: arg1 0 means
 * success, and obj holds the log as a JSONArray, which replaces logArray before the adapter is
 * told to redraw. Any other arg1 shows a network error toast and keeps the old list.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ListView;

import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;

/**
 * The user's top-ups (date and amount), loaded by ChargeLogLoader.
 */
public class BookStore_UserCenter_ChargeLogActivity extends BaseActivity
{
	JSONArray logArray;
	LayoutInflater inflater;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	BagDataManager dataManager;
	ChargeLogAdapter adapter;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what != 1)
				return;
			if (msg.arg1 == 0)
			{
				logArray = (JSONArray)msg.obj;
				adapter.notifyDataSetChanged();
			}
			else
				toaster.show(BookStore_UserCenter_ChargeLogActivity.this, "网络连接失败,请检查网络", 0);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookstore_usercenter_log);
		inflater = LayoutInflater.from(this);
		dataManager = new BagDataManager(this);
		// The adapter is made before the list is attached and before the load starts, so the
		// handler always has one to notify.
		adapter = new ChargeLogAdapter(this);
		((ListView)findViewById(R.id.bookstore_log_list)).setAdapter(adapter);
		findViewById(R.id.bookstore_back).setOnClickListener(new BackClickListener(this));
		runInBackground(new ChargeLogLoader(this));
	}
}
