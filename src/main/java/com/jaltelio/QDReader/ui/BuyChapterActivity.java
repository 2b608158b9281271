/*
 * Shows the purchase screen for a paid chapter and returns the buyer's choice to the screen that
 * opened it. onCreate reads the book, chapter and index ids from the launching Intent, and
 * loadChapterInfo shows a loading view, restores both checkboxes from local data and posts a
 * starter through the shared handler. Helper classes in this package call the static entry points
 * to feed server JSON back in: applyChapterInfo fills the price and balance and then triggers
 * loadChapterList, whose loader thread hands each page to applyChapterList. Buttons and dialogs
 * collect a buy type, a forward count or a comma-separated id list and start buyThread, while
 * finishWithResult sends the outcome back. The fields balance, price, totalPrice, mobileCharge,
 * chapters and selectedPositions are shared state between these steps and the helper classes.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most handlers live in separate package classes, so the static methods below take the activity as
 * a parameter and act on its package-private fields.
 */
public class BuyChapterActivity extends BaseActivity {

	BaseApplication app;

	/**
	 * Every runnable and toast from this screen is posted through this one handler, which the
	 * helper classes reach through getHandler.
	 */
	private Handler handler = new BuyChapterHandler(this);
	LayoutInflater inflater;
	Button backButton;
	Button buyChapterButton;
	Button buyAllButton;
	Button buyForwardButton;
	int bookId; // 书ID
	int chapterId; // 章节ID
	int chapterIndex; // 章节的序号
	/**
	 * Set to 1 each time a chapter-list load starts.
	 */
	int loadState = 0;
	ListView bookListView;
	LinearLayout headerLayout;
	LinearLayout loadingLayout;
	LinearLayout contentLayout;
	LinearLayout footerLayout;
	TextView chapterNameText;
	private TextView priceType;
	TextView priceText;
	TextView balanceText;
	TextView balanceIapText;
	TextView chargeText;
	TextView chargeIapText;
	TextView readCardText;
	DownLoadAppView downloadAppView;
	TextView footerNameText;
	CheckBox autoBuyCheckBox;
	CheckBox updateNotifyCheckBox;
	TextView updateNotifyText;
	TextView autoBuyText;
	ProgressBar progressBar;
	/**
	 * Accumulates every loaded page, so each index in selectedPositions points into this combined
	 * array.
	 */
	JSONArray chapters;
	ChapterListAdapter chapterAdapter;
	/**
	 * The same listener instance is attached to both the update-notify and the auto-buy checkbox.
	 */
	CompoundButton.OnCheckedChangeListener updateNotifyListener = new BuyChapterCheckedListener(
			this);
	BookItem chapterInfo; // 书籍信息
	/**
	 * balance and price come from the chapter-info JSON; on the mobile-coin channel the displayed
	 * balance is mobileCharge instead, but balance is still stored.
	 */
	int balance = 0; // 余额
	int price = 0; // 价格
	int lastPrice = 0;
	int isAutoBuy = 0; // 是否自动订阅
	int totalPrice = 0; // 后续总价
	int mobileCharge = 0;// 移动币余额

	Thread buyThread; // 购买线程
	Thread loadThread; // 加载列表线程
	Thread pendingThread;
	int pendingCount = 0;

	/**
	 * Holds Integer indexes into chapters, not chapter ids; it is replaced by a fresh list on
	 * every loadChapterInfo.
	 */
	public ArrayList selectedPositions; // 选中的章节位置

	boolean unusedFlag = false;
	boolean selectAll = false;
	boolean pendingFlag = false;

	static Handler getHandler(BuyChapterActivity activity) {
		return activity.handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.buychapter_main);
		app = (BaseApplication) getApplication();
		inflater = LayoutInflater.from(this);
		buyChapterButton = (Button) findViewById(R.id.btnBuyChapter);
		buyAllButton = (Button) findViewById(R.id.btnBuyAllChapter);
		buyForwardButton = (Button) findViewById(R.id.btnBuyChapterForward);

