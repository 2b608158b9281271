/*
 * Hosts the book store screen as four swipeable pages in a QDViewPager, with four tab buttons and
 * a search button above them that share one click listener. onCreate builds the pages in a fixed
 * order and hands them to the pager adapter. selectTab, onNewIntent and the page listener keep the
 * pager position and the tab buttons in step through updateTabStates. Other methods reach into
 * pages by position: index 1 is the BookstoreData page and index 2 the TopListView page, so
 * reordering the list breaks those casts. The Back key is routed to the parent group activity.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.view.BookstoreData;
import com.jaltelio.QDReader.ui.view.TopListView;
import com.jaltelio.QDReader.ui.view.CompleteView;
import com.jaltelio.QDReader.ui.view.BookStoreCompleteView;
import com.jaltelio.QDReader.ui.widget.QDViewPager;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

public class BookStoreActivity extends BaseActivity
{
  /**
   * Pages in pager order; positions 1 and 2 are cast back to concrete types in onNewIntent and
   * forwardToPage.
   */
  ArrayList pages;
  BookStorePageListener pageChangeListener;
  public com.jaltelio.QDReader.ui.download.BookDownloader mainPage;
  public QDViewPager viewPager;
  public TextView tabButton1;
  public TextView tabButton2;
  public TextView tabButton3;
  public TextView tabButton4;
  public ImageView searchButton;

  /**
   * One listener serves all four tab buttons and the search button; it is created during field
   * initialization with this activity.
   */
  View.OnClickListener clickListener = new BookStoreClickListener(this);

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.bookstore_main);
    this.mainPage = new com.jaltelio.QDReader.ui.download.BookDownloader(this);
    Intent paramIntent = getIntent();

    this.tabButton1 = ((TextView)findViewById(R.id.bookstore_btn1));
    this.tabButton2 = ((TextView)findViewById(R.id.bookstore_btn2));
    this.tabButton3 = ((TextView)findViewById(R.id.bookstore_btn3));
    this.tabButton4 = ((TextView)findViewById(R.id.bookstore_btn4));
    this.searchButton = ((ImageView)findViewById(R.id.bookstore_search_btn));
    this.viewPager = ((QDViewPager)findViewById(R.id.bookstore_viewpager));
    this.viewPager.setOnPageChangeListener(new BookStorePageListener(this));
    this.tabButton1.setOnClickListener(this.clickListener);
    this.tabButton2.setOnClickListener(this.clickListener);
    this.tabButton3.setOnClickListener(this.clickListener);
    this.tabButton4.setOnClickListener(this.clickListener);
    this.searchButton.setOnClickListener(this.clickListener);
    this.pages = new ArrayList();
    CompleteView localCompleteView = new CompleteView(this, this.viewPager);
    this.pages.add(localCompleteView);
    BookstoreData localBookstoreData = new BookstoreData(this, this.viewPager);
    this.pages.add(localBookstoreData);
    TopListView localTopListView = new TopListView(this);
    this.pages.add(localTopListView);
    BookStoreCompleteView localBookStoreCompleteView = new BookStoreCompleteView(this);
    this.pages.add(localBookStoreCompleteView);
    this.viewPager.setAdapter(new BookStorePagerAdapter(this.pages));
    this.pageChangeListener = new BookStorePageListener(this);
    this.viewPager.setOnPageChangeListener(this.pageChangeListener);
    // The starting tab comes from the optional ScreenIndex extra, else the first tab; for example,
    // ScreenIndex 2 opens the top list page.
    int i = 0;
    if ((paramIntent.hasExtra("ScreenIndex")))
      i = paramIntent.getIntExtra("ScreenIndex", 0);
    // The tab is selected before any loading, so the buttons are already in the right state; only
    // page 0 is told to load here, whichever tab was selected.
    selectTab(i);
    // the first page loads its content right away
    ((com.jaltelio.QDReader.bookstore.BookStoreSection)this.pages.get(0)).loadData();
  }

  /**
   * Updates the button states first, then scrolls smoothly to the tab; paramInt is expected to be
   * 0 to 3, and other values leave the buttons unchanged.
   */
  public final void selectTab(int paramInt)
  {
    updateTabStates(paramInt);
    this.viewPager.setCurrentItem(paramInt, true);
  }

  /**
   * Hands a list key to the top list page at position 2, which picks the matching list; it does
   * not move the pager to that page.
   */
  public final void forwardToPage(String paramString)
  {
    TopListView localTopListView = (TopListView)this.pages.get(2);
    if (localTopListView != null)
      localTopListView.selectTopList(paramString);
  }

  public void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * Key code 4 is the Back key. It is always consumed, and when this activity is hosted in
   * MainGroupActivity the host switches to its first tab instead of this activity finishing. Every
   * other key returns false without reaching the superclass.
   */
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    if (paramInt == 4)
    {
      Activity localActivity = getParent();
      if ((localActivity != null) && ((localActivity instanceof MainGroupActivity)))
        ((MainGroupActivity)getParent()).switchTab(0);
      bool = true;
    }
    return bool;
  }

  /**
   * A re-delivered intent can carry ScreenIndex, GoToCategory with ChannelId, or both; the tab
   * move runs first, then the category request goes to the BookstoreData page at position 1.
   */
  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    if (paramIntent.hasExtra("ScreenIndex"))
    {
      int i = paramIntent.getIntExtra("ScreenIndex", 0);
      updateTabStates(i);
      this.viewPager.setCurrentItem(i, true);
    }
    BookstoreData localBookstoreData;
    if (paramIntent.hasExtra("GoToCategory"))
    {
      localBookstoreData = (BookstoreData)this.pages.get(1);
      if (localBookstoreData != null)
        localBookstoreData.goToCategory(paramIntent.getStringExtra("GoToCategory"), paramIntent.getStringExtra("ChannelId"));
    }
  }

  /**
   * Disables only the selected tab's button and enables the other three, so the current tab cannot
   * be clicked again; for example, 1 disables tabButton2. Values outside 0 to 3 leave all four
   * buttons as they were.
   */
  public final void updateTabStates(int paramInt)
  {
    if (paramInt == 0)
    {
      this.tabButton1.setEnabled(false);
      this.tabButton2.setEnabled(true);
      this.tabButton3.setEnabled(true);
      this.tabButton4.setEnabled(true);
    }
    else if (paramInt == 1)
    {
      this.tabButton1.setEnabled(true);
      this.tabButton2.setEnabled(false);
      this.tabButton3.setEnabled(true);
      this.tabButton4.setEnabled(true);
    }
    else if (paramInt == 2)
    {
      this.tabButton1.setEnabled(true);
      this.tabButton2.setEnabled(true);
      this.tabButton3.setEnabled(false);
      this.tabButton4.setEnabled(true);
    }
    else if (paramInt == 3)
    {
      this.tabButton1.setEnabled(true);
      this.tabButton2.setEnabled(true);
      this.tabButton3.setEnabled(true);
      this.tabButton4.setEnabled(false);
    }
  }
}
