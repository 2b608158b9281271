/*
 * Lets the user charge reading coins through a mobile payment. onCreate sets goodsUrl and runs
 * ChargeInfoLoader in the background, and populateGoods fills the spinner from goodsArray. On pay,
 * submitCharge builds chargeUrl from goodsId and the entered number and runs ChargeStatusLoader.
 * The parallel lists goodsIds, amounts, displayNames and goods share one index per goods item,
 * which matches the spinner position.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageChargeActivity extends BaseActivity {
	@Override
	@SuppressWarnings("unused")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.message_charge_layout);
		inflater = LayoutInflater.from(this);
		backButton = (Button)findViewById(R.id.back);
		mobileInput = (EditText)findViewById(R.id.mobileNum);
		mobileInput.setVisibility(View.VISIBLE);
		goodsSpinner = (Spinner)findViewById(R.id.goods_spinner);
		payButton = (Button)findViewById(R.id.pay);
		tipView = (TextView)findViewById(R.id.message_charge_tip);
		priceView = (TextView)findViewById(R.id.price);
		loadingLayout = (LinearLayout)findViewById(R.id.charge_loading);
		loadingLayout.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);
		payButton.setOnClickListener(clickListener);
		// goodsUrl is assigned before runInBackground so the loader has the URL when it starts.
		goodsUrl = "http://api.bookapp.example/Umpay/Trade.ashx?a=g";
		runInBackground(new ChargeInfoLoader(this));
		goodsSpinner.setOnItemSelectedListener(new ChargePointSelectListener(this));
	}

	/**
	 * Does nothing while goodsId is null. With a goods id but an empty mobile number it shows a
	 * toast; otherwise it opens a cancelable progress dialog and starts the status request.
	 */
	static void submitCharge(MessageChargeActivity activity) {
		activity.mobileId = activity.mobileInput.getText().toString();
		if (activity.goodsId != null) {
			if (activity.mobileId != null && !activity.mobileId.equals("")) {
				activity.progressDialog7 = ProgressDialog.show(activity, "",
						"正在加载数据,请稍候\n" + activity.getRandomSaying(), true,
						true);
				// Both values are URL-encoded as UTF-8, so a goodsId of "a b" is sent as "a+b".
				activity.chargeUrl = "http://api.bookapp.example/Umpay/Trade.ashx?a=c&goodsId=" + encodeParam(activity.goodsId)
						+ "&mobileid=" + encodeParam(activity.mobileId);
				activity.runInBackground(new ChargeStatusLoader(activity));
			} else {
				Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Java requires every platform to support UTF-8, so the exception branch only wraps a checked
	 * exception that cannot occur in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	View.OnClickListener clickListener = new MessageChargeClickListener(this);

	LayoutInflater inflater;
	Button backButton;
	EditText mobileInput;
	Spinner goodsSpinner;
	Button payButton;
	TextView tipView;
	TextView priceView;
	LinearLayout loadingLayout;
	Handler handler = new MessageChargeHandler(this);
	String rawMobileNum;
	String mobileId;
	ProgressDialog progressDialog7;
	JSONArray goodsArray;
	String goodsUrl;
	String chargeUrl;
	/**
	 * These four lists grow together in populateGoods, one entry per goods item in array order.
	 */
	ArrayList goodsIds = new ArrayList();
	ArrayList amounts = new ArrayList();
	ArrayList displayNames = new ArrayList();
	ArrayList goods = new ArrayList();
	int selectedAmount;
	String goodsId;
	String defaultGoodsName;

	/**
	 * Expects goodsArray to be set and to hold at least one object, because index 0 is selected
	 * and its amount is shown. Entries are appended, so a second call would list every item twice.
	 */
	static void populateGoods(MessageChargeActivity activity) {

		for (int i = 0; i < activity.goodsArray.length(); i++) {
			JSONObject item = activity.goodsArray.optJSONObject(i);
			ChargeGoods notice = new ChargeGoods();
			notice.goodsId = item.optString("GoodsId");
			notice.amount = item.optInt("Amount");
			notice.display = item.optString("Display");
			activity.goodsIds.add(notice.goodsId);
			activity.amounts.add(Integer.valueOf(notice.amount));
			activity.displayNames.add(notice.display);
			activity.goods.add(notice);
		}
		ArrayAdapter adapter = new ArrayAdapter(activity,
				android.R.layout.simple_spinner_item, activity.displayNames);
		activity.goodsSpinner.setAdapter(adapter);
		// The drop-down layout is set on the same adapter the spinner already uses, so it takes
		// effect for the spinner's list.
		adapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity.goodsSpinner.setSelection(0);
		activity.priceView.setText(Html.fromHtml("充值阅读币: <font color='red'>"+activity.amounts.get(0)+"</font>阅读币"));
	}
}
