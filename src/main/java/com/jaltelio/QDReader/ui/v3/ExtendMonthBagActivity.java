/*
 * Shows the options for enlarging a monthly book bag, using JSON passed in the launching intent,
 * and hands the chosen option on to a background purchase. onCreate reads the intent extras and
 * binds the views, then lays the options out as radio buttons, two per table row, and finally
 * fills the current-count and expiry text from the "UserUnitBag" object. Each button keeps its
 * JSON option as its tag, and getCheckedOption reads that tag back. Helper classes reach the
 * private state through the static submitExtend, getCheckedOption and getHandler methods.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.CookieUtil;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtendMonthBagActivity extends BaseActivity {

	@Override
	@SuppressWarnings("unused")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.extend_month_bag_activity);
		inflater = LayoutInflater.from(this);
		Intent intent = getIntent();

		// If parsing fails, bagInfo stays null, so buildRadioButtons returns early and onCreate
		// returns before the summary text is set.
		if (intent.hasExtra("ExtendMonthBagJson")) {
			String content = intent.getStringExtra("ExtendMonthBagJson");
			try {
				bagInfo = new JSONObject(content);
				String s = "扩容月租包的信息:" + bagInfo;

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// An absent extra leaves the field at its default of 0.
		if (intent.hasExtra("Balance")) {
			balance = intent.getIntExtra("Balance", 0);
		}
		if (intent.hasExtra("CurrBagCnt")) {
			currentBagCount = intent.getIntExtra("CurrBagCnt", 0);
		}
		if (intent.hasExtra("QDBookId")) {
			bookId = intent.getIntExtra("QDBookId", 0);
		}
		bagTable = (TableLayout) findViewById(R.id.tableExtendMonthBag);
		expiredPanel = (LinearLayout) findViewById(R.id.palExtendMonthBag);
		backView = (TextView) findViewById(R.id.extend_month_bag_back);
		currentBagCountView = (TextView) findViewById(R.id.current_bag_count);
		expiredTimeView = (TextView) findViewById(R.id.expired_time);
		priceView = (TextView) findViewById(R.id.rent_month_price);
		balanceView = (TextView) findViewById(R.id.rent_month_balance);
		okButton = (TextView) findViewById(R.id.extend_month_bag_ok_btn);
		otherView = (TextView) findViewById(R.id.extend_month_other);

		// This must run after the views are bound and after currentBagCount is read, because it
		// fills bagTable and expiredPanel and compares each option's amount against the count.
		buildRadioButtons();
		backView.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);
		JSONObject bag;
		// Both listeners are already attached, so returning here only leaves the two summary views
		// with their layout text.
		if(bagInfo!=null&&bagInfo.has("UserUnitBag")){
			bag = bagInfo.optJSONObject("UserUnitBag");
		}else{
			return;
		}
		if (bag != null && bag.has("AvailableBag")) {
			currentBagCountView.setText(Html.fromHtml("当前拥有:<font color='red'>"
					+ bag.optString("AvailableBag") + "</font>册"));
		} else {
			currentBagCountView.setText("当前拥有:");
		}
		if (bag != null && bag.has("ExpiredTime")) {
			// ExpiredTime is read as a long and handed to CookieUtil.formatDate unchanged.
			long interval = bag.optLong("ExpiredTime");
			String date = CookieUtil.formatDate(interval);
			expiredTimeView.setText(Html.fromHtml("扩容后到期时间与原月租包一样:<font color='red'>"
					+ date + "</font>"));
		} else {
			expiredTimeView.setText("扩容后到期时间与原月租包一样:");
		}
	}

	private View.OnClickListener clickListener = new MonthBagButtonListener(this);

	/**
	 * Nothing is posted once the activity is finishing. Note that messageText is passed to
	 * MessagePostRunnable before apiName and roleName, which differs from this method's parameter
	 * order.
	 */
	public final void postMessage(String text, String apiName,
			String roleName, String messageText) {
		if (!isFinishing()) {
			handler10.post(new MessagePostRunnable(this, text, messageText,
					apiName, roleName));
		}
	}
	private Handler handler10 = new ExtendMonthBagHandler(this);

	// Gives the helper classes access to the private handler.
	static Handler getHandler(ExtendMonthBagActivity activity) {
		return activity.handler10;
	}

	ProgressDialog progressDialog;
	LayoutInflater inflater;
	JSONObject bagInfo;
	TableLayout bagTable;
	ArrayList radioButtons;
	TextView backView;
	LinearLayout expiredPanel;
	TextView currentBagCountView;
	TextView expiredTimeView;
	TextView priceView;
	TextView balanceView;
	TextView okButton;
	TextView otherView;

	int bookId;
	int balance;
	int currentBagCount;
	boolean busy = false;
	View.OnClickListener radioListener = new MonthBagRadioListener(this);

	/**
	 * Builds one radio button per entry of "UserUnitBagUpgradeTypeList" and records each button in
	 * radioButtons in array order.
	 */
	private void buildRadioButtons() {
		// 我们将会在这里生成一张按钮表格
		radioButtons = new ArrayList();

		// radioButtons is created before this check, so getCheckedOption finds an empty list
		// rather than null when there are no options.
		if (bagInfo == null||(!bagInfo.has("UserUnitBagUpgradeTypeList"))) {
			return;
		}
		// The panel becomes visible as soon as the key exists, even if the value turns out not to
		// be an array.
		expiredPanel.setVisibility(View.VISIBLE);

		JSONArray array = bagInfo.optJSONArray("UserUnitBagUpgradeTypeList");

		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			// Starts the first row when the table is empty. The check below then opens a new row
			// whenever the last row already holds two buttons, so five options give rows of 2, 2
			// and 1.
			if (bagTable.getChildCount() == 0) {
				TableRow row = new TableRow(this);
				bagTable.addView(row);
			}
			TableRow row;
			if (((TableRow) bagTable.getChildAt(bagTable.getChildCount() - 1))
					.getChildCount() >= 2) {
				row = new TableRow(this);
				bagTable.addView(row);
			}
			// Taking the last child covers both cases: the row just added, or an existing row that
			// still has room.
			row = (TableRow) bagTable.getChildAt(bagTable.getChildCount() - 1);

			RadioButton button = (RadioButton) inflater.inflate(
					R.layout.rent_month_radio, null);
			JSONObject option = array.optJSONObject(i);
			if (option != null) {
				int amount = option.optInt("Amount", 0);
				// Amounts not above the current count show as already bought, disabled and with a
				// transparent check mark. With currentBagCount 10, an option of 10 is disabled and
				// an option of 20 is enabled.
				if (amount <= currentBagCount) {
					button.setText(Html.fromHtml("<font color='red'>" + amount
							+ "</font>册包<br/>已买"));
					button.setEnabled(false);
					button.setButtonDrawable(android.R.color.transparent);
				} else {
					// Price is divided by 100 in integer arithmetic before it is concatenated, so
					// a Price of 1550 shows as 15.
					button.setText(Html.fromHtml("扩容成<font color='red'>"
							+ amount + "</font>册包<br/>(<font color='red'>"
							+ option.optInt("Price", 0)
							/ 100 + "</font>元)"));
					button.setEnabled(true);
				}
				// Only non-null options get a tag, so a checked button without one makes
				// getCheckedOption return null.
				button.setTag(option);
			}

			TableRow.LayoutParams rowParams = new TableRow.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rowParams.setMargins(dpToPx(5.0F), dpToPx(5.0F), dpToPx(5.0F), dpToPx(5.0F));
			row.addView(button, rowParams);

			radioButtons.add(button);
			button.setOnClickListener(radioListener);
		}
	}

	/**
	 * Opens an indeterminate, cancelable progress dialog, then hands the amount and type to
	 * MonthBagPurchaseRunnable through runInBackground.
	 */
	static void submitExtend(ExtendMonthBagActivity activity, int amount, int type) {
		activity.progressDialog = ProgressDialog
				.show(activity, null, "正在提交，请稍候...\n" + activity.getRandomSaying(), true,
						true);
		activity.runInBackground(new MonthBagPurchaseRunnable(activity, amount, type));
	}

	/**
	 * Returns the tag of the first checked button in insertion order, or null if none is checked.
	 * It needs buildRadioButtons to have run, because radioButtons is created there.
	 */
	static JSONObject getCheckedOption(ExtendMonthBagActivity activity) {
		for (int i = 0; i < activity.radioButtons.size(); i++) {
			RadioButton radio = (RadioButton) activity.radioButtons.get(i);
			if (radio.isChecked()) {
				JSONObject jo = (JSONObject) radio.getTag();
				return jo;
			}
		}
		return null;
	}
}
