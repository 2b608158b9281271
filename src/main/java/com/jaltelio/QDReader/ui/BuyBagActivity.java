/*
 * Loads the user's monthly bag purchase options in the background and shows each option as a radio
 * button, two to a row, below a notice read from the app's assets. onCreate shows the loading
 * layout, hides the buttons and starts BuyBagRunnable on a background thread. showNotice then
 * swaps the loading view for the buttons, reads the balance from responseJson and calls
 * populateBagList, which builds the buttons from that same field. getCheckedBag returns the JSON
 * behind the selected button, and submitBagPurchase shows a progress dialog while SubmitTask runs
 * in the background.
 */
package com.jaltelio.QDReader.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader_C128373.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下载包月活动
 * 
 */
public class BuyBagActivity extends BaseActivity {
	/**
	 * 返回
	 */
	TextView backView;
	/**
	 * 载入中显示
	 */
	LinearLayout loadingLayout;
	/**
	 * 包月列表
	 */
	TableLayout bagTable;
	/**
	 * 显示包月时间
	 */
	TextView rentDuringTimeView;
	/**
	 * 显示包月金额
	 */
	TextView categoryView;
	/**
	 * 包月信息layout
	 */
	LinearLayout rentInfoLayout;
	/**
	 * 显示余额
	 */
	TextView sumView;
	/**
	 * 其它数目
	 */
	TextView rentOtherView;
	/**
	 * 提交按钮
	 */
	TextView rentOkButton;
	/**
	 * 取消按钮
	 */
	TextView rentCancelButton;
	/**
	 * 按钮容器
	 */
	LinearLayout buttonsLayout;
	/**
	 * 说明文字
	 */
	TextView noticeView;
	LayoutInflater inflater;
	boolean isPending;
	/**
	 * 剩余包月数量
	 */
	int availableBag;
	/**
	 * 用户的包月情况
	 */
	JSONObject userUnitBag;
	/**
	 * 用户帐户余额
	 */
	int balance;
	/**
	 * Bag列表可操作数据
	 */
	ArrayList radioButtons;

	ProgressDialog progressDialog2;
	/**
	 * 服务器返回的JSON数据
	 */
	JSONObject responseJson;
	/**
	 * 当前用户下载包余额
	 */
	int currBagCnt;
	/**
	 * 数据管理对像
	 */
	BagDataManager bagDataManager;

	/**
	 * 供外部类取得本页面的 Handler
	 */
	static Handler getHandler(BuyBagActivity activity) {
		// handler4 is assigned by a field initializer, so it already exists when the activity
		// object is constructed, before onCreate.
		return activity.handler4;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestFeature has to come before setContentView, or Android throws at runtime.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.buy_bag_activity);

		inflater = LayoutInflater.from(BuyBagActivity.this);

		backView = (TextView) findViewById(R.id.buy_bag_back);
		loadingLayout = (LinearLayout) findViewById(R.id.buy_bag_loading);
		TextView currentAction = (TextView) loadingLayout
				.findViewById(R.id.current_action);
		// Puts a random saying on a new line under the existing loading text.
		currentAction.setText(currentAction.getText() + "\n"
				+ getRandomSaying());
		bagTable = (TableLayout) findViewById(R.id.tableBuyNewBag);
		rentInfoLayout = (LinearLayout) findViewById(R.id.rent_info_layout);
		rentDuringTimeView = (TextView) findViewById(R.id.rent_during_time);
		categoryView = (TextView) findViewById(R.id.rent_price);
		sumView = (TextView) findViewById(R.id.rent_balance);
		rentOtherView = (TextView) findViewById(R.id.rent_other);
		rentCancelButton = (TextView) findViewById(R.id.rent_cancel_btn);
		rentOkButton = (TextView) findViewById(R.id.rent_ok_btn);
		buttonsLayout = (LinearLayout) findViewById(R.id.buy_bag_btns);
		noticeView = (TextView) findViewById(R.id.buy_bag_nitice_txt);

		// Stays in this state until showNotice reverses both visibilities.
		loadingLayout.setVisibility(View.VISIBLE);
		buttonsLayout.setVisibility(View.GONE);
		// Creates the manager only once for each activity instance.
		if (bagDataManager == null) {
			bagDataManager = new BagDataManager(BuyBagActivity.this);
		}
		runInBackground(new BuyBagRunnable(this));