		backButton = (Button) findViewById(R.id.btnBack);
		priceType = (TextView) findViewById(R.id.price_type);
		chapterNameText = (TextView) findViewById(R.id.txtChapterName);
		priceText = (TextView) findViewById(R.id.txtPrice);
		balanceText = (TextView) findViewById(R.id.txtBalance);
		balanceIapText = (TextView) findViewById(R.id.txtBalance_iap);
		readCardText = (TextView) findViewById(R.id.readcard);
		chargeText = (TextView) findViewById(R.id.txtCharge);
		chargeIapText = (TextView) findViewById(R.id.txtCharge_iap);
		downloadAppView = (DownLoadAppView) findViewById(R.id.down_load_view);

		autoBuyCheckBox = (CheckBox) findViewById(R.id.buychapter_main_autobuy);
		updateNotifyCheckBox = (CheckBox) findViewById(R.id.buychapter_main_updatenotify);
		updateNotifyText = (TextView) findViewById(R.id.buychapter_main_updatenotify_txt);
		autoBuyText = (TextView) findViewById(R.id.buychapter_main_autobuy_txt);

		bookListView = (ListView) findViewById(R.id.lstBooklist);
		loadingLayout = (LinearLayout) findViewById(R.id.buychapter_main_loading);
		contentLayout = (LinearLayout) findViewById(R.id.palContent);
		progressBar = ((ProgressBar) this
				.findViewById(R.id.buychapter_chapterlist_progressbar));
		TextView action = (TextView) findViewById(R.id.current_action);
		action.setText(action.getText() + "\n" + getRandomSaying());
		footerLayout = (LinearLayout) inflater.inflate(
				R.layout.bookstore_booklist_footer, null);
		// Header and footer are added here, before any adapter is set; the adapter is only
		// attached later in applyChapterList.
		bookListView.addFooterView(footerLayout);
		footerLayout.setOnClickListener(new BuyChapterLoadListener(this));
		footerNameText = ((TextView) footerLayout
				.findViewById(R.id.bookstore_booklist_footer_name));
		headerLayout = (LinearLayout) inflater.inflate(
				R.layout.buychapter_list_header, null);
		bookListView.addHeaderView(headerLayout);
		headerLayout.setOnClickListener(new BuyChapterRefreshListener(this));
		Intent intent = getIntent();
		BuyChapterClickListener listener = new BuyChapterClickListener(this);

		buyAllButton.setOnClickListener(listener);
		buyChapterButton.setOnClickListener(listener);
		buyForwardButton.setOnClickListener(listener);
		chargeText.setOnClickListener(listener);
		chargeIapText.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
		autoBuyText.setOnClickListener(listener);
		updateNotifyText.setOnClickListener(listener);
		findViewById(R.id.btnSelectAll).setOnClickListener(listener);

