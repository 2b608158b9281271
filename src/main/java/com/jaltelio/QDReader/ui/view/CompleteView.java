/*
 * Shows a bookstore recommendation page: a pull-to-refresh list whose header is a slide gallery
 * with an indicator image and two ads, and whose footer holds a book grid, a back-to-top label and
 * an ad, with three tab buttons. switchTab records the tab, clears currentTabJson, and then either
 * calls loadData or calls bindList on that tab's cached array. loadData starts a background
 * BookListFetcher for that tab's site id. bindList turns the cached array into BookInfo items and
 * group boundaries, then creates the adapters once and refreshes them. The static helpers give
 * package classes access to private fields and to updateGallery and showList.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.bookstore.BookStoreSection;
import com.jaltelio.QDReader.model.BookInfo;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.download.BookDownloader;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CompleteView extends RelativeLayout implements BookStoreSection {
	
	RecommendGalleryAdapter galleryAdapter;
	CompleteViewAdapter bookListAdapter;
	private GridAdapter footerGridAdapter;
	private TopGridAdapter tabHelper;
	
	public SmoothGallery galleryView;
	JSONArray galleryData; //展示幻灯片的数据列表
	/**
	 * Slide count; only updateGallery changes it, and only when galleryData is non-empty, so an
	 * empty array keeps the previous value.
	 */
	int galleryCount = 0;
	int currentTab;
	int secondGroupIndex = 0;
	/**
	 * Rebuilt by bindList on each bind with the items whose OrderIdEx is 1.
	 */
	ArrayList firstGroupList = new ArrayList();
	public boolean isFirstTab = true;
	Handler handler = new BookstoreDataHandler(this);
	View.OnClickListener navClickListener = new NavClickListener(this);
	boolean isLoading;
	ArrayList bookItemList = new ArrayList();
	JSONObject currentJsonObject = null;
	/**
	 * secondGroupStart and thirdIndex hold the index where the second and third GroupId runs
	 * begin, with 0 meaning not found. groupChangeCount counts GroupId changes between
	 * neighbouring items, and bindList resets all three.
	 */
	int secondGroupStart = 0;
	int thirdIndex = 0;
	int groupChangeCount = 0;
	View.OnClickListener menuClickListener = new RecommendClickListener(this);
	View.OnClickListener tagClickListener = new TagClickListener(this);
	ArrayList firstGroupItems = new ArrayList();
	ArrayList secondGroupItems = new ArrayList();
	com.jaltelio.QDReader.model.BookInfo currentBookItem = null;
	View.OnClickListener galleryClickListener = new ItemClickListener(this);
	View.OnClickListener footClickListener = new CompleteViewMoreListener(this);
	AdapterView.OnItemClickListener bookListItemClickListener = new BookListItemClickListener(this);
	AdapterView.OnItemClickListener topItemClickListener = new TopItemClickListener(this);
	
			
    JSONArray firstTabData;
    JSONArray secondTabData;
    JSONArray thirdTabData;
    JSONArray recommendData;
	/**
	 * Stays null until bindList copies the current tab's array into it. loadData only fetches
	 * while it is null, and switchTab nulls it so the next load goes out.
	 */
	JSONArray currentTabJson; //当前Tab数据
	JSONArray bookItemsTemp;
	JSONArray recommendList;
	JSONArray tabJsonArray;
	JSONArray topBooks;
	int selectedPosition;
	
	/**
	 * Created lazily on the first loadData call, separately from activityHelper, which the
	 * constructor builds.
	 */
	com.jaltelio.QDReader.download.ActivityHelper bookListRequestInfo;
	private com.jaltelio.QDReader.download.ActivityHelper activityHelper;
	
	boolean useNoImage;
	com.jaltelio.QDReader.model.BookInfo bookInfo;
	
	
	BookStoreActivity bookStoreActivity;
	LayoutInflater layoutInflater;
	
	RelativeLayout pageLayout; //根布局
	LinearLayout loadingLayout;
	public TextView currentActionText;
	PullToRefreshListView listViewRef;  //列表
	View ad;  //幻灯片部分布局
	LinearLayout navLayout; //幻灯片下面小点部分
	private ImageView pointImage;  //小点图片控件
	String url;//列表数据GET请求URL
	
	LinearLayout footerLayout;//底部广告，热门书籍 布局
	TextView toTopText;
	GridView footGrid; //热门书籍grid
	AdView footerAd;  //底部广告控件
	

	//Tab部分
	RelativeLayout navMainLayout;
	RelativeLayout navMmLayout;
	RelativeLayout navWxLayout;
	TextView mainButton1;
	TextView mainButton2;
	TextView mainButton3;
    
    PopupWindow menuPopup;
    
    public BookDownloader downloadManager;
    
    static com.jaltelio.QDReader.download.ActivityHelper getActivityHelper(CompleteView completeView) {
    	return completeView.activityHelper;
    }
    
    static ImageView getPointImage(CompleteView completeView) {
    	return completeView.pointImage;
    }
    
    /**
     * 构造
     * @param context
     * @param pager
     */
    public CompleteView(Context context,ViewPager pager){
        super(context);
        // The context must be a BookStoreActivity; any other Context makes this cast throw
        // ClassCastException.
        this.bookStoreActivity = (BookStoreActivity)context;
        this.activityHelper = new com.jaltelio.QDReader.download.ActivityHelper(bookStoreActivity);
        this.downloadManager = new BookDownloader(bookStoreActivity);
        
        layoutInflater = LayoutInflater.from(bookStoreActivity);
        pageLayout = (RelativeLayout)layoutInflater.inflate(R.layout.bookstore_recommend_layout, null);
        RelativeLayout.LayoutParams llparams = new RelativeLayout.LayoutParams(
        		LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.addView(pageLayout, llparams);
        
        loadingLayout = (LinearLayout)pageLayout.findViewById(R.id.bookstore_loading);   // 查找到布局中的载入视图
        loadingLayout.setVisibility(View.VISIBLE);
        
        currentActionText= (TextView)pageLayout.findViewById(R.id.current_action);
        currentActionText.setText(currentActionText.getText()+"\n"+bookStoreActivity.getRandomSaying());
        
        listViewRef = (PullToRefreshListView)pageLayout.findViewById(R.id.lstRecommendlist);  //找到listview
        
        //为列表头部添加幻灯片
        ad  = (LinearLayout)layoutInflater.inflate(R.layout.bookstore_recommend_gallery, null); 
        
        galleryView = (SmoothGallery)ad.findViewById(R.id.myGallery); //幻灯片
        galleryView.setViewPager(pager);
        navLayout =  (LinearLayout)ad.findViewById(R.id.bookstore_recommend_nav); 
        pointImage = (ImageView)ad.findViewById(R.id.point);
        // Header and footer are added before any adapter is set on the list, which ListView
        // requires on older Android versions.
        listViewRef.addHeaderView(ad);
        
        isLoading = false;

        
        footerLayout = (LinearLayout)layoutInflater.inflate(R.layout.bookstore_recomend_footer, null);   
        listViewRef.addFooterView(footerLayout);   // 列表底部加入footerView

        toTopText = (TextView)footerLayout.findViewById(R.id.to_top);  
        // The footer stays hidden until bindList has data to show.
        footerLayout.setVisibility(View.INVISIBLE);
        footGrid = (GridView)footerLayout.findViewById(R.id.foot_grid);  //热门书籍
        footerAd = (AdView)footerLayout.findViewById(R.id.bookstore_recommend_foot_ad); //底部广告
        
        // These lookups go through this view, which finds them because pageLayout was added as a
        // child above.
        navMainLayout = (RelativeLayout) findViewById(R.id.bookstore_recommend_nav_main);
        navMmLayout = (RelativeLayout) findViewById(R.id.bookstore_recommend_nav_mm);
        navWxLayout = (RelativeLayout) findViewById(R.id.bookstore_recommend_nav_wx);
        
        mainButton1 = (TextView) findViewById(R.id.main_button1);
        mainButton2 = (TextView) findViewById(R.id.main_button2);
        mainButton3 = (TextView) findViewById(R.id.main_button3);
        
        navMainLayout.setOnClickListener(navClickListener);
        navMmLayout.setOnClickListener(navClickListener);
        navWxLayout.setOnClickListener(navClickListener);  //监听是哪个Tab被点击了
        // Tab 0 is the starting tab, so its button starts disabled, as switchTab(0) would leave
        // it.
        navMainLayout.setEnabled(false);
        
		//ItemClickListener: 幻灯片里的Item的点击事件
        galleryView.setOnItemClickListener(new RecommendItemClickListener(this));
        
        // ItemSelectedListener: 幻灯片 为了设置点和滑动动画的
        galleryView.setOnItemSelectedListener(new ItemSelectedListener(this));   
        
        // 点击底部回到列表顶部
        footerLayout.setOnClickListener(new SelectFirstClickListener(this));
        
        //为列表设置刷新监听
	    listViewRef.setRefreshListener(new BookStoreRefresher(this));
	    listViewRef.setRefreshEnabled(true);

    	
    }
    
    static GridAdapter getFooterGridAdapter(CompleteView completeView) {
    	return completeView.footerGridAdapter;
    }
    
    static TopGridAdapter getTabHelper(CompleteView completeView) {
    	return completeView.tabHelper;
    }
    
    @Override
    public final void loadData(){
    	if (bookListRequestInfo == null) {
    		bookListRequestInfo = new com.jaltelio.QDReader.download.ActivityHelper(bookStoreActivity);
    	}
    	
    	// Runs only when no tab data is bound: at first load and right after switchTab cleared
    	// currentTabJson. Once bindList has set it, repeat calls do nothing.
    	if (currentTabJson == null) {  //如果不是请求过一次了
    	
	    	// The option counts as on only when the stored value is "1" (case-insensitively); a
	    	// missing value defaults to "0", so images are used.
	    	if (SettingsAccess.getString(bookStoreActivity.getDataAccess(),  //是否不使用图片
					"SettingBookStoreNoImage", "0").equalsIgnoreCase("1")) {
				useNoImage = true;
			} else {
				useNoImage = false;
			}
			
	    	loadingLayout.setVisibility(View.VISIBLE); //显示loading
	    	// The site id is the current tab index 0, 1 or 2, so switchTab must set currentTab
	    	// before calling here.
	    	url = "http://api.reader.example/BookStoreAPI/GetStackData.ashx?siteid=" + this.currentTab;
	    	bookStoreActivity.runInBackground(new BookListFetcher(this)); //开始网络请求
	    	
	    	// The three ad slots reload each time a fetch starts, each with its own position mark.
	    	AdView groupView1 = ((AdView)ad.findViewById(R.id.bookstore_recommend_ad));  //两栏广告1
	    	groupView1.setPositionMark("bookstore1");
	        groupView1.loadAd();
	
	        AdView groupView2 = ((AdView)ad.findViewById(R.id.bookstore_recommend_ad1)); //两栏广告2
	        groupView2.setPositionMark("bookstore");
	        groupView2.loadAd();
	        
	        footerAd.setPositionMark("bookstore4");  //底部广告
	        footerAd.loadAd();
    	}
    }
	   
    /**
     * 初始化幻灯片数据
     * @param completeView
     */
	static void updateGallery(final CompleteView completeView) {
        completeView.ad.setVisibility(View.VISIBLE);
        // The gallery adapter is created and attached once; later calls only notify it that data
        // changed.
        if (completeView.galleryAdapter == null) {
        	completeView.galleryAdapter = new RecommendGalleryAdapter(completeView);
        	completeView.galleryView.setAdapter(completeView.galleryAdapter);
		}
        completeView.galleryAdapter.notifyDataSetChanged();
        
        // Example: five slides set galleryCount to 5 and draw an indicator bitmap for 5 slides
        // with position 0 selected, passing 20dp converted to pixels. A null or empty array leaves
        // both the count and the indicator untouched.
        if (completeView.galleryData != null && completeView.galleryData.length() > 0) {
        	completeView.galleryCount = completeView.galleryData.length();
			completeView.pointImage.setImageBitmap(completeView.bookStoreActivity.createIndicatorBitmap(
					completeView.bookStoreActivity.dpToPx(20f), completeView.galleryData.length(), 0));
        }
    }
	
	/**
	 * Static bridge that lets package classes trigger the private bindList.
	 */
	static void showList(CompleteView completeView) {
		completeView.bindList();
	}

    /**
     * Each branch follows the same order. It sets currentTab and isFirstTab, clears currentTabJson
     * so loadData will fetch, then fetches if the tab's array is null or rebinds the cached one.
     * Finally it disables the chosen button and colours its text 0xffAD2F1F while the others turn
     * black. Any other value changes nothing but is still tracked with the old currentTab.
     */
    public final void switchTab(int tab){
    	if (tab == 0) {
    		this.currentTab = 0;
    		this.currentTabJson = null;
    		this.isFirstTab = true;
    		if (this.firstTabData == null) {
    			loadData();
    		}else {
    			bindList();
    		}
    		navMainLayout.setEnabled(false);
    		navMmLayout.setEnabled(true);
    		navWxLayout.setEnabled(true);
    		mainButton1.setTextColor(0xffAD2F1F);
    		mainButton2.setTextColor(0xff000000);
    		mainButton3.setTextColor(0xff000000);
    	}else if (tab == 1) {
    		this.currentTab = 1;
    		this.isFirstTab = false;   		
    		this.currentTabJson = null;
    		if (this.secondTabData == null) {
    			loadData();
    		}else {
    			bindList();
    		}
    		navMainLayout.setEnabled(true);
    		navMmLayout.setEnabled(false);
    		navWxLayout.setEnabled(true);
    		mainButton2.setTextColor(0xffAD2F1F);
    		mainButton1.setTextColor(0xff000000);
    		mainButton3.setTextColor(0xff000000);
    	}else if (tab == 2) {
    		this.currentTab = 2;
    		this.isFirstTab = false;
    		this.currentTabJson = null;
    		if (this.thirdTabData == null) {
    			loadData();
    		}else {
    			bindList();
    		}
    		navMainLayout.setEnabled(true);
    		navMmLayout.setEnabled(true);
    		navWxLayout.setEnabled(false);
			mainButton1.setTextColor(0xff000000);
    		mainButton2.setTextColor(0xff000000);
    		mainButton3.setTextColor(0xffAD2F1F);
    	}
    	
    	// Logs the switch with the tab index as a string and the activity's page name.
    	bookStoreActivity.trackEvent("GetRecommendList", "", "", currentTab+"", "", bookStoreActivity.pageTracker.pageName
);
    }
	
	/**
	 * 打开对应的书详情
	 * @param bookId
	 */
	public final void openBook(int bookId) {
		// The detail screen receives the id in the QDBookId extra.
		Intent intent = new Intent();
		intent.putExtra("QDBookId", bookId);
		intent.setClass(bookStoreActivity,ShowBookActivity.class);
		bookStoreActivity.startActivity(intent);
	}
    
    private void bindList(){
    	
		loadingLayout.setVisibility(View.GONE);
		listViewRef.setVisibility(View.VISIBLE);
		
		// Picks the cached array for the tab. For a tab outside 0 to 2, currentTabJson keeps
		// whatever value it had.
		if (this.currentTab == 0) {
			this.currentTabJson = this.firstTabData;
		}else if (this.currentTab == 1) {
			this.currentTabJson = this.secondTabData;
		}else if (this.currentTab == 2) {
			this.currentTabJson = this.thirdTabData;
		}
		
    	if (currentTabJson != null) {
    		
			// Lists and counters are reset so a rebind after a tab switch does not mix in the
			// previous tab's items.
			bookItemList.clear();
			firstGroupList.clear();
			groupChangeCount = 0;
			secondGroupStart = 0;
			thirdIndex = 0;
			
    		// Every entry becomes a BookInfo; optInt and optString give 0 or an empty string for
    		// missing keys.
    		for(int i=0;i<currentTabJson.length();i++){
    			currentJsonObject = currentTabJson.optJSONObject(i);  //得到一个布局的数据
    			
    			bookInfo = new BookInfo();
    			bookInfo.bookId = currentJsonObject.optInt("BookId");
    			bookInfo.bookName = currentJsonObject.optString("BookName"); //书名
    			bookInfo.description = currentJsonObject.optString("Description");  //书的简介
    			bookInfo.groupId = currentJsonObject.optInt("GroupId");
    			bookInfo.groupName = currentJsonObject.optString("GroupName");  //栏目名称
    			bookInfo.orderIdEx = currentJsonObject.optInt("OrderIdEx");
    			bookInfo.isShowCover = currentJsonObject.optInt("IsShowCover"); //是否显示封面
    			bookInfo.categoryName = currentJsonObject.optString("CategoryName"); //类型
    			bookInfo.authorName = currentJsonObject.optString("AuthorName");  //作者名
    			
				bookItemList.add(bookInfo);
				
				
				if (currentJsonObject.optInt("OrderIdEx")==1) {
					firstGroupList.add(bookInfo);
					
				}
				
				// Example: GroupIds 5,5,7,7,9 give a change at i=2 (secondGroupStart=2) and at i=4
				// (thirdIndex=4). Changes are counted between neighbours, so 5,7,5 sets thirdIndex
				// to 2 even though group 5 returns. A change can occur only at i of 1 or more, so
				// 0 works as the not-set mark.
				if (i > 0) {
					if (currentTabJson.optJSONObject(i - 1).optInt("GroupId") != bookInfo.groupId) {
						groupChangeCount++;
					}
				}
				
				if (groupChangeCount == 1 && secondGroupStart == 0) {
					secondGroupStart = i;
    				String mString = "set sencond:" + secondGroupStart;
				}
				if (groupChangeCount == 2 && thirdIndex == 0) {
					thirdIndex = i;
    				String mString = "set third:" + thirdIndex;
				}
    		}
			

    		
    		//热门推荐
			if (tabHelper == null) {
	    		tabHelper = new TopGridAdapter(this, (byte) 0);
			}
    		
			//底部推荐
    		if (footerGridAdapter == null) { 
    			footerGridAdapter = new GridAdapter(this, (byte) 0);
			}
			
    		if (bookListAdapter == null) {
    			// The adapter is set only once, and later binds just call notifyDataSetChanged.
    			bookListAdapter = new CompleteViewAdapter(this);   //绑定数据
    			listViewRef.setAdapter(bookListAdapter);
    		}
    		
    		bookListAdapter.notifyDataSetChanged();  
    		footerLayout.setVisibility(View.VISIBLE);
    		
    		toTopText.setVisibility(View.VISIBLE);
    		toTopText.setText("\u56de\u5230\u9876\u90e8");
    		
    		footGrid.setVisibility(View.VISIBLE);
    		if (footerGridAdapter != null) {  //热门书籍grid 绑定数据
				footGrid.setAdapter(footerGridAdapter);
				// Footer grid items share bookListItemClickListener.
				footGrid.setOnItemClickListener(bookListItemClickListener);
	    	}
    		
    	}
    }

	/**
	 * Builds a new popup on each call and replaces menuPopup with it. Both actions share
	 * menuClickListener and carry bookId as their tag, so the listener can tell which book was
	 * chosen.
	 */
	public final void showBookMenu(View v,int bookId){
		View popMenuView = layoutInflater.inflate(R.layout.recomend_item_menu, null);  //动态为书加入菜单选项
		TextView addToBookShelfButton = (TextView)popMenuView.findViewById(R.id.add_book);
		TextView openBookButton = (TextView)popMenuView.findViewById(R.id.open_to_read);
		
		addToBookShelfButton.setTag(bookId);
		openBookButton.setTag(bookId);
		
		addToBookShelfButton.setOnClickListener(menuClickListener);
		openBookButton.setOnClickListener(menuClickListener);
		
		menuPopup = new PopupWindow(popMenuView);
		menuPopup.setWidth(bookStoreActivity.dpToPx(90f));
		menuPopup.setHeight(bookStoreActivity.dpToPx(100f));
		menuPopup.setFocusable(true);
		menuPopup.setTouchable(true);
		menuPopup.setOutsideTouchable(true);
		menuPopup.setAnimationStyle(R.style.PopupAnimationAlpha);
		// PopupWindow needs a background drawable for outside touches to dismiss the menu.
		menuPopup.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2]; 
		v.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
		try{
			// Places the menu 50dp left of and 30dp below the tapped view's top-left corner in
			// window coordinates. Any exception from showing it is swallowed, and then no menu
			// appears.
			menuPopup.showAtLocation(this.listViewRef, Gravity.TOP|Gravity.LEFT, 
					location[0]-bookStoreActivity.dpToPx(50f), 
					location[1]+bookStoreActivity.dpToPx(30f));
			menuPopup.update();
		}
		catch(Exception ex){
		}
	}
	
	public final void dismissMenu(){
		// Does nothing if no menu was ever built; otherwise dismisses the latest one.
		if(menuPopup!=null){
			menuPopup.dismiss();
		}
	}
}
