/*
 * Builds the book-detail screen: a header of book facts placed above a list of related books,
 * filled from a JSON record loaded in the background. The constructor inflates the header into the
 * list, caches its widgets and sends all their clicks to one ShowBookClickListener. loadBook hands
 * a BookInfoLoader to the activity's background runner while bookJson is still null, and
 * refreshBookInfo then copies bookJson into the header, the shelf state and the related list.
 * switchTab, addToBookcase, shareBook and the reminder methods all act on the shared bookId,
 * bookJson and bookshelfItem. The methods that read bookJson therefore need it to be loaded first.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader.util.CookieUtil;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.UserToken;
import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader.ui.widget.LabelLayoutParams;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader_C128373.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShowBookView extends LinearLayout {
	/**
	 * Used by refreshBookInfo to load the cover image into coverImage.
	 */
	private com.jaltelio.QDReader.download.ActivityHelper dataManager;
	ShowBookActivity activity;
	/**
	 * Created lazily on the first loadBook call.
	 */
	com.jaltelio.QDReader.download.ActivityHelper pageAdapter;
	/**
	 * The shelf copy of this book for the current user, looked up in refreshBookInfo; it is null
	 * when the book is not on the shelf, and the reminder methods branch on that.
	 */
	public BookItem bookshelfItem;
	BookStore_BookList bookList;
	LayoutInflater inflater;
	/**
	 * True only when the stored "SettingHD" value equals "1", ignoring case; it is read once, in
	 * the constructor.
	 */
	public boolean isSettingEnabled;
	LinearLayout mainView;
	ImageView coverImage;
	TextView nameView;
	TextView authorView;
	TextView updateTimeView;
	public TextView readButton;
	TextView addToBookcaseButton;
	TextView descriptionView;
	TextView categoryView;
	ImageView vipIcon;
	TextView fromView;
	TextView progressView;
	TextView wordCountView;
	TextView totalClicksView;
	TextView monthClicksView;
	TextView weekClicksView;
	TextView totalVotesView;
	TextView monthVotesView;
	TextView weekVotesView;
	TextView signStatusView;
	TextView moreButton;
	TextView similarButton;
	TextView authorBooksButton;
	DownLoadAppView downloadView;
	AdView adView;
	/**
	 * 提示信息
	 */
	public TextView tipView;
	public LinearLayout lookUnitButton;
	public LinearLayout rentByUnitLayout;
	public LinearLayout purchaseByUnitLayout;
	TextView unitBuyCountView;
	/**
	 * The loaded book record. It stays null until loaded, and loadBook only starts a fetch while
	 * it is null, so later loadBook calls do not reload it.
	 */
	JSONObject bookJson;
	/**
	 * Entries are objects with "Name" and "Count" keys, as createLabelView reads them.
	 */
	JSONArray labelList;
	/**
	 * Entries are plain strings, shown without a count.
	 */
	JSONArray defaultLabels;
	TableLayout infoTable;
	PredicateLayout labelLayout1;
	PredicateLayout labelLayout2;
	/**
	 * Keeps at most one decimal place; for example, 123456 / 10000 = 12.3456 formats as "12.3".
	 */
	DecimalFormat countFormat = new DecimalFormat("#.#");
	/**
	 * The "kk" pattern gives hours 1 to 24, so midnight prints as 24:mm, not 00:mm.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
	LinearLayout reviewKindContainer;
	LinearLayout reviewKindLayout;
	ImageView reviewKindExtendIcon;
	TextView reviewKindText;
	

	LinearLayout descLayout;
	ImageView descExtendIcon;
	TextView label1Text;
	TextView label2Text;
	ImageView hotIcon;
	boolean isDescExpanded;
	
	int bookId = 0;
	/**
	 * Holds the user id from the parsed token and is passed to getBook as the second key; it stays
	 * 0 when there is no token.
	 */
	long addedTime = 0;
	ProgressDialog updateDialog;
	/**
	 * Set from whichever of the VIP or normal latest chapter was updated more recently.
	 */
	public int lastChapterId;
	boolean isFirstLoad = true;
	boolean isLoadingRelated = false;
	/**
	 * Parsed from the stored "SettingUserToken"; an empty token leaves whatever value an earlier
	 * call set.
	 */
	UserToken userInfo;
	
	/**
	 * The context must be a ShowBookActivity, because it is cast directly, and any other context
	 * throws ClassCastException. The related-book list fills the whole view, and the book header
	 * is attached to it as a list header.
	 */
	public ShowBookView(Context context, int bookId) {
		super(context);
		this.bookId = bookId;
		activity = (ShowBookActivity) context;
		dataManager = new com.jaltelio.QDReader.download.ActivityHelper(activity);
		bookList = new BookStore_BookList(activity, true);
		bookList.setRequest("GetBook", String.valueOf(bookId));
		addView(bookList, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		isSettingEnabled = SettingsAccess.getString(activity.getDataAccess(), "SettingHD",
				"0").equalsIgnoreCase("1");

		inflater = LayoutInflater.from(activity);
		mainView = (LinearLayout) inflater.inflate(R.layout.v3_showbook_main, null);
		// As a list header, the book details scroll together with the related-book rows below
		// them.
		bookList.listView.addHeaderView(mainView);

		coverImage = (ImageView) mainView.findViewById(R.id.bookstore_showbook_img);
		nameView = (TextView) mainView.findViewById(R.id.bookstore_showbook_bookname);
		authorView = (TextView) mainView.findViewById(R.id.bookstore_showbook_author);
		updateTimeView = (TextView) mainView.findViewById(R.id.bookstore_showbook_other);
		readButton = (TextView) mainView.findViewById(R.id.bookstore_showbook_read);
		addToBookcaseButton = (TextView) mainView.findViewById(R.id.bookstore_showbook_addbookcase);
		descriptionView = (TextView) mainView.findViewById(R.id.bookstore_showbook_description);
		categoryView = (TextView) mainView.findViewById(R.id.bookstore_showbook_category);
		vipIcon = (ImageView) mainView.findViewById(R.id.bookstore_showbook_vip);
		fromView = (TextView) mainView.findViewById(R.id.bookstore_showbook_from);
		progressView = (TextView) mainView.findViewById(R.id.showbook_main_tv2);
		wordCountView = (TextView) mainView.findViewById(R.id.showbook_main_tv3);
		totalClicksView = (TextView) mainView.findViewById(R.id.showbook_main_tv4);
		monthClicksView = (TextView) mainView.findViewById(R.id.showbook_main_tv5);
		weekClicksView = (TextView) mainView.findViewById(R.id.showbook_main_tv6);
		totalVotesView = (TextView) mainView.findViewById(R.id.showbook_main_tv7);
		monthVotesView = (TextView) mainView.findViewById(R.id.showbook_main_tv8);
		weekVotesView = (TextView) mainView.findViewById(R.id.showbook_main_tv9);
		signStatusView = (TextView) mainView.findViewById(R.id.showbook_main_tv10);
		reviewKindContainer = (LinearLayout) mainView.findViewById(R.id.v3_book_review_kind_container);
		// Hidden from the start; nothing in this class makes it visible again.
		reviewKindContainer.setVisibility(View.GONE);
		
		moreButton = (TextView) mainView.findViewById(R.id.bookstore_showbook_more);
		similarButton = (TextView) mainView.findViewById(R.id.bookstore_showbook_similar);
		authorBooksButton = (TextView) mainView.findViewById(R.id.bookstore_author_writed_books);
		unitBuyCountView = (TextView) mainView.findViewById(R.id.v3_bookstore_showbook_unitBuyCount);
		downloadView = (DownLoadAppView) mainView.findViewById(R.id.down_load_view);
		adView = (AdView) mainView.findViewById(R.id.bookstore_showbook_ad);
		// The position mark is set here, before loadBook calls loadAd.
		adView.setPositionMark("showbook");
		tipView = (TextView) mainView.findViewById(R.id.v3_showbook_main_tip);
		lookUnitButton = (LinearLayout) mainView.findViewById(R.id.bookstore_showbook_look_unit_btn);
		rentByUnitLayout = (LinearLayout) mainView.findViewById(R.id.btn_rent_by_unit);
		purchaseByUnitLayout = (LinearLayout) mainView.findViewById(R.id.btn_purchase_by_unit);
		infoTable = (TableLayout) mainView.findViewById(R.id.bookstore_showbook_info_layout);
		labelLayout1 = (PredicateLayout) mainView.findViewById(R.id.interaction_yx_gv);
		labelLayout2 = (PredicateLayout) mainView.findViewById(R.id.interaction_yx_gv2);
		reviewKindLayout = (LinearLayout) mainView.findViewById(R.id.v3_book_review_kind_layout);
		reviewKindExtendIcon = (ImageView) mainView.findViewById(R.id.v3_book_review_kind_extend_icon);
		reviewKindText = (TextView) mainView.findViewById(R.id.v3_book_review_kind);
		descLayout = (LinearLayout) mainView.findViewById(R.id.bookstore_showbook_desc_layout);
		descExtendIcon = (ImageView) mainView.findViewById(R.id.bookstore_showbook_extend_icon);
		label1Text = (TextView) mainView.findViewById(R.id.interaction_yx_gv1_txt);
		label2Text = (TextView) mainView.findViewById(R.id.interaction_yx_gv2_txt);
		hotIcon = (ImageView) mainView.findViewById(R.id.hui);
		
		// This single listener instance receives every click registered below, including the web
		// and share texts looked up by id.
		ShowBookClickListener clickListener = new ShowBookClickListener(this);
		readButton.setOnClickListener(clickListener);
		addToBookcaseButton.setOnClickListener(clickListener);
		descLayout.setOnClickListener(clickListener);
		categoryView.setOnClickListener(clickListener);
		moreButton.setOnClickListener(clickListener);
		similarButton.setOnClickListener(clickListener);
		authorBooksButton.setOnClickListener(clickListener);
		coverImage.setOnClickListener(clickListener);
		updateTimeView.setOnClickListener(clickListener);
		lookUnitButton.setOnClickListener(clickListener);
		rentByUnitLayout.setOnClickListener(clickListener);
		purchaseByUnitLayout.setOnClickListener(clickListener);
		reviewKindLayout.setOnClickListener(clickListener);
		mainView.findViewById(R.id.bookstore_showbook_web_txt).setOnClickListener(clickListener);
		mainView.findViewById(R.id.bookstore_showbook_share_txt).setOnClickListener(clickListener);

		isDescExpanded = false;
		// refreshBookInfo can make categoryView visible again, so it repeats this same id check.
		if(bookId>50000000){//书号大于50000000时隐藏分类栏和信息表
			categoryView.setVisibility(View.GONE);
			reviewKindLayout.setVisibility(View.GONE);
			infoTable.setVisibility(View.GONE);
		}
	}

	/**
	 * Index 0 loads books that readers of this book also read, index 1 the author's other books,
	 * and index 2 recommendations for the book's category. Any other index only sets relatedMode.
	 * The chosen tab's button is disabled and drawn black, and the other two are enabled and drawn
	 * dark gray.
	 */
	static void switchTab(ShowBookView obj, int index) {
		if (obj.bookList == null)
			return;
		// Set before the index check, so even an unknown index switches the list into related
		// mode.
		obj.bookList.relatedMode = true;
		if (index == 0) {
			obj.bookList.loadUrl("http://api.bookstore.example/BookStoreAPI/GetRelatedBooks.ashx?BookId="
					+ obj.bookId, null);
			obj.bookList.clearList();
			obj.bookList.setTrackName("alsoRead");
			obj.bookList.setLoadEnabled(true);
			obj.moreButton.setEnabled(false);
			obj.similarButton.setEnabled(true);
			obj.authorBooksButton.setEnabled(true);
			obj.moreButton.setTextColor(Color.BLACK);
			obj.similarButton.setTextColor(Color.DKGRAY);
			obj.authorBooksButton.setTextColor(Color.DKGRAY);
		} else if (index == 1) {
			// Any exception from loadUrl is printed and swallowed, and the list is still cleared
			// and re-enabled below.
			try {
				obj.bookList.loadUrl("http://api.bookstore.example/BookStoreAPI/GetAuthorBooks.ashx?BookId="
						+ obj.bookId, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			obj.bookList.clearList();
			obj.bookList.setTrackName("alsoWrite");
			obj.bookList.setLoadEnabled(true);
			obj.moreButton.setEnabled(true);
			obj.similarButton.setEnabled(true);
			obj.authorBooksButton.setEnabled(false);
			obj.moreButton.setTextColor(Color.DKGRAY);
			obj.similarButton.setTextColor(Color.DKGRAY);
			obj.authorBooksButton.setTextColor(Color.BLACK);
		} else if (index == 2) {
			try {
				// Needs bookJson; if it is null, the NullPointerException is caught below and the
				// tab still switches with the list cleared.
				obj.bookList.loadUrl("http://api.bookstore.example/BookStoreAPI/GetRecommendDetail.ashx?GroupId=129&ChannelId="
						+ obj.bookJson.getString("CategoryId"), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			obj.bookList.clearList();
			obj.bookList.setTrackName("sameBook");
			obj.bookList.setLoadEnabled(true);
			obj.moreButton.setEnabled(true);
			obj.similarButton.setEnabled(false);
			obj.authorBooksButton.setEnabled(true);
			obj.moreButton.setTextColor(Color.DKGRAY);
			obj.similarButton.setTextColor(Color.BLACK);
			obj.authorBooksButton.setTextColor(Color.DKGRAY);
		}
	}

	/**
	 * Stores the id, then starts the background fetch only when no book record exists yet. The ad
	 * reloads on every call, even when the record is already present.
	 */
	public final void loadBook(int bookId) {
		this.bookId = bookId;
		if (pageAdapter == null) {
			pageAdapter = new com.jaltelio.QDReader.download.ActivityHelper(activity);
		}
		if (bookJson == null) {
			activity.runInBackground(new BookInfoLoader(this));
		}
		adView.loadAd();
	}
	
	/**
	 * A field initializer, so the handler exists before the constructor body runs.
	 */
	Handler handler = new ShowBookHandler(this);
	
	/**
	 * Does nothing while bookJson is null. Otherwise it refreshes the title, labels, shelf state,
	 * facts and related list from bookJson in that order.
	 */
	public final void refreshBookInfo() {
		if (bookJson != null) {
			activity.bookTitle = bookJson.optString("BookName");
			// The title shown in the bar is shortened by CookieUtil.truncate with a limit of 8,
			// while bookTitle keeps the full name.
			activity.titleView.setText(CookieUtil.truncate(activity.bookTitle, 8));
			
			// Labels are rebuilt only when the record has "YinXiang"; without it, both label rows
			// keep their earlier state.
			if(bookJson.has("YinXiang")){
				// If parsing fails partway, the error is printed and labelList or defaultLabels
				// keep their earlier values, or null.
				try {
					JSONObject yinxing = bookJson.getJSONObject("YinXiang");
					labelList = yinxing.getJSONArray("LabelList");
					String str3 = "LabelList===" + labelList;
					defaultLabels = yinxing.getJSONArray("DefaultLabel");
					String str1= "DefaultLabel===" + defaultLabels;
					String str2= "DefaultLabel.length()===" + defaultLabels.length();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The old views are cleared first, so repeated refreshes do not stack duplicate
				// labels.
				labelLayout1.removeAllViews();
				// A single entry takes its own branch and is never turned into a view. Two or more
				// entries each get a view spaced with LabelLayoutParams(10, 5), and null or empty
				// hides the row.
				if(labelList != null && labelList.length() == 1){
					if(labelList.optString(0).endsWith("") || labelList.optString(0).endsWith(" ")){
						label1Text.setVisibility(View.GONE);
						labelLayout1.setVisibility(View.GONE);
					} 
				}else if(labelList != null && labelList.length() > 0){
					label1Text.setVisibility(View.VISIBLE);
					labelLayout1.setVisibility(View.VISIBLE);
					for (int i = 0; i < labelList.length(); i++) {
						View labelView = createLabelView(i, true);
						labelLayout1.addView(labelView, new LabelLayoutParams(10, 5));
					}
				} else {					
					label1Text.setVisibility(View.GONE);
					labelLayout1.setVisibility(View.GONE);
				}
				
				labelLayout2.removeAllViews();
				if(defaultLabels != null && defaultLabels.length() == 1){
					if(defaultLabels.optString(0).endsWith("") || defaultLabels.optString(0).endsWith(" ")){
						label2Text.setVisibility(View.GONE);
						labelLayout2.setVisibility(View.GONE);
					}
				} else if(defaultLabels != null && defaultLabels.length() > 0){
					label2Text.setVisibility(View.VISIBLE);
					labelLayout2.setVisibility(View.VISIBLE);
					for (int i = 0; i < defaultLabels.length(); i++) {
						View labelView = createLabelView(i, false);
						labelLayout2.addView(labelView, new LabelLayoutParams(10, 5));
					}
				}else {
					label2Text.setVisibility(View.GONE);
					labelLayout2.setVisibility(View.GONE);
				}
			}

			// One try block covers all the steps below. A missing key read with getString, getInt
			// or getLong stops the remaining updates, leaving views already set in place and later
			// ones stale.
			try {
				/**
				 * 设置按钮
				 */
				String userToken = SettingsAccess.getString(activity
						.getDataAccess(), "SettingUserToken",
						"");
				if (userToken != null && userToken.length() != 0) {
					userInfo = UserToken.parse(userToken);
				}
				if (userInfo != null) {
					addedTime = userInfo.userId;
				}
				// The shelf lookup is keyed by book id and user id, so each user sees their own
				// shelf copy.
				bookshelfItem = activity.getDataAccess().getBook(
						bookId, addedTime);
				// A shelved book shows the add button greyed out, relabelled and unclickable.
				if (bookshelfItem != null) {
					addToBookcaseButton.setText("已加入书架");
					addToBookcaseButton.setBackgroundDrawable(activity
							.getResources().getDrawable(
									R.drawable.showbook_main_addedbookcase_btn_grey_bg));
					addToBookcaseButton.setTextColor(activity
							.getResources().getColor(
									R.color.showbook_main_unselected_btn_grey));
					addToBookcaseButton.setClickable(false);
					if (bookshelfItem.lastReadChapterName != null
							&& !"".equals(bookshelfItem.lastReadChapterName)) {
						// When sourceType is 999, the read and add buttons are hidden instead of
						// showing the last-read tip.
						if (activity.application.sourceType != 999) {
							tipView.setVisibility(View.VISIBLE);
							BookItem book = bookshelfItem;
							float p = 0;
							p = book.progress;
							// progress is scaled to a percentage with two decimals; for
							// example, 0.4567 becomes "45.67%".
							p *= 100;
							DecimalFormat df = new DecimalFormat("0.00");
							book.progressText = df.format(p)
									+ "%";
							if (book.progressText == null)
								book.progressText = "";
							if (book.author == null
									|| book.author.length() <= 0)
								book.author = "佚名";
							// Elapsed time is put into buckets. For example, a delta of 90 minutes
							// is 5,400,000 ms: that is at least 3,600,000 and below 86,400,000,
							// and 5,400,000 / 3,600,000 = 1, giving "1小时前".
							long now = System.currentTimeMillis();
							long delta = now - book.lastOpenTime;
							if (delta < 1* 60 * 1000) {// 一分钟内
								book.lastReadText = "1分钟以内";
							} else if (delta < 1 * 60 * 60 * 1000) {// 一小时内
								long minutes = delta / (1 * 60 * 1000);
								book.lastReadText = minutes + "分钟前";
							} else if (delta < 24 * 60 * 60 * 1000) {// 一天内
								long hours = delta / (60 * 60 * 1000);
								book.lastReadText = hours + "小时前";
							} else if (delta < 30L * 24 * 60 * 60 * 1000) {// 一个月内
								long days = delta / (24 * 60 * 60 * 1000);
								book.lastReadText = days + "天前";
							} else {
								// Months are counted as 30-day blocks; for example, 65 days gives
								// 2.
								long months = delta / (30L * 24 * 60 * 60 * 1000);
								book.lastReadText = months + "月前";
							}
							// A lastOpenTime of 0 would otherwise produce a huge month count, so
							// the text is blanked instead.
							if(0 == book.lastOpenTime)
								book.lastReadText = "";
							tipView.setText(bookshelfItem.lastReadText + " 阅读："
									+ bookshelfItem.lastReadChapterName);
							readButton.setText("继续阅读");
						} else {
							addToBookcaseButton.setVisibility(View.GONE);
							readButton.setVisibility(View.GONE);
						}
					}
				}
				nameView.setText(bookJson.getString("BookName"));
				authorView.setText("作者:" + bookJson.getString("AuthorName"));
				if (bookJson.has("From")) {
					String from = bookJson.optString("From");
					if (from != null && from.length() > 0) {
						fromView.setVisibility(View.VISIBLE);
						fromView.setText("来源:" + from);
					} else {
						fromView.setVisibility(View.GONE);
					}
				}
				// HTML line breaks become CRLF and non-breaking-space entities become plain spaces
				// before the text is shown.
				String str = bookJson.getString("Description").replaceAll(
						"<br>", "\r\n").replaceAll("&nbsp;", " ");
				
				String descLog = "desc--->>" + str;
				
				// The literal text "null" is treated like a missing description.
				if(str == null || str.length() == 0 || str.equals("null")){
					descriptionView.setText("暂无");
				} else {
					// The description is collapsed to three lines; the full text is kept in the
					// view.
					descriptionView.setMaxLines(3);
					descriptionView.setText(str);
				}
				
				// The newer of the two update times decides which chapter is shown. For example, a
				// VIP time of 2000 against a normal time of 1000 picks the VIP chapter name and
				// "LastVipUpdateChapterId". The two id keys differ in case ("Id" and "ID") and are
				// read exactly as written.
				long vipUpdateTime = bookJson.getLong("LastVipChapterUpdateTime");
				long lastUpdateTime = bookJson.getLong("LastChapterUpdateTime");
				// Supplies the drawable for the icon_new_bottom <img> tag in the update text.
				DrawableImageGetter imgGettter = new DrawableImageGetter(this);
				if(vipUpdateTime > lastUpdateTime){
					Date aDate = new Date(vipUpdateTime);
					Spanned spanned = Html.fromHtml("更新:" + dateFormat.format(aDate) +" <br />" 
					+ bookJson.getString("LastVipUpdateChapterName") + "<img src='icon_new_bottom' />", imgGettter, null) ;
					updateTimeView.setText(spanned);
					lastChapterId = bookJson.getInt("LastVipUpdateChapterId");
				}else{
					Date aDate = new Date(lastUpdateTime);
					Spanned spanned = Html.fromHtml("更新:" + dateFormat.format(aDate) +" <br />" 
					+ bookJson.getString("LastUpdateChapterName") + "<img src='icon_new_bottom' />", imgGettter, null) ;
					updateTimeView.setText(spanned);
					lastChapterId = bookJson.getInt("LastUpdateChapterID");
				}
				// The update line is hidden when both timestamps fall below the fixed 946080000000
				// ms threshold.
				if(lastUpdateTime < 946080000000l && vipUpdateTime < 946080000000l){
					updateTimeView.setVisibility(View.GONE);
				}
				
				// The cover is fetched by the record's own "BookId" value only when "ImageStatus"
				// is 1; any other value shows the bundled default cover.
				if (bookJson.getInt("ImageStatus") == 1) {
					dataManager.loadCover(bookJson.getInt("BookId"),
							coverImage);
				} else {
					coverImage.setImageResource(R.drawable.defaultcover);
				}
				if (bookJson.getInt("IsVip") == 1) {
					vipIcon.setVisibility(View.VISIBLE);
				} else {
					vipIcon.setVisibility(View.GONE);
				}
				reviewKindText.setText("分类: " + bookJson.getString("SubCategoryName"));
				String categoryName = bookJson.getString("CategoryName");
				if(categoryName !=null && categoryName.length() > 0){
					categoryView.setVisibility(View.VISIBLE);
					categoryView.setText(bookJson.getString("CategoryName"));
				}else{
					categoryView.setVisibility(View.GONE);
				}
				if(bookId>50000000){//书号大于50000000时隐藏分类栏
					categoryView.setVisibility(View.GONE);
				}
				// Each figure is wrapped in a #336699 font tag, so only the value is coloured and
				// not its label.
				progressView.setText(Html.fromHtml("进程:"
						+ "<font color='#336699'>"
						+ bookJson.getString("BookStatus") + "</font>"));
				wordCountView.setText(Html.fromHtml("字数:"
						+ "<font color='#336699'>"
						+ formatCount(bookJson.getLong("WordsCnt")) + "</font>"));
				totalClicksView
						.setText(Html.fromHtml("总点击:"
								+ "<font color='#336699'>"
								+ formatCount(bookJson.getLong("ClickAll"))
								+ "</font>"));
				monthClicksView.setText(Html.fromHtml("月点击:"
						+ "<font color='#336699'>"
						+ formatCount(bookJson.getLong("ClickMonth"))
						+ "</font>"));
				weekClicksView.setText(Html.fromHtml("周点击:"
						+ "<font color='#336699'>"
						+ formatCount(bookJson.getLong("ClickWeek"))
						+ "</font>"));
				totalVotesView.setText(Html.fromHtml("总推荐:"
						+ "<font color='#336699'>"
						+ formatCount(bookJson.getLong("VoteAll")) + "</font>"));
				monthVotesView.setText(Html.fromHtml("月推荐:"
						+ "<font color='#336699'>"
						+ formatCount(bookJson.getLong("VoteMonth"))
						+ "</font>"));
				weekVotesView.setText(Html.fromHtml("周推荐:"
						+ "<font color='#336699'>"
						+ formatCount(bookJson.getLong("VoteWeek")) + "</font>"));
				// optString returns an empty string for a missing key, which the check below
				// treats like a missing value. Text longer than 60 characters is cut; for example,
				// 70 characters show the first 60 followed by "...".
				String singStatus = bookJson.optString("SignStatus");
				String signLog = "singStatus--->>" + singStatus;
				if(singStatus == null || singStatus.length() == 0 || singStatus.equals("null")){
					signStatusView.setVisibility(View.VISIBLE);
					signStatusView.setText(Html.fromHtml("签约:"
							+ "<font color='#336699'>" + "" 
							+ "暂无" + "" + "</font>"));
				}else{
					signStatusView.setVisibility(View.VISIBLE);
					signStatusView.setText(Html.fromHtml("签约:"
							+ "<font color='#336699'>" 
							+ (singStatus.length() > 60 ? singStatus.substring(0, 60) + "..." : singStatus)
							+ "</font>"));
				}
				
				// Resets the list to the related-books request for this id and loads it; unlike
				// switchTab(0), it leaves the tab button states as they are.
				bookList.loadUrl("http://api.bookstore.example/BookStoreAPI/GetRelatedBooks.ashx?BookId="
						+ bookId, null);
				bookList.clearList();
				bookList.load();
				// 记录阅读记录
				int qdbookid = bookId;
				String book_name = bookJson.getString("BookName");
				String author = bookJson.getString("AuthorName");
				String categoryName2 = bookJson.getString("CategoryName");
				String subCategoryName = bookJson.getString("SubCategoryName");
				int is_vip_const = bookJson.getInt("IsVip");
				long time = System.currentTimeMillis();
				activity.getDataAccess().recordBookRead(qdbookid, book_name,
						author, categoryName2, subCategoryName, is_vip_const,
						time);
				downloadView.setSource("ShowBook");

				// optInt passes 0 when "IsCanDaShang" is missing.
				activity.setDaShangFlag(bookJson.optInt("IsCanDaShang"));
				
				// hotIcon starts hidden and is shown below when either unit purchase or unit lease
				// is enabled.
				hotIcon.setVisibility(View.GONE);
				if (bookJson.has("EnableBookUnitBuy")
						&& bookJson.getInt("EnableBookUnitBuy") != 0) {
					purchaseByUnitLayout.setVisibility(View.VISIBLE);
					lookUnitButton.setVisibility(View.VISIBLE);
					hotIcon.setVisibility(View.VISIBLE);
				} else {
					purchaseByUnitLayout.setVisibility(View.GONE);
					lookUnitButton.setVisibility(View.GONE);
				}
				if (bookJson.has("EnableBookUnitLease")
						&& bookJson.getInt("EnableBookUnitLease") != 0) {
					rentByUnitLayout.setVisibility(View.VISIBLE);
					lookUnitButton.setVisibility(View.VISIBLE);
					hotIcon.setVisibility(View.VISIBLE);
				} else {
					rentByUnitLayout.setVisibility(View.GONE);
					lookUnitButton.setVisibility(View.GONE);
				}
				purchaseByUnitLayout.setVisibility(View.GONE);
				rentByUnitLayout.setVisibility(View.GONE);
				
				// When present, the unit count is shown as "(N册)"; when absent, the view keeps its
				// earlier text.
				if (bookJson.has("UnitCount")) {
					String count = bookJson.getString("UnitCount");
					unitBuyCountView
							.setText(Html.fromHtml("(<font color='#336699'>"
									+ count + "</font>册)"));
				}
				
				// When sourceType is 999, all reading and unit-purchase controls and the tip are
				// hidden, overriding the choices made above.
				if(activity.application.sourceType == 999){
					readButton.setVisibility(View.GONE);
					lookUnitButton.setVisibility(View.GONE);
					rentByUnitLayout.setVisibility(View.GONE);
					purchaseByUnitLayout.setVisibility(View.GONE);
					tipView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Counts above 10000 are shown in units of 万 with one decimal, so 123456 becomes "12.3万".
	 * Exactly 10000 is not above the limit and prints as "10000".
	 */
	private String formatCount(long c) {
		if (c > 10000) {
			return countFormat.format((double) c / 10000) + "万";
		} else {
			return String.valueOf(c);
		}
	}

	/*
	 * 加入书架
	 */
	public final void addToBookcase() {
		// The callback is installed before the add request so the result can reach this view.
		// bookJson must already be loaded.
		activity.bookcaseCallback = new BookcaseCallback(this);
		activity.addToBookshelf(bookId, bookJson.optString("BookName"), true);
	}

	/*
	 * 分享
	 */
	public final void shareBook() {
		// bookJson must be loaded; the share text combines the book name, the author and a page
		// address built from bookId.
		String title = bookJson.optString("BookName");
		String author = bookJson.optString("AuthorName");

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, "我在 墨香书城阅读了" + title
				+ "，由" + author + " 著，更多点击http://www.bookstore.example/Book/"
				+ bookId + ".aspx ，下载#墨香书城#客户端http://c.bookstore.example");
		activity.startActivity(Intent.createChooser(intent, "墨香书城分享"));
		// Records the share as a "Share" event under the current page's tracker name.
		activity.trackEvent("ShowBook", "", "", "", "Share",
				activity.pageTracker.pageName);
	}

	/**
	 * Opens InteractionActivity for this book, passing the book id as "qdbookid" and the requested
	 * page name.
	 */
	public final void openInteraction(String requestPage) {
		Intent intent = new Intent(activity, InteractionActivity.class);
		intent.putExtra("qdbookid", bookId);
		intent.putExtra("requestPage", requestPage);
		activity.startActivity(intent);
	}


	/**
	 * Accepts null and already-dismissed dialogs, closing only a dialog that is still showing.
	 */
	static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			DialogUtil.dismiss(dialog);
		}
	}

	/**
	 * Without the shelf copy (bookshelfItem), a progress dialog is shown while BookUnitCountLoader runs. With
	 * it, the reminder flag is toggled at once.
	 */
	public final void enableUpdateReminder() {
		if (bookshelfItem == null) {
			// The dialog is kept in a field so that it can be closed after the background load
			// finishes. Its message also shows the activity's book id.
			updateDialog = new ProgressDialog(activity);
			updateDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			updateDialog.setTitle("设置更新提醒");
			updateDialog.setMessage("正在设置更新提醒，请稍候...\n"
					+ activity.getBookId());
			updateDialog.setCancelable(true);
			updateDialog.show();
			activity.runInBackground(new BookUnitCountLoader(this));
		} else {
			toggleUpdateReminder();
		}
	}

	/**
	 * Needs bookshelfItem to be non-null. The flag flips between 0 and 1, and any other value leaves
	 * it unchanged, but the menu is still refreshed.
	 */
	public final void toggleUpdateReminder() {
		// Each change is saved with setUpdateNotify, keyed by qdBookId, so the stored flag matches
		// the in-memory one.
		if (bookshelfItem.updateNotify == 0) {
			bookshelfItem.updateNotify = 1;
			activity.toaster.show(activity, "设置更新提醒成功，您可以在更多设置中取消",
					Toast.LENGTH_LONG);
			activity.getDataAccess().setUpdateNotify(
					bookshelfItem.qdBookId,
					bookshelfItem.updateNotify);
		} else if (bookshelfItem.updateNotify == 1) {
			bookshelfItem.updateNotify = 0;
			activity.toaster.show(activity, "取消更新提醒成功",
					Toast.LENGTH_LONG);
			activity.getDataAccess().setUpdateNotify(
					bookshelfItem.qdBookId,
					bookshelfItem.updateNotify);
		}
		activity.refreshMenu();
	}
	
	/**
	 * isList picks the source: a labelList object shows its "Name" with "(Count)", while a
	 * defaultLabels string shows with the count hidden. A parse error is printed and leaves the
	 * label blank. Every label shares labelClickListener, which as a field initializer is ready
	 * before any label is built.
	 */
	private View createLabelView(int pos, boolean isList){
		View ret = inflater.inflate(R.layout.interaction_yx_item, null);
		TextView label = (TextView)ret.findViewById(R.id.interaction_yx_item_txt);
		TextView count = (TextView)ret.findViewById(R.id.interaction_yx_item_count);
		label.setOnClickListener(labelClickListener);

		if(isList){
				try {
				JSONObject object = labelList.getJSONObject(pos);
				label.setText(object.getString("Name"));
				count.setText("(" + object.getInt("Count") + ")");
				count.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				e.printStackTrace();
				}
			}else{
				try {
					label.setText(defaultLabels.getString(pos));
					count.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
		return ret;
	}
	
	/**
	 * One shared listener serves every label view that createLabelView builds.
	 */
	View.OnClickListener labelClickListener = new LabelClickListener(this);
}
