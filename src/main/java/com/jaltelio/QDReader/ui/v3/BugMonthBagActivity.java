/*
 * Offers are drawn once the bag info is at hand, either parsed from the Json extra in onCreate or
 * fetched in the background and delivered to the handler as what 2. onClick keeps one radio button
 * checked and decides from balance and price what OK does, and getBagInfo hands the checked offer
 * to other classes. submitAction shows a progress dialog and runs the purchase in the background;
 * its answer comes as what 1, which closes the dialog and shows the text through
 * MessageDialogRunnable.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Buying a month bag, with the offers handed over like the other v3 bag screens: extras Json (the
 * bag info: UserUnitBag, UserUnitBagBuyTypeList), Balance, QDBookId; without Json the bag info is
 * fetched. When the balance is below the offer's price, OK leads to the top-up screen
 * (isPurchased).
 */
public class BugMonthBagActivity extends BaseActivity implements View.OnClickListener
{
	boolean isPurchased = false;
	int bookId;
	long userId;
	int balance;
	JSONObject bagInfo;
	ArrayList radioButtons = new ArrayList();
	ProgressDialog progressDialog;
	TextView priceView;
	TextView balanceView;
	TextView otherView;
	TextView okButton;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 2)
			{
				findViewById(R.id.buy_bag_loading).setVisibility(8);
				bagInfo = (JSONObject)msg.obj;
				// A failed fetch still hides the spinner, and buildOptions then finds no offers
				// and draws none.
				if (bagInfo == null)
					toaster.show(BugMonthBagActivity.this, "网络连接失败,请检查网络", 0);
				else
					balance = bagInfo.optInt("Balance", balance);
				buildOptions();
				return;
			}
			if (msg.what != 1)
				return;
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// Only a non-null answer is shown, posted to run after the current message is handled.
			if (msg.obj != null)
				handler.post(new MessageDialogRunnable(BugMonthBagActivity.this, msg.obj.toString()));
		}
	};

	static Handler getHandler(BugMonthBagActivity activity)
	{
		return activity.handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy_bag_activity);
		Intent intent = getIntent();
		bookId = intent.getIntExtra("QDBookId", 0);
		balance = intent.getIntExtra("Balance", 0);
		userId = application.getQdUserId();
		priceView = (TextView)findViewById(R.id.rent_price);
		balanceView = (TextView)findViewById(R.id.rent_balance);
		otherView = (TextView)findViewById(R.id.rent_other);
		okButton = (TextView)findViewById(R.id.rent_ok_btn);
		View.OnClickListener finishListener = new FinishActivityClickListener(this);
		findViewById(R.id.buy_bag_back).setOnClickListener(finishListener);
		findViewById(R.id.rent_cancel_btn).setOnClickListener(finishListener);
		okButton.setOnClickListener(new BugMonthBagClickListener(this));
		// Without the extra the handler draws the offers later, and returning here keeps
		// buildOptions from running twice.
		if (!intent.hasExtra("Json"))
		{
			runInBackground(new Runnable() {
				public void run()
				{
					handler.sendMessage(handler.obtainMessage(2, new BagDataManager(BugMonthBagActivity.this).fetchBagInfo()));
				}
			});
			return;
		}
		try
		{
			bagInfo = new JSONObject(intent.getStringExtra("Json"));
		}
		catch (Exception e)
		{
			// A malformed Json extra leaves bagInfo null, so no offers are drawn, though the
			// spinner is still hidden.
			e.printStackTrace();
		}
		findViewById(R.id.buy_bag_loading).setVisibility(8);
		buildOptions();
	}

	private void buildOptions()
	{
		JSONArray offers = bagInfo == null ? null : bagInfo.optJSONArray("UserUnitBagBuyTypeList");
		JSONObject bag = bagInfo == null ? null : bagInfo.optJSONObject("UserUnitBag");
		int availableBag = bag == null ? 0 : bag.optInt("AvailableBag");
		int currBagCnt = bag == null ? 0 : bag.optInt("CurrBagCnt");
		TableLayout table = (TableLayout)findViewById(R.id.tableBuyNewBag);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; offers != null && i < offers.length(); i++)
		{
			JSONObject offer = offers.optJSONObject(i);
			if (offer == null)
				continue;
			// Two buttons go in a row: a new row starts when the table is empty or the last row is
			// full, so e.g. the third offer opens row two.
			if (table.getChildCount() == 0 || ((TableRow)table.getChildAt(table.getChildCount() - 1)).getChildCount() >= 2)
				table.addView(new TableRow(this));
			RadioButton button = (RadioButton)inflater.inflate(R.layout.rent_month_radio, null);
			// E.g. with AvailableBag 2 and CurrBagCnt 10, an offer of 10 is disabled and one of 20
			// is enabled; with AvailableBag 0 every offer is enabled.
			int amount = offer.optInt("Amount", 0);
			// Price is divided by 100 in whole numbers for the yuan figure, e.g. 1500 shows 15.
			button.setText(Html.fromHtml("<font color='red'>" + offer.optInt("Price", 0) / 100 + "</font>元月租包 <br/>(<font color='red'>" + amount + "</font>册)"));
			// Offers not above the bags still held are shown but can't be taken.
			button.setEnabled(!(availableBag > 0 && amount <= currBagCnt));
			button.setTag(offer);
			button.setOnClickListener(this);
			((TableRow)table.getChildAt(table.getChildCount() - 1)).addView(button);
			radioButtons.add(button);
		}
	}

	/** An offer is picked: it alone is checked and its price is set against the balance. */
	@Override
	public void onClick(View view)
	{
		for (int i = 0; i < radioButtons.size(); i++)
			((RadioButton)radioButtons.get(i)).setChecked(radioButtons.get(i) == view);
		int price = ((JSONObject)view.getTag()).optInt("Price", 0);
		priceView.setText(Html.fromHtml("需消费：<font color='red'>" + price + "</font> 点"));
		balanceView.setText(Html.fromHtml("账户余额：<font color='red'>" + balance + "</font> 点"));
		// E.g. a balance of 800 against a price of 1000 sets isPurchased, shows the shortfall note
		// and turns OK into the top-up button; an equal balance is enough.
		isPurchased = balance < price;
		otherView.setVisibility(isPurchased ? 0 : 8);
		otherView.setText("书币不足,请先充值");
		okButton.setText(isPurchased ? "充值" : "确定");
	}

	static JSONObject getBagInfo(BugMonthBagActivity activity)
	{
		for (int i = 0; i < activity.radioButtons.size(); i++)
			if (((RadioButton)activity.radioButtons.get(i)).isChecked())
				return (JSONObject)((RadioButton)activity.radioButtons.get(i)).getTag();
		// null when no offer has been picked yet.
		return null;
	}

	static void submitAction(BugMonthBagActivity activity, int actionType, int typeId)
	{
		// The user can cancel the dialog, so the handler dismisses it on what 1 only if it is
		// still showing.
		activity.progressDialog = ProgressDialog.show(activity, null, "正在提交，请稍候...\n" + activity.getRandomSaying(), true, true);
		activity.runInBackground(new MonthBagPurchaseRunnable(activity, actionType, typeId));
	}
}
