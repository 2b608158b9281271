/*
 * An Android activity that shows one book for reading. onCreate finds the book from the intent's
 * BookId, or else its QDBookId. For "qd" books it also loads the chapter store. It then nests
 * ReadPageView inside a GestureOverlayView inside ReadLayout, with a ReaderMenu on top, and
 * registers a receiver for chapter-complete broadcasts. Lifecycle, key, configuration and
 * activity-result callbacks go to readView first. The add-to-shelf flow runs from promptAddToShelf
 * through onCreateDialog's listeners to handleAddToShelfDialog. book, bookId, chapters, chapterMap
 * and chapterLoader are shared state that onResume, onActivityResult and loadChapters replace.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.helper.BookDownloader;
import com.jaltelio.QDReader.ui.v3.view.BookDirectoryView;
import com.jaltelio.QDReader.ui.v3.view.InteractionPanel;
import com.jaltelio.QDReader.ui.v3.view.ReadLayout;
import com.jaltelio.QDReader.ui.v3.view.ReadPageView;
import com.jaltelio.QDReader.ui.v3.view.ReaderMenu;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TextReadActivity extends BaseActivity
{
	/**
	 * Set to this in onCreate; the static helpers reach it through getSelfRef and
	 * handleAddToShelfDialog.
	 */
	private TextReadActivity selfRef;
	
    /**
     * Stays -1 when neither intent extra leads to a stored book.
     */
    public int bookId;
    public ArrayList chapters;
    public int[] positionArray;
    public long bookmarkTime;
    /**
     * Maps chapterId to ChapterItem; loadChapters rebuilds it whenever the chapter list is
     * reloaded.
     */
    public HashMap chapterMap;
    public long lastLoadTime = 0L;
    public BookDownloader messageHelper;
    public boolean hdModeEnabled = false;
    /**
     * Id that onCreateDialog matches to build the add-to-shelf dialog.
     */
    public static int addShelfDialogId = 100;
    boolean addShelfPending = false;
    public Handler handler = new Handler();
    public InteractionPanel resultHandler;
    public BookItem book;
    ReadLayout readLayout;
    public ReadPageView readView;
    public GestureOverlayView gestureOverlay;
    public ReaderMenu readerMenu;
    BookDirectoryView chapterListView;
    public ChapterDataAccess chapterLoader;

    /**
     * Created with the activity itself, so the receiver can act on this instance.
     */
    BroadcastReceiver chapterCompleteReceiver = new ChapterCompleteReceiver(this);

    /* Gives the helper classes of this package access to the private self reference */
    static TextReadActivity getSelfRef(TextReadActivity activity)
    {
        // Returns null if onCreate has not yet run on that activity.
        return activity.selfRef;
    }

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        selfRef = this;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        // -1 is the default and means the caller passed no local book id, so the QDBookId path is
        // used instead.
        this.bookId = intent.getIntExtra("BookId", -1);

        if (this.bookId == -1)
        {
            // Looks the book up first under the current user id and then under -100, keeping the
            // first record found.
            int i = intent.getIntExtra("QDBookId", -1);
            this.book = getDataAccess().getBook(i, this.application.getQdUserId());
            if (this.book == null)
            	this.book = getDataAccess().getBook(i, -100L);
            if (this.book != null)
                this.bookId = this.book.bookId;
        }
        else
        {
            this.book = getDataAccess().getBook(this.bookId);
        }

        // Both lookup paths can end with no book, and the activity closes before any view is
        // built.
        if (this.book == null)
        {
            toaster.show(this, "书籍不存在", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        long bookType = this.book.userId;
        long userId = this.application.getQdUserId();
        // Only books with a positive qdBookId and a "qd" type, in any letter case, load their
        // chapter list here; local books skip it.
        if ((this.book != null) && (this.book.qdBookId > 0))
        {
            if (this.book.bookType.equalsIgnoreCase("qd"))
            {
                loadChapters();
                // A null chapter list ends the activity before the layout is created.
                if (this.chapters == null)
                {
                    toaster.show(this, "书籍不存在,请删除书籍后重试", Toast.LENGTH_SHORT);
                    finish();

                    return;
                }

            }

        }

        this.readLayout = new ReadLayout(this);
        setContentView(this.readLayout);

        // The setting is stored as a string; only "1" turns HD mode on, and a missing value falls
        // back to "0".
        String hdSetting = SettingsAccess.getString(getDataAccess(), "SettingHD", "0");
        if (hdSetting.equalsIgnoreCase("1"))
            this.hdModeEnabled = true;
        else
            hdModeEnabled = false;

        if (hdModeEnabled)
        {
            // The width is capped only when 390 dp in pixels is narrower than the screen. At
            // density 2.0 that is 780 px, so a 1080 px screen is capped and a 720 px one is not.
            int maxWidthpx = dpToPx(390.0F);
            if (maxWidthpx < getResources().getDisplayMetrics().widthPixels)
            {
                this.readLayout.setMaxWidth(390);
            }
        }

        this.readView = new ReadPageView(this);
        this.gestureOverlay = new GestureOverlayView(this);
        this.readLayout.addOverlay(this.gestureOverlay);

        // The gesture library comes from a raw resource, and a failed load finishes the activity.
        GestureLibrary gl = GestureLibraries.fromRawResource(this, R.raw.gestures2);
        if (!gl.load())
            finish();
        // readView gets the overlay and the library before it is added to the overlay as a child.
        this.readView.onGestureOverlaySetup(this.gestureOverlay, gl);

        // -1 and -1 are MATCH_PARENT for width and height, so the page fills the overlay.
        this.gestureOverlay.addView(this.readView, -1, -1);
        // Callbacks come back through HelperCallback; onDestroy releases this helper.
        this.messageHelper = new BookDownloader(this, new HelperCallback(this));

        if (readerMenu == null)
        {
        	readerMenu = new ReaderMenu(this);
            readLayout.addMenu(readerMenu);
        }

        // The menu is refreshed only when the intent lacks BookUpdateChapterId and the book's
        // userId is not -100.
        if ((this.book != null) && (this.book.qdBookId > 0))
        {
            if (this.book.bookType.equalsIgnoreCase("qd"))
            {
                if (intent.hasExtra("BookUpdateChapterId"))
                {
                    int i = intent.getIntExtra("BookUpdateChapterId", 0);
                }
                else if (this.book.userId != -100)
                {
                    refreshReaderMenu();
                }

            }

        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
        // Registered only after every early return above, so each registration here is matched by
        // the unregister in onDestroy. The broadcast comes from the app itself, so the receiver is
        // not exported (Android 14 requires the flag).
        registerReceiver(this.chapterCompleteReceiver, intentFilter, RECEIVER_NOT_EXPORTED);

        // When OpenDir is true, OpenDirRunnable runs on the handler after a two-second delay.
        if (intent.hasExtra("OpenDir"))
        {
            boolean openDir = intent.getBooleanExtra("OpenDir", false);
            if (openDir)
                this.handler.postDelayed(new OpenDirRunnable(this), 2000L);
        }
    }

    public final void refreshReaderMenu()
    {
        // Does nothing for local books (qdBookId of 0 or less) or when no menu exists yet.
        if ((this.book.qdBookId > 0) && (readerMenu != null))
        	readerMenu.refresh();
    }

    @Override
    public void onResume()
    {
    	this.readView.onResume();
        // Reads the book record again by bookId, so changes saved while the activity was paused
        // are picked up.
        this.book = getDataAccess().getBook(this.bookId);
        super.onResume();
    }

    @Override
    public void onPause()
    {
    	this.readView.onPause();
        super.onPause();
    }

    @Override
    public void onStart()
    {
        // The reading settings are loaded before super.onStart.
        this.readView.loadSettings();

        super.onStart();
    }

    @Override
    public void onStop()
    {
    	this.readView.onClose();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    	this.readView.onConfigurationChanged(newConfig);

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Shows the reader's own menu in place of a system one. Returning false keeps Android from
        // displaying an options menu.
        if ((!readLayout.isMenuShowing()) && (!readLayout.isPanelShowing()))
        	readView.showMenu();

        return false;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean result = false;
        // With the menu showing, an existing chapter list view takes the item first and the reader
        // menu second; otherwise the default handling applies.
        if ((this.readLayout.isMenuShowing()) && (this.chapterListView != null))
            result = this.chapterListView.onBookmarkMenuSelected(item);
        else if ((this.readLayout.isMenuShowing()) && (this.readerMenu != null))
            result = this.readerMenu.onContextSelected(item);
        else
        	result = super.onContextItemSelected(item);

        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes any open menu or panel and is consumed. Other keys go to readView before the
        // default handling.
        if (((this.readLayout.isMenuShowing()) || (this.readLayout.isPanelShowing())) && (keyCode == KeyEvent.KEYCODE_BACK))
        {
            this.readLayout.hidePanels();
            return true;
        }
    	else if (this.readView.onKeyDown(keyCode, event))
            return true;

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always marks a shelf prompt as pending. It returns true only for a book whose userId is
     * -100, after posting the dialog runnable.
     */
    public final boolean promptAddToShelf()
    {
        boolean result = false;
        this.addShelfPending = true;
        if (this.book.userId == -100)
        {
            this.handler.post(new ShowAddToShelfRunnable(this));
            result = true;
        }

        return result;
    }

    /**
     * Saves the bookmark position first, then sets bookcaseCallback before addToBookshelf is
     * called, so the callback is in place for that call.
     */
    static void handleAddToShelfDialog(TextReadActivity readActivity, DialogInterface dialog)
    {
        if (readActivity.book.userId == -100)
        {
            if (readActivity.readView != null)
                readActivity.readView.saveBookmarkPosition();
            readActivity.selfRef.bookcaseCallback = new AddToShelfDismissListener(readActivity, dialog);
            readActivity.selfRef.addToBookshelf(readActivity.book.qdBookId, readActivity.book.bookName, false);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // readView sees every key event before the activity does.
        if (this.readView.dispatchKeyEvent(event))
            return true;

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // For a book whose userId is -100, the book is looked up again under the current user. If
        // a record is found, it replaces book and bookId, the chapters are reloaded and the page
        // is laid out again.
        if ((this.book != null) && (this.book.userId == -100))
        {
            long userId = this.application.getQdUserId();
            BookItem tmpFile = getDataAccess().getBook(this.book.qdBookId, userId);
            if (tmpFile != null)
            {
                this.book = tmpFile;
                this.bookId = tmpFile.bookId;
                loadChapters();
                this.readView.relayoutPage();
            }
        }

        // readView receives every result, whatever its request or result code.
        this.readView.onActivityResultPage(requestCode, resultCode, data);
        // The chapters BuyChapterActivity bought are downloaded by the page view
        if ((requestCode == 2) && (resultCode == RESULT_OK) && (data != null))
            this.readView.onBuyResult(data);

        // Result code 2 goes to routeActivityResultAfter and -1 (RESULT_OK) goes to
        // routeActivityResult. Any other code is not passed to resultHandler.
        if (resultCode == 2)
        {
            if (this.resultHandler != null)
                this.resultHandler.routeActivityResultAfter(requestCode, resultCode, data);
        }
        else if (resultCode == -1)
        {
            if (this.resultHandler != null)
                this.resultHandler.routeActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return this intent rather than the one that started
        // the activity.
        setIntent(intent);
    	this.readView.relayoutPage();
    }

    @Override
    protected void onDestroy()
    {
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered.
        try
        {
            unregisterReceiver(this.chapterCompleteReceiver);
        }
        catch (IllegalArgumentException e)
        {
            // not registered when onCreate finished early
        }
        // The null checks cover an onCreate that finished before these objects were created.
        if (this.messageHelper != null)
            this.messageHelper.release();
        if (this.readView != null)
        	this.readView.releaseReadPage();

        // Only loadChapters sets chapterLoader, so local books have none to close.
        if (chapterLoader != null)
            chapterLoader.close();

        super.onDestroy();
    }

    /* 隐藏菜单 */
    public final boolean dismissMenus()
    {
        if (readerMenu != null)
        	readerMenu.hide();
        // Returns the result of hiding the layout's panels.
        return readLayout.hidePanels();
    }

    public final void showCatalog(int index)
    {
        // "qd" books use the reader menu's chapter list. Other books get a BookDirectoryView built
        // from readView's chapter names, added as a panel once and reused.
        if (book.qdBookId > 0)
            readerMenu.showChapterList(index);
        else
        {
            if (chapterListView == null)
            {
                List tmpList = Arrays.asList(readView.getChapterNames());

                if (chapterListView == null)
                {
                    chapterListView = new BookDirectoryView(this, tmpList);
                    readLayout.addPanel(chapterListView);
                }
            }
            chapterListView.showChapterList(index);
        }

        readLayout.refreshLayout();
    }

    public final void setReadMode(int mode)
    {
    	readView.showChapterAt(mode);
        readLayout.hidePanels();
    }

    public final void gotoChapter(ChapterItem chapter)
    {
    	readView.jumpToPage(chapter.chapterId, 0, 0);
    }

    public final void setThemeColor(int[] colorSet)
    {
    	// colorSet holds the text colour and the background colour.
    	readView.setCustomColor(true, colorSet[0]);
    	readView.setCustomColor(false, colorSet[1]);
        readLayout.hidePanels();
    }

    public final void loadChapters()
    {
        // The field holds the book's chapter store; onDestroy closes it.
        this.chapterLoader = ChapterDataAccess.getInstance(this.application, this.book.qdBookId, this.book.userId);
        this.chapters = this.chapterLoader.getChapterList();
        this.chapterMap = new HashMap();

        // Chapters are keyed by chapterId; if two chapters share an id, the later one is kept.
        Iterator iterator = this.chapters.iterator();
        while (iterator.hasNext())
        {
            ChapterItem chapterIt = (ChapterItem)iterator.next();
            this.chapterMap.put(chapterIt.chapterId, chapterIt);
        }

        int lastChapterId = this.chapterLoader.getLastChapterId();

        // The book is saved only when the store's last chapter differs and is nonzero. A book at
        // 120 with a store at 125 is saved as 125; a store reporting 0 leaves it unchanged.
        if ((this.book.lastChapterId != lastChapterId) && (lastChapterId != 0L))
        {
            this.book.lastChapterId = lastChapterId;
            getDataAccess().saveBook(this.book);
        }
    }

    public final void setBrightness(Float brightness)
    {
    	// Rounded to an integer, so 57.4 becomes 57 and 57.5 becomes 58.
    	readView.changeBrightness(Math.round(brightness.floatValue()));
    }

    public final boolean isAnimating()
    {
        // False until onCreate has created the layout.
        return (this.readLayout != null) && (this.readLayout.isAnimating());
    }

    public final void reloadPage()
    {
        this.readView.previousPage();
    }

    public final void goToNextPage()
    {
    	readView.nextPage();
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Any id other than addShelfDialogId returns null.
        AlertDialog localObject = null;

        if (id == addShelfDialogId)
        {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);

            localBuilder.setMessage("加入书架后，可在我的书架上查看该书籍，只有加入书架后，才能阅读VIP章节.是否现在加入书架？");
            localBuilder.setTitle("是否加入书架");
            // Confirm and cancel each get their own listener holding this activity.
            localBuilder.setPositiveButton("确认", new AddToShelfPositiveListener(this)).setNegativeButton("取消", new AddToShelfNegativeListener(this));

            localObject = localBuilder.create();
        }

        return localObject;
    }
}
