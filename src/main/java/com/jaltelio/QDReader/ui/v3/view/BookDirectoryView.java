/*
 * Builds the reader's side panel from one inflated layout that holds a list, an empty-state label
 * and two tab titles, and switches the shared ListView between a chapter tab and a bookmark tab.
 * showChapterList and showBookmarks each install their own adapter, item-click listener and
 * context-menu listener, and disable the title of the tab being shown. Chapter names come from the
 * constructor, or, for txt books, from stored chapters or from a background thread shown behind a
 * progress dialog. A leftward fling over the panel closes the activity's menus, and bookmark menu
 * actions go through a confirm dialog.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookmarkItem;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader.webview.BaseWebChromeClient;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;
import java.util.List;

public final class BookDirectoryView extends LinearLayout
{
  TextReadActivity activity;
  ChapterAdapter bookmarkAdapter;
  public ListView chapterListView;
  List chapterNames;
  ChapterListAdapter chapterAdapter;
  TextView directoryTitle;
  public TextView emptyView;
  TextView bookmarkTitle;
  private GestureDetector gestureDetector;
  Handler handler = new DirectoryHandler(this);
  public boolean isTxtBook;
  LayoutInflater inflater;
  ArrayList chapterRecords;
  String chapterListJson;
  Thread loadThread;
  ProgressDialog loadingDialog;
  BaseWebChromeClient webChromeClient = new BookWebChromeClient(this);
  public int selectedPosition;

  public BookDirectoryView(Context ctx, List chapterNames)
  {
    super(ctx);
    // ctx must be a TextReadActivity, or this cast throws ClassCastException.
    this.activity = ((TextReadActivity)ctx);
    this.chapterNames = chapterNames;
    setClickable(true);
    this.inflater = LayoutInflater.from(this.activity);
    LinearLayout localLinearLayout1 = (LinearLayout)this.inflater.inflate(R.layout.v3_bookdirectory, null);
    addView(localLinearLayout1, -1, -1);
    this.chapterListView = ((ListView)localLinearLayout1.findViewById(R.id.bookdirectorylist));
    this.emptyView = ((TextView)localLinearLayout1.findViewById(R.id.txtEmpty));
    this.directoryTitle = ((TextView)localLinearLayout1.findViewById(R.id.v3_bookdirectory_title_dir));
    this.bookmarkTitle = ((TextView)localLinearLayout1.findViewById(R.id.v3_bookdirectory_title_bookmark));
    HeaderClickListener localHeaderClickListener = new HeaderClickListener(this);
    this.directoryTitle.setOnClickListener(localHeaderClickListener);
    this.bookmarkTitle.setOnClickListener(localHeaderClickListener);
    // bookType must not be null. The comparison ignores case, so "TXT" also counts.
    if (this.activity.book.bookType.equalsIgnoreCase("txt"))
      this.isTxtBook = true;
    this.gestureDetector = new GestureDetector(new SwipeGestureListener(this));
  }

  @Override
  public final boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    // a recognised fling cancels the event for the children
    if (this.gestureDetector.onTouchEvent(paramMotionEvent))
      paramMotionEvent.setAction(3);
    // The event still reaches the children, so after a fling they get ACTION_CANCEL (3) and drop
    // their pending press instead of treating the swipe as a click.
    return super.dispatchTouchEvent(paramMotionEvent);
  }

  /**
   * true makes the chapter tab current and false the bookmark tab; the current tab's title is
   * disabled, so it gets no clicks.
   */
  private void setTabSelected(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.directoryTitle.setEnabled(false);
      this.bookmarkTitle.setEnabled(true);
      return;
    }
    this.directoryTitle.setEnabled(true);
    this.bookmarkTitle.setEnabled(false);
  }

  public final void showChapterList(int paramInt)
  {
    int j = 0;
    setTabSelected(true);
    this.selectedPosition = paramInt;
    this.chapterListJson = this.activity.getRandomSaying();
    // The adapter is created once and then reused, so it is never null below. It is still set on
    // the list on every call, because showBookmarks may have put its own adapter there.
    if (this.chapterAdapter == null)
      this.chapterAdapter = new ChapterListAdapter(this);
    this.chapterListView.setAdapter(this.chapterAdapter);
    this.chapterListView.setOnItemClickListener(new BookmarkItemClickListener(this));
    // Removes the bookmark tab's context menu, so a long press on a chapter opens no menu.
    this.chapterListView.setOnCreateContextMenuListener(null);
    if (this.isTxtBook)
    {
      // chapters of a txt book are split on a background thread
      // readState 0: the book's chapters have not been stored yet
      if (this.activity.book.readState == 0)
      {
        // Any earlier dialog is dismissed before a new one replaces it, so repeated calls do not
        // stack dialogs.
        if (this.loadingDialog != null)
        {
          DialogUtil.dismiss(this.loadingDialog);
          this.loadingDialog = null;
        }
        this.loadingDialog = ProgressDialog.show(this.activity, null, "正在智能断章,请稍候...", true, true);
        this.chapterNames = new ArrayList();
        this.loadThread = new Thread(new PreloadRunnable(this));
        this.loadThread.start();
      }
      else
        loadChapterList();
    }
    if (this.chapterAdapter != null)
      this.chapterAdapter.notifyDataSetChanged();
    if (this.chapterAdapter.getCount() > 0)
    {
      this.emptyView.setVisibility(8);
      this.chapterListView.setVisibility(0);
    }
    else
    {
      this.emptyView.setVisibility(0);
      this.chapterListView.setVisibility(8);
    }
    // Scrolls the list so the selected chapter sits three rows below the top, with a floor of 0:
    // position 10 selects row 7, and position 1 selects row 0.
    int i = this.selectedPosition - 3;
    if (i < 0)
      i = j;
    this.chapterListView.setSelection(i);
  }

  /**
   * Rebuilds the chapter names from this book's stored txt chapters, in chapter order, then
   * refreshes the list.
   */
  void loadChapterList()
  {
    // chapterNames gets a new list rather than being cleared. The refresh at the end needs
    // chapterAdapter, which showChapterList creates before it calls here.
    this.chapterRecords = this.activity.getDataAccess().getTxtChapterNames(this.activity.bookId);
    this.chapterNames = new ArrayList();
    for (int i = 0; i < this.chapterRecords.size(); i++)
      this.chapterNames.add((String)this.chapterRecords.get(i));
    this.chapterAdapter.notifyDataSetChanged();
  }

  public final void showBookmarks()
  {
    setTabSelected(false);
    ArrayList localArrayList = this.activity.getDataAccess().getBookmarks(this.activity.bookId);
    BookmarkItem[] arrayOfBookmarkItem = new BookmarkItem[localArrayList.size()];
    for (int i = 0; i < localArrayList.size(); i++)
      arrayOfBookmarkItem[i] = ((BookmarkItem)localArrayList.get(i));
    // A new adapter is built from a fresh database read on each call, so the tab shows bookmarks
    // added or removed since the last call.
    this.bookmarkAdapter = new ChapterAdapter(this, this.activity, arrayOfBookmarkItem);
    this.chapterListView.setAdapter(this.bookmarkAdapter);
    this.chapterListView.setOnItemClickListener(new BookmarkClickListener(this));
    this.chapterListView.setOnCreateContextMenuListener(new BookmarkMenuListener(this));
    if (this.bookmarkAdapter.getCount() <= 0)
    {
      this.emptyView.setVisibility(0);
      this.emptyView.setText("暂无书签");
      this.chapterListView.setVisibility(8);
      return;
    }
    this.emptyView.setVisibility(8);
    this.chapterListView.setVisibility(0);
  }

  public final boolean onBookmarkMenuSelected(MenuItem paramMenuItem)
  {
    // The confirm button's listener receives the menu item. Groups other than 3 and 4 do nothing,
    // and the method returns true either way.
    if (paramMenuItem.getGroupId() == 3)
      showConfirmDialog("删除当前书签", "真的要删除当前书签吗？", new BuyRunnable(this, paramMenuItem));
    if (paramMenuItem.getGroupId() == 4)
      showConfirmDialog("删除所有书签", "真的要删除所有书签吗？", new UpdateNotifyListener(this, paramMenuItem));
    return true;
  }

  private void showConfirmDialog(String paramString1, String paramString2, DialogInterface.OnClickListener paramOnClickListener)
  {
    // Nothing is shown once the activity is finishing. The negative button only closes the dialog.
    if (!this.activity.isFinishing())
      new AlertDialog.Builder(this.activity).setTitle(paramString1).setIcon(android.R.drawable.ic_dialog_info).setMessage(paramString2).setPositiveButton("确认", paramOnClickListener).setNegativeButton("取消", null).show();
  }
}
