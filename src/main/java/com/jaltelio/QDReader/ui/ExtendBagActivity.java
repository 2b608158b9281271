/*
 * Lets the user upgrade a monthly rental bag to a larger size. onCreate shows a loading panel and
 * runs BagInfoCallback in the background. showBagInfo then swaps to the info panel and copies the
 * balance and bag fields out of bagInfo, and buildUpgradeOptions turns each entry of
 * "UserUnitBagUpgradeTypeList" into a radio button, placed two per table row. getSelectedOption
 * reads the chosen option back from the button tags, submitExtend shows a progress dialog and runs
 * SubmitTask, and showMessage posts through the shared handler unless the activity is finishing.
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
import com.jaltelio.QDReader.util.CookieUtil;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtendBagActivity extends BaseActivity {

    /**
     * Made available to the helper classes through the static getHandler accessor.
     */
    private Handler handler = new ExtendBagHandler(this);

    private View.OnClickListener clickListener = new ExtendBagClickListener(this);

    BagDataManager bagModel;
	LayoutInflater inflater;
	LinearLayout loadingLayout;
	TextView currentBagCountView;
	TextView rentMonthBalanceView;
	TextView rentMonthPriceView;
	TextView expiredTimeView;
	TextView backView;
	TableLayout upgradeTable;
	LinearLayout upgradeLayout;
	LinearLayout infoLayout;
	TextView okButton;
	TextView otherView;

    ProgressDialog progressDialog;
    boolean busy;

    static Handler getHandler(ExtendBagActivity activity) {
        return activity.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        setContentView(R.layout.extend_month_bag_activity);

        inflater = LayoutInflater.from(this);

        loadingLayout = (LinearLayout) findViewById(R.id.extend_bag_loading);
        TextView currentAction = (TextView) loadingLayout.findViewById(R.id.current_action);
        currentAction.setText(currentAction.getText() + "\n" + this.getRandomSaying());


        upgradeTable = (TableLayout) findViewById(R.id.tableExtendMonthBag);
        upgradeLayout = (LinearLayout) findViewById(R.id.palExtendMonthBag);

        backView = (TextView) findViewById(R.id.extend_month_bag_back);
        currentBagCountView = (TextView) findViewById(R.id.current_bag_count);
        expiredTimeView = (TextView) findViewById(R.id.expired_time);
        rentMonthPriceView = (TextView) findViewById(R.id.rent_month_price);
        rentMonthBalanceView = (TextView) findViewById(R.id.rent_month_balance);
        okButton = (TextView) findViewById(R.id.extend_month_bag_ok_btn);
        otherView = (TextView) findViewById(R.id.extend_month_other);

        infoLayout = (LinearLayout) findViewById(R.id.extend_bag_info_layout);

        // The loading panel stays visible until showBagInfo swaps it for the info panel.
        loadingLayout.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.GONE);

        if (this.bagModel == null) {
            this.bagModel = new BagDataManager(this);
        }

        // The fetch runs off the UI thread, and the click listeners below are attached while it is
        // still loading.
        this.runInBackground(new BagInfoCallback(this));

        backView.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);

    }

    // Shows the loaded bag info and builds the upgrade choices
    static void showBagInfo(ExtendBagActivity activity) {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.infoLayout.setVisibility(View.VISIBLE);
        // Each value is read only when its key is present, so a missing key leaves the field at
        // its previous value, which is zero on a fresh activity.
        if (activity.bagInfo != null && activity.bagInfo.has("Balance")) {
            activity.balance = activity.bagInfo.optInt("Balance");
        }
        if (activity.bagInfo != null && activity.bagInfo.has("UserUnitBag")) {
            JSONObject userBag = activity.bagInfo.optJSONObject("UserUnitBag");
            // optInt and optLong give 0 for any key missing inside UserUnitBag.
            if (userBag != null) {
                activity.availableBag = userBag.optInt("AvailableBag");
                activity.expiredTime = userBag.optLong("ExpiredTime");
                activity.currentBagCount = userBag.optInt("CurrBagCnt");
            }
            // The text is HTML so the number shows in red; for example, an availableBag of 3
            // renders as "当前拥有:3册".
            activity.currentBagCountView.setText(Html.fromHtml("当前拥有:<font color='red'>" + activity.availableBag
                    + "</font>册"));
            activity.expiredTimeView.setText(Html.fromHtml("扩容后到期时间与原月租包一样:<font color='red'>"
                    + CookieUtil.formatDate(activity.expiredTime)
                    + "</font>"));
        }
        // Runs even when bagInfo is null; the builder then returns early with an empty
        // optionButtons list.
        activity.buildUpgradeOptions();
    }

    ArrayList optionButtons;
    
    private void buildUpgradeOptions() {
        // Reset on each build, so getSelectedOption only sees buttons from the latest call, and an
        // early return leaves nothing to select.
        optionButtons = new ArrayList();
        if (bagInfo == null || !bagInfo.has("UserUnitBagUpgradeTypeList")) return;
        upgradeLayout.setVisibility(View.VISIBLE);
        JSONArray upgradeAmounts = bagInfo.optJSONArray("UserUnitBagUpgradeTypeList");
        if (upgradeAmounts == null) return;
        for (int i = 0; i < upgradeAmounts.length(); i++) {
            // Two options per table row
            if (upgradeTable.getChildCount() == 0) {
                TableRow row = new TableRow(this);
                upgradeTable.addView(row);
            }
            if ((((TableRow) upgradeTable.getChildAt(upgradeTable.getChildCount() - 1)).getChildCount() >= 2)) {
                TableRow row = new TableRow(this);
                upgradeTable.addView(row);
            }
            TableRow currentRow = (TableRow) upgradeTable.getChildAt(upgradeTable.getChildCount() - 1);

            RadioButton item = (RadioButton) inflater.inflate(R.layout.rent_month_radio, null);
            JSONObject upgradeOption = upgradeAmounts.optJSONObject(i);
            if (upgradeOption != null) {
				int amount = upgradeOption.optInt("Amount", 0);
				// Sizes at or below the current bag count are labelled as already bought and
				// disabled, with the radio circle hidden by a transparent drawable.
				if (amount <= this.currentBagCount) {
					item.setText(Html.fromHtml("<font color='red'>" + amount + "</font>册包<br/>已买"));
                    item.setEnabled(false);
                    item.setButtonDrawable(android.R.color.transparent);
				} else {
					// Price is divided by 100 with integer division before it is shown in yuan, so
					// 1550 displays as 15.
					item.setText(Html.fromHtml("扩容成<font color='red'>" + amount + "</font>册包<br/>(<font color='red'>" + (upgradeOption.optInt("Price", 0) / 100) + "</font>元)"));
                    item.setEnabled(true);
				}
				// The JSON option is stored in the button tag, so getSelectedOption can return it
				// without a separate lookup.
				item.setTag(upgradeOption);
            }
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            params.setMargins(dpToPx(5.0F), dpToPx(5.0F), dpToPx(5.0F), dpToPx(5.0F));
            currentRow.addView(item, params);
            optionButtons.add(item);
            // All option buttons share optionClickListener.
            item.setOnClickListener(optionClickListener);
        }
    }

	/**
	 * Filled by showBagInfo from bagInfo. availableBag and expiredTime feed the labels, and
	 * currentBagCount decides which options are disabled.
	 */
	long expiredTime;
	int balance;
	int availableBag;
    int currentBagCount;
	JSONObject bagInfo;

	View.OnClickListener optionClickListener = new OptionClickListener(this);

	static JSONObject getSelectedOption(ExtendBagActivity activity) {
		// Returns the tag of the first checked button in build order. It returns null when no
		// button is checked, or when the checked button had no option object.
		for (int i = 0; i < activity.optionButtons.size(); i++) {
			RadioButton item = (RadioButton) activity.optionButtons.get(i);
			if (item.isChecked()) {
				return (JSONObject) item.getTag();
			}
		}
		return null;
	}

	static void submitExtend(ExtendBagActivity activity, int cost, int days) {

		// The dialog is indeterminate and can be cancelled, so the user can dismiss it while
		// SubmitTask is still running.
		activity.progressDialog = ProgressDialog.show(activity, null, "正在提交，请稍候...\n" + activity.getRandomSaying(), true, true);

        activity.runInBackground(new SubmitTask(activity,cost,days));
    }

    public final void showMessage(String str1, String str2, String str3, String str4)
    {
        if(!isFinishing()){
            // Posting is skipped once the activity is finishing. The arguments reach MessagePoster
            // in the order str1, str4, str2, str3.
            this.handler.post(new MessagePoster(this,str1,str4,str2,str3));
        }
    }
}
