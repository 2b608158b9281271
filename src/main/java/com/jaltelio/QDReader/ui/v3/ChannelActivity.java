/*
 * Builds a book channel screen: onCreate wires a pull-to-refresh list with an inflated header
 * (gallery, point indicator, ad) and a load-more footer, shows a loading view and starts
 * ChannelDetailLoader in the background. Loaded data lands in package-visible fields that helper
 * classes (loaders, listeners, adapters, the handler) read and write through the activity
 * reference they are given. refreshViews then hides the loading view, creates both adapters on
 * first use and reveals the footer. Tab and button taps go through onClick, mostly to
 * FilterActivity with the channel id and name.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.download.ActivityHelper;
import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelActivity extends BaseActivity implements View.OnClickListener
{
	int pageIndex = 1;
	JSONArray galleryData = null;
	JSONArray sideData = null;
	int retryCount = 0;
	public int channelId;
	public String channelName;
	public TextView currentActionView;
	public SmoothGallery gallery; // 翻页View
	int selectedTab = 0;
	PullToRefreshListView listView; // ListView
	LinearLayout footerView; // Footer
	TextView footerName; // Footer文字
	View headerView; // header
	LinearLayout loadingView;
	RecommendGalleryAdapter galleryAdapter;
	ChannelListAdapter channelAdapter;
	private Context context;
	private ActivityHelper dataHelper;
	BagDataManager dataManager;
	ActivityHelper activityHelper;
	private String[] titleNames = { "新书精选", "重点推荐", "分类强推" };
	private int selectedSort = 0;
	private ImageView pointImage;
	boolean footerInitialized;
	boolean noImageMode;
	long lastRefreshTime = 0;
	PopupWindow popupWindow;
	LayoutInflater inflater;
	LinearLayout titleChannelLayout;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		context = this;
		// A missing channelId extra yields 0, and a missing channelName stays null, which TextView
		// shows as an empty title.
		channelId = getIntent().getIntExtra("channelId", 0);
		channelName = getIntent().getStringExtra("channelName");
		dataHelper = new ActivityHelper(this);
		dataManager = new BagDataManager(this);

		setContentView(R.layout.bookstore_channel_detail);

		loadingView = (LinearLayout)findViewById(R.id.bookstore_loading);
		// Loading view stays visible until refreshViews hides it and shows the list.
		loadingView.setVisibility(View.VISIBLE);

		currentActionView = (TextView)findViewById(R.id.current_action);
		// Appends a new line and a random saying to the loading text the layout already holds.
		currentActionView.setText(currentActionView.getText() + "\n" + getRandomSaying());

		inflater = LayoutInflater.from(this);

		listView = (PullToRefreshListView)findViewById(R.id.channelist);
		// Header is inflated with no parent and its recommend title hidden; the gallery and point
		// image inside it are kept for refreshViews.
		headerView = (LinearLayout)inflater.inflate(R.layout.channel_header_layout_new, null);
		headerView.findViewById(R.id.recommend_title).setVisibility(View.GONE);
		gallery = (SmoothGallery)headerView.findViewById(R.id.myGallery);// headerview中获得画廊view的id
		titleChannelLayout = (LinearLayout)findViewById(R.id.channelTitle);
		pointImage = (ImageView)headerView.findViewById(R.id.point);
		// Header and footer are added here, before refreshViews calls setAdapter; older Android
		// versions reject addHeaderView once an adapter is set.
		listView.addHeaderView(headerView); // 为ListView添加header

		// Only the first three title tabs are used; the other three are hidden and get no
		// listener.
		findViewById(R.id.titleChannel4).setVisibility(View.GONE);
		findViewById(R.id.titleChannel5).setVisibility(View.GONE);
		findViewById(R.id.titleChannel6).setVisibility(View.GONE);

		((TextView)findViewById(R.id.channelName)).setText(channelName);

		((TextView)findViewById(R.id.titleChannel1)).setText("免费作品");
		((TextView)findViewById(R.id.titleChannel2)).setText("完本作品");
		((TextView)findViewById(R.id.titleChannel3)).setText("情节展开");
		// All these clicks go to onClick, which dispatches on the view id.
		findViewById(R.id.titleChannel1).setOnClickListener(ChannelActivity.this);
		findViewById(R.id.titleChannel2).setOnClickListener(ChannelActivity.this);
		findViewById(R.id.titleChannel3).setOnClickListener(ChannelActivity.this);
		findViewById(R.id.titleChannelButton).setOnClickListener(ChannelActivity.this);
		findViewById(R.id.titleChannelButton).setVisibility(View.VISIBLE);

		footerView = (LinearLayout)inflater.inflate(R.layout.bookstore_booklist_footer, null);
		listView.addFooterView(footerView);// 为ListView添加footer
		footerName = (TextView)footerView.findViewById(R.id.bookstore_booklist_footer_name);
		// Footer stays invisible, still taking its space, until refreshViews shows it.
		footerView.setVisibility(View.INVISIBLE);

		findViewById(R.id.btnBack).setOnClickListener(ChannelActivity.this);
		findViewById(R.id.btnSearch).setOnClickListener(ChannelActivity.this);

		footerInitialized = false;

		// set listeners
		gallery.setOnItemClickListener(new ChannelCoverItemClickListener(this));
		gallery.setOnItemSelectedListener(new ChannelSpinnerSelectListener(this));

		// Tapping the footer is the load-more action.
		footerView.setOnClickListener(new LoadMoreClickListener(this));

		// download helper
		if (activityHelper == null)
			activityHelper = new ActivityHelper(this);

		String noImage = SettingsAccess.getString(getDataAccess(), "SettingBookStoreNoImage", "0");
		// Only a stored value of "1", in any case, turns on no-image mode; the default "0" or any
		// other value turns it off.
		if (noImage.equalsIgnoreCase("1"))
			noImageMode = true;
		else
			noImageMode = false;

		// fetch data
		loadingView.setVisibility(View.VISIBLE);
		// Loading runs off the UI thread while the loading view covers the list.
		runInBackground(new ChannelDetailLoader(this));

		// The header ad is tagged with the "channel" position before it loads.
		final AdView ad2 = (AdView)headerView.findViewById(R.id.bookstore_channel_ad2);
		ad2.setPositionMark("channel");
		ad2.loadAd();

		// refresh listener
		listView.setRefreshListener(new ChannelRefreshListener(this));
		listView.setRefreshEnabled(true);
	}

	/**
	 * These static accessors let helper classes holding the activity reach its private context,
	 * data helper and indicator image.
	 */
	static Context getActivityContext(ChannelActivity pThis)
	{
		return pThis.context;
	}

	static ActivityHelper getDataHelper(ChannelActivity pThis)
	{
		return pThis.dataHelper;
	}

	static ImageView getPointImage(ChannelActivity pThis)
	{
		return pThis.pointImage;
	}

	/**
	 * Opens the book page through an explicit intent to ShowBookActivity carrying the id as the
	 * QDBookId extra.
	 */
	public final void openBook2(int bookId)
	{
		Intent intent = new Intent();

		intent.putExtra("QDBookId", bookId);

		intent.setClass(this, ShowBookActivity.class);

		startActivity(intent);

	}

	ArrayList adapterList = new ArrayList();

	JSONArray recommendData = null;
	/**
	 * Created with the instance, before onCreate runs, and bound to this activity.
	 */
	Handler handler = new ChannelHandler(this);
	ArrayList adapterItems = new ArrayList();

	/**
	 * 气泡菜单
	 */
	public final void showPopupMenu(View view, int t)
	{
		// Inflates a fresh menu on each call; both entries carry t as their tag so the shared
		// menuClickListener can read it back from the clicked view.
		View contentView = inflater.inflate(R.layout.recomend_item_menu, null);
		TextView addShelf = (TextView)contentView.findViewById(R.id.add_book);
		TextView openRead = (TextView)contentView.findViewById(R.id.open_to_read);
		addShelf.setTag(t);
		openRead.setTag(t);
		addShelf.setOnClickListener(menuClickListener);
		openRead.setOnClickListener(menuClickListener);
		// Each call replaces popupWindow, so dismissPopupMenu only reaches the most recent menu.
		popupWindow = new PopupWindow(contentView);
		popupWindow.setWidth(dpToPx(90.0F));
		popupWindow.setHeight(dpToPx(100.0F));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
		// A background drawable is set because PopupWindow needs one for outside touches to
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 获得控件所在位置
		int location[] = new int[2];
		// Menu sits dpToPx(50) left of and dpToPx(30) below the anchor's top-left corner; an
		// anchor at (200, 400) with those giving 100 and 60 puts it at (100, 460).
		view.getLocationInWindow(location); // 左上角的坐标
		// Any exception from showing the window is swallowed, so a failed show just leaves no
		// menu.
		try
		{
			popupWindow.showAtLocation(listView, Gravity.TOP | Gravity.LEFT, location[0] - dpToPx(50.0F), location[1]
					+ dpToPx(30.0F));
			popupWindow.update();
		} catch (Exception e)
		{

		}
	}

	/**
	 * 消失气泡菜单
	 */
	public final void dismissPopupMenu()
	{
		// Does nothing before the first menu has been shown.
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	JSONObject channelDetail;
	JSONArray pointList;
	JSONArray channelBooks;
	JSONObject channelInfo = null;
	/** Cover books of the channel: the gallery (recommendItems) and its taps (coverArray). */
	JSONArray recommendItems;
	JSONArray coverArray;
	/** Every listed book in list order; the add buttons are tagged with their index here. */
	JSONArray bookArray;
	/** GroupId of each list group (galleryData[g]). */
	ArrayList groupIds = new ArrayList();
	JSONObject response;
	/**
	 * Both listeners are built at construction with the activity reference; showPopupMenu hands
	 * menuClickListener, a ChannelBookClickListener, to its menu entries.
	 */
	View.OnClickListener onItemClickListener = new MenuClickListener(this);
	View.OnClickListener menuClickListener = new ChannelBookClickListener(this);

	/**
	 * Must run after onCreate, since every view it touches is looked up there.
	 */
	static void refreshViews(ChannelActivity pThis)
	{
		pThis.loadingView.setVisibility(View.GONE);
		pThis.listView.setVisibility(View.VISIBLE);

		// Adapters are created and attached only on the first call; later calls only notify them,
		// so the list and gallery rebuild from the current fields.
		if (pThis.channelAdapter == null)
		{
			pThis.channelAdapter = new ChannelListAdapter(pThis);
			pThis.listView.requestLayout();
			pThis.listView.setAdapter(pThis.channelAdapter);
		}
		pThis.channelAdapter.notifyDataSetChanged();

		if (pThis.galleryAdapter == null)
		{ // 显示推荐
			pThis.galleryAdapter = new RecommendGalleryAdapter(pThis);

			pThis.gallery.setAdapter(pThis.galleryAdapter);
		}
		pThis.galleryAdapter.notifyDataSetChanged();

		// Indicator is drawn only when pointList has entries: createIndicatorBitmap gets
		// dpToPx(20), the entry count and 0, so five entries give five points with index 0 marked.
		if (pThis.pointList != null && pThis.pointList.length() > 0)
		{
			// 指示点
			pThis.pointImage.setImageBitmap(pThis.createIndicatorBitmap(pThis.dpToPx(20.0F), pThis.pointList.length(), 0));
		}

		// Footer becomes visible only once data is shown, so load-more cannot be tapped while the
		// list is empty.
		pThis.footerView.setVisibility(View.VISIBLE);
	}

	static void loadChannelData(ChannelActivity pThis)
	{
		// Starts RecommendDetailLoader off the UI thread with this activity as its target.
		pThis.runInBackground(new RecommendDetailLoader(pThis));
	}

	@Override
	public void onClick(final View v)
	{
		Intent intent = null;

		// Ids not listed fall through with no action.
		switch (v.getId())
		{
			case R.id.btnBack:
				finish();
				break;

			case R.id.btnSearch:
				intent = new Intent();
				intent.setClass(this, SearchMainActivity.class);
				startActivity(intent);

				// Each navigation also records an event with this screen's page name; the filter
				// tabs add the channel id as text.
				trackEvent("ChannelActivity", "", "", "SearchMainActivity", "", pageTracker.pageName);
				break;
			// The three tabs pass fixed type, name and value extras to FilterActivity, plus the
			// channel and IsYuncheng 0.
			case R.id.titleChannel1: //免费作品
				Intent intent1 = new Intent(this, FilterActivity.class);
				intent1.putExtra("type", 5);
				intent1.putExtra("name", "只看免费作品");
				intent1.putExtra("value", "0a-1a-1");
				intent1.putExtra("channelName", channelName);
				intent1.putExtra("channelId", channelId);
				intent1.putExtra("IsYuncheng", 0);
				startActivity(intent1);

				trackEvent("ChannelActivity", channelId + "", "", "channelFree", "", pageTracker.pageName);
				break;
			case R.id.titleChannel2: // 已经完本
				Intent intent2 = new Intent(this, FilterActivity.class);
				intent2.putExtra("type", 2);
				intent2.putExtra("name", "已经完本");
				intent2.putExtra("value", "5");
				intent2.putExtra("channelName", channelName);
				intent2.putExtra("channelId", channelId);
				intent2.putExtra("IsYuncheng", 0);
				startActivity(intent2);

				trackEvent("ChannelActivity", channelId + "", "", "channelFinish", "", pageTracker.pageName);
				break;
			case R.id.titleChannel3: // 情节展开
				Intent intent3 = new Intent(this, FilterActivity.class);
				intent3.putExtra("type", 2);
				intent3.putExtra("name", "情节展开");
				intent3.putExtra("value", "2");
				intent3.putExtra("channelName", channelName);
				intent3.putExtra("channelId", channelId);
				intent3.putExtra("IsYuncheng", 0);
				startActivity(intent3);

				trackEvent("ChannelActivity", channelId + "", "", "channelUnfolds", "", pageTracker.pageName);
				break;
			// The filter button sends no type, name or value, only the channel, IsYuncheng 0 and
			// GoToFilter 999.
			case R.id.titleChannelButton: //筛选
				Intent intent4 = new Intent(this, FilterActivity.class);
				intent4.putExtra("channelName", channelName);
				intent4.putExtra("channelId", channelId);
				intent4.putExtra("IsYuncheng", 0);
				intent4.putExtra("GoToFilter", 999);
				startActivity(intent4);

				trackEvent("ChannelActivity", channelId + "", "", "channelFilter", "", pageTracker.pageName);
				break;
		}
	}
}
