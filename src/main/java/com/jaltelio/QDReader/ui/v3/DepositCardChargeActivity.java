/*
 * Charge screen: onCreate reads a pay URL and key from the intent, marks one amount view selected
 * with a default request of amount 50, and shows the account name from the stored user token or
 * calls checkLogin. A single AmountClickListener serves the amount views and the pay and back
 * buttons, and AmountTextWatcher follows the custom amount field; both get the activity and can
 * swap the request through setPayRequest. startPay puts the current request's amount into the URL
 * and opens it in a browser, so the request set last decides the amount.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.alipay.AlipayRequest;
import com.jaltelio.QDReader.model.UserToken;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

public class DepositCardChargeActivity extends BaseActivity
{
	TextView userView;
	TextView sumView;
	EditText otherAmountEdit;
	Button payButton;
	TextView shiView;
	TextView sanshiView;
	TextView selectedAmountView;
	TextView yibaiView;
	TextView liangbaiView;
	TextView wubaiView;
	TextView yiqianView;
	TextView qidianbiView;
	Button backButton;

	private InputMethodManager inputMethodManager;
	public String payUrl;
	public String paymentKey;
	private AlipayRequest alipayRequest;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The no-title feature must be requested before setContentView, which throws otherwise.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Keyboard stays hidden on entry even though the layout has an input field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.alipay_layout);

		payUrl = getIntent().getStringExtra("url"); // 充值网址
		paymentKey = getIntent().getStringExtra("key");

		userView = (TextView)findViewById(R.id.user);
		sumView = (TextView)findViewById(R.id.sum);
		otherAmountEdit = (EditText)findViewById(R.id.other);
		payButton = (Button)findViewById(R.id.pay);
		shiView = (TextView)findViewById(R.id.shi);
		sanshiView = (TextView)findViewById(R.id.sanshi);
		selectedAmountView = (TextView)findViewById(R.id.wushi);
		yibaiView = (TextView)findViewById(R.id.yibai);
		liangbaiView = (TextView)findViewById(R.id.liangbai);
		wubaiView = (TextView)findViewById(R.id.wubai);
		yiqianView = (TextView)findViewById(R.id.yiqian);
		qidianbiView = (TextView)findViewById(R.id.qidianbi);
		backButton = (Button)findViewById(R.id.back);

		inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

		// Default request goes with the view preselected below; startPay uses this amount until a
		// listener replaces the request.
		alipayRequest = new AlipayRequest();
		alipayRequest.setSubject("5000点");
		alipayRequest.setAmount("50");
		alipayRequest.setBody("5000起点币");

		// Only the preselected view gets the selected background and red text; the six others
		// start unselected in black.
		selectedAmountView.setBackgroundResource(R.drawable.alipay_selected);
		selectedAmountView.setTextColor(getResources().getColor(R.color.red));

		shiView.setBackgroundResource(R.drawable.add_sort_btn);
		sanshiView.setBackgroundResource(R.drawable.add_sort_btn);
		yibaiView.setBackgroundResource(R.drawable.add_sort_btn);
		liangbaiView.setBackgroundResource(R.drawable.add_sort_btn);
		wubaiView.setBackgroundResource(R.drawable.add_sort_btn);
		yiqianView.setBackgroundResource(R.drawable.add_sort_btn);

		shiView.setTextColor(getResources().getColor(R.color.black));
		sanshiView.setTextColor(getResources().getColor(R.color.black));
		yibaiView.setTextColor(getResources().getColor(R.color.black));
		liangbaiView.setTextColor(getResources().getColor(R.color.black));
		wubaiView.setTextColor(getResources().getColor(R.color.black));
		yiqianView.setTextColor(getResources().getColor(R.color.black));

		// Custom amount starts empty and both summary lines show the default total.
		otherAmountEdit.setText("");
		sumView.setText(Html.fromHtml("充值起点币: <font color='red'>5000</font>起点币")); // 50元
		qidianbiView.setText(Html.fromHtml("充值金额: <font color='red'>5000</font>起点币"));

		// A name is shown only for a non-empty stored token whose parsed userName is non-empty; a
		// missing token or blank name leads to checkLogin instead.
		String u = SettingsAccess.getString(getDataAccess(), "SettingUserToken", "");
		if (u != null && u.length() != 0)
		{
			UserToken t = UserToken.parse(u);
			if (t.userName != null && t.userName.length() != 0)
				userView.setText("充值账户:" + t.userName);
			else
				checkLogin();
		} else
			checkLogin();

		// One listener serves the seven amount views plus the pay and back buttons.
		AmountClickListener listener = new AmountClickListener(this);

		selectedAmountView.setOnClickListener(listener);
		sanshiView.setOnClickListener(listener);
		shiView.setOnClickListener(listener);
		yibaiView.setOnClickListener(listener);
		liangbaiView.setOnClickListener(listener);
		wubaiView.setOnClickListener(listener);
		yiqianView.setOnClickListener(listener);
		payButton.setOnClickListener(listener);
		backButton.setOnClickListener(listener);

		otherAmountEdit.addTextChangedListener(new AmountTextWatcher(this));
	}

	static void startPay(DepositCardChargeActivity pThis)
	{
		// Without a URL nothing opens. With "pay?amt={amount}" and amount "50", every placeholder
		// is replaced to give "pay?amt=50"; a URL without the placeholder opens unchanged, and
		// paymentKey plays no part.
		String url = pThis.payUrl;
		if (url == null || "".equals(url))
			return;

		String amount = pThis.alipayRequest.getAmount();
		
		if (url.contains("{amount}"))
			url = url.replace("{amount}", amount);
		
		pThis.openBrowser(url);
	}

	/**
	 * Lets helper classes read the live request object rather than a copy.
	 */
	static AlipayRequest getPayRequest(DepositCardChargeActivity pThis)
	{
		return pThis.alipayRequest;
	}

	/**
	 * Replaces the whole request, so startPay next reads the amount from the new object.
	 */
	static void setPayRequest(DepositCardChargeActivity pThis, AlipayRequest request)
	{
		pThis.alipayRequest = request;
	}
}
