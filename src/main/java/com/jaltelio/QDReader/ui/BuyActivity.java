/*
 * Shows the purchase options for one chapter of a book and turns the server's answer into pages, a
 * login check, or a chapter download. onCreate reads the book and chapter ids from the intent and
 * loads the stored book (as currentChapter); onResume then calls refresh, which shows the loading
 * view and runs BuyInfoRunnable in the background. handleResponse reads the JSON held in the
 * response field and branches on its Result code. On 0 it builds the swipeable pages in dragSpace
 * and syncs the tab buttons through setChildViewState. On 1 it passes chapter ids to
 * prepareDownload, which sends them to DownloadService, sets RESULT_OK and finishes the activity.
 */
package com.jaltelio.QDReader.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ReadProgress;
import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.dialog.BuyDialogContent;
import com.jaltelio.QDReader.ui.view.ActionCallback;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.v3.view.BookBuyView;
import com.jaltelio.QDReader.ui.v3.view.UnitBuyView;
import com.jaltelio.QDReader.ui.v3.view.UnitLeaseView;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyActivity extends BaseActivity
{
  TextView backButton;
  BookBuyView unitView;
  UnitBuyView buyView;
  UnitLeaseView leaseView;
  public int chapterId;
  /**
   * From the "DefaultScreenIndex" extra; when it is not 0, handleResponse opens the purchase
   * dialog 100 ms after building the pages.
   */
  int defaultScreenIndex;
  public int balance;
  public int isAutoBuy;
  public long unitId;
  DragableSpace dragSpace;
  TextView unitRentButton;
  TextView unitBuyButton;
  TextView chapterBuyButton;
  public LinearLayout loadingLayout;
  public JSONArray chapterIdArray;
  public JSONObject response;
  /**
   * Set to 1 when the response holds a non-null UserUnitBag object and 0 when that key maps to
   * null; left unchanged when the key is absent.
   */
  public int userUnitBagState = 0;
  /**
   * Filled only when the bag's CurrBagCnt is above 0, with the bag values placed in ReadProgress
   * fields (flag holds AvailableBag, position holds ExpiredCnt).
   */
  public ReadProgress userUnitBag;
  public int bookId;
  public BookItem currentChapter;
  BuyDialogContent buyDialogContent;
  public boolean bagEmpty = false;
  /**
   * Guards checkLogin, so repeated -2 responses start only one login check while this flag stays
   * true.
   */
  public boolean isRequesting = false;
  String source = "";
  boolean leaseEnabled = false;
  public HashMap cache = new HashMap();
  /**
   * Created with the activity, so toasts and the delayed dialog posted here run on the thread that
   * built the activity.
   */
  private Handler handler3 = new BuyMessageHandler(this);

  ActionCallback actionCallback = new ExtendBagCallback(this);

  View.OnClickListener clickListener = new BuyClickListener(this);

  /**
   * Hides the pages and the three tab buttons (8 is View.GONE), shows the loading view (0 is
   * View.VISIBLE), then queues the info request; called on every resume and when request 103
   * returns.
   */
  public final void refresh() {
    this.chapterIdArray = null;
    this.dragSpace.setVisibility(8);
    this.unitRentButton.setVisibility(8);
    this.unitBuyButton.setVisibility(8);
    this.chapterBuyButton.setVisibility(8);
    this.loadingLayout.setVisibility(0);
    runInBackground(new BuyInfoRunnable(this));
  }

  /**
   * Static bridge so helper classes outside the activity can reach the private setChildViewState.
   */
  static void updateChildViewState(BuyActivity activity, int index, boolean chapterBuyEnabled) {
    activity.setChildViewState(index, chapterBuyEnabled);
  }

  /**
   * Marks the tab for the page at index: the selected tab is disabled with white text (-1), the
   * others are enabled with black text (-16777216); an index past the last page changes nothing.
   */
  private void setChildViewState(int index, boolean chapterBuyEnabled) {
    if (index < this.dragSpace.getChildCount()) {
      View childView = this.dragSpace.getChildAt(index);
      if ((childView instanceof BookBuyView)) {
        this.loadingLayout.setVisibility(8);
        ((BookBuyView)childView).refresh();
        // With chapterBuyEnabled false the chapter tab is hidden and the other two buttons keep
        // their current state.
        if (!chapterBuyEnabled) {
          this.chapterBuyButton.setVisibility(8);
        } else {
          this.chapterBuyButton.setEnabled(false);
          this.unitRentButton.setEnabled(true);
          this.unitBuyButton.setEnabled(true);
          this.chapterBuyButton.setTextColor(-1);
          this.unitRentButton.setTextColor(-16777216);
          this.unitBuyButton.setTextColor(-16777216);
        }
      }
      if ((childView instanceof UnitBuyView)) {
        this.loadingLayout.setVisibility(8);
        ((UnitBuyView)childView).refresh();
        this.chapterBuyButton.setEnabled(true);
        this.unitRentButton.setEnabled(true);
        this.unitBuyButton.setEnabled(false);
        this.chapterBuyButton.setTextColor(-16777216);
        this.unitRentButton.setTextColor(-16777216);
        this.unitBuyButton.setTextColor(-1);
      }
      if ((childView instanceof UnitLeaseView)) {
        this.loadingLayout.setVisibility(8);
        ((UnitLeaseView)childView).refresh();
        this.chapterBuyButton.setEnabled(true);
        this.unitRentButton.setEnabled(false);
        this.unitBuyButton.setEnabled(true);
        this.chapterBuyButton.setTextColor(-16777216);
        this.unitRentButton.setTextColor(-1);
        this.unitBuyButton.setTextColor(-16777216);
      }
    }
  }

  /**
   * A missing Result or Message key throws here, so the generic error toast is shown and nothing
   * else happens.
   */
  static void handleResponse(BuyActivity activity)
  {
    int result;
    String message;
    try {
      result = activity.response.getInt("Result");
      message = activity.response.getString("Message");
    } catch (JSONException e) {
      e.printStackTrace();
      activity.showToast("获取信息出错");
      return;
    }
    // a book that was stored without a user is put on the shelf again
    if ((result != -2) && (activity.currentChapter != null) && (activity.currentChapter.userId == -100L)) {
      activity.addToBookshelf(activity.currentChapter.bookId, activity.currentChapter.bookName, false);
      activity.getDataAccess().saveBook(activity.currentChapter);
    }

    if (result == 0) {
      activity.dragSpace.setVisibility(0);
      activity.chapterBuyButton.setVisibility(0);
      // Clearing the old pages keeps repeated refreshes from stacking duplicates.
      activity.dragSpace.removeAllViews();

      // Missing keys fall back to 0, which hides the unit buy and lease pages.
      activity.balance = activity.response.optInt("Balance", 0);
      activity.isAutoBuy = activity.response.optInt("IsAutoBuy", 0);
      activity.unitId = activity.response.optLong("UnitId", 0L);
      int enableUnitBuy = activity.response.optInt("EnableBookUnitBuy", 0);
      int enableUnitLease = activity.response.optInt("EnableBookUnitLease", 0);

      if (activity.response.has("UserUnitBag")) {
        JSONObject unitBag = activity.response.optJSONObject("UserUnitBag");
        if (unitBag == null)
          activity.userUnitBagState = 0;
        else {
          activity.userUnitBagState = 1;
        }

        if ((unitBag != null) && (unitBag.optInt("CurrBagCnt", 0) > 0)) {
          activity.userUnitBag = new ReadProgress();
          activity.userUnitBag.flag = unitBag.optInt("AvailableBag", 0);
          activity.userUnitBag.startTime = unitBag.optLong("CreateTime", 0L);
          activity.userUnitBag.position = unitBag.optInt("ExpiredCnt", 0);
          activity.userUnitBag.totalTime = unitBag.optLong("ExpiredTime", 0L);
          activity.userUnitBag.lastReadTime = unitBag.optLong("LastUpdateTime", 0L);
          activity.userUnitBag.chapterCount = unitBag.optInt("CurrBagCnt", 0);

          // An AvailableBag of 0 marks the bag as empty.
          if (activity.userUnitBag.flag == 0) {
            activity.bagEmpty = true;
          }
          else {
            activity.bagEmpty = false;
          }

        }

      }

      // Pages are added in the order lease, unit buy, chapter, so index 0 is the first one
      // enabled: with both enabled the order is 0 lease, 1 buy, 2 chapter; with neither, the
      // chapter page alone sits at 0.
      if (enableUnitLease == 1) {
        activity.leaseView = new UnitLeaseView(activity);
        activity.dragSpace.addView(activity.leaseView);
        activity.unitRentButton.setVisibility(0);
        activity.leaseEnabled = true;
      } else {
        activity.unitRentButton.setVisibility(8);
        activity.leaseEnabled = false;
      }
      if (enableUnitBuy == 1) {
        activity.buyView = new UnitBuyView(activity);
        activity.dragSpace.addView(activity.buyView);
        activity.unitBuyButton.setVisibility(0);
        activity.leaseEnabled = true;
      } else {
        activity.unitBuyButton.setVisibility(8);
      }
      activity.unitView = new BookBuyView(activity);
      activity.dragSpace.addView(activity.unitView);
      activity.chapterBuyButton.setVisibility(0);

      activity.dragSpace.setActionCallback(activity.actionCallback);

      // Selects the tab of the first page, passing leaseEnabled as the flag that decides whether
      // the chapter tab stays visible.
      activity.setChildViewState(0, activity.leaseEnabled);
      activity.trackEvent(activity.source, "", String.valueOf(enableUnitBuy), "BuyVipChapter", String.valueOf(activity.bookId), activity.application.channel);

      if (activity.defaultScreenIndex != 0) {
        activity.handler3.postDelayed(new DelayedDialogRunnable(activity), 100L);
      }
    } else if (result == -1) {
      activity.showToast(message);
    } else if (result == -2) {
      // not logged in
      activity.toaster.show(activity, "", 0);

      // The callback is set before checkLogin so the login result reaches this activity.
      activity.loginCallback = new BuyLoginCallback(activity);
      if (!activity.isRequesting) {
        activity.isRequesting = true;
        activity.checkLogin();
      }
    } else if (result == -3) {
      activity.showToast(message);
    } else if (result == 1) {
      ArrayList chapterIds = new ArrayList();
      // Without a positive UnitId only the current chapter is downloaded; otherwise the ids come
      // from ChapterIds.
      if ((activity.response == null) || (activity.response.optLong("UnitId", 0L) <= 0L)) {
        chapterIds.add(Integer.valueOf(activity.chapterId));
      } else {
        JSONArray idArray = activity.response.optJSONArray("ChapterIds");
        for (int j = 0; j < idArray.length(); j++)
          chapterIds.add(Integer.valueOf(idArray.optInt(j, 0)));
        long expiredTime;
        // The stored lease expiry is rewritten only when the response carries a nonzero value that
        // differs from it.
        if ((activity.currentChapter != null) && (activity.currentChapter.leaseExpiredTime != (expiredTime = activity.response.optLong("BookUnitLeaseExpiredTime"))) && (expiredTime != 0L)) {
          activity.currentChapter.leaseExpiredTime = expiredTime;
          activity.getDataAccess().saveBook(activity.currentChapter);
        }
      }

      // Mode 3 with count 0 matches neither list-building branch, so exactly the ids gathered
      // above are queued.
      activity.prepareDownload(3, 0, chapterIds);
    }
    else {
      activity.showToast("获取章节信息出错");
    }
  }

  public final void showToast(String text) {
    // Nothing is shown while the activity is finishing or for a null text.
    if ((isFinishing()) || (text == null)) {
      return;
    }
    this.handler3.post(new BuyAlertRunnable(this, text));
  }

  /**
   * Mode 2 takes up to count chapters from the current one onward, mode 1 takes undownloaded VIP
   * chapters, and any given ids are appended; the activity then finishes with RESULT_OK even if
   * startDownload sent nothing.
   */
  public final void prepareDownload(int mode, int count, ArrayList chapterIds) {
    ArrayList downloadList = new ArrayList();
    ArrayList chapterList;
    int j;
    if (mode == 2) {
      // up to count chapters, starting at the current one
      chapterList = ChapterDataAccess.getInstance(this, this.bookId, this.application.getQdUserId()).getChapterList();
      downloadList = new ArrayList();
      int i = 0;
      for (j = 0; j < chapterList.size(); j++) {
        ChapterItem chapter = (ChapterItem)chapterList.get(j);
        // Once the current chapter is found, it and the chapters after it are added until count is
        // reached: for ids 5, 6, 7, 8 with chapterId 6 and count 2 the list is 6, 7; if chapterId
        // is not in the list nothing is added.
        if (chapter.chapterId == this.chapterId) {
          i = 1;
        }
        if ((i != 0) && (downloadList.size() < count)) {
          downloadList.add(chapter);
        }
      }
    }
    ChapterItem item;
    if (mode == 1) {
      // every VIP chapter not downloaded yet
      chapterList = ChapterDataAccess.getInstance(this, this.bookId, this.application.getQdUserId()).getChapterList();
      downloadList = new ArrayList();
      for (j = 0; j < chapterList.size(); j++) {
        item = (ChapterItem)chapterList.get(j);
        if ((item.isVip == 1) && (item.isDownloaded == 0)) {
          downloadList.add(item);
        }
      }
    }
    if (chapterIds != null) {
      Iterator iterator = chapterIds.iterator();

      while (iterator.hasNext()) {
        Integer id = (Integer)iterator.next();
        item = new ChapterItem();
        item.chapterId = id.intValue();
        item.isVip = 1;
        item.chapterIndex = this.bookId;
        downloadList.add(item);
      }
    }
    startDownload(downloadList);
    Intent result = new Intent();
    result.putExtra("QDBookId", this.bookId);
    result.putExtra("ChapterId", this.chapterId);
    // The caller's ChapterIndex is passed back unchanged, or -1 if it was not supplied.
    result.putExtra("ChapterIndex", getIntent().getIntExtra("ChapterIndex", -1));
    setResult(RESULT_OK, result);
    finish();
  }

  public final void startDownload(ArrayList chapterList) {
    // Without a stored book there is no user id to send, so no download starts.
    if ((chapterList == null) || (this.currentChapter == null)) {
      return;
    }
    Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS");
    intent.setClass(this, DownloadService.class);
    intent.putExtra("QDBookId", this.bookId);
    intent.putParcelableArrayListExtra("ChapterList", chapterList);
    // The user id comes from the stored book, which is -100 when onCreate fell back to the book
    // saved without a user.
    intent.putExtra("QDUserId", this.currentChapter.userId);
    startService(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 103 reloads whatever its result; requests 107 to 110 go to leaseView only with
    // RESULT_OK (-1).
    if (requestCode == 103)
      refresh();
    else if (((requestCode == 110) || (requestCode == 109) || (requestCode == 108) || (requestCode == 107)) && (resultCode == -1))
      this.leaseView.handleResult(requestCode);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Feature 1 is Window.FEATURE_NO_TITLE and flag 2048 is
    // WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN; the feature must be requested before
    // setContentView.
    getWindow().requestFeature(1);
    getWindow().setFlags(2048, 2048);

    setContentView(R.layout.buy);
    this.backButton = ((TextView)findViewById(R.id.buy_back));
    this.unitRentButton = ((TextView)findViewById(R.id.buy_unit_rent));
    this.unitBuyButton = ((TextView)findViewById(R.id.buy_unit_buy));
    this.chapterBuyButton = ((TextView)findViewById(R.id.buy_chapter_buy));
    this.dragSpace = ((DragableSpace)findViewById(R.id.dragableSpace));
    this.loadingLayout = ((LinearLayout)findViewById(R.id.buy_loading));
    TextView actionText = (TextView)this.loadingLayout.findViewById(R.id.current_action);
    // Appends a random saying on a new line under the loading text.
    actionText.setText(actionText.getText() + "\n" + getRandomSaying());
    this.backButton.setOnClickListener(this.clickListener);
    this.unitRentButton.setOnClickListener(this.clickListener);
    this.unitBuyButton.setOnClickListener(this.clickListener);
    this.chapterBuyButton.setOnClickListener(this.clickListener);

    Intent intent = getIntent();
    this.bookId = intent.getIntExtra("QDBookId", 0);
    this.chapterId = intent.getIntExtra("ChapterId", 0);
    this.defaultScreenIndex = intent.getIntExtra("DefaultScreenIndex", 0);
    // Without a book id currentChapter stays null, so startDownload later sends nothing.
    if (this.bookId == 0) {
      showToast("");
    } else {
      this.currentChapter = getDataAccess().getBook(this.bookId, this.application.getQdUserId());
      // Falls back to the copy stored under user id -100, which handleResponse moves back onto the
      // shelf.
      if (this.currentChapter == null) {
        this.currentChapter = getDataAccess().getBook(this.bookId, -100L);
      }
      if (intent.hasExtra("Source")) {
        this.source = intent.getStringExtra("Source");
      }
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Clearing the ids before each refresh makes a return from any other screen reload the
    // purchase info.
    this.chapterIdArray = null;
    refresh();
  }

  /**
   * A new dialog and content view are built on each call; the dismiss callback receives the dialog
   * so it can act on it when the content is dismissed.
   */
  public final void showDialog() {
    Dialog dialog = new Dialog(this, R.style.QDDialog);
    this.buyDialogContent = new BuyDialogContent(this);
    this.buyDialogContent.setOnDismissListener(new BuyDismissCallback(this, dialog));

    dialog.setContentView(this.buyDialogContent);
    dialog.show();
  }

  /**
   * Static accessor that lets helper classes post to the activity's handler.
   */
  static Handler getHandler(BuyActivity activity) {
    return activity.handler3;
  }
}
