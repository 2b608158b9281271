/*
 * Dialog click handler that, for any pressed button or item, asks the owning listener's activity
 * to show the security-card dialog with the name and value arrays captured at construction.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class AccountChoiceListener implements DialogInterface.OnClickListener {

	final SecurityCardConfirmListener owner;
    private final String[] names;
    private final String[] values;
    
    AccountChoiceListener(SecurityCardConfirmListener securitycardconfirmlistener, String as[], String as1[]) {
    	this.owner=securitycardconfirmlistener;
    	names = as;
        values = as1;
    }

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.activity.showSecurityCardDialog(names, values);
	}
}
