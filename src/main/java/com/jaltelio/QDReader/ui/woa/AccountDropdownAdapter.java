/*
 * Array adapter for LoginActivity's account dropdown. getItem rebuilds each row from the current
 * nickname text, and getFilter lazily creates one UserNameFilter that reads the same items array
 * and the activity's nickname field.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.jaltelio.QDReader_C128373.R;

public final class AccountDropdownAdapter extends ArrayAdapter {

	 final LoginActivity activity;
	 @Override
	 public final Object getItem(int i) {
	        // Example: with "bob@x" typed and items[i] equal to "@mail", the row is "bob@mail".
	        // Without an '@', the typed text is returned unchanged, so every row shows it.
	        String str = activity.nicknameEdit.getText().toString();
	        if (str.indexOf("@") >= 0)
	            str = (new StringBuilder(String.valueOf(str.substring(0, str.indexOf("@"))))).append(items[i]).toString();
	        return str;
	    }

	 static LoginActivity getActivity(AccountDropdownAdapter adapter) {
	        return adapter.activity;
	    }

	    UserNameFilter filter;
	    String items[];
	    public AccountDropdownAdapter(LoginActivity loginActivity,Context context, String array[]) {
	    	super(context, R.layout.login_dropdown, array);
	        activity = loginActivity;
	        items = array;
	    }

	    @Override
	    public final android.widget.Filter getFilter() {
	        if (filter == null)
	            filter = new UserNameFilter(this, (byte)0);
	        return filter;
	    }

	
}
