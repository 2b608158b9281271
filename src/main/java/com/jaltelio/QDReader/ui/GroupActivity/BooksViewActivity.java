/*
 * Runs the bookshelf screen: a sliding pane whose back layer holds a BookshelfManager view of
 * books and whose left drawer holds a BookShelfCategoryView of shelf groups, both fed from the
 * same category lists. onCreate wires views and listeners and reads the list type, screen mode and
 * sort field from SettingsAccess. reloadBooks then rebuilds the lists, one way when logged in and
 * another when not, and passes them to both views. The top bar moves between normal, search and
 * selection states, each locking or unlocking the pane and swapping the visible buttons, and the
 * back key unwinds these states in order. Guide and menu popups anchor to the sliding pane, and
 * the guides record a status string in settings when shown.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.download.BookDownloader;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.view.BookShelfCategoryView;
import com.jaltelio.QDReader.ui.view.BookshelfManager;
import com.jaltelio.QDReader.ui.view.OnIndexSelectedListener;
import com.jaltelio.QDReader.ui.widget.QDSlidingPaneLayout;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

@SuppressWarnings({
		   "unchecked", "rawtypes" })
public class BooksViewActivity extends BaseActivity {
	// Posts the delayed runnables that reloadBooks schedules.
	Handler uiHandler;

	QDSlidingPaneLayout slidingPaneLayout;

	ImageView settingsButton;

	RelativeLayout backDrawer;
	ImageView avatarView;
	ImageView vipIcon;
	TextView nicknameView;

	// Serves as a full-size child of backDrawer, a pane slide listener and the drawer's shelf
	// controller, and receives every list load.
	BookshelfManager bookAdapter;

	public BookShelfCategoryView categoryView;
	RelativeLayout leftDrawerContainer;
	ImageView moreButton, searchCloseButton;
	Button cancelButton;
	TextView titleView;
	EditText searchEdit;

	LayoutInflater layoutInflater;
	PopupWindow guidePopupWindow01;
	PopupWindow guidePopupWindow03;
	PopupWindow guidePopupWindow04;
	PopupWindow moreMenuWindow;

	int groupIndex;

	RelativeLayout searchContainer;

	RelativeLayout searchLayout;

	ActionCallback userManager;

	AdView dayRecommendView;

	// 0 shows defaultItems (shelf groups) and any other value shows localBooks. It is stored as
	// SettingBooksViewScreen and forced to 0 when logged in.
	public int screenMode;
	// Alternates between 0 and 1 through toggleListType and is stored as SettingListType.
	public int listType;
	// Built only when logged in. defaultItems is built only when not logged in, and localBooks
	// holds the loaded categories or the local books depending on that same check.
	public ArrayList<CategoryRecord> shelfItems;
	public ArrayList<CategoryRecord> defaultItems;
	public ArrayList<CategoryRecord> localBooks;

	// Holds one of the order strings listed in showSortDialog. An empty value matches that
	// dialog's second option.
	public String sortField;
	String startupState;
	String pendingSync;
	String pendingNotice;

	// reloadBooks posts ReloadRunnable only when this is 0.
	int pendingState = -1;

	public BookDownloader pagerHandler;

	OnIndexSelectedListener adapterListener;
	android.view.View.OnClickListener clickListener;

	BroadcastReceiver syncReceiver;

	// Creates the listeners and the handler here, before onCreate, so they already exist when
	// views are wired. Each one keeps a reference to this activity.
	public BooksViewActivity()
	{
		uiHandler = new BooksViewHandler(this);
		adapterListener = new PageSelectListener(this);
		clickListener = new MainClickListener(this);
		syncReceiver = new SyncBroadcastReceiver(this);
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booksview_activity);
		layoutInflater = LayoutInflater.from(this);
		slidingPaneLayout = ((QDSlidingPaneLayout)findViewById(R.id.sliding_pane_layout));
		slidingPaneLayout.setupPane();
		slidingPaneLayout.setupDrawer();
		moreButton = (ImageView)findViewById(R.id.main_top_more);
		settingsButton = (ImageView)findViewById(R.id.main_top_search);
		titleView = (TextView)findViewById(R.id.main_top_textview);
		cancelButton = (Button)findViewById(R.id.main_top_cancel);
		RelativeLayout localRelativeLayout1 = (RelativeLayout)findViewById(R.id.left_drawer);
		ViewGroup.LayoutParams localLayoutParams = localRelativeLayout1.getLayoutParams();

		// Widens a narrow drawer. For example, on a 1080 px display a 400 px width is below 540,
		// so it becomes (int)(0.875 * 1080) = 945.
		if (localLayoutParams.width < getWindowManager().getDefaultDisplay().getWidth() / 2)
			localLayoutParams.width = ((int)(0.875D * getWindowManager().getDefaultDisplay().getWidth()));

		localRelativeLayout1.setLayoutParams(localLayoutParams);
		backDrawer = (RelativeLayout)findViewById(R.id.back_drawer);
		avatarView = ((ImageView)findViewById(R.id.left_drawer_img));
		vipIcon = ((ImageView)findViewById(R.id.left_drawer_viplevel));
		nicknameView = ((TextView)findViewById(R.id.left_drawer_nickname));
		leftDrawerContainer = ((RelativeLayout)findViewById(R.id.left_drawer_container));

		searchContainer = (RelativeLayout)findViewById(R.id.booksview_activity_search);
		searchEdit = (EditText)findViewById(R.id.booksview_activity_search_edittext);
		searchCloseButton = (ImageView)findViewById(R.id.booksview_activity_search_close);

		dayRecommendView = (AdView)findViewById(R.id.booksview_activity_dayrecommend);

		searchLayout =(RelativeLayout)findViewById(R.id.booksview_search);

		dayRecommendView.setPositionMark("noticepush");
		dayRecommendView.loadAd();

		// 8 is View.GONE. The search bar stays hidden until a search mode shows it.
		searchContainer.setVisibility(8);
		categoryView = new BookShelfCategoryView(this);
		// -1 is MATCH_PARENT for both width and height, so the drawer content fills its container.
		leftDrawerContainer.addView(categoryView, -1, -1);

		moreButton.setOnClickListener(clickListener);
		settingsButton.setOnClickListener(clickListener);
		titleView.setOnClickListener(clickListener);
		avatarView.setOnClickListener(clickListener);
		nicknameView.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		searchCloseButton.setOnClickListener(clickListener);

		slidingPaneLayout.addPanelSlideListener(new PendingDismissListener(this));

		// The shelf view needs adapterListener for selections, pane slide events to follow the
		// drawer, and a link from categoryView so drawer taps drive the shelf.
		bookAdapter = new BookshelfManager(this, adapterListener);
		slidingPaneLayout.addPanelSlideListener(bookAdapter);
		backDrawer.addView(bookAdapter, -1, -1);
		categoryView.setShelfController(bookAdapter);

		// On first run, or when the flag is still "0", list type 1 is forced and the flag is set.
		// Integer.parseInt throws if a stored value is not numeric.
		int isInited = Integer.parseInt(SettingsAccess.getString(getDataAccess(), "SettingListTypeInited", "0"));
		if (isInited == 0)
		{
			SettingsAccess.putString(getDataAccess(), "SettingListType", "1");
			SettingsAccess.putString(getDataAccess(), "SettingListTypeInited", "1");
		}

		listType = Integer.parseInt(SettingsAccess.getString(getDataAccess(), "SettingListType", "1"));

		// The saved screen mode is restored, but logged-in users always start at 0.
		screenMode = Integer.parseInt(SettingsAccess.getString(getDataAccess(), "SettingBooksViewScreen", "0"));
		if (isLoggedIn())
			screenMode = 0;

		sortField = SettingsAccess.getString(getDataAccess(), "SettingSortField", "");
		pagerHandler = new BookDownloader(this);
		runInBackground(new SyncRunnable(this));
	}

	// Resets the top bar to normal first, inside a try block so a failing view reset does not stop
	// the lists from being rebuilt.
	public final void reloadBooks()
	{
		try
		{
			if (slidingPaneLayout != null)
				slidingPaneLayout.unlockPane();
			if (titleView != null)
				titleView.setVisibility(0);
			if (settingsButton != null)
				settingsButton.setVisibility(0);
			if (moreButton != null)
				moreButton.setVisibility(0);
			if (cancelButton != null)
				cancelButton.setVisibility(8);
			if (searchContainer != null)
				searchContainer.setVisibility(8);
			if (searchEdit != null)
				if (bookAdapter != null)
				{
					searchEdit.removeTextChangedListener(bookAdapter.textWatcher);
					searchEdit.setText("");
				}

			if (bookAdapter != null)
				bookAdapter.clearSearch();
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}

		if (isLoggedIn())
		{
			// The logged-in list is a fixed record with id -1, then the categories from data
			// access, then a trial-history record with id -10.
			shelfItems = new ArrayList();
			CategoryRecord localRecord = new CategoryRecord();
			localRecord.name = "我的书架";
			localRecord.id = -1;
			shelfItems.add(localRecord);
			application.getQdUserId();
			localBooks = getDataAccess().loadCategories();
			shelfItems.addAll(localBooks);
			localRecord = new CategoryRecord();
			localRecord.name = "试读历史 ";
			localRecord.id = -10;
			shelfItems.add(localRecord);
			if (bookAdapter != null)
				bookAdapter.loadBooks(shelfItems, screenMode, listType, sortField);

			categoryView.setData(shelfItems);
		}
		else
		{
			// Without login there are seven fixed groups, with ids -1, -2, 0, 1, 2, 3 and -10, all
			// of type 0.
			defaultItems = new ArrayList();

			CategoryRecord localRecord = new CategoryRecord();
			localRecord.id = -1;
			localRecord.name = "最近阅读";
			localRecord.type = 0;
			defaultItems.add(localRecord);

			localRecord = new CategoryRecord();
			localRecord.id = -2;
			localRecord.name = "完本特惠";
			localRecord.type = 0;
			defaultItems.add(localRecord);

			localRecord = new CategoryRecord();
			localRecord.id = 0;
			localRecord.name = "VIP书架";
			localRecord.type = 0;
			defaultItems.add(localRecord);

			localRecord = new CategoryRecord();
			localRecord.id = 1;
			localRecord.name = "书架1";
			localRecord.type = 0;
			defaultItems.add(localRecord);

			localRecord = new CategoryRecord();
			localRecord.id = 2;
			localRecord.name = "书架2";
			localRecord.type = 0;
			defaultItems.add(localRecord);

			localRecord = new CategoryRecord();
			localRecord.id = 3;
			localRecord.name = "书架3";
			localRecord.type = 0;
			defaultItems.add(localRecord);

			localRecord = new CategoryRecord();
			localRecord.id = -10;
			localRecord.name = "试读历史";
			localRecord.type = 0;
			defaultItems.add(localRecord);

			// Saved group names come as one comma-separated string. For "A,B", records "A" and "B"
			// get ids 4 and 5 after the fixed entries; null or empty adds none.
			String str = getDataAccess().getSavedGroups(String.valueOf(application.getQdUserId()));
			if ((str != null) && (!"".equals(str)))
			{
				String[] arrayOfStr = str.split(",");
				for (int i = 0; i < arrayOfStr.length; ++i)
				{
					CategoryRecord localRecord2 = new CategoryRecord();
					localRecord2.id = (i + 4);
					localRecord2.name = arrayOfStr[i];
					localRecord2.type = 0;
					defaultItems.add(localRecord2);
				}
			}

			// A header record (id 0, type 1) is put at index 0 of the local books. Type 1 is what
			// handleItemClick uses to choose localBooks and a non-zero screenMode.
			localBooks = getDataAccess().getLocalBooks();
			CategoryRecord localRecord3 = new CategoryRecord();
			localRecord3.id = 0;
			localRecord3.name = "本地书";
			localRecord3.type = 1;
			localBooks.add(0, localRecord3);

			// Only the list matching screenMode goes to the shelf, while the drawer receives both
			// lists joined so either kind can be picked.
			if (bookAdapter != null)
				if (screenMode == 0)
					bookAdapter.loadBooks(defaultItems, screenMode, listType, sortField);
				else
					bookAdapter.loadBooks(localBooks, screenMode, listType, sortField);

			ArrayList localArrayList = new ArrayList();
			localArrayList.addAll(defaultItems);
			localArrayList.addAll(localBooks);
			categoryView.setData(localArrayList);
		}

		bookAdapter.refreshView();

		// Runs DeferredRunnable 2 s later when startupState is "-1".
		if ("-1".equals(startupState))
			uiHandler.postDelayed(new DeferredRunnable(this), 2000L);

		// Needs all three: at least two openings counted by the application, startupState "0" and
		// pendingSync "-1".
		if ((application.booksViewOpenCount >= 2L) && ("0".equals(startupState)) && ("-1".equals(pendingSync)))
			uiHandler.postDelayed(new DelayedRunnable(this), 500L);

		// Reads the count of the id -1 record, which is first in both branches. A count of 5 with
		// pendingState 0 and pendingNotice "-1" posts ReloadRunnable after 500 ms; a count of 4
		// does not.
		int i = isLoggedIn() ? shelfItems.get(0).count : defaultItems.get(0).count;
		if ((i >= 5) && (pendingState == 0) && ("-1".equals(pendingNotice)))
			uiHandler.postDelayed(new ReloadRunnable(this), 500L);

		if (categoryView != null)
			categoryView.refresh();
	}

	// Builds a new popup each call, with its four entries sent to the shared clickListener, and
	// does nothing while the activity is finishing.
	public final void showMoreMenu()
	{
		if (isFinishing())
			return;

		View localView = layoutInflater.inflate(R.layout.booksview_activity_more, null);
		TextView switchView = (TextView)localView.findViewById(R.id.booksview_activity_more_swtich);
		TextView syncView = (TextView)localView.findViewById(R.id.booksview_activity_more_sync);
		TextView batchView = (TextView)localView.findViewById(R.id.booksview_activity_more_batch);
		TextView sortView = (TextView)localView.findViewById(R.id.booksview_activity_more_sort);

		switchView.setOnClickListener(clickListener);
		syncView.setOnClickListener(clickListener);
		batchView.setOnClickListener(clickListener);
		sortView.setOnClickListener(clickListener);

		moreMenuWindow = new PopupWindow(localView);
		moreMenuWindow.setWidth(dpToPx(140.0F));
		moreMenuWindow.setHeight(dpToPx(185.0F));
		moreMenuWindow.setFocusable(true);
		moreMenuWindow.setTouchable(true);
		moreMenuWindow.setOutsideTouchable(true);
		moreMenuWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it.
		moreMenuWindow.setBackgroundDrawable(new BitmapDrawable());

		// Places the menu at the top-right edge, 30 dp below the window y of moreButton.
		int[] arrayOfInt = new int[2];
		moreButton.getLocationInWindow(arrayOfInt);
		// Errors while showing are ignored, and the menu simply does not appear.
		try
		{
			moreMenuWindow.showAtLocation(slidingPaneLayout, Gravity.TOP | Gravity.RIGHT, 0, arrayOfInt[1] + dpToPx(30.0F));
			moreMenuWindow.update();
		}
		catch (Exception localException)
		{
		}
	}

	// Shows a full-screen (-1 = MATCH_PARENT) guide whose top padding equals the top of the parent
	// window's visible frame, so content starts below the status bar. getParent() is used because
	// the activity sits inside MainGroupActivity.
	public final void showGuidePopup01()
	{
		if (isFinishing())
			return;

		View guideView = layoutInflater.inflate(R.layout.bookstore_popupwindow_01, null);
		ImageView imgView = (ImageView)guideView.findViewById(R.id.bookstore_popupwindow_click_btn);
		imgView.setOnClickListener(clickListener);
		Rect rect = new Rect();
		getParent().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		guideView.setPadding(dpToPx(2.0F), rect.top, 0, 0);
		guidePopupWindow01 = new PopupWindow(guideView);
		guidePopupWindow01.setWidth(-1);
		guidePopupWindow01.setHeight(-1);
		guidePopupWindow01.setFocusable(true);
		guidePopupWindow01.setTouchable(true);
		guidePopupWindow01.setOutsideTouchable(true);
		guidePopupWindow01.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);
		guidePopupWindow01.setBackgroundDrawable(new BitmapDrawable());
		try
		{
			guidePopupWindow01.showAtLocation(slidingPaneLayout, Gravity.TOP, 0, 0);
			guidePopupWindow01.update();
		}
		catch (Exception localException)
		{
			;
		}
		// The status is written as "0" after the show attempt, even if showing failed.
		SettingsAccess.putString(getDataAccess(), "SettingBookStoreGuidePopupWindowStatus_01", "0");
	}

	// Does nothing if the guide was never created, and dismiss errors are ignored. The other two
	// dismiss methods follow the same pattern.
	public final void dismissGuidePopup01()
	{
		try
		{
			if (guidePopupWindow01 != null)
				guidePopupWindow01.dismiss();
		}
		catch (Exception localException)
		{
		}
	}

	// Like showGuidePopup01, but centered 20 px down, and a touch anywhere on the content goes to
	// TouchActionListener.
	public final void showGuidePopup04()
	{
		if (isFinishing())
			return;

		View localView = layoutInflater.inflate(R.layout.bookstore_popupwindow_04, null);
		Rect localRect = new Rect();
		getParent().getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
		localView.setPadding(0, localRect.top, 0, 0);
		localView.setOnTouchListener(new TouchActionListener(this));
		guidePopupWindow04 = new PopupWindow(localView);
		guidePopupWindow04.setWidth(-1);
		guidePopupWindow04.setHeight(-1);
		guidePopupWindow04.setFocusable(true);
		guidePopupWindow04.setTouchable(true);
		guidePopupWindow04.setOutsideTouchable(true);
		guidePopupWindow04.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);
		guidePopupWindow04.setBackgroundDrawable(new BitmapDrawable());
		try
		{
			guidePopupWindow04.showAtLocation(slidingPaneLayout, Gravity.CENTER, 0, 20);
			guidePopupWindow04.update();
		}
		catch (Exception localException)
		{
		}
		SettingsAccess.putString(getDataAccess(), "SettingBookStoreGuidePopupWindowStatus_04", "0");
	}

	public final void dismissGuidePopup04()
	{
		try
		{
			if (guidePopupWindow04 != null)
				guidePopupWindow04.dismiss();
		}
		catch (Exception localException)
		{
		}
	}

	// Same layout rules as showGuidePopup04, with Popup03TouchListener handling touches on the
	// content.
	public final void showGuidePopup03()
	{
		if (isFinishing())
			return;

		View localView = layoutInflater.inflate(R.layout.bookstore_popupwindow_03, null);
		Rect localRect = new Rect();
		getParent().getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
		localView.setPadding(0, localRect.top, 0, 0);
		localView.setOnTouchListener(new Popup03TouchListener(this));
		guidePopupWindow03 = new PopupWindow(localView);
		guidePopupWindow03.setWidth(-1);
		guidePopupWindow03.setHeight(-1);
		guidePopupWindow03.setFocusable(true);
		guidePopupWindow03.setTouchable(true);
		guidePopupWindow03.setOutsideTouchable(true);
		guidePopupWindow03.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);
		guidePopupWindow03.setBackgroundDrawable(new BitmapDrawable());
		try
		{
			guidePopupWindow03.showAtLocation(slidingPaneLayout, Gravity.CENTER, 0, 20);
			guidePopupWindow03.update();
		}
		catch (Exception localException)
		{
		}

		SettingsAccess.putString(getDataAccess(), "SettingBookStoreGuidePopupWindowStatus_03", "0");
	}

	public final void dismissGuidePopup03()
	{
		try
		{
			if (guidePopupWindow03 != null)
				guidePopupWindow03.dismiss();
		}
		catch (Exception localException)
		{
		}
	}

	// Stores an ActivityModelAction for the chosen group in userManager, then closes the drawer.
	public final void onGroupSelected(CategoryRecord paramCategoryRecord)
	{
		userManager = new ActivityModelAction(this, paramCategoryRecord);
		slidingPaneLayout.closePane();
	}

	// Finds the tapped record's index in the list currently shown. When not logged in, a tap whose
	// type differs from screenMode switches lists first. For example, with screenMode 0, tapping
	// the local-books header (type 1) sets screenMode to 1, clears the cache, loads localBooks and
	// selects index 0.
	static void handleItemClick(BooksViewActivity paramBooksViewActivity, CategoryRecord paramCategoryRecord)
	{
		int i;
		if (isLoggedIn())
		{
			i = paramBooksViewActivity.shelfItems.indexOf(paramCategoryRecord);
		}
		else
		{
			if (paramCategoryRecord.type == 0)
				i = paramBooksViewActivity.defaultItems.indexOf(paramCategoryRecord);
			else
				i = paramBooksViewActivity.localBooks.indexOf(paramCategoryRecord);

			// switching between shelf groups and local books reloads the list
			if (paramBooksViewActivity.screenMode != paramCategoryRecord.type)
			{
				paramBooksViewActivity.screenMode = paramCategoryRecord.type;
				BookshelfManager.clearCache();
				if (paramBooksViewActivity.screenMode == 0)
					paramBooksViewActivity.bookAdapter.loadBooks(paramBooksViewActivity.defaultItems, paramBooksViewActivity.screenMode, paramBooksViewActivity.listType, paramBooksViewActivity.sortField);
				else
					paramBooksViewActivity.bookAdapter.loadBooks(paramBooksViewActivity.localBooks, paramBooksViewActivity.screenMode, paramBooksViewActivity.listType, paramBooksViewActivity.sortField);

				paramBooksViewActivity.bookAdapter.refreshView();
			}
			paramBooksViewActivity.bookAdapter.selectIndex(i);
		}

		// Saves the mode so the next onCreate restores it. When logged in, the mode is left
		// unchanged.
		SettingsAccess.putString(paramBooksViewActivity.getDataAccess(), "SettingBooksViewScreen", String.valueOf(paramBooksViewActivity.screenMode));
		paramBooksViewActivity.bookAdapter.selectIndex(i);
	}

	public void onResume()
	{
		try
		{
			super.onResume();
		}
		catch (Exception localException1)
		{
			localException1.printStackTrace();
		}

		try
		{
			// Without a user token the VIP badge is hidden, and the name and avatar are left as
			// they are.
			if (application.userToken != null)
			{
				nicknameView.setText(application.userToken.userName);
				String imgPath = application.userToken.findFile(application);
				if ((imgPath != null) && (imgPath.length() > 0))
				{
					Bitmap localBitmap = BitmapFactory.decodeFile(imgPath);
					avatarView.setVisibility(0);
					// draw the avatar with rounded corners
					Bitmap roundBitmap = Bitmap.createBitmap(localBitmap.getWidth(), localBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(roundBitmap);
					Paint paint = new Paint();
					Rect rect = new Rect(0, 0, localBitmap.getWidth(), localBitmap.getHeight());
					RectF rectF = new RectF(rect);
					paint.setAntiAlias(true);
					canvas.drawARGB(0, 0, 0, 0);
					paint.setColor(-16777216);
					canvas.drawRoundRect(rectF, 15.0F, 15.0F, paint);
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(localBitmap, rect, rect, paint);
					avatarView.setImageBitmap(roundBitmap);
				}

				vipIcon.setVisibility(0);
				// Maps version 1, 2, 4, 3 and 0 to their badge drawables. Any other value keeps
				// whatever image was set before.
				if (application.userToken.version == 1)
					vipIcon.setImageResource(R.drawable.bookstore_usercenter_sign_senior_vip);
				else if (application.userToken.version == 2)
					vipIcon.setImageResource(R.drawable.bookstore_usercenter_sign_primary_vip);
				else if (application.userToken.version == 4)
					vipIcon.setImageResource(R.drawable.bookstore_usercenter_sign_senior);
				else if (application.userToken.version == 3)
					vipIcon.setImageResource(R.drawable.bookstore_usercenter_sign_vip);
				else if (application.userToken.version == 0)
					vipIcon.setImageResource(R.drawable.bookstore_usercenter_sign_general);
			}
			else
			{
				vipIcon.setVisibility(8);
			}
		}
		catch (Exception localException2)
		{
			localException2.printStackTrace();
		}
		try
		{
			// Skipped while the shelf is selecting, because reloadBooks would rebuild the lists
			// under that selection.
			if ((bookAdapter != null) && (!bookAdapter.isSelecting()))
				reloadBooks();
		}
		catch (Exception localException4)
		{
			localException4.printStackTrace();
		}
		try
		{
			// Registered on every resume and unregistered in onPause, so the receiver is active
			// only while the screen is in front.
			IntentFilter localIntentFilter = new IntentFilter();
			localIntentFilter.addAction("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED");
			localIntentFilter.addAction("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
			registerReceiver(syncReceiver, localIntentFilter);
		}
		catch (Exception localException5)
		{
			localException5.printStackTrace();
		}
	}

	public void onPause()
	{
		super.onPause();
		unregisterReceiver(syncReceiver);
	}

	// Request 100 clears the shelf cache before reloading. Requests 111 and 112 refresh adapter
	// data first, and any other code is ignored.
	protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
	{
		super.onActivityResult(paramInt1, paramInt2, paramIntent);
		if (paramInt1 == 100)
		{
			BookshelfManager.clearCache();
			reloadBooks();
		}
		else if (paramInt1 == 111)
		{
			bookAdapter.refreshData();
			reloadBooks();
		}
		else if (paramInt1 == 112)
		{
			bookAdapter.refreshData();
			reloadBooks();
		}
	}

	// Rebuilds the lists and views after a configuration change such as rotation.
	public void onConfigurationChanged(Configuration paramConfiguration)
	{
		super.onConfigurationChanged(paramConfiguration);
		reloadBooks();
	}

	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Stops the downloader created in onCreate when the activity is destroyed.
			if (pagerHandler != null)
				pagerHandler.stop();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	// Flips the type between 0 and 1 and saves it, then reloads using the same list choice as
	// reloadBooks.
	public final void toggleListType()
	{
		if (listType == 0)
			listType = 1;
		else
			listType = 0;
		SettingsAccess.putString(getDataAccess(), "SettingListType", String.valueOf(listType));
		if (isLoggedIn())
			bookAdapter.loadBooks(shelfItems, screenMode, listType, sortField);
		else if (screenMode == 0)
			bookAdapter.loadBooks(defaultItems, screenMode, listType, sortField);
		else
			bookAdapter.loadBooks(localBooks, screenMode, listType, sortField);

		bookAdapter.refreshData();
		bookAdapter.refreshView();
	}

	public final void showSortDialog()
	{
		if (getParent().isFinishing())
			return;

		// Labels and order strings are parallel arrays, so index j in one matches index j in the
		// other.
		String[] arrayOfString1 = new String[] { "按最后阅读时间", "按起点网站书架顺序", "按最后更新时间", "按书名(正序A-Z)", "按书名(倒序Z-A)", "按作者名(正序A-Z)", "按作者名(倒序Z-A)" };
		String[] arrayOfString2 = new String[] { "LastReadTime desc", "", "LocalLastChapterTime desc", "BookNamePinyin", "BookNamePinyin desc", "AuthorPinyin", "AuthorPinyin desc" };
		if ((sortField == null) || (sortField.length() == 0))
			sortField = "";

		// Preselects the last matching option. "BookNamePinyin desc" gives 4, an empty sortField
		// gives 1, and an unknown value stays at 0.
		int i = 0;
		for (int j = 0; j < arrayOfString2.length; ++j)
			if (sortField.equalsIgnoreCase(arrayOfString2[j]))
				i = j;

		SortDialogClickListener listener = new SortDialogClickListener(this, arrayOfString2);
		// The dialog uses getParent() as its context. The cancel button has no listener and only
		// closes the dialog.
		new AlertDialog.Builder(getParent()).setTitle("书架排序").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(arrayOfString1, i, listener).setNegativeButton("取消", null).show();
	}

	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	{
		boolean bool = false;
		// 4 is KEYCODE_BACK. Other keys return false and keep their default handling.
		if (paramInt != 4)
			return bool;

		// Back is always consumed here and unwinds one state per press: search, then selection,
		// then the open drawer. Only after those does it ask the parent to confirm exit.
		bool = true;
		if (bookAdapter.isSearching())
		{
			showNormalMode();
			resetSearchViews();
		}
		else if (bookAdapter.isSelecting())
			resetSearchViews();
		else if (slidingPaneLayout.isOpen())
			slidingPaneLayout.closePane();
		else
			((MainGroupActivity)getParent()).confirmExit();
		return bool;
	}

	public final void setEditButton(Button paramButton)
	{
		bookAdapter.setEditButton(paramButton);
	}

	public final void refreshAdapter()
	{
		bookAdapter.notifyAdapter();
	}

	public final void refreshSearchResults()
	{
		bookAdapter.refreshSearchResults();
	}

	public final void refreshShelf()
	{
		bookAdapter.refresh();
	}

	public final void refreshList()
	{
		bookAdapter.refreshList();
	}

	// Locks the pane and shows the search bar but hides its inner searchLayout. The title is left
	// as it is, and the adapter's search is ended.
	public final void showSearchHidden()   //显示搜索框
	{
		slidingPaneLayout.lockPane();
        settingsButton.setVisibility(8);   //搜索按钮隐藏
		moreButton.setVisibility(8);      //more按钮隐藏
		searchContainer.setVisibility(0); // 搜索栏显示
		searchLayout.setVisibility(8);
		cancelButton.setVisibility(0);     //取消按钮显示
		bookAdapter.endSearch();
	}

	// Restores only the buttons and the pane, not the search bar or the title. onKeyDown therefore
	// follows it with resetSearchViews.
	public final void showNormalMode()
	{
		slidingPaneLayout.unlockPane();
		cancelButton.setVisibility(8);
		settingsButton.setVisibility(0); //搜索按钮显示
		moreButton.setVisibility(0);  //More按钮显示
        bookAdapter.enterNormalMode();
	}

	public final void showSearchMode()
	{
		slidingPaneLayout.lockPane();
		titleView.setVisibility(8);
		settingsButton.setVisibility(8);
		moreButton.setVisibility(8);
		cancelButton.setVisibility(0);
        searchContainer.setVisibility(0);
		searchLayout.setVisibility(0);
		// The same watcher is removed in resetSearchViews and reloadBooks. A second add without a
		// removal would attach it twice.
		searchEdit.addTextChangedListener(bookAdapter.textWatcher);
		bookAdapter.enterSearchMode();
	}

	// Resets the same views as the start of reloadBooks, then calls it, which repeats that reset
	// and rebuilds the lists.
	public final void resetSearchViews() // 取消搜索
	{
		if (slidingPaneLayout != null)
			slidingPaneLayout.unlockPane();
		if (titleView != null)
			titleView.setVisibility(0);
		if (settingsButton != null)
			settingsButton.setVisibility(0); //放大镜显示
		if (moreButton != null)
			moreButton.setVisibility(0);//点点点显示
		if (cancelButton != null)
			cancelButton.setVisibility(8);//取消按钮隐藏
		if (searchContainer != null)
			searchContainer.setVisibility(8);//搜索栏隐藏
		if (searchEdit != null)
			if (bookAdapter != null)
			{
				searchEdit.removeTextChangedListener(bookAdapter.textWatcher);//移除监听
				searchEdit.setText("");//搜索栏文本置空
			}
		if (bookAdapter != null)
			bookAdapter.clearSearch();
		reloadBooks(); //重新加载书籍，初始化书架
		// "input_method" is the input method service. Flag 2 (HIDE_NOT_ALWAYS) hides the keyboard
		// from whichever view has focus.
		InputMethodManager localInputMethodManager = (InputMethodManager)getSystemService("input_method");
		if (localInputMethodManager != null)
		{
			View localView = getCurrentFocus();
			if (localView != null)
				localInputMethodManager.hideSoftInputFromWindow(localView.getApplicationWindowToken(), 2);
		}
	}

	// Reloads the recommendation ad after the search view is hidden, if the view exists.
	public final void onSearchHidden()
    {
		if (dayRecommendView != null)
			dayRecommendView.loadAd();
    }

}
