/*
 * Top-up screen that pays by text message on the CDMA or WCDMA channel. onCreate reads the url,
 * key and channel extras, chooses appType from the channel, and starts ChargeInfoLoader to fetch
 * goods from goodsUrl. showGoods turns goodsArray into parallel lists that back the spinner.
 * startOrder builds orderUrl from serviceId and runs ChargeStatusLoader. sendSms sends smsBody to
 * phoneNumber with sent and delivered broadcasts, which smsReceiver handles between onCreate and
 * onDestroy; openSmsApp instead hands the message to the system messaging app.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnicomCdmaMessageChargeActivity extends BaseActivity {
    /**
     * The apptype query value used in goodsUrl and orderUrl; onCreate picks one of these two codes
     * from the channel extra.
     */
    public final String wcdmaAppType = "5556";
    public final String cdmaAppType = "9165";
    String orderUrl;
    String goodsUrl;
    String serviceId;
    String smsBody;
    String phoneNumber;
    String smsCode;
    LayoutInflater inflater;
    public String pageUrl;
    public String paymentKey;
    public String channel;
    String appType;
    String loadingHint;

    LinearLayout loadingLayout;
    Button backButton;
    Button payButton;
    public TextView actionText;
    TextView priceText;
    Spinner goodsSpinner;
    TextView titleText;
    int selectedIndex;
    JSONArray goodsArray;
    TextView tipText;
    ProgressDialog progressDialog8;
    Handler handler = new ChargeHandler(this);
    /**
     * These four lists are filled in step by showGoods, so the same index in each refers to the
     * same goods entry and matches the spinner position.
     */
    ArrayList<String> serviceIds = new ArrayList<String>();
    ArrayList<Integer> amounts = new ArrayList<Integer>();
    ArrayList<String> displayNames = new ArrayList<String>();
    ArrayList<ChargeGoods> goodsList = new ArrayList<ChargeGoods>();
    
    View.OnClickListener clickListener = new ChargeClickListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The value 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, which keeps the keyboard closed when the
        // screen opens.
        getWindow().setSoftInputMode(3);
        getWindow()
        .setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        this.setContentView(R.layout.message_charge_layout);

        pageUrl = this.getIntent().getStringExtra("url");
        paymentKey = this.getIntent().getStringExtra("key");
        channel = this.getIntent().getStringExtra("channel");
        inflater = LayoutInflater.from(this);
        backButton = (Button) findViewById(R.id.back);
        goodsSpinner = (Spinner) findViewById(R.id.goods_spinner);
        loadingLayout = (LinearLayout) findViewById(R.id.charge_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        actionText = (TextView) findViewById(R.id.current_action);
        actionText.setText(actionText.getText() + "\n" + getRandomSaying());
        payButton = (Button) findViewById(R.id.pay);
        priceText = (TextView) findViewById(R.id.price);
        titleText = (TextView) findViewById(R.id.set_title);
        tipText = (TextView) findViewById(R.id.message_charge_tip);
        // channel must be non-null here; any value other than CDMA or WCDMA leaves appType null,
        // and string concatenation then puts "null" into goodsUrl.
        if (channel.equalsIgnoreCase("CDMA")) {
            appType = cdmaAppType;
            titleText.setText("电信充值");
        } else if (channel.equalsIgnoreCase("WCDMA")) {
            appType = wcdmaAppType;
            titleText.setText("联通充值");
        }
        
        backButton.setOnClickListener(this.clickListener);
        payButton.setOnClickListener(this.clickListener);
        Log.e("QDReader", "请求前");
        goodsUrl = "http://4.if.reader.example/HuaJianPay/Trade.ashx?a=g&apptype=" + appType;
        Log.e("goodsUrl", goodsUrl);
        runInBackground(new ChargeInfoLoader(this));
        
        
        // spinner
        goodsSpinner.setOnItemSelectedListener(new ChargeOptionSelectedListener(this));

        // Broadcast Receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("SENT_SMS_ACTION");
        filter.addAction("DELIVERED_SMS_ACTION");
        // The filter lists the same two actions that sendSms puts into its PendingIntents, so the
        // broadcasts for each sent and delivered message reach smsReceiver.
        registerReceiver(smsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * serviceId must already hold the chosen goods id, because it is placed into the order URL
     * (a=c) together with appType; the progress dialog is indeterminate and the user can cancel
     * it.
     */
    static void startOrder(UnicomCdmaMessageChargeActivity activity) {
        activity.progressDialog8 = ProgressDialog.show(
                activity,
                "",
                "正在加载数据,请稍候\n" + activity.getRandomSaying(), true, true);
        activity.orderUrl = "http://4.if.reader.example/HuaJianPay/Trade.ashx?a=c&apptype=" + activity.appType + "&serviceId=" + activity.serviceId;
        activity.runInBackground(new ChargeStatusLoader(activity));
    }

    /**
     * Expects goodsArray to be loaded; each entry's ServiceId, Amount and Display are appended to
     * the four lists, and the display names feed the spinner adapter.
     */
    static void showGoods(UnicomCdmaMessageChargeActivity activity) {
        activity.loadingLayout.setVisibility(View.GONE);
        for (int i = 0; i < activity.goodsArray.length(); i++) {
            JSONObject obj = activity.goodsArray.optJSONObject(i);
            ChargeGoods aboutInfo = new ChargeGoods();
            aboutInfo.serviceId = obj.optString("ServiceId");
            aboutInfo.amount = obj.optInt("Amount");
            aboutInfo.display = obj.optString("Display");
            
            activity.serviceIds.add(aboutInfo.serviceId);
            activity.amounts.add(aboutInfo.amount);
            activity.displayNames.add(aboutInfo.display);
            activity.goodsList.add(aboutInfo);
        }
      ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
              android.R.layout.simple_spinner_item, activity.displayNames);
      activity.goodsSpinner.setAdapter(adapter);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      activity.goodsSpinner.setSelection(0);
      // The initial price matches spinner selection 0; for example, a first entry with Amount 500
      // shows 500.
      activity.priceText.setText(Html.fromHtml("充值起点币: <font color='red'>" + activity.amounts.get(0) + "</font>起点币"));
    }
    
    /**
     * The confirm button runs ChargeDialogClickListener, and the cancel button only dismisses the
     * dialog.
     */
    public final void showDialog(String title, String content) {
        AlertDialog.Builder dialog8 = new AlertDialog.Builder(this);
        dialog8.setIcon(0);
        dialog8.setTitle(title);
        dialog8.setMessage(content);
        dialog8.setPositiveButton("确认", new ChargeDialogClickListener(this));
        dialog8.setNegativeButton("取消", null);
        dialog8.show();
    }
    
    public final void sendSms() {
        List<String> texts;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE means the device has no telephony radio, so a toast is shown and nothing
        // is sent.
        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            Toast.makeText(this, "该设备不能发送短信", Toast.LENGTH_SHORT).show();
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            SmsManager smsManager = SmsManager.getDefault();
            // divideMessage splits a long body into SMS-sized parts; each part is sent with the
            // same two PendingIntents, so the sent and delivered broadcasts arrive once per part.
            texts = smsManager.divideMessage(smsBody);
            Intent sentIntent = new Intent("SENT_SMS_ACTION");
            sentIntent.putExtra("to", phoneNumber);
            // Request codes 0 and 1 keep the two PendingIntents apart, and FLAG_UPDATE_CURRENT
            // refreshes the "to" extra of an existing matching intent with the current
            // phoneNumber.
            PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Intent deliveryIntent = new Intent("DELIVERED_SMS_ACTION");
            deliveryIntent.putExtra("to", phoneNumber);
            PendingIntent deliveryPI = PendingIntent.getBroadcast(this, 1, deliveryIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            for (String text : texts) {
                smsManager.sendTextMessage(phoneNumber, null, text, sentPI, deliveryPI);
            }
        }
    }

    /**
     * The smsto URI fills in the recipient and sms_body fills in the text, and the user sends the
     * message from the messaging app.
     */
    public final void openSmsApp() {
        loadingLayout.setVisibility(View.GONE);
        Uri smsUri = Uri.parse("smsto:" + phoneNumber);
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sms_body", smsBody);
        this.startActivityForResult(intent, 0);
    }
    
    @Override
    protected void onDestroy() {
        // do unregistering in onDestroy
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example when onCreate stopped before registering, so the exception is
        // swallowed.
        try {
            this.unregisterReceiver(smsReceiver);
        } catch (Exception e) {};
    }
    
    /**
     * Field initializers run before onCreate, so the receiver already exists when onCreate
     * registers it.
     */
    BroadcastReceiver smsReceiver = new ChargeResultReceiver(this);
    
}
