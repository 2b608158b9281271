/*
 * Runs a top-up screen that lets the user pick an amount, asks the server for a signed order, and
 * hands it to the Alipay payer. onCreate reads the "url" and "key" extras, builds a default
 * request of 50 for 5000 coins, and wires the amount views, pay and back buttons to one
 * AmountClickListener, plus an AmountWatcher on the free-amount field. startPayment checks the
 * loader and payment config, then shows orderDialog and runs OrderTask in the background.
 * fetchOrder gets content and sign from the trade endpoint, and handleOrderResult turns them into
 * the pay string and swaps the order dialog for payingDialog. The static helpers take the activity
 * as a parameter so that helper classes can reach its private request, handler and dialogs.
 */
package com.jaltelio.QDReader.alipay;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.FormatUtils.FeedbackChecker;
import com.jaltelio.QDReader.FormatUtils.OrderResult;
import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.model.UserToken;
import com.jaltelio.QDReader.model.PaymentConfig;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AlipayChargeActivity extends BaseActivity {
	
	/**
	 * Page opened by startPayPage, where every "{amount}" in it is replaced with the current
	 * request amount.
	 */
	public String payUrl;
	/**
	 * Must be supplied, because onCreate calls equalsIgnoreCase on it to choose shortcut mode.
	 */
	public String key;
	TextView categoryView;
	TextView sumView;
	TextView coinView;
	
	EditText otherAmountEdit;
	
	Button payButton;
	
	TextView amount10View, amount30View, amount50View, amount100View,
		amount200View, amount500View, amount1000View;
	
	Button backButton;
	
	/**
	 * Non-null only while a payment is in progress; dismissPaying clears it back to null so it is
	 * not dismissed twice.
	 */
	private ProgressDialog payingDialog = null;
	
	ProgressDialog orderDialog;//生成订单的等待框
	
	//快捷支付开关
	boolean isShortcut = false;
	LinearLayout layoutView;
	
	private InputMethodManager inputMethodManager;

    /**
     * Current subject, body and amount; fetchOrder and startPayPage read it, and setRequest
     * replaces it.
     */
    private AlipayRequest request;
    //支付回调参数
    String content;
    String sign;
    
    /**
     * Receives message 0 from fetchOrder and is also passed to AlipayPayer.pay.
     */
    private Handler handler = new AlipayHandler(this);
    
    
    /**
     * 支付完成后回调服务端
     */
	static void sendPayCallback(AlipayChargeActivity context) {		
		// Capacity 2 matches the sign and content parameters added below.
		ArrayList<BasicNameValuePair> nameParameters = new ArrayList<BasicNameValuePair>(2);
		
		//参数需要HTML编码
		nameParameters.add(new BasicNameValuePair("sign", TextUtils.htmlEncode(context.sign)));
		nameParameters.add(new BasicNameValuePair("content", TextUtils.htmlEncode(context.content)));
		
		String response = NetworkUtil.post(context, 
				"http://api.example/Alipay/CallBack.ashx",
				nameParameters);
		
		// A null response, a non-zero Result or unparsable JSON shows nothing; only Result 0 shows
		// the success toast.
		if(response != null){
			Log.v("BookApp_Alipay", "defrayComplete-CallBack-Res:"+response);
			
			try {
				JSONObject jsonObj = new JSONObject(response);
				
				if(jsonObj.optInt("Result") == 0) {
					Toast.makeText(context, "支付成功,5分钟内到账,稍后请刷新账户查看余额", 1).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the request values concatenated into the query as they are, so the defaults give
	 * subject=5000阅读币&body=5000点&total_fee=50. It returns an OrderResult only when the JSON parses
	 * and Result is 0, and null otherwise.
	 */
	final OrderResult fetchOrder() {
		String paramUrl;
		paramUrl = "http://api.example/Alipay/Trade.ashx?"
				+ "subject="+request.getSubject()
				+ "&body="+request.getBody()
				+ "&total_fee="+request.getAmount();
				
		String response = NetworkUtil.get(this, paramUrl);
		
		if( response != null ) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				
				if(jsonObj.optInt("Result") == 0) {
					String content = jsonObj.optString("Content");
					String sign = jsonObj.optString("Sign");
					
					// Signals the handler before the result is returned to the caller.
					handler.sendEmptyMessage(0);
					
					return new OrderResult(content, sign);
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
    /**
     * Exceptions from dismiss are printed and swallowed, so callers always go on to the next step.
     */
    final void dismissPaying() {
    	try {
    		if( payingDialog != null ) {
    			payingDialog.dismiss();
    			payingDialog = null;
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    final void dismissOrderDialog() {
		if( orderDialog != null ) {
			orderDialog.dismiss();
			orderDialog = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this step stays
        // ahead of it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//初始隐藏键盘
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
        
    	setContentView(R.layout.alipay_layout);
        
        payUrl = getIntent().getStringExtra("url");
        key = getIntent().getStringExtra("key");
        
        layoutView = (LinearLayout) findViewById(R.id.layout);
        
        // Only the shortcut key shows the extra layout and makes onCreate call AlipayLoader.load
        // at its end.
        if(key.equalsIgnoreCase("g_4_alipay_shortcut")) {
        	layoutView.setVisibility(View.VISIBLE);
        	isShortcut = true;
        }
        else {
        	layoutView.setVisibility(View.GONE);
        	isShortcut = false;
        }
        
        categoryView = (TextView) findViewById(R.id.user);
        sumView = (TextView) findViewById(R.id.sum);
        coinView = (TextView) findViewById(R.id.qidianbi);
        otherAmountEdit = (EditText) findViewById(R.id.other);
        
        payButton = (Button) findViewById(R.id.pay);
        
        amount10View = (TextView) findViewById(R.id.shi);
        amount30View = (TextView) findViewById(R.id.sanshi);
        amount50View = (TextView) findViewById(R.id.wushi);
        amount100View = (TextView) findViewById(R.id.yibai);
        amount200View = (TextView) findViewById(R.id.liangbai);
        amount500View = (TextView) findViewById(R.id.wubai);
        amount1000View = (TextView) findViewById(R.id.yiqian);

        backButton = (Button) findViewById(R.id.back); 

        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        
        // These defaults match amount50View, which is the only view highlighted below; the other
        // six are reset to the plain style.
        request = new AlipayRequest();
        request.setBody("5000点");
        request.setAmount("50");
        request.setSubject("5000阅读币");
        
        amount50View.setBackgroundResource(R.drawable.alipay_selected); 
        amount50View.setTextColor(getResources().getColor(R.color.red));
        
        amount10View.setBackgroundResource(R.drawable.add_sort_btn);
        amount30View.setBackgroundResource(R.drawable.add_sort_btn);
        amount100View.setBackgroundResource(R.drawable.add_sort_btn);
        amount200View.setBackgroundResource(R.drawable.add_sort_btn);
        amount500View.setBackgroundResource(R.drawable.add_sort_btn);
        amount1000View.setBackgroundResource(R.drawable.add_sort_btn);
        
        amount10View.setTextColor(getResources().getColor(R.color.black));
        amount30View.setTextColor(getResources().getColor(R.color.black));
        amount100View.setTextColor(getResources().getColor(R.color.black));
        amount200View.setTextColor(getResources().getColor(R.color.black));
        amount500View.setTextColor(getResources().getColor(R.color.black));
        amount1000View.setTextColor(getResources().getColor(R.color.black));     
        
        otherAmountEdit.setText("");
        
        sumView.setText(Html.fromHtml("充值阅读币: <font color='red'>5000</font>阅读币"));
        coinView.setText(Html.fromHtml("充值金额: <font color='red'>5000</font>阅读币"));
        
		//从设置中获取登录用户信息
		String settingJson = SettingsAccess.getString(getDataAccess(), 
				"SettingUserToken", "");
	
		// A missing or empty token, or a parsed token with no user name, both lead to checkLogin
		// instead of showing the account.
		if(settingJson == null || settingJson.length() == 0){
			//设置中无,表示还没有登录过
			checkLogin();
		}
		else{
			UserToken chapter = UserToken.parse(settingJson);
			if(chapter.userName != null && chapter.userName.length() != 0) {
				categoryView.setText("充值账户:" + chapter.userName);
			} else {
				checkLogin();
			}
		}
		
		// One instance handles all seven amount views and both buttons.
		AmountClickListener pageFlipBase = new AmountClickListener(this);
        
        amount10View.setOnClickListener(pageFlipBase);
        amount30View.setOnClickListener(pageFlipBase);
        amount50View.setOnClickListener(pageFlipBase);
        amount100View.setOnClickListener(pageFlipBase);
        amount200View.setOnClickListener(pageFlipBase);
        amount500View.setOnClickListener(pageFlipBase);
        amount1000View.setOnClickListener(pageFlipBase);
        
        payButton.setOnClickListener(pageFlipBase);
        
        backButton.setOnClickListener(pageFlipBase);
        
        otherAmountEdit.addTextChangedListener(new AmountWatcher(this));
        
        if(isShortcut) {
        	new AlipayLoader(this).load();//页面加载后立即载入数据
        }
    }
	
    static void startPayment(AlipayChargeActivity context) {
    	//判断是否可用
		if(!new AlipayLoader(context).load()) {
			return;
		}
    	
			new FeedbackChecker(context);
			
			PaymentConfig paymentConfig = FeedbackChecker.getConfig();
		
			String partner, seller;
			// Stays true unless the config exists and both partner and seller are non-empty.
			boolean invalidSetting = true;
			if(paymentConfig != null) {
				partner = paymentConfig.partner;
				seller = paymentConfig.seller;
				
				if (partner != null && partner.length() > 0 && seller != null && seller.length() > 0){
	    			invalidSetting = false;
	    		}
			}
		
		if(invalidSetting) {
			AlipayUtils.showMessage(context, "提示", 
					"缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。", 
					R.drawable.infoicon);
		} else {

	        // The dialog is cancelable and is dismissed later by dismissOrderDialog in
	        // handleOrderResult.
	        context.orderDialog = ProgressDialog.show(context, "",
	        		"正在生成订单,请稍候...\n"+context.getRandomSaying(), true, true);
	        
	        context.runInBackground(new OrderTask(context));
		}
    }
    
    static void handleOrderResult(AlipayChargeActivity context, OrderResult orderResult) {
    	try {
    		if( orderResult != null ) {
    			// A null sign becomes empty, because URLEncoder.encode throws on null.
    			String sign = (String) orderResult.sign;
				if(sign == null) {
					sign = "";
				}
				// For example, content "a%3Db" with sign "x+y" gives
				// a=b&sign="x%2By"&sign_type="RSA".
				String info = URLDecoder.decode((String) orderResult.content,"utf-8") 
					+"&sign=\"" + URLEncoder.encode(sign,"utf-8") + "\"&sign_type=\"RSA\"";
				
				// When pay accepts the string, both dialogs are closed and a "正在支付" progress
				// dialog replaces them; when it refuses, both are just closed.
				if( new AlipayPayer().pay(info, context.handler, context) ) {
					context.dismissPaying();
					context.dismissOrderDialog();

		            context.payingDialog = AlipayUtils.showProgress(context, "正在支付");
				}
				else {
					context.dismissPaying();
					context.dismissOrderDialog();
				}
    		}
    		else {
    			// A null result means fetchOrder failed, so only the order dialog is closed and
    			// the failure toast is shown.
    			context.dismissOrderDialog();
    			Toast.makeText(context, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
    		}
		} catch (Exception e) {
			Toast.makeText(context, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		}
    }
    
    /**
     * 打开支付页面
     * @param context
     */
    static void startPayPage(AlipayChargeActivity context) {
    	String url = context.payUrl;
    	// A null or empty url does nothing; for example, "pay?fee={amount}" with amount 50 opens
    	// "pay?fee=50", and a url without the placeholder opens unchanged.
    	if(url != null && !"".equals(url)) {
    		String amount = context.request.getAmount();
    		url = url.contains("{amount}")
    				? url.replace("{amount}", amount) 
    				: url;

    		context.openBrowser(url);
    	}
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly; every other key returns false without going through
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return false;
    }

	@Override
	public void onDestroy(){
        super.onDestroy();
        Log.v("BookApp_Alipay", "onDestroy");
        
        try {
	        // Any exception from dismiss is printed so that destruction still completes.
	        if( payingDialog != null ) {
	        	payingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * These static accessors let the listener, watcher and task classes read or replace the
	 * private request and reach the handler.
	 */
	static AlipayRequest getRequest(AlipayChargeActivity context) {
		return context.request;
	}

	static void setRequest(AlipayChargeActivity target, AlipayRequest req) {
		target.request = req;
	}

	static Handler getHandler(AlipayChargeActivity context) {
		return context.handler;
	}
}
