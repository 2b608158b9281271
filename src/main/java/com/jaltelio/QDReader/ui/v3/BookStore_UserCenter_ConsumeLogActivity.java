/*
 * Pages of the purchase log reach the handler as message what 1, with arg1 0 for success. Each
 * page is appended to logArray, the one array the inline adapter counts and draws, so earlier
 * pages stay on screen. loadNextPage moves pageIndex on before it starts the next load.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the user bought (name, price, source, date), a page at a time (ConsumeLogLoadRunnable);
 * the footer loads the next page.
 */
public class BookStore_UserCenter_ConsumeLogActivity extends BaseActivity
{
	BagDataManager httpClient;
	int pageIndex = 1;
	JSONArray logArray = new JSONArray();
	LayoutInflater inflater;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	TextView footerText;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what != 1)
				return;
			// On failure the list and the page number stay as they are.
			if (msg.arg1 != 0)
			{
				toaster.show(BookStore_UserCenter_ConsumeLogActivity.this, "网络连接失败,请检查网络", 0);
				return;
			}
			JSONArray page = (JSONArray)msg.obj;
			for (int i = 0; i < page.length(); i++)
				logArray.put(page.opt(i));
			// The footer shows after a page with rows and hides after an empty one; 8 is GONE and
			// 0 is VISIBLE.
			footerText.setVisibility(page.length() == 0 ? 8 : 0);
			adapter.notifyDataSetChanged();
		}
	};

	BaseAdapter adapter = new BaseAdapter() {
		public int getCount()
		{
			return logArray.length();
		}

		public Object getItem(int i)
		{
			return logArray.optJSONObject(i);
		}

		public long getItemId(int i)
		{
			return i;
		}

		public View getView(int i, View view, ViewGroup parent)
		{
			// Rows are built once and reused, and the holder kept in the tag saves the four
			// lookups on recycled views.
			if (view == null)
			{
				view = inflater.inflate(R.layout.bookstore_usercenter_consumelog_item, null);
				ConsumeLogItemHolder holder = new ConsumeLogItemHolder((byte)0);
				holder.nameText = (TextView)view.findViewById(R.id.bookstore_consumelog_item_name);
				holder.priceText = (TextView)view.findViewById(R.id.bookstore_consumelog_item_price);
				holder.sourceText = (TextView)view.findViewById(R.id.bookstore_consumelog_item_source);
				holder.timeText = (TextView)view.findViewById(R.id.bookstore_consumelog_item_time);
				view.setTag(holder);
			}
			ConsumeLogItemHolder holder = (ConsumeLogItemHolder)view.getTag();
			JSONObject row = logArray.optJSONObject(i);
			holder.nameText.setText(row.optString("Name"));
			holder.priceText.setText(row.optString("Price"));
			holder.sourceText.setText(row.optString("Source"));
			// CreateTime is read as milliseconds since the epoch, and a missing value gives 0,
			// which formats as the epoch itself.
			holder.timeText.setText(dateFormat.format(new Date(row.optLong("CreateTime"))));
			return view;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookstore_usercenter_log);
		inflater = LayoutInflater.from(this);
		httpClient = new BagDataManager(this);
		ListView listView = (ListView)findViewById(R.id.bookstore_log_list);
		View footer = inflater.inflate(R.layout.bookstore_booklist_footer, null);
		footerText = (TextView)footer.findViewById(R.id.bookstore_booklist_footer_name);
		// The footer stays hidden until a first page with rows arrives.
		footerText.setVisibility(8);
		footer.setOnClickListener(new BackClickListener(this));
		listView.addFooterView(footer);
		listView.setAdapter(adapter);
		findViewById(R.id.bookstore_back).setOnClickListener(new BackClickListener(this));
		runInBackground(new ConsumeLogLoadRunnable(this));
	}

	/** The next page of the log. */
	final void loadNextPage()
	{
		// pageIndex goes up before the load starts, and nothing moves it back if that load fails.
		pageIndex++;
		runInBackground(new ConsumeLogLoadRunnable(this));
	}
}
