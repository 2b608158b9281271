/*
 * Shows a bookstore section of completed books as a pull-to-refresh list whose header holds a
 * cover gallery, a dot indicator and two ad views, with a row of tab buttons placed in a container
 * beside the list. loadData runs a TopListRefresher in the background only while no book array is
 * current. populateBooks then picks finishBooks, classicsBooks or mmBooks by siteId and turns that
 * array into BookInfo entries for BookListAdapter. switchTab changes siteId and either refetches
 * or repopulates from the stored array, and bindBooks fills the gallery lists from allBooks for
 * one OrderIdEx group. Helper listeners and adapters reach private state through the static
 * accessors.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.download.ActivityHelper;
import com.jaltelio.QDReader.download.BookStoreLoader;
import com.jaltelio.QDReader.model.BookInfo;
import com.jaltelio.QDReader.bookstore.BookStoreSection;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookStoreCompleteView extends LinearLayout
  implements BookStoreSection
{
  /**
   * Dot indicator under the gallery; bindBooks sets its bitmap from the size of groupBookList, and
   * helpers read it through getPointImage.
   */
  private ImageView pointImage;
  BookStoreActivity activity;
  ActivityHelper activityHelper;
  AdView bottomAd;
  BookListAdapter listAdapter;
  BookInfo bookInfo;
  public TextView currentActionView;
  /**
   * Picks which stored array populateBooks shows and is appended to the finish request; only
   * 11723, 11724 and 11806 are matched anywhere.
   */
  int siteId;
  ImageView arrow1;
  ImageView arrow2;
  ImageView arrow3;
  LinearLayout completeLayout;
  View headerView;
  ImageView descriptionImage;
  RelativeLayout completeContainer;
  SmoothGallery galleryView;
  String finishUrl;
  /**
   * bookInfoList and groupBookList are rebuilt by bindBooks, while allBookList and
   * classicsBookList are rebuilt by populateBooks.
   */
  ArrayList bookInfoList = new ArrayList();
  ArrayList groupBookList = new ArrayList();
  ArrayList allBookList = new ArrayList();
  private BookStoreLoader bookStoreLoader;
  JSONArray finishBooks;
  /**
   * Scratch slot reused by every parsing loop, as is bookInfo; each iteration still creates a new
   * BookInfo, so list entries stay distinct.
   */
  JSONObject currentJson = null;
  LayoutInflater layoutInflater;
  /**
   * Null means nothing is shown for the current siteId; loadData fetches only while it is null,
   * and switchTab clears it.
   */
  JSONArray currentBooks;
  ArrayList pendingBookList = new ArrayList();
  LinearLayout loadingLayout;
  boolean noImageMode;
  LinearLayout navLayout;
  ArrayList extraBooks = new ArrayList();
  CompleteGalleryAdapter galleryAdapter;
  JSONArray mmBooks;
  PullToRefreshListView pullList;
  ArrayList classicsBookList = new ArrayList();
  JSONArray allBooks;
  TextView changeView;
  int tabIndex = 0;
  int scrollIndex = 0;
  /**
   * Starts at 1 and is cycled through 1, 2, 3 by the change button; bindBooks uses it as the
   * OrderIdEx to match.
   */
  int navIndex = 1;
  Handler recommendHandler = new CoverRecommendHandler(this);
  /**
   * One listener instance serves every nav and header button and tells them apart by view id.
   */
  View.OnClickListener navClickListener = new CompleteNavClickListener(this);
  View.OnClickListener viewClickListener = new CompleteViewMoreListener(this);
  JSONArray classicsBooks;
  AdView topAd;

  // Accessors used by the helper classes of this view
  static BookStoreLoader getBookStoreLoader(BookStoreCompleteView view)
  {
    return view.bookStoreLoader;
  }

  static ImageView getPointImage(BookStoreCompleteView view)
  {
    return view.pointImage;
  }

  static void showBooks(BookStoreCompleteView view)
  {
    view.populateBooks();
  }

  public BookStoreCompleteView(Context context)
  {
    super(context);
    // The context must be a BookStoreActivity; any other context throws ClassCastException here.
    this.activity = ((BookStoreActivity)context);
    this.bookStoreLoader = new BookStoreLoader(this.activity);
    this.layoutInflater = LayoutInflater.from(this.activity);
    this.completeLayout = ((LinearLayout)this.layoutInflater.inflate(R.layout.bookstore_complete_layout, null));
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
    addView(this.completeLayout, layoutParams);
    this.loadingLayout = ((LinearLayout)this.completeLayout.findViewById(R.id.bookstore_loading));
    // 0 is VISIBLE; the loading panel stays up until populateBooks sets it to GONE (8).
    this.loadingLayout.setVisibility(0);
    this.currentActionView = ((TextView)this.completeLayout.findViewById(R.id.current_action));
    this.currentActionView.setText(this.currentActionView.getText() + "\n" + this.activity.getRandomSaying());
    this.completeContainer = ((RelativeLayout)this.completeLayout.findViewById(R.id.bookstore_complete_container));
    this.pullList = ((PullToRefreshListView)this.completeLayout.findViewById(R.id.lstCompletelist));
    this.headerView = ((LinearLayout)this.layoutInflater.inflate(R.layout.bookstore_completeview_header, null));
    // Inflated against pullList with attachToRoot false so its layout params resolve for that
    // parent, but it is added to completeContainer further down.
    this.navLayout = ((LinearLayout)LayoutInflater.from(this.activity).inflate(R.layout.bookstore_complete_nav, this.pullList, false));
    this.navLayout.findViewById(R.id.classics).setOnClickListener(this.navClickListener);
    this.navLayout.findViewById(R.id.finish).setOnClickListener(this.navClickListener);
    this.navLayout.findViewById(R.id.mm).setOnClickListener(this.navClickListener);
    this.navLayout.findViewById(R.id.all_book).setOnClickListener(this.navClickListener);
    this.arrow1 = ((ImageView)this.navLayout.findViewById(R.id.arror1));
    this.arrow2 = ((ImageView)this.navLayout.findViewById(R.id.arror2));
    this.arrow3 = ((ImageView)this.navLayout.findViewById(R.id.arror3));
    // Only the first arrow shows at start, matching siteId 11723, the value switchTab uses for tab
    // 0.
    this.arrow1.setVisibility(0);
    this.siteId = 11723;
    this.changeView = ((TextView)this.headerView.findViewById(R.id.complete_change));
    this.changeView.setOnClickListener(this.navClickListener);
    this.pointImage = ((ImageView)this.headerView.findViewById(R.id.point));
    this.galleryView = ((SmoothGallery)this.headerView.findViewById(R.id.myGallery));
    this.galleryView.setViewPager(this.activity.viewPager);
    this.descriptionImage = ((ImageView)this.headerView.findViewById(R.id.image5));
    // The header is added before any adapter is set; populateBooks attaches the adapter later.
    this.pullList.addHeaderView(this.headerView);
    // -1 and -2 give full width and wrap-content height for the nav row inside the container.
    this.completeContainer.addView(this.navLayout, -1, -2);
    this.descriptionImage.setOnClickListener(this.navClickListener);
    this.pullList.setOnScrollListener(new ScrollListener(this));
    this.pullList.setOnItemClickListener(new CategoryItemClickListener(this));
    this.pullList.setRefreshListener(new TopListRefresher(this));
    this.pullList.setRefreshEnabled(true);

    this.galleryView.setOnItemClickListener(new CoverItemClickListener(this));
    this.galleryView.setOnItemSelectedListener(new ItemSelectedListener(this));
  }

  @Override
  public final void loadData()
  {
    // The helper is created once and reused by later calls.
    if (this.activityHelper == null)
      this.activityHelper = new ActivityHelper(this.activity);
    // Guards the fetch and the ad loads, so repeated calls while a book array is shown do nothing.
    if (this.currentBooks == null)
    {
      // A stored "1", in any case, turns on noImageMode; a missing setting defaults to "0", which
      // leaves it off.
      if (SettingsAccess.getString(this.activity.getDataAccess(), "SettingBookStoreNoImage", "0").equalsIgnoreCase("1"))
        this.noImageMode = true;
      else
        this.noImageMode = false;
      // Built from the current siteId, so switchTab sets siteId before it calls loadData.
      this.finishUrl = "http://api.bookstore.example/BookStoreAPI/GetFinishDataV2.ashx?siteId=" + this.siteId;
      this.activity.runInBackground(new TopListRefresher(this));
      this.topAd = ((AdView)this.headerView.findViewById(R.id.complete_view_ad));
      this.bottomAd = ((AdView)this.headerView.findViewById(R.id.complete_view_ad1));
      this.topAd.setPositionMark("finishbook");
      this.topAd.loadAd();
      this.bottomAd.setPositionMark("finishbook1");
      this.bottomAd.loadAd();
    }
  }

  private void populateBooks()
  {
    // 8 is GONE and 0 is VISIBLE, so the list container replaces the loading panel.
    this.loadingLayout.setVisibility(8);
    this.completeContainer.setVisibility(0);
    // Any other siteId leaves currentBooks as it was.
    if (this.siteId == 11723)
      this.currentBooks = this.finishBooks;
    else if (this.siteId == 11724)
      this.currentBooks = this.classicsBooks;
    else if (this.siteId == 11806)
      this.currentBooks = this.mmBooks;
    // With no stored array the lists and adapter keep their old contents, although the loading
    // panel has already been hidden.
    if (this.currentBooks != null)
    {
      // Both lists are cleared first so that switching tabs replaces entries rather than appending
      // them.
      this.allBookList.clear();
      this.classicsBookList.clear();
      int i = 0;
      while (i < this.currentBooks.length())
      {
        this.currentJson = this.currentBooks.optJSONObject(i);
        this.bookInfo = new BookInfo();
        this.bookInfo.bookId = this.currentJson.optInt("BookId");
        this.bookInfo.bookName = this.currentJson.optString("BookName");
        this.bookInfo.description = this.currentJson.optString("Description");
        this.bookInfo.groupId = this.currentJson.optInt("GroupId");
        this.bookInfo.groupName = this.currentJson.optString("GroupName");
        this.bookInfo.orderIdEx = this.currentJson.optInt("OrderIdEx");
        this.bookInfo.isShowCover = this.currentJson.optInt("IsShowCover");
        this.bookInfo.categoryName = this.currentJson.optString("CategoryName");
        this.bookInfo.authorName = this.currentJson.optString("AuthorName");
        this.bookInfo.enableBookUnitBuy = this.currentJson.optInt("EnableBookUnitBuy");
        this.bookInfo.enableBookUnitLease = this.currentJson.optInt("EnableBookUnitLease");
        this.allBookList.add(this.bookInfo);
        // optInt yields 0 for a missing key, so such books also land here; for example OrderIdEx 0
        // goes to both lists, and 2 goes only to allBookList.
        if (this.currentJson.optInt("OrderIdEx") == 0)
          this.classicsBookList.add(this.bookInfo);
        i += 1;
      }
      // The adapter is created and attached only on the first population; later calls just notify
      // it.
      if (this.listAdapter == null)
      {
        this.listAdapter = new BookListAdapter(this);
        this.pullList.setAdapter(this.listAdapter);
      }
      this.listAdapter.notifyDataSetChanged();
    }
  }

  // Each tab shows the finished books of its own site id
  public final void switchTab(int tab)
  {
    // The current adapter is reattached first; before the first population this attaches null.
    this.pullList.setAdapter(this.listAdapter);
    if (tab == 0)
    {
      this.siteId = 11723;
      // Clearing currentBooks lets loadData pass its guard, and populateBooks sets it again from
      // the stored array.
      this.currentBooks = null;
      if (this.finishBooks == null)
        loadData();
      else
        populateBooks();
      // 4 is INVISIBLE, so hidden arrows keep their space and the row does not shift.
      this.arrow1.setVisibility(0);
      this.arrow2.setVisibility(4);
      this.arrow3.setVisibility(4);
    }
    else if (tab == 1)
    {
      this.siteId = 11724;
      this.currentBooks = null;
      if (this.classicsBooks == null)
        loadData();
      else
        populateBooks();
      this.arrow1.setVisibility(4);
      this.arrow2.setVisibility(0);
      this.arrow3.setVisibility(4);
    }
    else if (tab == 2)
    {
      this.siteId = 11806;
      this.currentBooks = null;
      if (this.mmBooks == null)
        loadData();
      else
        populateBooks();
      this.arrow1.setVisibility(4);
      this.arrow2.setVisibility(4);
      this.arrow3.setVisibility(0);
    }
    // Logged after the switch with the new siteId; a tab outside 0 to 2 changes nothing but is
    // still logged.
    this.activity.trackEvent("GetCompleteSite", "", "", String.valueOf(this.siteId), "", this.activity.pageTracker.pageName);

  }

  /**
   * Rebuilds the gallery data from allBooks and keeps the books whose OrderIdEx equals orderId;
   * for example, with entries 1, 2, 2 and orderId 2, bookInfoList gets 3 and groupBookList gets 2.
   * allBooks must already be set.
   */
  protected final void bindBooks(int orderId)
  {
    this.bookInfoList.clear();
    this.groupBookList.clear();
    for (int i = 0; i < this.allBooks.length(); i++)
    {
      this.currentJson = this.allBooks.optJSONObject(i);
      this.bookInfo = new BookInfo();
      this.bookInfo.bookId = this.currentJson.optInt("BookId");
      this.bookInfo.bookName = this.currentJson.optString("BookName");
      this.bookInfo.description = this.currentJson.optString("Description");
      this.bookInfo.groupId = this.currentJson.optInt("GroupId");
      this.bookInfo.groupName = this.currentJson.optString("GroupName");
      this.bookInfo.orderIdEx = this.currentJson.optInt("OrderIdEx");
      this.bookInfo.isShowCover = this.currentJson.optInt("IsShowCover");
      this.bookInfo.categoryName = this.currentJson.optString("CategoryName");
      this.bookInfo.authorName = this.currentJson.optString("AuthorName");
      this.bookInfoList.add(this.bookInfo);
      this.bookInfo.enableBookUnitBuy = this.currentJson.optInt("EnableBookUnitBuy");
      this.bookInfo.enableBookUnitLease = this.currentJson.optInt("EnableBookUnitLease");
      if (this.currentJson.optInt("OrderIdEx") == orderId)
        this.groupBookList.add(this.bookInfo);
    }
    // The gallery adapter is created and attached once, then only notified.
    if (this.galleryAdapter == null)
    {
      this.galleryAdapter = new CompleteGalleryAdapter(this);
      this.galleryView.setAdapter(this.galleryAdapter);
    }
    this.galleryAdapter.notifyDataSetChanged();
    // The indicator is redrawn only for a non-empty group; with an empty group the previous bitmap
    // stays.
    if ((this.groupBookList != null) && (this.groupBookList.size() > 0))
    {
      // Passes 20 dp converted to pixels, the group size and 0.
      Bitmap indicator = this.activity.createIndicatorBitmap(this.activity.dpToPx(20.0F), this.groupBookList.size(), 0);
      this.pointImage.setImageBitmap(indicator);
    }
  }

  /**
   * Opens ShowBookActivity with the book id under the extra "QDBookId".
   */
  public final void openBook(int bookId)
  {
    Intent intent = new Intent();
    intent.putExtra("QDBookId", bookId);
    intent.setClass(this.activity, ShowBookActivity.class);
    this.activity.startActivity(intent);
  }
}
