/*
 * Shows the online book's chapters in a ListView fed by DirectoryAdapter, which holds its own copy
 * of the activity's chapter list, reversed when descending order is set. Every row tap goes
 * through openChapter: outside edit mode it preloads the chapter and switches the reader to read
 * mode, and in edit mode it toggles the chapter in downloadTarget. Server updates run on a new
 * thread in UpdateRunnable and report back through handler. The adapter's loading flag stops the
 * footer and the reload button from starting a second update while one is marked as running.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C128373.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * The chapter directory of an online book inside the reader: the stored chapter list (sorted as
 * IsDirectoryDesc says), a tap opens the chapter, edit mode picks chapters to download again, the
 * footer and the update button fetch the list from the server (ChapterListHandler shows the
 * result).
 */
public final class ReaderMenu extends LinearLayout
{
  TextReadActivity activity;
  /**
   * The activity's chapter list in stored order, as last taken by showChapterList.
   */
  ArrayList chapterData;
  ListView listView;
  DirectoryAdapter directoryAdapter;
  View footerView;
  /**
   * Read once in the constructor from IsDirectoryDesc; when true, adapter positions run from the
   * last chapter back, so indices into activity.chapters must be converted.
   */
  boolean isDescending;
  TextView sortButton;
  TextView editButton;
  TextView redownloadButton;
  /**
   * Switches every row's check box on and makes taps toggle chapters in downloadTarget instead of
   * opening them.
   */
  boolean isEditMode = false;
  /**
   * The chapters ticked in edit mode; enterEdit replaces it with an empty list on each entry, so
   * earlier picks do not carry over.
   */
  ArrayList downloadTarget = new ArrayList();
  /**
   * Bound to the looper of the thread that builds the menu; UpdateRunnable posts its results here
   * from its worker thread.
   */
  Handler handler = new ChapterListHandler(this);
  private GestureDetector gestureDetector;

  public ReaderMenu(TextReadActivity paramTextReadActivity)
  {
    super(paramTextReadActivity);
    this.activity = paramTextReadActivity;
    setClickable(true);
    // Inflated without a parent and then added to fill the whole menu.
    View localView = LayoutInflater.from(this.activity).inflate(R.layout.v3_reader_directory, null);
    addView(localView, -1, -1);
    this.listView = (ListView)localView.findViewById(R.id.v3_directory_qd_list);
    this.footerView = LayoutInflater.from(this.activity).inflate(R.layout.v3_reader_directory_footer, null);
    this.footerView.setOnClickListener(new DirectoryRefreshClickListener(this));
    // The footer row sits after the chapters, at position getCount; its loading and action views
    // are switched by refreshDirectory and reloadChapters.
    this.listView.addFooterView(this.footerView);
    this.directoryAdapter = new DirectoryAdapter(this);
    this.listView.setAdapter(this.directoryAdapter);
    this.listView.setOnItemClickListener(new ChapterRowClickListener(this));
    this.listView.setOnCreateContextMenuListener(new ChapterRowMenuListener(this));
    DirectoryClickListener localDirectoryClickListener = new DirectoryClickListener(this);
    this.sortButton = (TextView)localView.findViewById(R.id.v3_directory_qd_reserve);
    this.editButton = (TextView)localView.findViewById(R.id.v3_directory_qd_edit);
    this.redownloadButton = (TextView)localView.findViewById(R.id.v3_directory_qd_redownload);
    this.sortButton.setOnClickListener(localDirectoryClickListener);
    this.editButton.setOnClickListener(localDirectoryClickListener);
    this.redownloadButton.setOnClickListener(localDirectoryClickListener);
    localView.findViewById(R.id.v3_directory_qd_rechapterlist).setOnClickListener(localDirectoryClickListener);
    localView.findViewById(R.id.book_brief).setOnClickListener(localDirectoryClickListener);
    // Only the stored value 1 means descending; anything else, or no value, gives ascending order.
    this.isDescending = SettingsAccess.getString(this.activity.getDataAccess(), "IsDirectoryDesc", "0").equals("1");
    // The button names the order a tap would switch to, so it shows the opposite of the current
    // order.
    this.sortButton.setText(this.isDescending ? "正序" : "倒序");
    this.gestureDetector = new GestureDetector(this.activity, new SwipeGestureListener(this));
  }

