package com.jaltelio.QDReader.ui.woa;

import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the account suggestions by joining what was typed with each entry in the adapter's
 * suffixes, and sizes the dropdown by whether an '@' is present. Serves the account field of
 * LoginPopupwindowActivity (PopupAccountDropdownAdapter) and of LoginActivity (AccountDropdownAdapter).
 */
final class UserNameFilter extends Filter {

    final ArrayAdapter adapter;
    private final String[] suffixes;
    private final AutoCompleteTextView accountEdit;
    
    private UserNameFilter(PopupAccountDropdownAdapter adapter) {
		this.adapter=adapter;
		this.suffixes = adapter.suffixes;
		this.accountEdit = PopupAccountDropdownAdapter.getActivity(adapter).nicknameEdit;
	}

    UserNameFilter(AccountDropdownAdapter adapter, byte marker) {
		this.adapter=adapter;
		this.suffixes = adapter.items;
		this.accountEdit = AccountDropdownAdapter.getActivity(adapter).nicknameEdit;
	}

    /**
     * The byte argument is ignored; it only gives outside callers a way to reach the private
     * constructor.
     */
    UserNameFilter(PopupAccountDropdownAdapter adapter, byte marker) {
        this(adapter);
    }

	@Override
	protected final FilterResults performFiltering(CharSequence charsequence) {
        android.widget.Filter.FilterResults filterresults = new FilterResults();
        // count is always the number of suffixes, however many suggestions the list ends up
        // holding.
        filterresults.count = suffixes.length;
        List list = new ArrayList();
        // the field emptied (or below the threshold) filters with no text
        String str = charsequence == null ? "" : charsequence.toString();
        if (str.indexOf("@") >= 0) {
            // keep the name before '@' and offer every suffix that contains what was typed after it
            String str1 = str.substring(str.indexOf("@"));
            String s1 = str.substring(0, str.indexOf("@"));
            for (int j = 0; j < suffixes.length; j++) {
                String s2 = suffixes[j];
                if (s2.contains(str1)) {
                    list.add((new StringBuilder(String.valueOf(s1))).append(suffixes[j]).toString());
                }
            }

        } else {
            // With no '@', every suffix is offered: "bob" gives one "bob"-prefixed entry per
            // suffix.
            for (int i = 0; i < suffixes.length; i++) {
                list.add(charsequence + suffixes[i]);
            }

        }
        filterresults.values = (Object) list;
        return filterresults;
    }

	@Override
	protected final void publishResults(CharSequence charsequence,
			FilterResults filterresults) {
		String str = charsequence == null ? "" : charsequence.toString();
		// The dropdown is 200 high only once an '@' is typed; otherwise it collapses to zero
		// height.
		if(str.indexOf("@")>=0){
			accountEdit.setDropDownHeight(200);
			adapter.notifyDataSetChanged();
		}else{
			accountEdit.setDropDownHeight(0);
			adapter.notifyDataSetChanged();
		}
	}

}
