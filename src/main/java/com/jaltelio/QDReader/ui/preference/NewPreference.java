/*
 * A plain preference that can show a "new" badge. Each time the row is bound, onBindView collects
 * the row's TextViews depth-first through collectTextViews and sets the icon_new_bottom drawable
 * on the right of the first one when showNewBadge is true, or removes any right drawable when it
 * is false.
 */
package com.jaltelio.QDReader.ui.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

public class NewPreference extends Preference {

	public boolean showNewBadge = false;
	
	public ArrayList textViews;
	
	public NewPreference(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}
	
	/**
	 * Recurses into every ViewGroup child in index order and keeps only leaf TextViews, so index 0
	 * is the first TextView in layout order.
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
			// A fresh list on each bind keeps text views from earlier bindings out.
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
					// Removing the drawable undoes a badge left over from an earlier bind of the
					// same view.
					titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			}
		} catch (Exception e) {
			// Exceptions during decoration are printed and ignored.
			e.printStackTrace();
		}
	}

}
