/*
 * Handles a tap on one top-up option. It stores the option as the newer of two remembered choices,
 * picks the target screen from the lower-cased key, and starts that screen with the extras url,
 * key and channel (the key upper-cased). Last, it logs a Charge_ event with the key and the
 * application channel.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.alipay.AlipayChargeActivity;
import com.jaltelio.QDReader.ui.v3.DepositCardChargeActivity;
import com.jaltelio.QDReader.ui.v3.MessageChargeActivity;
import com.jaltelio.QDReader.ui.v3.UnicomCdmaMessageChargeActivity;

/**
 * A top-up option of ChargeMainActivity: it becomes the first of the two last-used options and
 * opens the screen for its key (Alipay, deposit card, SMS through Umpay, Unicom/Telecom SMS), or
 * its page in ChargeActivity. The screen gets the extras url, key and channel.
 */
final class ChargeOptionClickListener implements View.OnClickListener
{
	final ChargeMainActivity activity;
	private final String key;
	private final String url;
	private final String name;

	ChargeOptionClickListener(ChargeMainActivity activity, String key, String url, String name)
	{
		this.activity = activity;
		this.key = key;
		this.url = url;
		this.name = name;
	}

	@Override
	public final void onClick(View v)
	{
		// An empty or missing key does nothing: nothing is saved and no screen opens.
		if (key == null || key.length() == 0)
			return;
		// Tapping the option that is already first changes nothing. Otherwise the old first name,
		// url and key move to slot 2 and this option takes slot 1, so tapping A and then B leaves
		// B first and A second.
		if (!key.equals(activity.lastChargeKey1))
		{
			SettingsAccess.putString(activity.getDataAccess(), "SettingLastCharge2", activity.lastCharge1);
			SettingsAccess.putString(activity.getDataAccess(), "SettingLastChargeUrl2", activity.lastChargeUrl1);
			SettingsAccess.putString(activity.getDataAccess(), "SettingLastChargeKey2", activity.lastChargeKey1);
			SettingsAccess.putString(activity.getDataAccess(), "SettingLastCharge1", name);
			SettingsAccess.putString(activity.getDataAccess(), "SettingLastChargeUrl1", url);
			SettingsAccess.putString(activity.getDataAccess(), "SettingLastChargeKey1", key);
		}
		Class target;
		String lowerKey = key.toLowerCase();
		// The first match wins, so a key such as alipay_sms opens Alipay. card, wcdma and cdma
		// must match exactly, and any other key falls back to ChargeActivity.
		if (lowerKey.indexOf("alipay") >= 0)
			target = AlipayChargeActivity.class;
		else if (lowerKey.equals("card"))
			target = DepositCardChargeActivity.class;
		else if (lowerKey.equals("wcdma") || lowerKey.equals("cdma"))
			target = UnicomCdmaMessageChargeActivity.class;
		else if (lowerKey.indexOf("sms") >= 0 || lowerKey.indexOf("umpay") >= 0)
			target = MessageChargeActivity.class;
		else
			target = ChargeActivity.class;
		Intent intent = new Intent(activity, target);
		intent.putExtra("url", url);
		intent.putExtra("key", key);
		// The key upper-cased, so sms gives SMS.
		intent.putExtra("channel", key.toUpperCase());
		activity.startActivity(intent);
		activity.trackEvent("", "", "", "Charge_" + key, "", activity.application.channel);
	}
}
