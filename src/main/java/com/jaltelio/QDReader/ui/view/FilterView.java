/*
 * Builds the category filter screen. It reads an initial filter from the launching intent, shows a
 * summary bar of the chosen filters, and loads a book list from one of two bookstore endpoints
 * chosen by the activity's isYuncheng flag. The public filter fields are written by the
 * constructor and the popup, then read by refreshResults, which rebuilds the query, summary text,
 * list, ad and tracking event. showPopup opens the filter popup over this view, and dismissPopup
 * closes it and refreshes only if the popup flags a change.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader_C128373.R;

/**
 * v3，分类筛选页
 */
public final class FilterView extends LinearLayout {

	/**
	 * Query values for the isYuncheng==0 endpoint; each is sent as-is, so these defaults reach the
	 * request unchanged unless the intent or popup replaces them.
	 */
	public String channelIdValue = "-1";//总的筛选项
	public String sizeValue = "-1";
	public String action = "-1";
	public String order = "6";
	public String update = "-1";
	public String vipBoutiqueSignStatus = "-1a-1a-1";
	public String categoryName = "";
	public String sizeName = "";
	public String actionName = "";
	public String orderName = "";
	public String updateName = "";
	public String vipName = "";
	public String selectedText = "";

	/**
	 * Query values and summary names used only when isYuncheng is nonzero, alongside the
	 * activity's own channelId and channelName.
	 */
	public String status = "-1";
	public String channelLabel = "";
	public String orderType = "0";
	public String ftype = "-1";
	public String range = "-1";
	public String filterTypeName = "";
	public String filterOrderName = "";
	public String filterRangeName = "";
	public String filterCategory = "";

	public boolean isLoading = false;

	FilterActivity activity;
	LayoutInflater inflater;
	AdView adView;

	RelativeLayout rootLayout;
	LinearLayout listContainer;
	public LinearLayout topBar;
	public PopupWindow popupWindow;
	TextView selectedTextView;//已选中（筛选项）文本框
	ImageView extendIcon;
	public FilterPopupView filterPopupView;

	String channelNameValue;
	int channelId;
	/**
	 * True while the summary text is held to one line; the constructor creates that state and
	 * FilterCategoryClickListener flips it.
	 */
	boolean expanded = true;
	Rect visibleRect = new Rect();
	int pageCount = 0;
	private View.OnClickListener categoryClickListener = new FilterCategoryClickListener(this);

	public FilterView(Context context) {
		super(context);
		adView = null;
		// The context must be a FilterActivity, or this cast throws ClassCastException.
		activity = (FilterActivity) context;
		inflater = LayoutInflater.from(activity);
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.filter_view, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		this.addView(rootLayout, params);

		adView = (AdView) rootLayout.findViewById(R.id.bookstore_category_ad);
		adView.setPositionMark("category");

		listContainer = (LinearLayout) rootLayout.findViewById(R.id.bookstore_container);

		selectedTextView = (TextView) rootLayout.findViewById(R.id.filter_view_selected_txt);
		extendIcon = (ImageView) rootLayout.findViewById(R.id.filter_view_selected_extend_icon);
		topBar = (LinearLayout) rootLayout.findViewById(R.id.bookstore_category_top);
		topBar.setOnClickListener(categoryClickListener);
		// Starts folded to one line so the text agrees with expanded being true.
		selectedTextView.setMaxLines(1);
		selectedTextView.setPadding(activity.dpToPx(10.0F), activity.dpToPx(10.0F), activity.dpToPx(10.0F),
				activity.dpToPx(10.0F));
		
		Intent intent = ((Activity) context).getIntent();


		if (intent != null) {
			// An initial filter is taken only when a value extra is present; without it, every
			// field keeps its default.
			if (intent.hasExtra("value")) {
				// Both channel extras must be present; for example, a channelId of 5 gives
				// channelIdValue "5".
				if (intent.hasExtra("channelName") && intent.hasExtra("channelId")) {
					channelNameValue = intent.getStringExtra("channelName");
					channelLabel = channelNameValue;
					channelId = intent.getIntExtra("channelId", 0);
					channelIdValue = channelId + "";
					categoryName = channelNameValue;
				}
				FilterIntentParams params1 = new FilterIntentParams(this, (byte) 0);
				params1.value = intent.getStringExtra("value");
				params1.name = intent.getStringExtra("name");
				// A missing type reads as 0, which selects the channel branch.
				params1.type = intent.getIntExtra("type", 0);
				
					// Type picks the single value/name pair to set; for example, type 3 with value
					// "2" sets order to "2". Type 0 replaces the channel id and name taken just
					// above, and a type outside 0 to 5 changes nothing.
					if (params1.type == 0) {
						channelIdValue = params1.value;
						categoryName = params1.name;
					} else if (params1.type == 1) {
						sizeValue = params1.value;
						sizeName = params1.name;
					} else if (params1.type == 2) {
						action = params1.value;
						actionName = params1.name;
					} else if (params1.type == 3) {
						order = params1.value;
						orderName = params1.name;
					} else if (params1.type == 4) {
						update = params1.value;
						updateName = params1.name;
					} else if (params1.type == 5) {
						vipBoutiqueSignStatus = params1.value;
						vipName = params1.name;
					}
					
			}
		}

	}

