/*
 * Shows the book's units as checkboxes in a scrolling list, with a rent button under them and, for
 * a user who already holds a unit bag, an extend button. Every server call runs through
 * activity.runInBackground and comes back to the handler as a Message: what 1 carries the unit
 * list, 2 the offer for renting, 3 the offer for extending. The checked units are kept in
 * selectedUnits as the same objects the checkboxes carry as tags. Renting needs at least one
 * checked unit. It starts RentMonthActivity for result 107 with the joined unit ids and the summed
 * half prices, and handleResult then clears the selection.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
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
import com.jaltelio.QDReader.ui.v3.ExtendMonthBagActivity;
import com.jaltelio.QDReader.ui.v3.RentMonthActivity;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BuyActivity's page for renting units of the book: the units are checked here, then
 * RentMonthActivity offers the month bags and the daily rent for them (request 107). A held month
 * bag can be extended in ExtendMonthBagActivity (request 108).
 */
public class UnitLeaseView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	/**
	 * Also sent to RentMonthActivity as its RequestCodeByRentMonthBag extra.
	 */
	static final int REQUEST_RENT = 107;
	static final int REQUEST_EXTEND = 108;

	BuyActivity activity;
	LinearLayout unitLayout;
	JSONArray units;
	/**
	 * Holds the objects taken from units, so contains and remove in this class look up those same
	 * instances.
	 */
	ArrayList<JSONObject> selectedUnits = new ArrayList<JSONObject>();

	/**
	 * Created with no Looper, so it handles messages on the thread that built the view, where
	 * touching views is allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			// 8 is View.GONE: the loading layout hides when any request ends, failed ones
			// included.
			activity.loadingLayout.setVisibility(8);
			// A failed request changes no state: units stays null, so a later refresh asks again.
			if (msg.obj == null)
			{
				activity.showToast("网络连接失败,请检查网络");
				return;
			}
			JSONObject json = (JSONObject)msg.obj;
			if (msg.what == 1)
			{
				units = json.optJSONArray("Data");
				updateView();
			}
			else if (msg.what == 2)
				openRentMonth(json);
			else if (msg.what == 3)
				openExtendMonthBag(json);
		}
	};

	public UnitLeaseView(BuyActivity activity)
	{
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		ScrollView scrollView = new ScrollView(activity);
		unitLayout = new LinearLayout(activity);
		unitLayout.setOrientation(VERTICAL);
		scrollView.addView(unitLayout);
		// Height 0 with weight 1 lets the scroll area take whatever space the buttons leave.
		addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
		Button rentButton = new Button(activity);
		rentButton.setText(R.string.purchase_rent_units);
		rentButton.setOnClickListener(this);
		addView(rentButton);
		// a user who holds a month bag may extend it (ExtendMonthBagActivity, request 108)
		if (activity.userUnitBag != null)
		{
			Button extendButton = new Button(activity);
			extendButton.setText(R.string.purchase_extend_bag);
			extendButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// what 3 sends the answer to openExtendMonthBag.
					fetchBagInfo(3);
				}
			});
			addView(extendButton);
		}
	}

	/**
	 * Loads the units once; after that, calls return without a request.
	 */
	public void refresh()
	{
		if (units != null)
			return;
		request(1, "http://4.if.rd.example/api/GetBookUnits.ashx?bookId=" + activity.bookId);
	}

	/**
	 * The handler gets the parsed answer as obj and treats a null one as a failed connection.
	 */
	private void request(final int what, final String url)
	{
		activity.loadingLayout.setVisibility(0);
		activity.runInBackground(new Runnable() {
			public void run()
			{
				Message msg = new Message();
				msg.what = what;
				msg.obj = new BagDataManager(activity).requestJson(url, "UTF-8");
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Rebuilds every row and restores each box from selectedUnits, so a rebuild keeps the
	 * selection. Example: UnitName "Vol 1" with ChapterCount 12 is labelled "Vol 1 (12)", and a
	 * missing count shows 0.
	 */
	void updateView()
	{
		unitLayout.removeAllViews();
		for (int i = 0; units != null && i < units.length(); i++)
		{
			JSONObject unit = units.optJSONObject(i);
			if (unit == null)
				continue;
			CheckBox check = new CheckBox(activity);
			check.setText(unit.optString("UnitName") + " (" + unit.optInt("ChapterCount", 0) + ")");
			check.setTag(unit);
			// The state is set before the listener is attached, so restoring it does not run
			// onCheckedChanged.
			check.setChecked(selectedUnits.contains(unit));
			check.setOnCheckedChangeListener(this);
			unitLayout.addView(check);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked)
	{
		// Removing first and then adding only when checked keeps each unit in the list at most
		// once.
		selectedUnits.remove(button.getTag());
		if (checked)
			selectedUnits.add((JSONObject)button.getTag());
	}

	/** The month-bag offer is fetched first; RentMonthActivity gets it as its Json extra. */
	@Override
	public void onClick(View v)
	{
		// With no unit checked the button does nothing.
		if (selectedUnits.isEmpty())
			return;
		fetchBagInfo(2);
	}

	void fetchBagInfo(final int what)
	{
		activity.loadingLayout.setVisibility(0);
		activity.runInBackground(new Runnable() {
			public void run()
			{
				Message msg = new Message();
				msg.what = what;
				msg.obj = new BagDataManager(activity).fetchBagInfo();
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Example: units with ids 5 and 9 priced 15 and 20 give "5,9" and a rent of 7 + 10 = 17.
	 */
	void openRentMonth(JSONObject bagInfo)
	{
		StringBuilder unitIds = new StringBuilder();
		int rentPrice = 0;
		for (int i = 0; i < selectedUnits.size(); i++)
		{
			unitIds.append(i == 0 ? "" : ",").append(selectedUnits.get(i).optLong("UnitId"));
			// Integer division rounds each unit's half price down before summing.
			rentPrice += selectedUnits.get(i).optInt("Price", 0) / 2;
		}
		Intent intent = new Intent(activity, RentMonthActivity.class);
		// The balance in the offer is used when present; otherwise the activity's own balance is
		// used.
		intent.putExtra("Balance", bagInfo.optInt("Balance", activity.balance));
		intent.putExtra("SelectedBag", selectedUnits.size());
		intent.putExtra("TotalRentPrice", rentPrice);
		intent.putExtra("ChapterId", activity.chapterId);
		intent.putExtra("QDBookId", activity.bookId);
		intent.putExtra("Json", bagInfo.toString());
		intent.putExtra("SelectedUnits", unitIds.toString());
		intent.putExtra("RequestCodeByRentMonthBag", REQUEST_RENT);
		activity.startActivityForResult(intent, REQUEST_RENT);
	}

	void openExtendMonthBag(JSONObject bagInfo)
	{
		Intent intent = new Intent(activity, ExtendMonthBagActivity.class);
		intent.putExtra("ExtendMonthBagJson", bagInfo.toString());
		intent.putExtra("Balance", bagInfo.optInt("Balance", activity.balance));
		// userUnitBag is non-null here, because the extend button is only created when it is set.
		intent.putExtra("CurrBagCnt", activity.userUnitBag.chapterCount);
		intent.putExtra("QDBookId", activity.bookId);
		activity.startActivityForResult(intent, REQUEST_EXTEND);
	}

	/** Back from a rent that succeeded: the rented units are no longer selected. */
	public void handleResult(int requestCode)
	{
		// Whatever requestCode is passed, the selection is cleared and the rows are rebuilt from
		// the loaded units, all unchecked.
		selectedUnits.clear();
		updateView();
	}
}
