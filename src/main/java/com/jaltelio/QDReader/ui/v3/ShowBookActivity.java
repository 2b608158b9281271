package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.view.ChapterDirectoryView;
import com.jaltelio.QDReader.ui.view.ShowBookView;
import com.jaltelio.QDReader_C128373.R;

/**
 * Book detail screen for the book in extra QDBookId: hosts ShowBookView under a title bar.
 */
public class ShowBookActivity extends BaseActivity {
	ShowBookView bookView;
	ChapterDirectoryView directoryView;
	LinearLayout container;
	int bookId;
	public String bookTitle;
	public TextView titleView;
	/** IsCanDaShang of the book: whether readers may tip its author. */
	public int daShangFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_book_activity);
		this.bookId = getIntent().getIntExtra("QDBookId", 0);
		this.titleView = (TextView) findViewById(R.id.title);
		Button backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		this.bookView = new ShowBookView(this, this.bookId);
		this.container = (LinearLayout) findViewById(R.id.Container);
		this.container.addView(this.bookView, -1, -1);
		this.bookView.loadBook(this.bookId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, R.string.showbook_menu_directory);
		menu.add(0, 2, 1, R.string.showbook_menu_interaction);
		menu.add(0, 3, 2, R.string.showbook_menu_reminder_on);
		return true;
	}

	/** The reminder item names what a tap does: on for a book without reminder, off for one with. */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean reminding = this.bookView.bookshelfItem != null && this.bookView.bookshelfItem.updateNotify == 1;
		menu.findItem(3).setTitle(reminding ? R.string.showbook_menu_reminder_off : R.string.showbook_menu_reminder_on);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1)
			showDirectory();
		else if (item.getItemId() == 2)
			this.bookView.openInteraction("");
		else if (item.getItemId() == 3)
			this.bookView.enableUpdateReminder();
		else
			return super.onOptionsItemSelected(item);
		return true;
	}

	/** The book's chapters take the place of the detail page; back returns to it. */
	final void showDirectory() {
		if (this.directoryView == null)
			this.directoryView = new ChapterDirectoryView(this, this.bookId);
		this.container.removeAllViews();
		this.container.addView(this.directoryView, -1, -1);
		this.directoryView.loadChapters();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && this.directoryView != null && this.directoryView.getParent() == this.container) {
			this.container.removeAllViews();
			this.container.addView(this.bookView, -1, -1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public final int getBookId() {
		return this.bookId;
	}

	/** The book's state (e.g. its update reminder) changed: the options menu is built again. */
	public final void refreshMenu() {
		invalidateOptionsMenu();
	}

	public final void setDaShangFlag(int flag) {

		this.daShangFlag = flag;
	}

	/** The book's units: the buy screen of its latest chapter. */
	public final void openUnitPage() {
		openBookByUnit(0);
	}

	/** Unit rent (0) or unit purchase (1) on the buy screen of the book's latest chapter. */
	public final void openBookByUnit(int type) {
		Intent intent = new Intent(this, BuyActivity.class);
		intent.putExtra("QDBookId", this.bookId);
		intent.putExtra("ChapterId", this.bookView.lastChapterId);
		intent.putExtra("DefaultScreenIndex", type);
		intent.putExtra("Source", "ShowBook");
		startActivityForResult(intent, 2);
	}
}