		backView.setOnClickListener(clickListener);
		rentCancelButton.setOnClickListener(clickListener);
		rentOkButton.setOnClickListener(clickListener);
	}

	/**
	 * 取得服务器的回复结果。
	 */
	private Handler handler4 = new BuyBagHandler(this);

	/**
	 * 显示相关信息
	 */
	static void showNotice(BuyBagActivity activity) {
		// 获数值等
		activity.loadingLayout.setVisibility(View.GONE);
		activity.buttonsLayout.setVisibility(View.VISIBLE);

		// If there is no response, balance keeps its previous value, which is 0 on the first pass.
		if (activity.responseJson != null) {
			activity.balance = activity.responseJson.optInt("Balance");
		}
		StringBuffer buf = new StringBuffer();
		BufferedReader in = null;
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(activity.getResources().getAssets()
					.open("buy_bag_notice.txt"));

			in = new BufferedReader(reader);
			String str;
			while ((str = in.readLine()) != null) {
				// Each line ends in CRLF, so the notice text also ends with one.
				buf.append(str + "\r\n");
			}
			in.close();
			reader.close();
		} catch (Exception e) {
			// If reading fails, whatever text was read before the error is still shown.
			e.printStackTrace();
		}

		activity.noticeView.setText(buf.toString());

		activity.populateBagList();
	}
	
	/**
	 * Rows already in the table are kept, so new buttons keep filling the last row. For example, 5
	 * items on an empty table give rows of 2, 2 and 1.
	 */
	private void populateBagList() {
		if (responseJson != null) {
			// 当前用户已买了包月了。
			if (responseJson.has("UserUnitBag")) {
				userUnitBag = responseJson.optJSONObject("UserUnitBag");
				// Both counts are set only when AvailableBag is present. Otherwise they keep their
				// previous values, 0 at first, and every button stays enabled.
				if (userUnitBag != null && userUnitBag.has("AvailableBag")) {
					availableBag = userUnitBag.optInt("AvailableBag");
					currBagCnt = userUnitBag.optInt("CurrBagCnt");
				}
			}
			// 填充包月
			radioButtons = new ArrayList();
			if (responseJson.has("UserUnitBagBuyTypeList")) {
				JSONArray array = responseJson.optJSONArray("UserUnitBagBuyTypeList");
				String tempString = "array====" + array;
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						// Makes sure there is a last row to add to.
						if (bagTable.getChildCount() == 0) {
							TableRow row = new TableRow(BuyBagActivity.this);
							bagTable.addView(row);
						}
						int rowCnt = bagTable.getChildCount();
						TableRow lastRow = (TableRow) bagTable
								.getChildAt(rowCnt - 1);
						// Starts a new row once the last row already holds two buttons.
						if (lastRow.getChildCount() >= 2) {
							TableRow row = new TableRow(BuyBagActivity.this);
							bagTable.addView(row);
						}
						rowCnt = bagTable.getChildCount();
						lastRow = (TableRow) bagTable.getChildAt(rowCnt - 1);

						RadioButton button = (RadioButton) inflater.inflate(
								R.layout.rent_month_radio, null);
						JSONObject item = array.optJSONObject(i);
						if (item != null) {
							int amount = item.optInt("Amount", 0);
							// Integer division truncates the price: 1500 and 1599 both show as 15.
							int price = item.optInt("Price", 0) / 100;

							// For example, with availableBag 3 and currBagCnt 10, an option with
							// amount 5 is disabled and one with amount 20 stays selectable.
							if (availableBag > 0 && amount <= currBagCnt) {
								button.setText(Html.fromHtml("<font color='red'>"
										+ price
										+ "</font>"
										+ "元月租包 "
										+ "<br/>("
										+ "<font color='red'>"
										+ amount
										+ "</font>"
										+ "册)"));
								button.setEnabled(false);
								// A transparent drawable hides the radio indicator on a disabled
								// option.
								button.setButtonDrawable(android.R.color.transparent);
							} else {
								button.setText(Html.fromHtml("<font color='red'>"
										+ price
										+ "</font>"
										+ "元月租包 "
										+ "<br/>("
										+ "<font color='red'>"
										+ amount
										+ "</font>"
										+ "册)"));
								button.setEnabled(true);
							}

							// getCheckedBag reads this tag. A null item leaves the button with no
							// text and no tag, but it is still added to the table.
							button.setTag(item);
						}
						TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
								TableRow.LayoutParams.FILL_PARENT,
								TableRow.LayoutParams.WRAP_CONTENT);
						// Puts a 5 dp margin on every side of each button.
						layoutParams.setMargins(dpToPx(5.0F), dpToPx(5.0F), dpToPx(5.0F),
								dpToPx(5.0F));
						lastRow.addView(button, layoutParams);

						radioButtons.add(button);
						button.setOnClickListener(itemClickListener);
					}
				}
			}
		}
	}

	/**
	 * Call this only after populateBagList has created radioButtons. It returns the first checked
	 * button's item, or null if no button is checked.
	 */
	static Object getCheckedBag(BuyBagActivity activity) {
		Object checked = null;
		for (int i = 0; i < activity.radioButtons.size(); i++) {
			RadioButton button = (RadioButton) activity.radioButtons.get(i);
			Object item = button.getTag();
			if (button.isChecked()) {
				// If the checked button has no tag, the loop still stops here and the method
				// returns null.
				checked = (JSONObject) item;
				break;
			}
		}
		return checked;
	}


	static void submitBagPurchase(final BuyBagActivity activity, int mid, int bid){
		// The dialog is indeterminate and can be cancelled. It is kept in a field on the activity.
		activity.progressDialog2 = ProgressDialog.show(activity, null,
				"正在提交，请稍候...\n" + activity.getRandomSaying(),
				true, true);
		activity.runInBackground(new SubmitTask(activity, mid, bid));

	}
	/**
	 * Field initializers run at construction, so this listener already exists when populateBagList
	 * attaches it to each button.
	 */
	View.OnClickListener itemClickListener = new RadioClickListener(this);

	private View.OnClickListener clickListener = new BuyBagClickListener(this);
}
