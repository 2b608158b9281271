/*
 * Lists the book's units as check boxes in a scroll view, with a buy button below them. refresh
 * requests the unit list only while BuyActivity.chapterIdArray is null, and otherwise redraws from
 * it. Checking a unit adds its id to selectedUnits and fetches the unit's chapters when the cache
 * has none for it. The button sends every selected id in one request. Each network call runs
 * through bookBuyView.runInBackground and posts its result to handler, which takes the answers
 * back on the thread that built the view.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BuyActivity's page for buying whole units (volumes) of the book. The units are kept in
 * BuyActivity.chapterIdArray, the chapters of a unit in BuyActivity.cache; ResultHandler takes the
 * answers (what 1 units, 2 chapters of a unit, 3 purchase).
 */
public class UnitBuyView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	static final String API = "http://4.if.rd.example/api/";

	BuyActivity bookBuyView;
	ProgressDialog loadingDialog;
	LinearLayout unitLayout;
	/**
	 * Unit ids in the order they were checked; the buy request lists them in that order.
	 */
	ArrayList<Long> selectedUnits = new ArrayList<Long>();
	Handler handler = new ResultHandler(this);

	public UnitBuyView(BuyActivity activity)
	{
		super(activity);
		bookBuyView = activity;
		setOrientation(VERTICAL);
		ScrollView scrollView = new ScrollView(activity);
		unitLayout = new LinearLayout(activity);
		unitLayout.setOrientation(VERTICAL);
		scrollView.addView(unitLayout);
		addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
		Button buyButton = new Button(activity);
		buyButton.setText(R.string.purchase_buy_units);
		buyButton.setOnClickListener(this);
		addView(buyButton);
	}

	/** Loads the units once; after that shows the kept list. */
	public void refresh()
	{
		if (bookBuyView.chapterIdArray != null)
		{
			updateView();
			return;
		}
		// The answer arrives as what 1, with the unit JSON in msg.obj.
		request(1, API + "GetBookUnits.ashx?bookId=" + bookBuyView.bookId);
	}

	private void request(final int what, final String url)
	{
		bookBuyView.runInBackground(new Runnable() {
			public void run()
			{
				Message msg = new Message();
				msg.what = what;
				// requestJson runs on the background thread; its result goes out as msg.obj and
				// may be null, as onClick's check allows.
				msg.obj = new BagDataManager(bookBuyView).requestJson(url, "UTF-8");
				handler.sendMessage(msg);
			}
		});
	}

	/** One check box per unit; a unit whose chapters are loaded lists their names. */
	public void updateView()
	{
		// The list is rebuilt from scratch, so a unit whose chapters have just been cached shows
		// them on the next call.
		unitLayout.removeAllViews();
		JSONArray units = bookBuyView.chapterIdArray;
		if (units == null)
			return;
		for (int i = 0; i < units.length(); i++)
		{
			JSONObject unit = units.optJSONObject(i);
			if (unit == null)
				continue;
			long unitId = unit.optLong("UnitId", 0L);
			StringBuilder text = new StringBuilder(unit.optString("UnitName"));
			text.append(" (").append(unit.optInt("ChapterCount", 0)).append(", ").append(unit.optInt("Price", 0)).append(")");
			// The cache is keyed by the Long unit id, matching the key that onCheckedChanged
			// checks.
			JSONArray chapters = (JSONArray)bookBuyView.cache.get(Long.valueOf(unitId));
			if (chapters != null)
				for (int j = 0; j < chapters.length(); j++)
					text.append("\n").append(chapters.optJSONObject(j) == null ? "" : chapters.optJSONObject(j).optString("ChapterName"));
			CheckBox check = new CheckBox(bookBuyView);
			check.setText(text);
			check.setTag(Long.valueOf(unitId));
			// Ticks come from selectedUnits, so they survive each rebuild.
			check.setChecked(selectedUnits.contains(Long.valueOf(unitId)));
			check.setOnCheckedChangeListener(this);
			unitLayout.addView(check);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked)
	{
		Long unitId = (Long)button.getTag();
		// remove with a Long removes the value, not an index; removing first means checking a unit
		// again never adds a duplicate.
		selectedUnits.remove(unitId);
		if (!checked)
			return;
		selectedUnits.add(unitId);
		// The dialog and the chapter request happen only when that unit's chapters are not cached
		// yet.
		if (!bookBuyView.cache.containsKey(unitId))
		{
			loadingDialog = ProgressDialog.show(bookBuyView, null, bookBuyView.getRandomSaying(), true, true);
			request(2, API + "GetUnitChapters.ashx?bookId=" + bookBuyView.bookId + "&unitId=" + unitId);
		}
	}

	/** Buys the checked units; the chapters bought go to BuyActivity's download. */
	@Override
	public void onClick(View v)
	{
		// With nothing checked, the button does nothing.
		if (selectedUnits.isEmpty())
			return;
		StringBuilder units = new StringBuilder();
		// For ids 12 and 7 checked in that order, the units parameter is "12,7".
		for (int i = 0; i < selectedUnits.size(); i++)
			units.append(i == 0 ? "" : ",").append(selectedUnits.get(i));
		final String url = API + "BuyUnits.ashx?bookId=" + bookBuyView.bookId + "&units=" + units + "&flag=1";
		loadingDialog = ProgressDialog.show(bookBuyView, null, "正在提交，请稍候...\n" + bookBuyView.getRandomSaying(), true, true);
		bookBuyView.runInBackground(new Runnable() {
			public void run()
			{
				JSONObject json = new BagDataManager(bookBuyView).requestJson(url, "UTF-8");
				Message msg = new Message();
				msg.what = 3;
				if (json == null)
				{
					msg.arg1 = -1;
					msg.obj = "访问网络失败,请检查网络";
				}
				else
				{
					// A missing Result counts as -1; a negative result sends the server's Message
					// text as msg.obj.
					msg.arg1 = json.optInt("Result", -1);
					if (msg.arg1 < 0)
						msg.obj = json.optString("Message");
					else
					{
						ArrayList list = new ArrayList();
						JSONArray data = json.optJSONArray("Data");
						// A missing Data array gives an empty list; otherwise each element's c
						// value is collected as the chapters bought.
						for (int i = 0; data != null && i < data.length(); i++)
							list.add(Integer.valueOf(data.optJSONObject(i).optInt("c")));
						msg.obj = list;
					}
				}
				handler.sendMessage(msg);
			}
		});
	}
}
