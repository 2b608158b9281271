/*
 * Drop-down adapter for the account field of LoginPopupwindowActivity. Each row is the current
 * typed name with its part from the "@" onward replaced by one of the given suffixes. Filtering is
 * done by a single UserNameFilter built on this adapter.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.jaltelio.QDReader_C128373.R;

/**
 *盛大通行证adapter（下拉列表）
 *
 */
public final class PopupAccountDropdownAdapter extends ArrayAdapter
{
	/**
	 * 盛大通行证adapter（下拉列表）
	 *
	 * @param hwoalpopuwindowactivity LoginPopupwindowActivity
	 */
	public PopupAccountDropdownAdapter(LoginPopupwindowActivity hwoalpopuwindowactivity, Context context, String[] strings)
	{
		super(context, R.layout.login_dropdown, strings);
		activity = hwoalpopuwindowactivity;
		suffixes = strings;
	}

	@Override
	public final Object getItem(int i)
	{
		String s = activity.nicknameEdit.getText().toString();
		if(s.indexOf("@") >= 0)
		{
			String s1 = s.substring(0, s.indexOf("@"));
			s = (new StringBuilder(String.valueOf(s1))).append(suffixes[i]).toString();
		}
		return s;
	}

	// 供过滤器访问所属界面
	static LoginPopupwindowActivity getActivity(PopupAccountDropdownAdapter adapter)
	{
		return adapter.activity;
	}

	@Override
	public final Filter getFilter()
	{
		// The filter is created once and reused on later calls.
		if(filter == null)
			filter = new UserNameFilter(this, (byte)0);
		return filter;
	}

	final LoginPopupwindowActivity activity;
	UserNameFilter filter;
	/**
	 * getItem indexes this by position, so it must have an entry for every row the adapter
	 * reports.
	 */
	String suffixes[];
}