	public final void refreshResults() {
		isLoading = true;
		StringBuffer tParam = new StringBuffer();
		StringBuffer tParamYunchen = new StringBuffer();
		StringBuffer paramYunchen = new StringBuffer();
		StringBuffer paramYunchenName = new StringBuffer();
		// Only the buffers for the current mode get filled; the others stay empty.
		if(activity.isYuncheng==0){
			tParam.append("channel=" + channelIdValue);
			tParam.append("&size=" + sizeValue);
			tParam.append("&action=" + action);
			tParam.append("&order=" + order);
			tParam.append("&update=" + update);
			tParam.append("&vipBoutiqueSignstatus=" + vipBoutiqueSignStatus);
			tParam.append("&p="+"all");
						
			// The summary joins six names with single spaces, so when every name is empty it is
			// five spaces.
			paramYunchenName.append(orderName);
			paramYunchenName.append(" ");
			paramYunchenName.append(categoryName);
			paramYunchenName.append(" ");
			paramYunchenName.append(sizeName);
			paramYunchenName.append(" ");
			paramYunchenName.append(actionName);
			paramYunchenName.append(" ");
			paramYunchenName.append(updateName);
			paramYunchenName.append(" ");
			paramYunchenName.append(vipName);
		}else{
			tParamYunchen.append("cateId=" + activity.channelId);
			tParamYunchen.append("&status=" + status);
			tParamYunchen.append("&orderType=" + orderType);
			tParamYunchen.append("&ftype=" + ftype);
			tParamYunchen.append("&range=" + range);
			tParamYunchen.append("&p="+"all");
						
			paramYunchen.append(activity.channelName);
			paramYunchen.append(" ");
			paramYunchen.append(filterCategory);
			paramYunchen.append(" ");
			paramYunchen.append(filterTypeName);
			paramYunchen.append(" ");
			paramYunchen.append(filterOrderName);
			paramYunchen.append(" ");
			paramYunchen.append(filterRangeName);			
		}
		
		if(activity.isYuncheng==0){
			// Trimming turns an all-empty summary into an empty string, which hides the bar.
			if (paramYunchenName.toString().trim().equals(""))
				topBar.setVisibility(View.GONE);
			 else
				topBar.setVisibility(View.VISIBLE);
		}else{
			 
			// Here the activity's channelName is part of the text, so a non-empty channel name
			// alone keeps the bar shown.
			if (paramYunchen.toString().trim().equals(""))
				topBar.setVisibility(View.GONE);
			else
				topBar.setVisibility(View.VISIBLE);
		}
		if(activity.isYuncheng==0){
			// The joined names are rendered in grey after the label.
			selectedTextView.setText(Html.fromHtml("已选中：" + "<font color='grey'>" + paramYunchenName.toString() + "</font>"));
		}else {
			selectedTextView.setText(Html.fromHtml("已选中：" + "<font color='grey'>" + paramYunchen.toString() + "</font>"));
		}
		String url = "";
		if(activity.isYuncheng==0){
			url = "http://api.novel-reader.example/BookStoreAPI/GetBookStore.ashx?" + tParam.toString();
		}else {
			url = "http://api.novel-reader.example/BookStoreAPI/GetCdyBookStore.ashx?" + tParamYunchen.toString();
		}
		
		// Started for a result (the search screen's filter): the chosen filter goes back as RequestUrl.
		if (activity.getCallingActivity() != null)
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("RequestUrl", "&" + (activity.isYuncheng == 0 ? tParam : tParamYunchen)));
		String logText = "筛选的Url--->>" + url;
		// Each refresh drops the previous list and adds a fresh BookStore_BookList, so earlier
		// results are not kept.
		listContainer.removeAllViews();
		BookStore_BookList view = new BookStore_BookList(activity);
		view.setRequest("GetBookStore", tParam.toString());
		listContainer.addView(view);
		view.loadUrl(url, "PageIndex");
		view.setTrackName("searchfilterresult");
		view.autoLoad = false;
		view.load();

		adView.loadAd();
		// The label joins the six isYuncheng==0 values with underscores, which gives
		// "-1_-1_-1_6_-1_-1a-1a-1" with the defaults. It is built from these fields in either
		// mode.
		activity.trackEvent("", "", "", "FilterResult", channelIdValue + "_" + sizeValue + "_" + action + "_" + order + "_" + update + "_" + vipBoutiqueSignStatus, activity.pageTracker.pageName);
	
	}

	public final void showPopup() {
		// Nothing is shown once the activity is finishing.
		if (!activity.isFinishing()) {
			// The popup view is built once and kept, so its state carries over between openings. A
			// new PopupWindow wraps it each time.
			if (this.filterPopupView == null) {
				this.filterPopupView = new FilterPopupView(activity, this);
			}
			this.popupWindow = new PopupWindow(this.filterPopupView);
			// -1 is MATCH_PARENT for both sizes, so the popup covers the whole window.
			this.popupWindow.setWidth(-1);
			this.popupWindow.setHeight(-1);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
			this.popupWindow.setOutsideTouchable(false);
			this.popupWindow.setTouchInterceptor(new FilterPopupTouchListener(this));
			this.popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
			// Any exception from showing is printed and dropped, which leaves the screen without
			// the popup.
			try {
				this.popupWindow.showAtLocation(this, Gravity.TOP, 0, 0);
				this.popupWindow.update();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void dismissPopup() {
		// Does nothing unless a popup is open; filterPopupView is set here because showPopup
		// creates it before creating any window.
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			com.jaltelio.QDReader.util.DialogUtil.dismiss(this.popupWindow);

			// Results reload only when the popup flags a change, so closing it without a change
			// keeps the current list.
			if (this.filterPopupView.needsRefresh) {
				refreshResults();
			}
		}
	}
	
}
