/*
 * Hosts a tabbed main screen in which currentTab picks which content view sits in
 * contentContainer, and key, context-menu and configuration events are routed to that view.
 * openBook looks up a stored book, stamps its open time in the shelf sections, and then launches
 * the book detail screen, the HTML reader or the text reader. Incoming intents (onNewIntent) and
 * returning screens (onActivityResult) lead into openBook, downloadBook or a tab switch; a chapter
 * purchase result is posted to mainHandler as message 8. onResume starts a 2-second refresh timer
 * and registers the download receiver, and onPause must undo both. onCreate itself only forwards
 * its launching intent to MainGroupActivity and finishes.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.download.ActivityHelper;
import com.jaltelio.QDReader.download.ChapterBuyRequest;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.manager.BookDownloader;
import com.jaltelio.QDReader.ui.manager.ReaderView;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.view.FindView;
import com.jaltelio.QDReader.ui.v3.view.MainView;
import com.jaltelio.QDReader.ui.v3.view.UserCenterView;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.view.HeaderLoadingView;
import com.jaltelio.QDReader.util.AppSettings;
import com.jaltelio.QDReader.util.Digest;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
 long lastSyncTime = 0;
 public boolean isPaused = false;
 private boolean dbOpened = false;
 String pendingUri = null;
 /**
  * Receives work posted from this class, such as message 8 from onActivityResult with arg1 set to
  * the book id and arg2 to the chapter id; getHandler exposes it to other classes in the package.
  */
 private Handler mainHandler = new MainHandler(this);


 ImageView logoImage;
 TextView navButton;
 FrameLayout contentContainer;

 public HeaderLoadingView headerLoadingView;
 public FindView findView;
 public UserCenterView userCenterView;
 MainView mainView;
 Thread loginThread;
 long loginStartTime;
 public ReaderView readerView;

 AdView adView;

 TextView tab1Label, tab3Label, tab4Label, tab5Label;
 ImageView tabIcon;

 /**
  * 0 and 1 both show headerLoadingView, which takes the value as its mode; 2 shows no content view
  * here; 3 shows findView; 4 shows userCenterView.
  */
 public int currentTab;

 public BookDownloader downloadManager;

 /**
  * Background workers that onDestroy waits for before it closes the databases.
  */
 Thread openThread, importThread, networkThread, loadThread, buyThread;

 String bookPath;

 private Bitmap cachedBitmap;

 /**
  * Created on every onResume and cancelled and nulled on every onPause, because a cancelled Timer
  * or TimerTask cannot be scheduled again.
  */
 Timer refreshTimer;
 TimerTask refreshTask;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// The same intent object is re-targeted, so its data and extras are passed on unchanged to
		// MainGroupActivity.
		intent.setClass(MainActivity.this, com.jaltelio.QDReader.ui.MainGroupActivity.class);
		startActivity(intent);
		// Finishing here removes this activity from the back stack right after it hands off.
		finish();

	}
 

 View.OnClickListener tabClickListener = new MainActivityClickListener(this);
 
 public final void refreshTabs()
 {
	 

	 // The child check swaps views only when a different view type is showing, so repeated
	 // refreshes of the same tab don't remove and re-add it.
	 if (currentTab == 0 || currentTab == 1)
	 {
		 if (!(contentContainer.getChildAt(0) instanceof HeaderLoadingView))
		 {
		 	contentContainer.removeAllViews();
		 	contentContainer.addView(headerLoadingView);
		 }
		 // The mode must be set before refresh so the view loads the content for tab 0 or tab 1.
		 headerLoadingView.mode = currentTab;
		 headerLoadingView.refresh();
	 }	
	 else if (currentTab == 2)
	 {
	 }
	 
	 else if (currentTab == 3)
	 {
		 if (!(contentContainer.getChildAt(0) instanceof FindView))
		 {
		 	contentContainer.removeAllViews();
		 	contentContainer.addView(findView);
		 }
		 	
		
		 findView.refreshData();
	 }
	 else if (currentTab == 4)
	 {
		 if (!(contentContainer.getChildAt(0) instanceof UserCenterView))
		 {
		 	contentContainer.removeAllViews();
		 	contentContainer.addView(userCenterView);
		 }	
		 userCenterView.refresh();
	 }
	
	 navButton.setEnabled(true);
	 
	 // tabs 0 and 1 share the first label
	 switch (currentTab)
	 {
	 case 0:
	 case 1:
		 tab1Label.setEnabled(false);
		 tab5Label.setEnabled(true);
		 tab3Label.setEnabled(true);
		 tab4Label.setEnabled(true);
		 break;
	 case 2:
		 tab1Label.setEnabled(true);
		 tab5Label.setEnabled(true);
		 tab3Label.setEnabled(false);
		 tab4Label.setEnabled(true);
		 break;
	 case 3:
		 tab1Label.setEnabled(true);
		 tab5Label.setEnabled(true);
		 tab3Label.setEnabled(true);
		 tab4Label.setEnabled(false);
		 break;
	 case 4:
		 tab1Label.setEnabled(true);
		 tab5Label.setEnabled(false);
		 tab3Label.setEnabled(true);
		 tab4Label.setEnabled(true);
		 break;
	 default:
		 break;
	 }
 }

 /**
  * Set to true whenever onNewIntent has led to an openBook call.
  */
 boolean openedBook = false;
 

 /**
  * bookItem is the local book id. The check on progressDialog stops a second open while one is in
  * progress, and every path below dismisses the dialog again.
  */
 public final void openBook(int bookItem, int chapterIndex) {

	 if (progressDialog == null || !progressDialog.isShowing())
	 {
		 progressDialog = ProgressDialog.show(MainActivity.this, null, "正在打开书籍，请稍候..."+"\n"+getRandomSaying(), true,
			         false);
		 
		 BookItem book = this.getDataAccess().getBook(bookItem);
		 if (book != null)
		 {
			 if (this.headerLoadingView != null)
			 {
				    // Stamps lastOpenTime on the matching entry in each section without reloading
				    // the shelf; the break only leaves the inner loop, so a book listed in two
				    // sections is stamped in both.
				    for (int i = 0; i < this.headerLoadingView.sections.size(); i++)
					{
				    	ArrayList<BookItem> sectionList = this.headerLoadingView.getSection(i);
				    	if (sectionList == null)
				    		continue;
						for (BookItem currentBook : sectionList)
						{
							
							if (currentBook.bookId == bookItem)
							{
								currentBook.lastOpenTime = System.currentTimeMillis();
								break;
							}
						}
					}
			 }
			 // A book that is still downloading is not opened; the user gets a toast instead.
			 if (this.downloadManager.isDownloading(book.qdBookId))
			 {
				 dismissDialog(progressDialog);
				 this.toaster.show(this, "下载中，请稍候再试", Toast.LENGTH_LONG);
			 	 return;
			 }
			 
			 
			 
			 // A book with status -1 goes to the book detail screen by its qdBookId instead of to a
			 // reader.
			 if (book.status == -1)
			 {
				 int id = book.qdBookId;
				 dismissDialog(progressDialog);
				 
				 Intent intent = new Intent();
				 intent.putExtra("QDBookId", id);
				 intent.setClass(this, ShowBookActivity.class);
				 trackEvent("OpenBook", "", "", "GetBook", String.valueOf(id), bookstoreData.sourceId);
				 startActivity(intent);
				 
			 }
			 else
			 {
			 
				 Intent intent = new Intent();
				 intent.putExtra("BookId", bookItem);
				 // With chapterIndex 0 or less, no ChapterIndex extra is sent at all.
				 if (chapterIndex > 0)
					 intent.putExtra("ChapterIndex", chapterIndex);
				 if (book.bookType.equalsIgnoreCase("chm")) //判断是否为CHM
				 {
					 intent.setClass(this, HtmlReadActivity.class); 
					 
				 }
				 else
				 {
					 intent.setClass(this, com.jaltelio.QDReader.ui.v3.TextReadActivity.class); 
				 }
				 // Request code 5; onActivityResult checks this reader's result for a download-all
				 // request.
				 startActivityForResult(intent, 5);
				 dismissDialog(progressDialog);
			 }
		 }
		 else
		 {
			 dismissDialog(progressDialog);
		 }
	 }

 }

 static Handler getHandler(MainActivity activity)
 {
	 return activity.mainHandler;
 }

 /**
  * For tabs 0, 1, 3 and 4, the content view's result is returned as-is and super is not consulted;
  * only tab 2 and other values fall through to default handling.
  */
 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
		
			if (currentTab == 0 || currentTab == 1)
			{
					return headerLoadingView.onKeyDown(keyCode, event);
					
			}
			else if (currentTab == 3)
			{
				return findView.onKeyDown(keyCode, event);
			}
			else if (currentTab == 4)
			{
				return userCenterView.onKeyDown(keyCode, event);
			}
			
		
			return super.onKeyDown(keyCode, event);
		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		 
			// The shelf view handles the item first, and super is called afterwards on every tab.
			if (currentTab == 0 || currentTab == 1)
			{
				headerLoadingView.handleContextItem(item);
			}
			
			return super.onContextItemSelected(item);
			
	}
		
	
	
		

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Every branch returns false, so no options menu is shown on any tab.
		int index = this.currentTab;
		
		if (index == 0 || index == 1)
		{
			return false;
			
		}
		
		else if (index == 3)
		{
			return false;
		}
		
		return false;
	}
	
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	  
		// Only the shelf tabs re-layout on a configuration change.
		if (currentTab == 0 || currentTab == 1)
		{
			headerLoadingView.refresh();
			
		}
	  
	 }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		
		
		if (intent.getData() != null)
		{
			
			String path = intent.getData().getPath();
			// Matching is case-insensitive through toLowerCase, so "Book.TXT" is accepted; any
			// other extension is ignored.
			if (path.toLowerCase().endsWith(".umd") || path.toLowerCase().endsWith(".txt") || path.toLowerCase().endsWith(".epub") || path.toLowerCase().endsWith(".chm"))
			{
				
				
				BookItem book = BookManager.addLocalBook(path, 0, this.getDataAccess());
				if (book != null)
				{
					this.openBook(book.bookId, 0);
					openedBook = true;
				}
			}
			
			
		}
		
		if (intent.hasExtra("ShortCutBookId"))
		{
			// -1 is the default when the extra is missing, and the bookId > 0 check rejects it.
			int bookId = intent.getIntExtra("ShortCutBookId", -1);
			
			if (bookId > 0)
			{
				this.openBook(bookId, 0);
				openedBook = true;
			}
			
		}
		
		if (intent.hasExtra("OpenQDBookId"))
		{
			int bookId = intent.getIntExtra("OpenQDBookId", -1);
			

			if (bookId > 0)
			{
				
				// The lookup uses the store book id plus the current user, but openBook is given
				// the local bookId of the result.
				BookItem book = this.getDataAccess().getBook(bookId, bookstoreData.getQdUserId());
				if (book != null)
				{
					
					int chapterId = 0;
					if (intent.hasExtra("OpenQDBookChapterId"))
						chapterId = intent.getIntExtra("OpenQDBookChapterId", 0);
					
					
					// The shelf is refreshed before opening so it lists the book.
					if (this.headerLoadingView != null)
						this.headerLoadingView.refresh();
					
					this.openBook(book.bookId, chapterId);
					openedBook = true;
				}
			}
			
		}
		
		if (intent != null)
		{
			
			
			// Only one of these three branches runs, and a download-all request takes precedence.
			if (intent.hasExtra("IsDownloadAll"))
			{
				int bookId = intent.getIntExtra("QDBookId", -1);

				if (bookId > 0)
				{ 
					
					// Only the presence of IsStartDownload matters, not its value: if it is
					// present the download starts directly, and if not the user picks through a
					// dialog.
					if (intent.hasExtra("IsStartDownload"))
					{
						downloadBook(bookId, true);
					}
					else
					{
						downloadBook(bookId, false);
					}
			
				}
				
			}
			
			else if (intent.hasExtra("GoToCategory") && intent.hasExtra("ChannelId"))
			{
				String categoryId = intent.getStringExtra("GoToCategory");
				String channelId = intent.getStringExtra("ChannelId");
				
				// The tab switches to 2 only when both ids are non-empty; the ids themselves are
				// not used further here.
				if (categoryId != null && categoryId.length() != 0 && channelId != null && channelId.length() != 0 && currentTab != 2)
				{
					
					currentTab = 2;
					refreshTabs();
				}
			}
			else if (intent.hasExtra("MainScreen"))
			{
			
				
				int mainScreen = intent.getIntExtra("MainScreen", 0);
				if (currentTab != mainScreen)
				{
					this.currentTab = mainScreen;
					this.refreshTabs();
				}
				
				if (intent.hasExtra("ViewIndex"))
				{
					intent.getIntExtra("ViewIndex", 0);
				}
			}
			
		
		}
		
				
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (headerLoadingView != null)
			headerLoadingView.refresh();
		if (mainView != null)
			mainView.refresh();
		if (userCenterView != null)
		{
			if (currentTab == 4)
			{
				userCenterView.refresh();
			}
		}
		
		// The first run comes after 100 ms, then the task repeats every 2000 ms until onPause.
		refreshTask = new RefreshTask(this);
	    refreshTimer = new Timer();
	   
	    refreshTimer.schedule(refreshTask, 100, 2000);
	    

	    IntentFilter filter = new IntentFilter();
	    filter.addAction("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED");
	    filter.addAction("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK_ADDED");
	    // Must stay paired with the unregisterReceiver in onPause; unregistering a receiver that
	    // was never registered throws IllegalArgumentException.
	    registerReceiver(downloadReceiver, filter);

		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		refreshTask.cancel();
		refreshTimer.cancel();
		
		refreshTask = null;
		refreshTimer = null;
		
		
	    unregisterReceiver(downloadReceiver);
			

	}
	
	@Override
	public void onStop() {
		super.onStop();
		
	}
	
	
	/**
	 * Blocks until the thread ends; an interrupt is printed and ignored, so shutdown carries on.
	 */
	private static void joinThread(Thread t)
	{
		if (t != null)
		{
			
			if (t.isAlive())
				try {
					t.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			
		}
	}
	static void doNothing()
	{
		
	}
	
	@Override
	protected void onDestroy() {
		
		if (headerLoadingView != null)
			headerLoadingView.release();

		// The workers are joined before any database is closed, so they finish while the data
		// stores are still open.
		MainActivity.joinThread(openThread);
		MainActivity.joinThread(buyThread);
		MainActivity.joinThread(networkThread);
		MainActivity.joinThread(loadThread);
		MainActivity.joinThread(importThread);
		dismissDialog(progressDialog);
		
		// Each shutdown step has its own try block, so an exception in one step does not skip the
		// steps after it.
		try
		{
			if (this.readerView != null)
				this.readerView.release();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			AppSettings.closeDb(bookstoreData);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			if (downloadManager != null)
				downloadManager.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		
		try
		{
			if (dbOpened)
				bookstoreData.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		
		super.onDestroy();
		
		try
		{
			if (cachedBitmap != null)
				cachedBitmap.recycle();
			
			cachedBitmap = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			AppSettings.closeDb(bookstoreData);
			// The URI is the database path with "closedb" appended, and it is passed to the
			// content resolver's delete.
			Uri myUri = Uri.parse(bookstoreData.getDbPath() + "closedb");
			getContentResolver().delete(myUri, null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result from BuyActivity, started below with code 2. A cancelled result (resultCode 0) is
		// ignored; a successful one is passed to mainHandler as message 8.
		if (requestCode == 2)
		{
			if (resultCode != 0)
			{
				if (resultCode == RESULT_OK && data != null)
				{
					int userBuy = data.getIntExtra("QDBookId", -1);
					int chapterId = data.getIntExtra("ChapterId", -1);
					
					
					Message msg = new Message();
					msg.what = 8;
					msg.arg1 = userBuy;
					msg.arg2 = chapterId;
					this.mainHandler.sendMessage(msg);
					
					
				}

			}
			
			

		}
		else if (requestCode == 4)
		{
			// Result carrying a book and chapter id. An already downloaded chapter opens at once;
			// a non-VIP chapter is downloaded on buyThread; a VIP chapter goes to BuyActivity,
			// whose result returns under code 2.
			if (resultCode == RESULT_OK)
			{
				if (data != null)
				{
					int userBuy = data.getIntExtra("QDBookId", -1);
					int chapterId = data.getIntExtra("ChapterId", -1);
					
					if (chapterId > 0 && userBuy > 0)
					{
						ChapterBuyRequest request = new ChapterBuyRequest(this, userBuy);
						ChapterDataAccess dataAccess = ChapterDataAccess.getInstance(bookstoreData, userBuy, this.bookstoreData.getQdUserId());
						
						ChapterItem item = dataAccess.getChapter(chapterId);
						if (item.isDownloaded == 1)
						{
							BookItem book = this.getDataAccess().getBook(userBuy, this.bookstoreData.getQdUserId());
							
							openBook(book.bookId, chapterId);
						}
						else
						{
							if (item.isVip == 0)
							{
								// Unlike the dialog in openBook, this one can be cancelled (last
								// argument true).
								progressDialog = ProgressDialog.show(MainActivity.this, null, "正在下载书籍,请稍候..."+"\n"+getRandomSaying(), true,
										true);

								progressDialog.show();
								buyThread = new Thread(new ChapterDownloadRunnable(MainActivity.this, request, chapterId, dataAccess, item, userBuy));
							
								buyThread.start();
								
							
							}
							else
							{
								Intent intent = new Intent();
								intent.putExtra("QDBookId", userBuy);
								intent.putExtra("ChapterId", item.chapterId);
								intent.setClass(MainActivity.this, BuyActivity.class);
								startActivityForResult(intent, 2);
							}		
							
							
						}
				
					}
				}
			
			}
			
		}
		
		else if (requestCode == 5)
		{
			// resultCode is not checked here, so any reader exit that carries IsDownloadAll
			// triggers a download.
			if (data != null && data.hasExtra("IsDownloadAll"))
			{
				int bookId = data.getIntExtra("QDBookId", -1);

				if (bookId > 0)
				{ 
					
					if (data.hasExtra("IsStartDownload"))
					{
						downloadBook(bookId, true);
					}
					else
					{
						downloadBook(bookId, false);
					}
			
				}
				
			}
		}
	
		else if (requestCode == 6)
		{
			if (resultCode == RESULT_OK)
			{
				// Without both arrays, only the success toast is shown and nothing is deleted.
				if (data != null && data.hasExtra("QDBookIdArray") && data.hasExtra("QDBookNameArray"))
				{
					int[] bookIdArray = data.getIntArrayExtra("QDBookIdArray");
					data.getStringArrayExtra("QDBookNameArray");
					
					this.downloadManager.deleteBooks(bookIdArray);
					
				}
				else
				{
					this.toaster.show(this, "批量删除成功", Toast.LENGTH_SHORT);
					
				}
				
			}
	
		}
		
		else if (requestCode == 7)
		{
			
			if (this.headerLoadingView != null)
			{
				 // Only refreshes when the shelf is in mode 1.
				 if (this.headerLoadingView.mode == 1)
				 {
					 this.headerLoadingView.refresh();
					 
				 }
			}
		}

		else if (requestCode == 103)
		{
			toaster.show(this, "充值完成，如未到账，请退出软件后重试", Toast.LENGTH_LONG);
		}
	}
	

 /**
  * Returns null when the hash algorithm is unavailable, so callers must handle a null result.
  */
 public static String digest(String original, String key)
 {
	 String result = null;
	 try
	 {
		 result = Digest.hash(original, key);
	 }
	 catch (NoSuchAlgorithmException e)
	 {
		 e.printStackTrace();
	 }
	 return result;
 }
 
 
 public boolean pendingReload = false;
 
 
 private BroadcastReceiver downloadReceiver = new DownloadBookReceiver(this);

/**
 * With isAutoBuy the whole book is queued through downloadManager at once; otherwise the user
 * chooses between downloading it all and reading single chapters. The isFinishing check keeps a
 * dialog from being attached to an activity that is closing.
 */
private void downloadBook(int qdBookId, boolean isAutoBuy)
{
	if (isAutoBuy)
	{
		downloadManager.downloadBook(qdBookId);
		
	}
	else
	{
		DownloadChoiceListener listener = new DownloadChoiceListener(this, qdBookId);
		
		SingleReadListener singleListener = new SingleReadListener(this);
		
		if (!this.isFinishing())
		{
			new AlertDialog.Builder(this)
			.setTitle("下载提醒")
			.setMessage("请选择下载方式:")
			.setPositiveButton("全部下载", listener)
			.setNegativeButton("单章阅读", singleListener)
			.show();	
		}
		
	}
	
}



/**
 * Login result handler held by this activity and passed to the auth SDK's ActionListener
 * interface.
 */
com.snda.sdk.auth.callback.ActionListener loginCallback = new MainActivityLoginCallback(this);
}
