/*
 * Builds the bookstore find page: a pull-to-refresh list whose header holds two ad slots, a
 * gallery with a page-indicator image, eight clickable layouts and a keyword field. refreshData
 * either rebinds the cached responseData or shows the loading layout and runs TopBooksLoader
 * through the activity's runInBackground. bindData splits responseData into the arrays the item
 * adapter reads and reloads both ads. updateGallery refreshes the gallery adapter and redraws the
 * indicator from pointData. The static accessors give the package's listener and adapter classes
 * access to private fields.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.download.ActivityHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;
import com.jaltelio.QDReader_C128373.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FindView extends LinearLayout
{
  private PullToRefreshListView listView;
  /**
   * Cycles through 0 to 3 and starts at 0, so the first bindData call shows page 1 (Data entries
   * 1, 5, 9 and so on).
   */
  public int pageIndex = 0;

  /**
   * Rebuilt by each bindData call: dataItems holds the current page of "Data", publicItems holds
   * every "PublickData" entry, and allItems holds the public entries followed by the page entries.
   */
  JSONArray dataItems;
  JSONArray publicItems;
  JSONArray allItems;

  AdView adView;
  AdView adView1;
  View headerView;
  LinearLayout layout0;
  LinearLayout layout1;
  LinearLayout layout2;
  LinearLayout layout3;
  LinearLayout layout4;
  LinearLayout layout5;
  LinearLayout layout6;
  LinearLayout layout7;

  private GalleryAdapter galleryAdapter;
  SmoothGallery gallery;

  private ImageView pointView;

  AutoCompleteTextView keywordEdit;
  LinearLayout loadingLayout;
  private ActivityHelper activityHelper;
  BaseActivity activity;
  LayoutInflater inflater;
  JSONObject responseData;
  /**
   * Created in field initializers, which run before the constructor body, so the listeners
   * assigned there are never null.
   */
  Handler handler = new FindHandler(this);
  View.OnClickListener clickListener = new FindViewClickListener(this);

  public FindView(Context context)
  {
    super(context);
    this.activity = ((BaseActivity)context);
    this.inflater = LayoutInflater.from(this.activity);
    this.activityHelper = new ActivityHelper(this.activity);
    // -1 is MATCH_PARENT, so the inflated layout fills this view in both directions.
    addView((LinearLayout)this.inflater.inflate(R.layout.find_view_layout, null), -1, -1);
    this.headerView = ((LinearLayout)this.inflater.inflate(R.layout.find_view_header, null));
    this.listView = ((PullToRefreshListView)findViewById(R.id.note_list));
    // The header is added here, before bindData first sets the list adapter.
    listView.addHeaderView(headerView);
    adView = ((AdView)headerView.findViewById(R.id.find_view_ad));
    adView1 = ((AdView)headerView.findViewById(R.id.find_view_ad1));
    keywordEdit = ((AutoCompleteTextView)findViewById(R.id.search_keyword_edittext));
    // Suggestions start after one typed character.
    keywordEdit.setThreshold(1);
    loadingLayout = ((LinearLayout)findViewById(R.id.bookstore_loading));
    TextView actionText = (TextView)this.loadingLayout.findViewById(R.id.current_action);
    // Appends a random saying on a new line below the loading text.
    actionText.setText(actionText.getText() + "\n" + this.activity.getRandomSaying());
    loadingLayout.setVisibility(View.VISIBLE);
    pointView = ((ImageView)findViewById(R.id.point));
    layout0 = ((LinearLayout)findViewById(R.id.layout0));
    layout1 = ((LinearLayout)findViewById(R.id.layout1));
    layout2 = ((LinearLayout)findViewById(R.id.layout2));
    layout3 = ((LinearLayout)findViewById(R.id.layout3));
    layout4 = ((LinearLayout)findViewById(R.id.layout4));
    layout5 = ((LinearLayout)findViewById(R.id.layout5));
    layout6 = ((LinearLayout)findViewById(R.id.layout6));
    layout7 = ((LinearLayout)findViewById(R.id.layout7));
    gallery = ((SmoothGallery)findViewById(R.id.myGallery));
    layout0.setOnClickListener(clickListener);
    layout1.setOnClickListener(clickListener);
    layout2.setOnClickListener(clickListener);
    layout3.setOnClickListener(clickListener);
    layout4.setOnClickListener(clickListener);
    layout5.setOnClickListener(clickListener);
    layout6.setOnClickListener(clickListener);
    layout7.setOnClickListener(clickListener);
    // The field cannot take focus, so touches on it are handled by KeywordTouchListener instead of
    // text entry.
    keywordEdit.setFocusable(false);
    keywordEdit.setOnTouchListener(new KeywordTouchListener(this));
    gallery.setOnItemSelectedListener(new ItemSelectionListener(this));
    gallery.setOnItemClickListener(new ChapterItemClickListener(this));
    listView.setRefreshListener(new RefreshListener(this));
    listView.setRefreshEnabled(true);
    listView.setOnItemClickListener(new NoteItemClickListener(this));
  }

  // Starts the named activity, copying every JSON entry into the intent extras.
  static void startActivityFromJson(FindView view, String className, JSONObject extras)
  {
    Intent intent = new Intent();
    intent.setClassName(view.activity, className);
    try
    {
      Iterator iterator = extras.keys();
      while (iterator.hasNext())
      {
        String key = (String)iterator.next();
        Object value = extras.get(key);
        // Integer, Long and Double values keep their types as extras; any other value is sent as
        // its toString(), so {"BookId":12,"Name":"x"} gives an int extra 12 and a string extra
        // "x".
        if ((value instanceof Integer))
          intent.putExtra(key, ((Integer)value).intValue());
        else if ((value instanceof Long))
          intent.putExtra(key, ((Long)value).longValue());
        else if ((value instanceof Double))
          intent.putExtra(key, ((Double)value).doubleValue());
        else
          intent.putExtra(key, value.toString());
      }
    }
    catch (Exception e)
    {
      // On an exception the stack trace is printed and the activity still starts, with the extras
      // copied so far.
      e.printStackTrace();
    }
    view.activity.startActivity(intent);
  }

  /**
   * Opens SearchMainActivity with no extras.
   */
  static void openSearch(FindView view)
  {
    Intent intent = new Intent();
    intent.setClass(view.activity, SearchMainActivity.class);
    view.activity.startActivity(intent);
  }

  /**
   * With a cached response no loading is shown and the next page is bound at once; otherwise the
   * loading layout is shown, the load runs in the background, and a FindView event is tracked.
   */
  public final void refreshData()
  {
    if (this.responseData != null)
    {
      bindData();
    }
    else
    {
      this.loadingLayout.setVisibility(View.VISIBLE);
      this.activity.runInBackground(new TopBooksLoader(this));
      this.activity.trackEvent("", "", "", "FindView", "", this.activity.pageTracker.pageName);
    }
  }

  /**
   * The adapter is created and attached only once; later calls just notify it of changes.
   */
  public final void updateGallery()
  {
    if (this.galleryAdapter == null)
    {
      this.galleryAdapter = new GalleryAdapter(this, (byte)0);
      this.gallery.setAdapter(this.galleryAdapter);
    }
    this.galleryAdapter.notifyDataSetChanged();
    // If pointData is null or empty, the indicator image is left as it is; otherwise it is drawn
    // for pointData.length() points.
    if ((this.pointData != null) && (this.pointData.length() > 0))
      this.pointView.setImageBitmap(this.activity.createIndicatorBitmap(25, this.pointData.length(), 0));
  }

  /**
   * Requires responseData to hold both "PublickData" and "Data"; optJSONArray returns null for a
   * missing key, and the length() call in the loop then throws.
   */
  public final void bindData()
  {
    // Each call moves to the next of four pages; a page shows every fourth entry of "Data".
    this.pageIndex = ((1 + this.pageIndex) % 4);
    this.dataItems = new JSONArray();
    this.publicItems = new JSONArray();
    this.allItems = new JSONArray();
    for (int i = 0; i < this.responseData.optJSONArray("PublickData").length(); i++)
    {
      this.publicItems.put(this.responseData.optJSONArray("PublickData").optJSONObject(i));
      this.allItems.put(this.responseData.optJSONArray("PublickData").optJSONObject(i));
    }
    for (int j = 0; j < this.responseData.optJSONArray("Data").length(); j++)
    {
      // Keeps only entries whose index mod 4 equals pageIndex; with pageIndex 2 and 10 entries
      // that is indices 2 and 6.
      if (this.pageIndex != j % 4)
        continue;
      this.dataItems.put(this.responseData.optJSONArray("Data").optJSONObject(j));
      this.allItems.put(this.responseData.optJSONArray("Data").optJSONObject(j));
    }
    // The adapter is created once and later calls only notify it, so it must read the arrays
    // rebuilt above.
    if (this.itemAdapter == null)
    {
      this.itemAdapter = new ItemAdapter(this, (byte)0);
      this.listView.setAdapter(this.itemAdapter);
    }
    this.itemAdapter.notifyDataSetChanged();
    if (this.adView != null)
    {
      // Each ad slot gets its own position mark, "find" or "find1", before it loads.
      this.adView.setPositionMark("find");
      this.adView.loadAd();
    }
    if (this.adView1 != null)
    {
      this.adView1.setPositionMark("find1");
      this.adView1.loadAd();
    }
  }

  /**
   * Passes the id to ShowBookActivity as the int extra "QDBookId".
   */
  public final void openBook(int bookId)
  {
    Intent intent = new Intent();
    intent.putExtra("QDBookId", bookId);
    intent.setClass(this.activity, ShowBookActivity.class);
    this.activity.startActivity(intent);
  }

  // The back key is consumed here.
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
      return true;
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Not set anywhere in this class; package classes read and write it through getSelectedPosition
   * and setSelectedPosition.
   */
  private int selectedPosition;
  ItemAdapter itemAdapter;
  /**
   * Read by updateGallery; nothing in this class assigns it.
   */
  JSONArray pointData;

  static int getSelectedPosition(FindView view)
  {
    return view.selectedPosition;
  }

  static void setSelectedPosition(FindView view, int position)
  {
    view.selectedPosition = position;
  }

  static ActivityHelper getDataManager(FindView view)
  {
    return view.activityHelper;
  }

  static ImageView getPointView(FindView view)
  {
    return view.pointView;
  }

  static PullToRefreshListView getListView(FindView view)
  {
    return view.listView;
  }
}
