/*
 * A checkbox preference that can show a "new" badge. Each time the row is bound, onBindView
 * gathers the row's TextViews through collectTextViews and places the icon_new_bottom drawable to
 * the right of the first one when showNewBadge is set, or clears it otherwise.
 */
package com.jaltelio.QDReader.ui.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

public class NewCheckBoxPreference extends CheckBoxPreference {

	public boolean showNewBadge = false;
	
	public ArrayList textViews;
	
	public NewCheckBoxPreference(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}
	
	/**
	 * Walks depth-first in child order, so the first TextView in layout order ends up at index 0;
	 * a ViewGroup is searched and is never added itself.
	 */
	private void collectTextViews(View view) {
    	if (view instanceof ViewGroup) {
    		for (int i = 0, count = ((ViewGroup)view).getChildCount(); i < count; i++)
    			collectTextViews(((ViewGroup)view).getChildAt(i));
    	} else if (view instanceof TextView) {
    		textViews.add((TextView)view);
    	}
    }
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		try {
			// The list is rebuilt on every bind, so it holds only the current row's text views.
			textViews = new ArrayList();
			collectTextViews(view);
			if (textViews != null && textViews.size() > 0)
			{
				TextView titleView = (TextView)textViews.get(0);
				
				if (showNewBadge)
				{
					Drawable icon = getContext().getResources().getDrawable(R.drawable.icon_new_bottom);
					titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
				}
				else
				{
					// Clearing is needed because a row view that was bound earlier with the badge
					// would otherwise keep the drawable.
					titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			}
		} catch (Exception e) {
			// Any failure while decorating the title is printed and swallowed so that binding
			// still completes.
			e.printStackTrace();
		}
	}

}
