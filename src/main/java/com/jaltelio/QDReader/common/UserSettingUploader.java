/*
 * Collects every stored Setting as a key/value form field, posts them with NetworkUtil.post and
 * reads the JSON answer's Result.
 */
package com.jaltelio.QDReader.common;

import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.model.Setting;
import com.jaltelio.QDReader.ui.BaseActivity;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** Uploads the user's stored settings (one form field per setting); true when the server answers Result 0. */
public class UserSettingUploader
{
	final BaseActivity activity;

	public UserSettingUploader(BaseActivity activity)
	{
		this.activity = activity;
	}

	public boolean upload()
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		ArrayList<Setting> settings = activity.getDataAccess().getSettings();
		// Each setting's key is the field name, so two settings with the same key give two fields
		// of that name.
		for (int i = 0; i < settings.size(); i++)
			params.add(new BasicNameValuePair(settings.get(i).key, settings.get(i).value));
		try
		{
			String body = NetworkUtil.post(activity, "http://api.reader.example/api/UploadUserSetting.ashx", params);
			// A null body, or an answer without Result (read as -1), counts as failure; a body
			// that is not JSON throws and lands in the catch below.
			return body != null && new JSONObject(body).optInt("Result", -1) == 0;
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
}
