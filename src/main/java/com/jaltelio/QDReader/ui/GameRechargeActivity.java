/*
 * Runs a game top-up screen. It reads appId, areaId and extra from the launching intent, shows a
 * loading bar, starts GameInfoLoader in the background and attaches the pay and amount click
 * listeners. The static get…Of accessors and the static methods that take the activity as an
 * argument give outside classes access to its private fields. showRechargeInfo fills the labels
 * and the shared option list from a JSON reply, and handleRechargeResult reacts to a payment
 * reply. buildInfoUrl and buildRechargeUrl assemble request URLs from the same ids, URL-encoding
 * every parameter.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader_C128373.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRechargeActivity extends GameBaseActivity{
	/* 充值区 */
	private Button payButton;
	private TextView checkChargeProduct;//充值产品
	private TextView checkChargeGameArea;//充值游戏区
	private TextView accountsNum; //游戏账号
	private TextView qiDianBiNum; //余额
	private LinearLayout checkChargeNum;//充值金额
	private TextView goldBiText;//币种名称，充值币还是红钻
	private RechargeDialog rechargeDialog; 	//充值弹出dialog
	private Context context;
	private LinearLayout loadingBar;
	private Handler handler7;
	/**
	 * These defaults hold only when the intent has no "data" bundle.
	 */
	private String appId = "1";
	private String areaId = "1";
	/**
	 * The same list object is handed to RechargeDialog at creation, and showRechargeInfo appends
	 * to it.
	 */
	private List<RechargeOption> rechargeItems = new ArrayList<RechargeOption>();
	private String extra; 
	/* 充值信息 */
	private TextView rechargeName; 
	private TextView rechargeArea;
	private TextView describle;

	static Context getContextOf(GameRechargeActivity activity) {
		return activity.context;
	}

	static Handler getHandlerOf(GameRechargeActivity activity) {
		return activity.handler7;
	}

	static Button getPayButtonOf(GameRechargeActivity activity) {
		return activity.payButton;
	}

	static TextView getQiDianBiNumOf(GameRechargeActivity activity) {
		return activity.qiDianBiNum;
	}

	static LinearLayout getLoadingBarOf(GameRechargeActivity activity) {
		return activity.loadingBar;
	}

	static List<RechargeOption> getRechargeItemsOf(GameRechargeActivity activity) {
		return activity.rechargeItems;
	}

	static RechargeDialog getRechargeDialogOf(GameRechargeActivity activity) {
		return activity.rechargeDialog;
	}

	static TextView getGoldBiTextOf(GameRechargeActivity activity) {
		return activity.goldBiText;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {   
	 
	    super.onCreate(savedInstanceState);
	    this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	    setContentView(R.layout.game_recharge_layout);
	    
	    context = this;
	    
	    Bundle data = getIntent().getBundleExtra("data");
		if(data != null)
		{
			// Bundle.getString gives null for a missing key, and encodeParam then sends that as
			// the text "null".
			appId = data.getString("appId");
			areaId = data.getString("areaId");
			extra = data.getString("extra");
		}
		
	    payButton = (Button) findViewById(R.id.payBtn);
	    loadingBar = (LinearLayout) findViewById(R.id.loadingBar);
		checkChargeProduct = (TextView) findViewById(R.id.checkChargeProduct);
		checkChargeGameArea = (TextView) findViewById(R.id.checkChargeGameArea);
		accountsNum = (TextView) findViewById(R.id.accountsNum);
		qiDianBiNum = (TextView) findViewById(R.id.qiDianBiNum);
		checkChargeNum = (LinearLayout) findViewById(R.id.checkChargeNum); 
		goldBiText = (TextView) findViewById(R.id.goldBiText);
		rechargeName = (TextView) findViewById(R.id.rechargeName);
		rechargeArea = (TextView) findViewById(R.id.rechargeArea);
		describle = (TextView) findViewById(R.id.describle);
		
	    // The loading bar is shown before the background load starts; loadRechargeInfo does the
	    // same for reloads.
	    loadingBar.setVisibility(View.VISIBLE);
	    
	    handler7 = new RechargeHandler(this);
	    ((BaseActivity)context).runInBackground(new GameInfoLoader(this));
	    rechargeDialog = new RechargeDialog(context, rechargeItems);
	    rechargeDialog.setCanceledOnTouchOutside(true);
	    rechargeDialog.setDismissCallback(new RechargeDismissCallback(this)); 
	    
	    payButton.setOnClickListener(new PayClickListener(this));
	     
	    checkChargeNum.setOnClickListener(new ChargeNumClickListener(this));
	     
	   
	}   

	// 充值返回
	static void handleRechargeResult(GameRechargeActivity activity, JSONObject result) {
		try { 
			// Only a Result of "0" is acted on: it broadcasts the success action with appId, shows
			// a toast and closes. Any other value leaves the screen as it is, and so does a
			// missing Result key, which is caught as a JSONException.
			if(result.getString("Result").equals("0"))
			{
				Intent intent = new Intent();
				intent.setAction("game.recharge.action.success.broadcast");
				intent.putExtra("appId", activity.appId);
				activity.sendBroadcast(intent);

				Toast.makeText(activity.context, "充值成功,稍后将到账", 5000).show();
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 充值信息返回
	static void showRechargeInfo(GameRechargeActivity activity, JSONObject ret) {
		// A missing key throws and is caught, so labels after it stay unset and the option list
		// may be only partly filled. Key spellings such as userBlance and ReChageValue are read
		// exactly as written.
		try{
			JSONObject data = ret.getJSONObject("Data");
			String info = data.getString("gameName");
			activity.checkChargeProduct.setText(info); 
			activity.rechargeName.setText("充值产品 : "+info);

			String gameName = data.getString("gameAreaName");
			activity.checkChargeGameArea.setText(gameName); 
			activity.rechargeArea.setText("充值游戏区 : "+gameName);

			String userName = data.getString("userName");
			activity.accountsNum.setText(userName); //帐户

			String userBalance = data.getString("userBlance");
			activity.qiDianBiNum.setText(userBalance); //余额

			JSONArray Money = data.getJSONArray("Money");

			// The exchange description is set only for one specific game name.
			if(info.equals("王者之剑"))
			{
				activity.describle.setText("10书币可兑换1红钻");
			}
			// Options are appended without clearing the list first, so each call adds its entries
			// after any already there.
			for (int i = 0; i < Money.length(); i++) { 
				JSONObject json = Money.getJSONObject(i);
				RechargeOption item = new RechargeOption(activity);
				item.setPrice(json.getString("Price"));
				item.setRechargeValue(json.getString("ReChageValue"));
				activity.rechargeItems.add(item);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
	   // finish() and the back key both go through finishImmediately.
	   finishImmediately();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // Back calls finish(); the method returns false for every key.
	  boolean bHandled = false;
	  if (keyCode == KeyEvent.KEYCODE_BACK) 
	  {
	  	finish();
	  }
	  return bHandled;
	}	
	
	static void loadRechargeInfo(GameRechargeActivity activity) {
		    activity.loadingBar.setVisibility(View.VISIBLE);
		    
		    ((BaseActivity)activity.context).runInBackground(new GameInfoReloader(activity)); 
	}
	
	static String buildInfoUrl(GameRechargeActivity activity)
	{
	    StringBuilder sb = new StringBuilder();
	    // With appId and areaId at their default "1", the query is "?appId=1&areaid=1".
	    sb.append("http://api.reader.example/GameArea/GetGameReChageInfo.ashx");
	    sb.append("?appId=").append(encodeParam(activity.appId));
	    sb.append("&areaid=").append(encodeParam(activity.areaId));
		return sb.toString();
	}

	/**
	 * UTF-8 is always supported, so the checked exception is rethrown unchecked. URLEncoder turns
	 * "a b&c" into "a+b%26c", and String.valueOf turns null into "null".
	 */
	private static String encodeParam(String value)
	{
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static String buildRechargeUrl(GameRechargeActivity activity)
	{            
	    StringBuilder sb = new StringBuilder();
	    sb.append("http://api.reader.example/api/AddGameRecharg.ashx");
	    sb.append("?gid=").append(encodeParam(activity.appId));
	    sb.append("&aid=").append(encodeParam(activity.areaId));
	    sb.append("&price=");
	    // The price is goldBiText minus its last three characters, so "12345" becomes "12". Text
	    // shorter than three characters throws StringIndexOutOfBoundsException.
	    sb.append(encodeParam(activity.goldBiText.getText().toString().substring(0,activity.goldBiText.getText().toString().length()-3)));
	    sb.append("&extra=").append(encodeParam(activity.extra));
		return sb.toString();
	}

}
