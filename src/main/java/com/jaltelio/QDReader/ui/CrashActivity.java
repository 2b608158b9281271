/*
 * Shows a dialog that cannot be cancelled and offers to send a crash report built from the
 * launching intent's extras. If the user agrees, the report is posted to the server. onCreate
 * copies the extras into package-private fields, and each dialog button's listener gets this
 * activity. sendCrashReport is static and takes the activity, so it runs from outside the
 * instance; it also works out the network field itself at send time. It encodes every field with
 * HashUtil.encode, posts them as name-value pairs, and returns true only when the server replies
 * "0".
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.jaltelio.QDReader.FormatUtils.HashUtil;
import com.jaltelio.QDReader.download.NetworkUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class CrashActivity extends Activity {
    /**
     * Every report field starts as an empty string until onCreate replaces it from the intent;
     * network is never read from the intent.
     */
    public CrashActivity() {
        content = "";
        imei = "";
        phoneModel = "";
        sdk = "";
        network = "";
        version = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The keys must match the ones the launching code puts, including the lowercase
        // "phonemodel".
        content = intent.getStringExtra("content");
        imei = intent.getStringExtra("imei");
        phoneModel = intent.getStringExtra("phonemodel");
        sdk = intent.getStringExtra("sdk");
        version = intent.getStringExtra("version");
        // The dialog is skipped when the activity is already finishing, so no window is attached
        // to an activity that is going away.
        if (!isFinishing()) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            // setCancelable(false) keeps the back key from dismissing the dialog, so the user must
            // pick one of the two buttons; both listeners hold this activity.
            builder.setTitle("\u53D1\u9001\u9519\u8BEF\u62A5\u544A").setMessage("\u6668\u5149\u5C0F\u8BF4\u9047\u5230\u95EE\u9898\uFF0C\u6211\u4EEC\u5DF2\u7ECF\u521B\u5EFA\u4E86\u4E00\u4E2A\u9519\u8BEF\u62A5\u544A\uFF0C\u60A8\u53EF\u4EE5\u53D1\u9001\u7ED9\u6211\u4EEC\uFF0C\u5E2E\u52A9\u6211\u4EEC\u6539\u8FDB\u6668\u5149\u5C0F\u8BF4\u3002\u6211\u4EEC\u5C06\u4F1A\u5BF9\u6B64\u62A5\u544A\u505A\u6DF1\u5EA6\u4FDD\u5BC6\u3002").setCancelable(false).setPositiveButton("\u53D1\u9001", new SendReportClickListener(this)).setNegativeButton("\u53D6\u6D88", new CrashDialogListener(this));
            android.app.AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Runs the post synchronously on the caller's thread; it returns false with a toast on no
     * network or a failed reply, and true only on a "0" reply.
     */
    static boolean sendCrashReport(CrashActivity activity) {
        boolean bl = false;
        // With no network only the toast appears; the fields are left as they are and the result
        // stays false.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "\u8BF7\u68C0\u67E5\u7F51\u7EDC", 1).show();
        } else {

            // The network label is "wifi" on WiFi; otherwise it is the active network's type and
            // extra info joined by a hyphen, for example "mobile" and "cmnet" give "mobile-cmnet";
            // it is empty when no network is active.
            if (NetworkUtil.isWifi(activity)) {
                activity.network = "wifi";
            } else if (NetworkUtil.isNetworkAvailable(activity)) {
                ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(
                        "connectivity");
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    // StringBuilder appends a null extra info as the text "null", so that case
                    // still yields a label.
                    activity.network = (new StringBuilder(String.valueOf(info.getTypeName()))).append("-").append(info.getExtraInfo()).toString();
                } else {
                    activity.network = "";
                }
            } else {
                activity.network = "";
            }
            // Each value is turned into bytes in the platform default charset before
            // HashUtil.encode, so the server sees the encoded form, not plain text.
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("content", HashUtil.encode(activity.content.getBytes())));
            params.add(new BasicNameValuePair("imei", HashUtil.encode(activity.imei.getBytes())));
            params.add(new BasicNameValuePair("phonemodel", HashUtil.encode(activity.phoneModel.getBytes())));
            params.add(new BasicNameValuePair("sdk", HashUtil.encode(activity.sdk.getBytes())));
            params.add(new BasicNameValuePair("network", HashUtil.encode(activity.network.getBytes())));
            params.add(new BasicNameValuePair("version", HashUtil.encode(activity.version.getBytes())));
            String result = NetworkUtil.post(activity, "http://4.if.reader.example/api/R6.ashx", params);
            // A null reply counts as a failure; the success check ignores case but needs exactly
            // "0".
            if (result != null && result.equalsIgnoreCase("0")) {
                Toast.makeText(activity, "\u53D1\u9001\u9519\u8BEF\u62A5\u544A\u6210\u529F", 1).show();
                bl = true;
            } else {
                Toast.makeText(activity, "\u53D1\u9001\u9519\u8BEF\u62A5\u544A\u5931\u8D25", 1).show();
            }
        }
        return bl;

    }

    /**
     * These fields are package-private, so other classes in this package can read them; network is
     * filled only by sendCrashReport.
     */
    String content;
    String imei;
    String phoneModel;
    String sdk;
    String network;
    String version;
}
