/*
 * Lists the books set to auto-buy, lets the user toggle rows into a selection and turns auto-buy
 * off for the selected books. loadBooks fetches the list on a background thread, and the handler
 * swaps the answer into bookArray and refreshes AutoBuyAdapter. Taps add or remove a row position
 * in selectedItems. cancelAutoBuy turns those positions into book ids on the UI thread, updates
 * the server and the local store off it, then dismisses its progress dialog; onAutoBuyDismissed
 * clears the selection and reloads.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jaltelio.QDReader.download.ActivityHelper;
import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.download.ChapterBuyRequest;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The books the user has set to auto-buy new VIP chapters (GetAutoBuyList); the selected ones can
 * be taken off the list.
 */
public class AutoBuyActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	JSONArray bookArray = new JSONArray();
	/**
	 * Row positions, not book ids: they index bookArray, so they only hold for the list they were
	 * picked from.
	 */
	ArrayList<Integer> selectedItems = new ArrayList<Integer>();
	boolean allSelected = false;
	Button selectAllButton;
	AutoBuyAdapter adapter;
	ActivityHelper coverLoader;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			JSONObject json = (JSONObject)msg.obj;
			// A missing answer, or any Result other than 0 (a missing Result counts as -1), shows
			// a toast and keeps the current list.
			if (json == null || json.optInt("Result", -1) != 0)
			{
				toaster.show(AutoBuyActivity.this, json == null ? "网络连接失败,请检查网络" : json.optString("Message"), 0);
				return;
			}
			// An answer without a Data array empties the list instead of leaving the old rows.
			bookArray = json.optJSONArray("Data") == null ? new JSONArray() : json.optJSONArray("Data");
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.autobuy);
		coverLoader = new ActivityHelper(this);
		adapter = new AutoBuyAdapter(this);
		ListView listView = (ListView)findViewById(R.id.autobuy_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		selectAllButton = (Button)findViewById(R.id.autobuy_selectall);
		AutoBuyClickListener listener = new AutoBuyClickListener(this);
		selectAllButton.setOnClickListener(listener);
		findViewById(R.id.autobuy_cancel).setOnClickListener(listener);
		findViewById(R.id.btnBack).setOnClickListener(listener);
		findViewById(R.id.btnHelp).setOnClickListener(listener);
		loadBooks();
	}

	static ActivityHelper getCoverLoader(AutoBuyActivity activity)
	{
		return activity.coverLoader;
	}

	final void loadBooks()
	{
		runInBackground(new Runnable() {
			public void run()
			{
				Message msg = new Message();
				// Whatever requestJson returns, null included, is posted; the handler treats null
				// as a failed connection.
				msg.obj = new BagDataManager(AutoBuyActivity.this).requestJson("http://4.if.rd.example/api/GetAutoBuyList.ashx", "UTF-8");
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// remove(Object) returns false when the position wasn't selected, so one tap toggles it:
		// tapping row 2 twice adds 2, then removes it. Integer.valueOf matters here, because
		// remove(int) would drop by index instead.
		if (!selectedItems.remove(Integer.valueOf(position)))
			selectedItems.add(Integer.valueOf(position));
		adapter.notifyDataSetChanged();
	}

	/** Turns auto-buy off, on the server and here, for the selected books. */
	final void cancelAutoBuy()
	{
		if (selectedItems.isEmpty())
		{
			toaster.show(this, getString(R.string.qingxuanzeyaoquxiaodeshuji), 0);
			return;
		}
		final AutoBuyDialog dialog = new AutoBuyDialog(this);
		dialog.show();
		// Ids are read now on the UI thread, so the background loop works from a fixed list even
		// if the handler swaps bookArray meanwhile.
		final ArrayList<Integer> bookIds = new ArrayList<Integer>();
		for (int i = 0; i < selectedItems.size(); i++)
			bookIds.add(Integer.valueOf(bookArray.optJSONObject(selectedItems.get(i).intValue()).optInt("BookId")));
		runInBackground(new Runnable() {
			public void run()
			{
				for (int i = 0; i < bookIds.size(); i++)
				{
					int bookId = bookIds.get(i).intValue();
					JSONObject json = new ChapterBuyRequest(AutoBuyActivity.this, bookId).updateAutoBuy(bookId, 0);
					// Each book stands alone: a failed or refused server call leaves that book's
					// local auto-buy flag as it was, and the loop goes on.
					if (json != null && json.optInt("Result", -1) == 0)
						getDataAccess().setAutoBuy(bookId, 0);
				}
				// Posted through the handler so the dismissal runs on the UI thread, after every
				// selected book has been tried.
				handler.post(new Runnable() {
					public void run()
					{
						dialog.dismiss();
					}
				});
			}
		});
	}

	/** After the cancel: nothing is selected and the list is loaded again. */
	static void onAutoBuyDismissed(AutoBuyActivity activity)
	{
		// Positions must be cleared before the reload, or they would point into the new list.
		activity.selectedItems.clear();
		activity.allSelected = false;
		activity.selectAllButton.setText(R.string.quanxuan);
		activity.loadBooks();
	}
}
