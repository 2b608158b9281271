/*
 * Routes clicks on the auto-buy screen by view id. The select-all button switches between
 * selecting every book and selecting none, using the activity's selectedItems list and allSelected
 * flag, then asks the adapter to redraw. Cancel, back and help each call into the activity.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

final class AutoBuyClickListener implements android.view.View.OnClickListener {
	final AutoBuyActivity autoBuyActivity;

	AutoBuyClickListener(AutoBuyActivity autobuyactivity) {
		autoBuyActivity = autobuyactivity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.autobuy_selectall) {
			if (autoBuyActivity.bookArray != null) {
				// The list is created on first use and then cleared every time, so a repeated
				// press starts from empty instead of adding duplicate indexes.
				if (autoBuyActivity.selectedItems == null)
					autoBuyActivity.selectedItems = new ArrayList<Integer>();
				autoBuyActivity.selectedItems.clear();
				if (!autoBuyActivity.allSelected) {
					// Indexes follow bookArray positions, e.g. three books give [0, 1, 2].
					for (int i = 0; i < autoBuyActivity.bookArray.length(); i++)
						autoBuyActivity.selectedItems.add(Integer.valueOf(i));

					autoBuyActivity.selectAllButton.setText(autoBuyActivity
							.getResources().getString(R.string.quxiao));
				} else {
					autoBuyActivity.selectAllButton.setText(autoBuyActivity
							.getResources().getString(R.string.quanxuan));
				}
				// The flag flips after the label is set: when it was false, the button now reads
				// cancel and the next press leaves the selection empty.
				autoBuyActivity.allSelected = !autoBuyActivity.allSelected ? true
						: false;
				if (autoBuyActivity.adapter != null)
					autoBuyActivity.adapter.notifyDataSetChanged();
			}
		} else if (v.getId() == R.id.autobuy_cancel)
			autoBuyActivity.cancelAutoBuy();
		else if (v.getId() == R.id.btnBack)
			autoBuyActivity.finish();
		else if (v.getId() == R.id.btnHelp && !autoBuyActivity.isFinishing()) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(autoBuyActivity);
			builder.setTitle("如何设置自动订阅").setIcon(
							android.R.drawable.ic_dialog_info).setMessage(
							"1、打开书籍，跳转至任意未订阅VIP章节\r\n"
									+ "2、在订阅界面选中 “自动订阅新章节” 选项\r\n"
									+ "3、当该书有新章节时，网站会自动将新章节订阅，方便您在手机上的操作。").setPositiveButton(
							autoBuyActivity.getResources().getString(
									R.string.queding), null);

			builder.show();
		}
	}
}
