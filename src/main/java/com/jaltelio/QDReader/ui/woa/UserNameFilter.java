package com.jaltelio.QDReader.ui.woa;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the account suggestions by joining what was typed with each entry in adapter.suffixes,
 * and sizes the dropdown by whether an '@' is present.
 */
final class UserNameFilter extends Filter {

    final AccountDropdownAdapter2 adapter;
    
    private UserNameFilter(AccountDropdownAdapter2 adapter) {
		this.adapter=adapter;
	}

    /**
     * The byte argument is ignored; it only gives outside callers a way to reach the private
     * constructor.
     */
    UserNameFilter(AccountDropdownAdapter2 adapter, byte marker) {
        this(adapter);
    }

	@Override
	protected final FilterResults performFiltering(CharSequence charsequence) {
        android.widget.Filter.FilterResults filterresults = new FilterResults();
        // count is always the number of suffixes, however many suggestions the list ends up
        // holding.
        filterresults.count = adapter.suffixes.length;
        List list = new ArrayList();
        String str = charsequence.toString();
        if (str.indexOf("@") >= 0) {
            // keep the name before '@' and offer every suffix that contains what was typed after it
            String str1 = str.substring(str.indexOf("@"));
            String s1 = str.substring(0, str.indexOf("@"));
            for (int j = 0; j < adapter.suffixes.length; j++) {
                String s2 = adapter.suffixes[j];
                if (s2.contains(str1)) {
                    list.add((new StringBuilder(String.valueOf(s1))).append(adapter.suffixes[j]).toString());
                }
            }

        } else {
            // With no '@', every suffix is offered: "bob" gives one "bob"-prefixed entry per
            // suffix.
            for (int i = 0; i < adapter.suffixes.length; i++) {
                list.add(charsequence + adapter.suffixes[i]);
            }

        }
        filterresults.values = (Object) list;
        return filterresults;
    }

	@Override
	protected final void publishResults(CharSequence charsequence,
			FilterResults filterresults) {
		String str = charsequence.toString();
		// The dropdown is 200 high only once an '@' is typed; otherwise it collapses to zero
		// height.
		if(str.indexOf("@")>=0){
			AccountDropdownAdapter2.getActivity(adapter).nicknameEdit.setDropDownHeight(200);
			adapter.notifyDataSetChanged();
		}else{
			AccountDropdownAdapter2.getActivity(adapter).nicknameEdit.setDropDownHeight(0);
			adapter.notifyDataSetChanged();
		}
	}

}