		// A missing extra yields 0, which the check below treats as a missing parameter, so
		// nothing is loaded and only an error toast appears.
		bookId = intent.getIntExtra("QDBookId", 0);
		chapterId = intent.getIntExtra("ChapterId", 0);
		chapterIndex = intent.getIntExtra("ChapterIndex", 0);
		// 没有书ID或章节ID，则不进行以下加载工作
		if (bookId != 0 && chapterId != 0) {
			bookListView.setOnItemClickListener(new ChapterItemClickListener(
					this));
			loadChapterInfo();// 加载章节信息

			// 统计
			String source = "";
			if (intent.hasExtra("Source")) {
				source = intent.getStringExtra("Source");
			}
			// When the Intent has no "Source" extra, the event is tracked with an empty source.
			trackEvent(source, "", "", "BuyVipChapter", String.valueOf(bookId),
					app.deviceId);
		} else {
			postToast("参数错误");
		}

	}

	static void loadChapterInfo(BuyChapterActivity activity) {
		activity.loadChapterInfo();
	}

	/**
	 * 加载章节
	 * 
	 */
	private void loadChapterInfo() {
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		selectedPositions = new ArrayList();
		chapterInfo = getDataAccess().getBook(bookId, app.getQdUserId());
		// a book read before it was put on the shelf is stored without a user (as BuyActivity reads it)
		if (chapterInfo == null)
			chapterInfo = getDataAccess().getBook(bookId, -100L);
		
		// Both checkboxes are set before the listener is attached at the end of this method, so
		// restoring saved state does not fire a toggle.
		if (chapterInfo.updateNotify == 1) {
			updateNotifyCheckBox.setChecked(true);
		} else {
			updateNotifyCheckBox.setChecked(false);
		}
		if (getDataAccess().getAutoBuy(bookId) == 1) {
			autoBuyCheckBox.setChecked(true);
		} else {
			autoBuyCheckBox.setChecked(false);
		}
		updateNotifyCheckBox.setOnCheckedChangeListener(updateNotifyListener);

		// The starter is posted rather than run directly, so it executes after this method and the
		// current UI work have returned.
		handler.post(new BuyChapterThreadStarter(this));

	}

	static void applyChapterInfo(BuyChapterActivity activity, JSONObject json) {
		try {
			// Any missing key makes getInt or getString throw, which skips every later assignment
			// and also the chapter-list load at the end of this block.
			activity.mobileCharge = json.getInt("MobileCharge");
			// Example: on the mobile-coin channel with MobileCharge 30, both labels show mobile
			// coins; with MobileCharge 0, the Balance value is shown instead.
			if (activity.app.isMmMarketChannel() && activity.mobileCharge > 0) {
				activity.balanceText.setText(Html
						.fromHtml("您目前拥有移动币：<font color='red'>"
								+ activity.mobileCharge + "</font> 点"));
				activity.priceText.setText(Html.fromHtml("所需移动币：<font color='red'>"
						+ json.getInt("Price") + "</font> 点"));
			} else {
				activity.balanceText.setText(Html
						.fromHtml("您目前拥有起点币：<font color='red'>"
								+ json.getInt("Balance") + "</font> 点"));
				activity.priceText
						.setText(Html.fromHtml("所需起点币：<font color='red'>"
								+ json.getInt("Price") + "</font> 点"));
			}
			activity.chapterNameText.setText(json.getString("ChapterName"));
			activity.balance = json.getInt("Balance");
			activity.price = json.getInt("Price");

			if (json.getInt("AddPrice") == 1) {
				activity.priceType.setVisibility(View.VISIBLE);
				activity.priceType.setText("作者自主定价");
			} else {
				activity.priceType.setVisibility(View.GONE);
			}
			activity.isAutoBuy = json.getInt("IsAutoBuy");
			// The auto-buy listener is attached only after server data has arrived.
			activity.autoBuyCheckBox
					.setOnCheckedChangeListener(activity.updateNotifyListener);

			// Loading the following chapters is chained here, so it starts only after the chapter
			// info has been applied.
			activity.loadChapterList();
			activity.downloadAppView.setSource("BuyChapter");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void loadChapterList(BuyChapterActivity activity) {
		activity.loadChapterList();
	}

	/**
	 * 加载后续章节列表
	 * 
	 */
	private void loadChapterList() {
		progressBar.setVisibility(View.VISIBLE);
		bookListView.setVisibility(View.GONE);
		loadState = 1;
		startLoadThread();
	}

	static void startLoadThread(BuyChapterActivity activity) {
		activity.startLoadThread();
	}

	private void startLoadThread() {
		// A new thread is created on each call, and the field keeps only the latest one.
		loadThread = new Thread(new ChapterListLoader(this));
		loadThread.start();
	}

	static void applyChapterList(BuyChapterActivity activity, JSONObject json) {

		activity.progressBar.setVisibility(View.GONE);
		activity.bookListView.setVisibility(View.VISIBLE);
		// Restores the footer's "load more" text once a page has arrived.
		if (activity.footerNameText != null) {
			activity.footerNameText.setText("点击加载更多");
		}
		try {
			if (activity.chapters == null) {
				activity.chapters = new JSONArray();
			}
			// Pages are appended, not replaced: two pages of 10 give 20 entries. TotalPrice is
			// overwritten by the most recent page.
			JSONArray cs = json.getJSONArray("Chapter");
			for (int i = 0; i < cs.length(); i++) {
				activity.chapters.put(cs.getJSONObject(i));
			}
			activity.totalPrice = json.getInt("TotalPrice");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (activity.chapters != null) {
			// The adapter is created and attached once; later pages only call
			// notifyDataSetChanged.
			if (activity.chapterAdapter == null) {
				activity.chapterAdapter = new ChapterListAdapter(activity);
				activity.bookListView.setAdapter(activity.chapterAdapter);
			}
			activity.chapterAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Writes the result back into the launching Intent, so the caller receives its original extras
	 * plus Type, Forward and ChapterIdList with RESULT_OK.
	 */
	public final void finishWithResult(int type, int forWard,
			ArrayList chapterIdList) {
		Intent intent = getIntent();
		intent.putExtra("QDBookId", bookId);
		intent.putExtra("ChapterId", chapterId);
		intent.putExtra("ChapterIndex", chapterIndex);
		intent.putExtra("Type", type);
		intent.putExtra("Forward", forWard);
		intent.putIntegerArrayListExtra("ChapterIdList", chapterIdList);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * The purchase runs on its own thread; type, forWard and chapterIds pass unchanged to
	 * BuyChapterTask.
	 */
	static void startBuyThread(BuyChapterActivity activity, int type, int forWard, String chapterIds) {
		activity.buyThread = new Thread(new BuyChapterTask(activity, type, forWard,
				chapterIds));
		activity.buyThread.start();
	}

	static void showBuyConfirmDialog(BuyChapterActivity activity) {
		if (!activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// Picks one of three messages: mobile coins with a total, coin balance with a total,
			// or only the balance when totalPrice is 0 or less.
			if (activity.app.isMmMarketChannel() && activity.mobileCharge > 0 && activity.totalPrice > 0) {
				builder.setMessage("您确定订阅全部章节吗？共需" + activity.totalPrice + "点,您目前拥有"
						+ activity.mobileCharge + "点");

			} else if (activity.totalPrice > 0) {
				builder.setMessage("您确定订阅全部章节吗？共需" + activity.totalPrice + "点,您目前拥有"
						+ activity.balance + "点");

			} else {
				builder.setMessage("您确定订阅全部章节吗？您目前拥有" + activity.balance + "点");

			}

			builder.setTitle("提示");
			builder.setPositiveButton("确认", new BuyConfirmListener(activity));
			builder.setNegativeButton("取消", null);
			builder.show();
		}
	}

	static void showForwardDialog(BuyChapterActivity activity) {
		if (!activity.isFinishing()) {
			// Four fixed choices; BuyChapterPriceDialogListener receives the index of the clicked
			// item, from 0 to 3.
			AlertDialog newActionDialog = new AlertDialog.Builder(activity)
					.setTitle("向后订阅")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setItems(
							new String[] {
									activity.getResources().getString(
											R.string.xianghoudingyue10zhang),
									activity.getResources().getString(
											R.string.xianghoudingyue20zhang),
									activity.getResources().getString(
											R.string.xianghoudingyue50zhang),
									activity.getResources().getString(
											R.string.xianghoudingyue100zhang) },
							new BuyChapterPriceDialogListener(activity))
					.setNegativeButton("取消", null).create();
			newActionDialog.show();
		}

	}

	static void showBatchBuyDialog(BuyChapterActivity activity) {
		if (!activity.isFinishing()) {
			int totalFee = 0;
			int chapterCount = 0;
			StringBuffer chapterIds = new StringBuffer();
			// Entries whose lookup throws are skipped by the catch, so they add neither an id nor
			// a fee nor a count.
			for (Iterator it = activity.selectedPositions.iterator(); it.hasNext();) {

				int index = (Integer) it.next();
				try {
					JSONObject chapter = activity.chapters.getJSONObject(index);
					chapterIds.append(chapter.getString("ChapterId"))
							.append(",");
					totalFee += chapter.getInt("Price");
					chapterCount++;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// The current chapter is always added last. Example: selected ids 11 and 13 at prices
			// 5 and 6, current chapter 10 at price 4, give "11,13,10", 3 chapters and 15 points.
			chapterIds.append(activity.chapterId).append(",");
			totalFee += activity.price;
			chapterCount++;

			// Removes the trailing comma; the buffer is never empty here because the current
			// chapter is always appended.
			String ids = chapterIds.toString().substring(0,
					chapterIds.length() - 1);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("订阅" + chapterCount + "个章节，共计消费" + totalFee
					+ "点");
			builder.setTitle("批量订阅");
			builder.setPositiveButton("订阅", new BuyChapterConfirmListener(
					activity, ids));
			builder.setNegativeButton("取消", null);
			builder.show();
		}

	}

	static void toggleSelectAll(BuyChapterActivity activity) {

		// If selectAll was false, every loaded index is selected; otherwise the selection stays
		// cleared. The flag flips on each call either way.
		activity.selectedPositions.clear();
		if (!activity.selectAll) {
			for (int i = 0; i < activity.chapters.length(); i++) {
				activity.selectedPositions.add(Integer.valueOf(i));
			}
		}
		activity.selectAll = !activity.selectAll;
		activity.chapterAdapter.notifyDataSetChanged();
	}

	static void postToast(BuyChapterActivity activity, String msg) {
		activity.postToast(msg);
	}

	private void postToast(String msg) {
		// The toast goes through the handler instead of being shown directly, so it appears on the
		// handler's thread.
		handler.post(new BuyChapterHelper(this, msg));
	}

	/** After a login the buy info is fetched again by loadThread (a ChapterLoadThread). */
	final void retryLoad() {
		loginCallback = (DismissCallback) loadThread;
		checkLogin();
	}

	/**
	 * Flips the stored flag, saves it and records the event, then sets the checkbox with the
	 * listener detached, so setChecked does not call this toggle again.
	 */
	static void toggleUpdateNotify(BuyChapterActivity activity) {
		if (activity.chapterInfo != null) {
			if (activity.chapterInfo.updateNotify == 0) {
				activity.chapterInfo.updateNotify = 1;
				activity.toaster.show(activity, "设置更新提醒成功，您可以在更多设置中取消", Toast.LENGTH_LONG);
				activity.trackEvent("BuyChapterView", String.valueOf(activity.chapterInfo.bookId), "", "SetUpdateNotify", String.valueOf(activity.chapterInfo.bookId), activity.app.deviceId);
				activity.getDataAccess().setUpdateNotify(activity.chapterInfo.qdBookId,
						activity.chapterInfo.updateNotify);
				activity.updateNotifyCheckBox.setOnCheckedChangeListener(null);
				activity.updateNotifyCheckBox.setChecked(true);
				activity.updateNotifyCheckBox.setOnCheckedChangeListener(activity.updateNotifyListener);
			} else {
				activity.chapterInfo.updateNotify = 0;
				activity.toaster.show(activity, "取消更新提醒成功", Toast.LENGTH_LONG);
				activity.trackEvent("BuyChapterView", String.valueOf(activity.chapterInfo.bookId), "", "CancelUpdateNotify", String.valueOf(activity.chapterInfo.bookId), activity.app.deviceId);
				activity.getDataAccess().setUpdateNotify(activity.chapterInfo.qdBookId,
						activity.chapterInfo.updateNotify);
				activity.updateNotifyCheckBox.setOnCheckedChangeListener(null);
				activity.updateNotifyCheckBox.setChecked(false);
				activity.updateNotifyCheckBox.setOnCheckedChangeListener(activity.updateNotifyListener);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 103 is handled as a return from charging: the chapter info is reloaded
		// whatever resultCode is, so the balance shown is refreshed.
		if (requestCode == 103) {
			app.chargeArrived = true;
			toaster.show(this, "充值完成，如未到账，请退出软件后重试", Toast.LENGTH_LONG);
			loadChapterInfo();
		}
	}

}