  @Override
  public final boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    // a recognised fling cancels the event for the children
    if (this.gestureDetector.onTouchEvent(paramMotionEvent))
      paramMotionEvent.setAction(3);
    return super.dispatchTouchEvent(paramMotionEvent);
  }

  /**
   * Asks the server for chapters newer than the stored ones; the list is reloaded when the answer
   * arrives (message 5, arg1 = the count, negative on failure).
   */
  public final void refresh()
  {
    // A new thread on each call; the network request must stay off the UI thread.
    new Thread(new UpdateRunnable(this, false)).start();
  }

  /**
   * Footer tap: the same update, with the footer showing that it is loading.
   */
  public final void refreshDirectory()
  {
    // A request already marked as running makes this a no-op, so repeated footer taps start one
    // update only.
    if (this.directoryAdapter.loading)
      return;
    this.directoryAdapter.loading = true;
    // Visibility 0 is VISIBLE, showing the footer's loading indicator.
    this.footerView.findViewById(R.id.current_loading).setVisibility(0);
    ((TextView)this.footerView.findViewById(R.id.current_action)).setText("正在加载…");
    refresh();
  }

  /**
   * Fetches the whole chapter list again, keeping each chapter's download state.
   */
  public final void reloadChapters()
  {
    // Shares the loading flag with refreshDirectory, so a full reload and an update never start
    // together.
    if (this.directoryAdapter.loading)
      return;
    this.directoryAdapter.loading = true;
    this.footerView.findViewById(R.id.current_loading).setVisibility(0);
    // whole set to true makes UpdateRunnable sync the full list instead of fetching only newer
    // chapters.
    new Thread(new UpdateRunnable(this, true)).start();
  }

  public final void hide()
  {
    // Leaving edit mode on hide means the next opening shows normal rows with no check boxes.
    if (this.isEditMode)
      exitEdit();
  }

  public final void showChapterList(int paramInt)
  {
    this.chapterData = this.activity.chapters;
    showDirectory(this.chapterData);
    // The index is in stored order; when descending, with 100 chapters, chapter 10 sits at
    // position 100 - 1 - 10 = 89.
    int i = this.isDescending ? this.directoryAdapter.getCount() - 1 - paramInt : paramInt;
    // Three rows are kept above the current chapter.
    this.listView.setSelection(Math.max(i - 3, 0));
  }

  final void showDirectory(ArrayList paramArrayList)
  {
    // Copying keeps the reversal from reordering activity.chapters; a null list shows as an empty
    // directory.
    ArrayList localArrayList = paramArrayList == null ? new ArrayList() : new ArrayList(paramArrayList);
    if (this.isDescending)
      Collections.reverse(localArrayList);
    this.directoryAdapter.items = localArrayList;
    this.directoryAdapter.notifyDataSetChanged();
  }

  final void enterEdit()
  {
    this.isEditMode = true;
    this.downloadTarget = new ArrayList();
    this.editButton.setText("取消");
    // Visibility 0 shows the redownload button only while editing; exitEdit hides it again with 8,
    // GONE.
    this.redownloadButton.setVisibility(0);
    // Rows are redrawn so getView shows the check boxes.
    this.directoryAdapter.notifyDataSetChanged();
  }

  final void exitEdit()
  {
    this.isEditMode = false;
    this.editButton.setText("编辑");
    this.redownloadButton.setVisibility(8);
    this.directoryAdapter.notifyDataSetChanged();
  }

  final void showBook(int paramInt)
  {
    Intent localIntent = new Intent(this.activity, ShowBookActivity.class);
    // ShowBookActivity reads the book under the extra key QDBookId.
    localIntent.putExtra("QDBookId", paramInt);
    this.activity.startActivity(localIntent);
  }

  /**
   * Group 5 of the chapter context menu: download that chapter again.
   */
  public final boolean onContextSelected(MenuItem paramMenuItem)
  {
    // Items from other groups return false so other context-menu handling can take them.
    if ((paramMenuItem.getGroupId() != 5) || (this.activity.chapterMap == null))
      return false;
    // The item id is the chapter id that ChapterRowMenuListener gave the menu item.
    ChapterItem localChapterItem = (ChapterItem)this.activity.chapterMap.get(paramMenuItem.getItemId());
    if (localChapterItem == null)
      return false;
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(localChapterItem);
    // The one chapter is passed as a single-item list with the book's id.
    this.activity.messageHelper.startDownload(this.activity.book.qdBookId, localArrayList);
    return true;
  }

  final void openChapter(int paramInt)
  {
    // Positions outside the chapter rows, such as the footer's at getCount, are ignored.
    if ((paramInt < 0) || (paramInt >= this.directoryAdapter.getCount()))
      return;
    ChapterItem localChapterItem = (ChapterItem)this.directoryAdapter.getItem(paramInt);
    if (this.isEditMode)
    {
      // A second tap on the same chapter unticks it, so a chapter is never listed twice.
      if (this.downloadTarget.contains(localChapterItem))
        this.downloadTarget.remove(localChapterItem);
      else
        this.downloadTarget.add(localChapterItem);
      this.directoryAdapter.notifyDataSetChanged();
      return;
    }
    // Maps the shown row back to its index in stored order; descending, row 89 of 100 gives index
    // 10.
    int i = this.activity.chapters.indexOf(localChapterItem);
    // The reader gets the chapter and its index before switching to read mode at that index.
    this.activity.readView.preloadChapter(i, localChapterItem);
    this.activity.setReadMode(i);
  }

  static final class UpdateRunnable implements Runnable
  {
    final ReaderMenu owner;
    final boolean whole;

    UpdateRunnable(ReaderMenu paramReaderMenu, boolean paramBoolean)
    {
      this.owner = paramReaderMenu;
      this.whole = paramBoolean;
    }

    @Override
    public final void run()
    {
      int i;
      // Both calls block on the network on this worker thread, and both return an int result.
      if (this.whole)
        i = BookManager.syncChapterList(this.owner.activity.book.qdBookId, this.owner.activity.application, this.owner.activity.getDataAccess(), true);
      else
        i = BookManager.fetchChapterUpdates(this.owner.activity.book.qdBookId, this.owner.activity.book.userId, this.owner.activity.application);
      // A full sync that returns -3 sends message 3 first; message 5 with the result in arg1
      // follows in every case.
      if ((this.whole) && (i == -3))
        this.owner.handler.sendEmptyMessage(3);
      Message localMessage = this.owner.handler.obtainMessage(5, i, 0);
      this.owner.handler.sendMessage(localMessage);
    }
  }

  static final class ChapterRowClickListener implements AdapterView.OnItemClickListener
  {
    final ReaderMenu owner;

    ChapterRowClickListener(ReaderMenu paramReaderMenu)
    {
      this.owner = paramReaderMenu;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
      this.owner.openChapter(paramInt);
    }
  }

  static final class ChapterRowMenuListener implements View.OnCreateContextMenuListener
  {
    final ReaderMenu owner;

    ChapterRowMenuListener(ReaderMenu paramReaderMenu)
    {
      this.owner = paramReaderMenu;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
    {
      int i = ((AdapterView.AdapterContextMenuInfo)paramContextMenuInfo).position;
      // The footer row has position getCount, so it gets no menu.
      if (i >= this.owner.directoryAdapter.getCount())
        return;
      ChapterItem localChapterItem = (ChapterItem)this.owner.directoryAdapter.getItem(i);
      paramContextMenu.setHeaderTitle(localChapterItem.chapterName);
      // Group 5 with the chapter id as item id is exactly what onContextSelected checks and looks
      // up.
      paramContextMenu.add(5, localChapterItem.chapterId, 0, "重新下载本章");
    }
  }

  static final class DirectoryAdapter extends BaseAdapter
  {
    final ReaderMenu owner;
    /**
     * The rows in display order, already reversed by showDirectory when descending.
     */
    ArrayList items = new ArrayList();
    /**
     * Set by refreshDirectory and reloadChapters while an update is running, blocking further
     * requests.
     */
    boolean loading = false;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    DirectoryAdapter(ReaderMenu paramReaderMenu)
    {
      this.owner = paramReaderMenu;
    }

    @Override
    public final int getCount()
    {
      return this.items.size();
    }

    @Override
    public final Object getItem(int paramInt)
    {
      return this.items.get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt)
    {
      // Row ids are chapter ids.
      return ((ChapterItem)this.items.get(paramInt)).chapterId;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      // A recycled row is reused, so every field below is set again to overwrite the old chapter's
      // values.
      if (paramView == null)
        paramView = LayoutInflater.from(this.owner.activity).inflate(R.layout.v3_bookdirectory_qd_item, null);
      ChapterItem localChapterItem = (ChapterItem)this.items.get(paramInt);
      TextView localTextView = (TextView)paramView.findViewById(R.id.txtChapterName);
      localTextView.setText(localChapterItem.chapterName);
      // VIP chapters carry the V icon after the name
      localTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, localChapterItem.isVip == 1 ? R.drawable.icon_v : 0, 0);
      ((TextView)paramView.findViewById(R.id.txtIsDownload)).setText(localChapterItem.isDownloaded == 0 ? "未下载" : "已下载");
      ((TextView)paramView.findViewById(R.id.txtUpdateTime)).setText("更新时间:" + this.dateFormat.format(new Date(localChapterItem.updateTime)));
      // Visibility 8 is GONE; the group header inside the row layout is never shown here.
      paramView.findViewById(R.id.bookdirectory_qd_group).setVisibility(8);
      CheckBox localCheckBox = (CheckBox)paramView.findViewById(R.id.cbx);
      localCheckBox.setVisibility(this.owner.isEditMode ? 0 : 8);
      // Ticks follow downloadTarget, so a recycled row shows the right state.
      localCheckBox.setChecked(this.owner.downloadTarget.contains(localChapterItem));
      // The check box neither takes clicks nor focus, so the tap reaches the row's item click and
      // openChapter toggles the selection.
      localCheckBox.setClickable(false);
      localCheckBox.setFocusable(false);
      return paramView;
    }
  }
}
