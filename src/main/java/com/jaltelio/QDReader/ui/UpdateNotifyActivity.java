/*
 * Lists books that have update notifications for the current user and lets the user cancel the
 * selected ones. onCreate inflates the layout, creates an empty selectedBooks list, attaches
 * NotifyItemClickListener to rows and one NotifyClickListener to four buttons, then loads the
 * list. confirmCancelSelected asks for confirmation and passes the positive choice to
 * CancelConfirmListener. refreshNotifyList is a static entry point that reloads the list for a
 * given activity.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

public class UpdateNotifyActivity extends BaseActivity {
    Button cancelButton;
    Button backButton;   
	Button selectAllButton;	
	NotifyAdapter adapter;	
	ListView listView;
	TextView emptyView;
	TextView helpButton;
	
	ArrayList notifyBooks;
	public ArrayList selectedBooks;

	boolean allSelected = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.updatenotify);
			
		listView = (ListView) this.findViewById(R.id.updatenotify_list);
		emptyView = (TextView)this.findViewById(R.id.txtEmpty);
		
		selectAllButton = (Button)this.findViewById(R.id.updatenotify_selectall);
		cancelButton = (Button) this.findViewById(R.id.updatenotify_cancel);
		
		backButton=(Button)this.findViewById(R.id.btnBack);		
		helpButton=(TextView)this.findViewById(R.id.btnHelp);
		
		// Created before listeners are attached and the list loads, so click handlers never see it
		// null.
		selectedBooks = new ArrayList();
		
		listView.setOnItemClickListener(new NotifyItemClickListener(this));
		
		NotifyClickListener clickListener = new NotifyClickListener(this);
		cancelButton.setOnClickListener(clickListener);
		selectAllButton.setOnClickListener(clickListener);

		backButton.setOnClickListener(clickListener);		
		helpButton.setOnClickListener(clickListener);
		
		loadNotifyList();
	}

	private void loadNotifyList() {
		// A null or empty result hides the list and shows the empty text; a non-empty result gets
		// a fresh adapter on each call.
		notifyBooks = getDataAccess().queryNotifyBooks(application.getQdUserId());
		if(notifyBooks != null && notifyBooks.size() > 0){
			adapter = new NotifyAdapter(this);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();		
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	public final void confirmCancelSelected() {		
		// With nothing selected, only a toast is shown and no dialog opens.
		if(selectedBooks.size()<=0){
			toaster.show(
					UpdateNotifyActivity.this,
					getResources().getString(R.string.qingxuanzeyaoquxiaodeshuji),
					Toast.LENGTH_SHORT);
			return;
		}
		// No dialog is shown once the activity is finishing, because a dialog cannot attach to a
		// window that is going away.
		if (!UpdateNotifyActivity.this.isFinishing()){	
			// The message embeds the selection count; for example, three selected books put 3 into
			// it.
			String countInfo ="是否取消选中的"+selectedBooks.size()+"本书";		
			DialogInterface.OnClickListener listener = new CancelConfirmListener(this);
			if (!isFinishing()) {
				// The positive button runs CancelConfirmListener; the negative button has no
				// listener and just closes the dialog.
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setMessage(countInfo)
						.setPositiveButton(
								getResources().getString(R.string.queding),
								listener)
						.setNegativeButton(
								getResources().getString(R.string.quxiao), null)
						.show();
			}
		}		
	}
	

	/**
	 * Static so other package code can trigger the private loader on a given activity.
	 */
	static void refreshNotifyList(UpdateNotifyActivity activity){
		activity.loadNotifyList();
	}
}
