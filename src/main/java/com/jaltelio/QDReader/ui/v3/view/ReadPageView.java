/*
 * Hosts the book-reading surface: it reads the stored reader settings, picks a page-turn view from
 * pageSwitchMode and opens the book through a page engine chosen by file extension. The engine
 * draws pages into two off-screen bitmaps, pageBitmap through mainCanvas and nextPageBitmap
 * through nextCanvas, and the page view animates between them. Touches go through handleTouch,
 * keys through dispatchKeyEvent and drawn gestures through onGesturePerformed, and each ends in
 * engine navigation followed by a refresh. Settings changes are written back through the
 * activity's data access. Layout changes rerun updateSize, initBitmaps and loadBook in that order,
 * because each step depends on the one before.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader.FormatUtils.ReadRecord;
import com.jaltelio.QDReader.model.Setting;
import com.jaltelio.QDReader.reader.EpubPageFactory;
import com.jaltelio.QDReader.model.BookmarkItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.stats.PageStats;
import com.jaltelio.QDReader.textlayout.BookFile;
import com.jaltelio.QDReader.textlayout.ChapterDownloader;
import com.jaltelio.QDReader.textlayout.ChapterPageBase;
import com.jaltelio.QDReader.textlayout.TextBook;
import com.jaltelio.QDReader.tts.TtsPlayer;
import com.jaltelio.QDReader.util.BrightnessHelper;
import com.jaltelio.QDReader.ui.BuyChapterActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.dialog.ChapterInfoView;
import com.jaltelio.QDReader.ui.dialog.ColorPickerDialog;
import com.jaltelio.QDReader.ui.dialog.PraisePromptView;
import com.jaltelio.QDReader.ui.helper.UpdateNoticeHelper;
import com.jaltelio.QDReader.ui.menu.ReadMenu;
import com.jaltelio.QDReader.ui.BasePageView;
import com.jaltelio.QDReader.ui.PageFlipView;
import com.jaltelio.QDReader.ui.ScrollPageView;
import com.jaltelio.QDReader.ui.ShadowPageView;
import com.jaltelio.QDReader.ui.SlidePageView;
import com.jaltelio.QDReader.ui.SlidePageView2;
import com.jaltelio.QDReader.ui.StaticPageView;
import com.jaltelio.QDReader.ui.pageflip.CoverPageView;
import com.jaltelio.QDReader.ui.pageflip.VerticalFlipPageView;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C128373.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Timer;

public final class ReadPageView extends RelativeLayout
  implements GestureOverlayView.OnGesturePerformedListener
{
  /**
   * Started by startAutoSave as a daemon timer that first runs after 30 s and then every 30 s;
   * cancelled in releaseReadPage.
   */
  Timer autoSaveTimer;
  ChapterInfoView buyDialog;
  /**
   * Width of every page bitmap. Set by updateSize from the display width.
   */
  int viewWidth;
  /**
   * Page shown now, drawn through mainCanvas. Recycled and recreated by initBitmaps, and recycled
   * and nulled by relayoutPage and releaseReadPage.
   */
  Bitmap pageBitmap;
  /**
   * Draws into nextPageBitmap; the engine renders the target page of a turn here after it has
   * stepped.
   */
  Canvas nextCanvas;
  /**
   * True once a drag has started a flip; it is copied into pageView.canFlip and, for views other
   * than PageFlipView and VerticalFlipPageView, it gates whether events reach the view.
   */
  public boolean hasTouched;
  public GestureOverlayView gestureOverlay;
  AlertDialog infoDialog;
  Bitmap nextPageBitmap;
  public String big5Setting;
  /**
   * 1 when the page view is a VerticalFlipPageView and 0 otherwise. Set by createPageView and
   * copied into the engine by loadBook.
   */
  public int displayMode;
  /**
   * Draws into shadowBitmap, a strip as wide as the view and 20 dp tall. It is handed to the
   * engine and to the view only in VerticalFlipPageView mode.
   */
  Canvas shadowCanvas;
  public long lastTouchTime;
  public String screenOrientation;
  Thread loadThread;
  Thread importThread;
  PopupWindow praisePopup;
  Bitmap backImageBitmap;
  Canvas mainCanvas;
  public ChapterPageBase chapterPage;
  PraisePromptView orderView2;
  public GestureLibrary gestureLibrary;
  BasePageView pageView;
  Thread animThread;
  /**
   * Height of the page bitmaps. updateSize doubles it for VerticalFlipPageView, so in that mode it
   * is twice screenHeight.
   */
  int viewHeight;
  public TtsPlayer ttsPlayer;
  /**
   * Display height less any status bar, taken before the doubling; used where a single-screen
   * height is needed, such as the praise strip in vertical mode.
   */
  public int screenHeight;
  Bitmap shadowBitmap;
  /**
   * Defaults here apply only when loadSettings finds no stored value; setFontSize keeps it within
   * 12 to 92.
   */
  public int fontSize = 26;
  public int brightness = 5;
  public int systemBrightness = 1;
  /**
   * 0 is read as "unset": loadSettings replaces a 0 font colour with black and a 0 background
   * colour with white.
   */
  public int fontColor = 0;
  public int backColor = 0;
  /**
   * 1 to 6 select built-in backgrounds, -1 the image at backImagePath, and -999 (set by
   * setCustomColor) a plain colour. loadBackgroundBitmap returns no bitmap for -999 or any other
   * value.
   */
  public int backImage = 1;
  public String backImagePath = "";
  /**
   * -1 means not yet stored; loadSettings then stores 1. Values 0 to 6 select a view class in
   * createPageView.
   */
  public int pageSwitchMode = -1;
  public int autoScrollSpeed = 50;
  public int wakeLock = 1;
  public int isNight = 0;
  public int fullScreen = 1;
  public int volumeKeyPage = 1;
  public int statusBarHeight = 0;
  public int flipDirection = 0;
  public int batteryLevel = 100;
  public String fontPath = "";
  public int readPadding = 1;
  public int lineHeightLevel = 3;
  private boolean autoDownloadBookmarkDone = false;
  public BrightnessHelper orderResult = new BrightnessHelper();
  /**
   * Cleared when the activity opened the book at a chapter index above 0; autoDownloadBookmarks
   * runs only while it is true.
   */
  boolean autoBookmarkAllowed = false;
  PageStats pageStats = null;
  public boolean autoDownloadNextChapter = false;
  public boolean isReady = false;
  /**
   * Set on ACTION_DOWN when the raw down event went straight to PageFlipView or
   * VerticalFlipPageView; the first move that picks a direction then replays onDown to the view
   * and clears it.
   */
  public boolean touchPassedToView = false;
  /**
   * Receives message 1 at the end of relayoutPage and message 5 when loadBook fails;
   * scheduleUpdate also posts postTask through it.
   */
  Handler uiHandler = new ReaderHandler(this);
  BroadcastReceiver batteryReceiver = new BatteryLevelReceiver(this);
  /**
   * -1 until read from ShowHelpReader; afterwards it caches the stored value, so storage is read
   * only once per view.
   */
  private int helpTipState = -1;
  private int praiseTipState = -1;
  boolean inAutoScroll = false;
  boolean isPickingFontColor = false;
  /**
   * Marks that a turn is ready to run on the next matching move: set after the down event has
   * rendered the target page, or when a move crosses into a new non-zero zone. Cleared when the
   * turn starts and on release.
   */
  private boolean flipPending = false;
  /**
   * Last non-zero zone from pageView.getDirection during this gesture, 0 at rest; the move
   * branches compare against it to detect a change of direction.
   */
  private int touchStartArea = 0;
  /**
   * Set when the gesture began in the centre third; while set, handleTouch passes no events to the
   * page view. Cleared on release.
   */
  private boolean centerPressed = false;
  /**
   * Set when a down event was rewritten to ACTION_CANCEL at the first or last page; the next
   * ACTION_CANCEL then returns at once and clears it.
   */
  private boolean isTouchInterrupted = false;
  PointF touchDownPoint = new PointF();
  /**
   * True while a centre tap can still open the menu on release. Cleared by leaving the centre, by
   * a drawn gesture, or by a down event outside the centre.
   */
  boolean centerTapPending = false;
  Runnable postTask = new PostDismissTask(this);
  TextReadActivity activity;
  LayoutInflater inflater;
  public UpdateNoticeHelper bitmapCache;
  ProgressDialog loadingDialog;
  public ReadMenu orderView;
  /**
   * Kept so it can be attached again each time createPageView replaces the page view.
   */
  private GestureCallback gestureCallback;

  public ReadPageView(Context paramContext)
  {
    super(paramContext);
    this.activity = (TextReadActivity)paramContext;
    this.inflater = LayoutInflater.from(this.activity);
    this.bitmapCache = new UpdateNoticeHelper(this.activity, this);
    // Cancelable, indeterminate progress dialog; it is closed through dismissDialog from
    // onDownloadStatus or releaseReadPage.
    this.loadingDialog = ProgressDialog.show(this.activity, null, "正在打开书籍,请稍候...\n" + this.activity.getRandomSaying(), true, true);
    SettingsAccess.putString(this.activity.getDataAccess(), "SettingReadingHistory", "0");
    // Must run before createPageView, because pageSwitchMode chooses the view class and the
    // settings decide the orientation request.
    loadSettings();
    createPageView();
    this.pageStats = new PageStats(this.activity);
    // The menu is bound to the first page view here; initBitmaps binds it again after any later
    // view swap.
    this.orderView = new ReadMenu(this.activity, this.pageView);
    // Posted to the view's queue, so LayoutReadyTask runs only after this constructor has returned.
    this.pageView.post(new LayoutReadyTask(this));
    // The callback is attached again by setPageSwitchMode, exitAutoScroll and
    // onActivityResultPage, because each of them replaces the page view.
    this.gestureCallback = new TouchGestureHandler(this);
    this.pageView.setGestureCallback(this.gestureCallback);
  }

  /**
   * Reads the stored record: value becomes bookmarkTime, and text is a comma-separated list of
   * integers sorted ascending into positionArray ("5,2,9" gives [2,5,9]). Null or empty text leaves
   * positionArray as it was.
   */
  static void loadBookmarkPositions(ReadPageView paramReadPageView)
  {
    try
    {
      // The record is looked up by the book's qdBookId and the current user id. A null record, or
      // any exception such as a failed cast of value to Long, leaves bookmarkTime and
      // positionArray unchanged.
      ReadRecord o = paramReadPageView.activity.getDataAccess().getReadRecord(paramReadPageView.activity.book.qdBookId, paramReadPageView.activity.application.getQdUserId());
      if (o != null)
      {
        paramReadPageView.activity.bookmarkTime = (Long)o.value;
        String str = (String)o.text;
        if ((str != null) && (str.length() > 0))
        {
          String[] arrayOfString = str.split(",");
          paramReadPageView.activity.positionArray = new int[arrayOfString.length];
          for (int i = 0; i < arrayOfString.length; i++)
          {
            // A non-numeric entry throws. The exception is caught below and leaves positionArray
            // partly filled and unsorted.
            paramReadPageView.activity.positionArray[i] = Integer.valueOf(arrayOfString[i]);
          }
          Arrays.sort(paramReadPageView.activity.positionArray);
          return;
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  public final void onResume()
  {
    // systemBrightness 0 means the reader uses its own 1 to 10 level instead of the system
    // setting.
    if (this.systemBrightness == 0)
      this.orderResult.setBrightness(this.activity, this.brightness);
    BrightnessHelper.applyWindow(this.activity.getWindow());
    // SettingWakeLock 1 keeps the screen on while reading
    if (this.wakeLock == 1)
      this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    else
      this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Registered here and unregistered in onPause. An unmatched unregisterReceiver throws
    // IllegalArgumentException, so the two calls must stay paired.
    this.activity.registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    this.activity.trackEvent("ResumeBook", String.valueOf(this.activity.book.bookId), "", "ResumeBook", String.valueOf(this.activity.book.position), "");
  }

  public final void onPause()
  {
    this.orderResult.restoreBrightness(this.activity);
    BrightnessHelper.applyWindow(this.activity.getWindow());
    this.activity.unregisterReceiver(this.batteryReceiver);
    // Position is saved on every pause, so onResume after a process restart can reopen at the same
    // place through book.position, offset and page.
    saveBookmarkPosition();
    this.activity.trackEvent("PauseBook", String.valueOf(this.activity.book.bookId), "", "PauseBook", String.valueOf(this.activity.book.position), "");
  }

  public static void onStop()
  {
  }

  public final void onClose()
  {
    this.activity.trackEvent("CloseBook", String.valueOf(this.activity.book.bookId), "", "CloseBook", String.valueOf(this.activity.book.position), "");
  }

  @Override
  public final void onConfigurationChanged(Configuration paramConfiguration)
  {
    // The menu is hidden before relayoutPage rebuilds the bitmaps for the new display size, so it
    // does not stay up over a stale layout.
    this.orderView.hide();
    relayoutPage();
  }

  public final void showHelpTip()
  {
    // The stored value is parsed with Integer.parseInt, so a non-numeric value throws
    // NumberFormatException here. "1" means the tip has been shown.
    if (this.helpTipState == -1)
      this.helpTipState = Integer.parseInt(SettingsAccess.getString(this.activity.getDataAccess(), "ShowHelpReader", "0"));
    if ((this.helpTipState != 1) && (!this.activity.isFinishing()))
    {
      TextReadHelpView localHelpView = new TextReadHelpView(this.activity);
      PopupWindow localPopupWindow = new PopupWindow(localHelpView, -1, -1);
      localPopupWindow.setFocusable(true);
      localPopupWindow.setBackgroundDrawable(new BitmapDrawable());
      localPopupWindow.setOutsideTouchable(false);
      localPopupWindow.setTouchInterceptor(new HelpTouchInterceptor(this, localPopupWindow));
      this.orderView.hide();
      // The popup is posted 100 ms later on the page view's queue rather than shown in this call.
      // The flag is stored right away, so a second call before the popup appears does nothing.
      this.pageView.postDelayed(new ShowHelpRunnable(this, localPopupWindow), 100L);
      SettingsAccess.putString(this.activity.getDataAccess(), "ShowHelpReader", "1");
      this.helpTipState = 1;
    }
  }

  public final void showPraiseTip()
  {
    // Same one-time scheme as showHelpTip, keyed on SettingShowHelpPraise.
    if (this.praiseTipState == -1)
      this.praiseTipState = Integer.parseInt(SettingsAccess.getString(this.activity.getDataAccess(), "SettingShowHelpPraise", "0"));
    if ((this.praiseTipState != 1) && (!this.activity.isFinishing()))
    {
      PraiseTipView localPraiseTipView = new PraiseTipView(this.activity);
      PopupWindow localPopupWindow = new PopupWindow(localPraiseTipView, -1, -1);
      localPopupWindow.setFocusable(true);
      localPopupWindow.setBackgroundDrawable(new BitmapDrawable());
      localPopupWindow.setOutsideTouchable(false);
      localPopupWindow.setTouchInterceptor(new PraiseHelpTouchInterceptor(this, localPopupWindow));
      this.orderView.hide();
      this.pageView.postDelayed(new ShowPraiseHelpRunnable(this, localPraiseTipView, localPopupWindow), 100L);
      SettingsAccess.putString(this.activity.getDataAccess(), "SettingShowHelpPraise", "1");
      this.praiseTipState = 1;
    }
  }

  static void startAutoSave(ReadPageView paramReadPageView)
  {
    AutoSaveTask task = new AutoSaveTask(paramReadPageView);
    // Timer(true) runs on a daemon thread, so it does not keep the process alive. Tasks run every
    // 30000 ms after an initial 30000 ms wait.
    paramReadPageView.autoSaveTimer = new Timer(true);
    paramReadPageView.autoSaveTimer.schedule(task, 30000L, 30000L);
  }

  private static void recycleBitmap(Bitmap paramBitmap)
  {
    // Null and already-recycled bitmaps are skipped, so it can be called on fields that were never
    // set or were freed earlier.
    if ((paramBitmap != null) && (!paramBitmap.isRecycled()))
      paramBitmap.recycle();
  }

  public final void showPraisePopup()
  {
    // The status is stored as "0" before the popup is built, so it stays written even if showing
    // the popup fails below.
    SettingsAccess.putString(this.activity.getDataAccess(), "SettingPraisePopupWindowStatus", "0");
    View localView = this.inflater.inflate(R.layout.praise_popupwindow, null);
    ((TextView)localView.findViewById(R.id.cancel_praise_btn)).setOnClickListener(new CancelPraiseClickListener(this));
    int i = this.activity.getWindowManager().getDefaultDisplay().getHeight();
    int j = this.activity.getWindowManager().getDefaultDisplay().getWidth();
    // The size given here is replaced right after by setWidth and setHeight of -1 (MATCH_PARENT).
    this.praisePopup = new PopupWindow(localView, j, i - 15);
    this.praisePopup.setWidth(-1);
    this.praisePopup.setHeight(-1);
    this.praisePopup.setFocusable(true);
    this.praisePopup.setTouchable(true);
    this.praisePopup.setOutsideTouchable(true);
    this.praisePopup.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);
    this.praisePopup.setBackgroundDrawable(new BitmapDrawable());
    try
    {
      // Gravity 17 is Gravity.CENTER with a y offset of 20. Any exception, such as a window token
      // that is no longer valid, is swallowed and no popup appears.
      this.praisePopup.showAtLocation(this, 17, 0, 20);
      this.praisePopup.update();
    }
    catch (Exception localException)
    {
    }
  }

  public final void dismissPraisePopup()
  {
    try
    {
      // Safe to call when no popup was ever shown; exceptions from dismiss are swallowed.
      if (this.praisePopup != null)
        this.praisePopup.dismiss();
    }
    catch (Exception localException)
    {
    }
  }

  static void initBitmapsStatic(ReadPageView paramReadPageView)
  {
    paramReadPageView.initBitmaps();
  }

  private void initBitmaps()
  {
    // Precondition: updateSize has set viewWidth and viewHeight above 0, otherwise
    // Bitmap.createBitmap throws. At 720×1280 ARGB_8888, each full page bitmap takes 720·1280·4 =
    // 3,686,400 bytes.
    this.pageView.setSize(this.viewWidth, this.viewHeight);
    recycleBitmap(this.pageBitmap);
    recycleBitmap(this.nextPageBitmap);
    recycleBitmap(this.shadowBitmap);
    this.pageBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
    this.nextPageBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
    this.shadowBitmap = Bitmap.createBitmap(this.viewWidth, this.activity.dpToPx(20.0F), Bitmap.Config.ARGB_8888);
    this.mainCanvas = new Canvas(this.pageBitmap);
    this.nextCanvas = new Canvas(this.nextPageBitmap);
    this.shadowCanvas = new Canvas(this.shadowBitmap);
    // The touch listener and the menu binding are set again on each call, because the page view
    // may have been replaced since the last call.
    this.pageView.setOnTouchListener(new PageTouchListener(this));
    this.orderView.setPageView(this.pageView);
  }

  static void loadBookStatic(ReadPageView paramReadPageView)
  {
    paramReadPageView.loadBook();
  }

  private void loadBook()
  {
    // The engine is chosen by file extension, ignoring case, so "Book.UMD" selects BookFile. Files
    // ending in .epub use EpubPageFactory, .qd uses ChapterDownloader with a back reference to
    // this view, and any other file uses TextBook.
    if (this.activity.book.filePath.toLowerCase().endsWith(".umd"))
    {
      this.chapterPage = new BookFile(this.viewWidth, this.viewHeight, this.fontSize, this.fontColor, this.backColor, this.activity.book, this.activity);
    }
    else if (this.activity.book.filePath.toLowerCase().endsWith(".epub"))
    {
      this.chapterPage = new EpubPageFactory(this.viewWidth, this.viewHeight, this.fontSize, this.fontColor, this.backColor, this.activity.book, this.activity);
    }
    else if (this.activity.book.filePath.toLowerCase().endsWith(".qd"))
    {
      this.chapterPage = new ChapterDownloader(this.viewWidth, this.viewHeight, this.fontSize, this.fontColor, this.backColor, this.activity.book, this.activity);
      ((ChapterDownloader)this.chapterPage).setReadPageView(this);
    }
    else
    {
      this.chapterPage = new TextBook(this.viewWidth, this.viewHeight, this.fontSize, this.fontColor, this.backColor, this.activity.book, this.activity);
    }
    this.pageView.setChapterPage(this.chapterPage);
    this.chapterPage.batteryLevel = this.batteryLevel;
    // the reading style's font file ("" = the system font), side margins and line height
    Typeface typeface = Typeface.DEFAULT;
    // A custom font is used only when fontPath is non-empty and the file exists; otherwise the
    // default typeface is used.
    if ((this.fontPath != null) && (this.fontPath.length() > 0) && (new File(this.fontPath).exists()))
      typeface = Typeface.createFromFile(this.fontPath);
    this.chapterPage.setStyle(typeface, this.readPadding);
    this.chapterPage.setLineSpacing(ChapterPageBase.getLineSpacing(this.lineHeightLevel));
    Intent localIntent = this.activity.getIntent();
    // A ChapterIndex extra starts at that chapter with offset 0 and page 0. If it is missing, the
    // saved book position, offset and page are used. An index above 0 turns off automatic bookmark
    // download.
    if (localIntent.hasExtra("ChapterIndex"))
    {
      int i = localIntent.getIntExtra("ChapterIndex", -1);
      this.chapterPage.setChapter(i, 0, 0);
      if (i > 0)
        this.autoBookmarkAllowed = false;
      else
        this.autoBookmarkAllowed = true;
    }
    else
    {
      this.chapterPage.setChapter(this.activity.book.position, this.activity.book.offset, this.activity.book.page);
      this.autoBookmarkAllowed = true;
    }
    this.chapterPage.displayMode = this.displayMode;
    // Relies on loadSettings having set big5Setting; only "1", ignoring case, turns Big5
    // conversion on.
    this.chapterPage.setIsBig5(this.big5Setting.equalsIgnoreCase("1"));
    recycleBitmap(this.backImageBitmap);
    // Loaded with false, so the stored fontColor is kept while backColor follows the chosen
    // background.
    this.backImageBitmap = loadBackgroundBitmap(this.backImage, false);
    if (this.pageView instanceof VerticalFlipPageView)
    {
      ((VerticalFlipPageView)this.pageView).setPageBackground(this.backImageBitmap);
      VerticalFlipPageView localContinuousPageView = (VerticalFlipPageView)this.pageView;
      int j = this.screenHeight;
      localContinuousPageView.updatePageSize();
    }
    this.chapterPage.backgroundBitmap = this.backImageBitmap;
    this.pageView.setPageBackgroundColor(this.backColor);
    if (this.pageView instanceof VerticalFlipPageView)
      ((VerticalFlipPageView)this.pageView).setPageBackground(this.backImageBitmap);
    // Night mode is applied after the background, so its fixed colours and the dropped background
    // bitmap win over the saved style.
    if (this.isNight == 1)
    {
      this.chapterPage.setTextColor(Color.parseColor("#333333"));
      this.chapterPage.setBackColor(Color.parseColor("#000000"));
      this.pageView.setPageBackgroundColor(Color.parseColor("#000000"));
      this.chapterPage.backgroundBitmap = null;
    }
    // A failure while opening the file or drawing the first page is logged and reported to
    // uiHandler as message 5.
    try
    {
      this.chapterPage.setPath(this.activity.book.filePath);
      if (this.pageView instanceof VerticalFlipPageView)
      {
        this.chapterPage.setSize(this.shadowCanvas, this.activity.dpToPx(30.0F));
        this.pageView.setBackgroundBitmap(this.shadowBitmap);
      }
      // Draws the opening page into pageBitmap through mainCanvas.
      this.chapterPage.setContent(this.mainCanvas);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      this.uiHandler.sendEmptyMessage(5);
    }
  }

  /**
   * Sets backColor to the preset paired with the image. When the flag is true it also sets
   * fontColor to the matching preset; setBackgroundImage passes true, while loadBook and
   * toggleNight pass false so the user's font colour is kept.
   */
  private Bitmap loadBackgroundBitmap(int paramInt, boolean paramBoolean)
  {
    Bitmap result = null;
    Bitmap decoded;
    switch (paramInt)
    {
    case -1:
      // decodeFile returns null for a missing or undecodable file; the method then returns null,
      // and backColor has still been set to -1.
      decoded = BitmapFactory.decodeFile(this.backImagePath);
      this.backColor = -1;
      break;
    case 1:
      decoded = BitmapFactory.decodeResource(getResources(), R.drawable.readbg1);
      this.backColor = -598871;
      if (paramBoolean)
        this.fontColor = Color.parseColor("#000000");
      break;
    case 2:
      decoded = BitmapFactory.decodeResource(getResources(), R.drawable.readbg2);
      this.backColor = -2628114;
      if (paramBoolean)
        this.fontColor = Color.parseColor("#3b494c");
      break;
    case 3:
      decoded = BitmapFactory.decodeResource(getResources(), R.drawable.readbg3);
      this.backColor = -11250604;
      if (paramBoolean)
        this.fontColor = Color.parseColor("#d8d8d8");
      break;
    case 4:
      decoded = BitmapFactory.decodeResource(getResources(), R.drawable.readbg4);
      this.backColor = -2631721;
      if (paramBoolean)
        this.fontColor = Color.parseColor("#333333");
      break;
    case 5:
      decoded = BitmapFactory.decodeResource(getResources(), R.drawable.readbg5);
      this.backColor = -996701;
      if (paramBoolean)
        this.fontColor = Color.parseColor("#4f2903");
      break;
    case 6:
      decoded = BitmapFactory.decodeResource(getResources(), R.drawable.readbg6);
      this.backColor = -5465217;
      if (paramBoolean)
        this.fontColor = Color.parseColor("#000000");
      break;
    default:
      // Any other index, including -999 from setCustomColor, yields no bitmap and leaves backColor
      // unchanged.
      decoded = null;
      break;
    }
    if (decoded != null)
    {
      // updateSize runs first so the image is scaled to the current view size, which is twice the
      // screen height in vertical mode.
      updateSize();
      result = Bitmap.createScaledBitmap(decoded, this.viewWidth, this.viewHeight, true);
    }
    return result;
  }

  public final void loadSettings()
  {
    // Keys are matched ignoring case, and a later duplicate overwrites an earlier one. Numeric
    // values go through Integer.parseInt, so a non-numeric stored value throws out of this method.
    ArrayList settings = this.activity.getDataAccess().getSettings();
    for (int i = 0; i < settings.size(); i++)
    {
      Setting localAuthorInfo = (Setting)settings.get(i);
      if (localAuthorInfo.key.equalsIgnoreCase("SettingBackColor"))
      {
        this.backColor = Integer.parseInt(localAuthorInfo.value);
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingBrightness"))
      {
        this.brightness = Integer.parseInt(localAuthorInfo.value);
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingFontColor"))
      {
        this.fontColor = Integer.parseInt(localAuthorInfo.value);
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingBackImage"))
      {
        this.backImage = Integer.parseInt(localAuthorInfo.value);
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingFontSize"))
      {
        this.fontSize = Integer.parseInt(localAuthorInfo.value);
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingPageSwitch"))
      {
        this.pageSwitchMode = Integer.parseInt(localAuthorInfo.value);
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingAutoScroll"))
      {
        this.autoScrollSpeed = Integer.parseInt(localAuthorInfo.value);
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingBig5"))
      {
        this.big5Setting = localAuthorInfo.value;
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingScreenOrientation"))
      {
        this.screenOrientation = localAuthorInfo.value;
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingWakeLock"))
      {
        this.wakeLock = Integer.parseInt(localAuthorInfo.value);
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingIsNight"))
      {
        this.isNight = Integer.parseInt(localAuthorInfo.value);
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingSystemBrightness"))
      {
        this.systemBrightness = Integer.parseInt(localAuthorInfo.value);
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingFullScreen"))
      {
        this.fullScreen = Integer.parseInt(localAuthorInfo.value);
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingBackImagePath"))
      {
        this.backImagePath = localAuthorInfo.value;
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingVolumeKeyPage"))
      {
        this.volumeKeyPage = Integer.parseInt(localAuthorInfo.value);
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingFont"))
      {
        this.fontPath = localAuthorInfo.value;
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingReadPadding"))
      {
        this.readPadding = Integer.parseInt(localAuthorInfo.value);
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingLineHeight"))
      {
        this.lineHeightLevel = Integer.parseInt(localAuthorInfo.value);
      }
      else if (localAuthorInfo.key.equalsIgnoreCase("SettingAutoDownloadNextChapter"))
      {
        this.autoDownloadNextChapter = ((localAuthorInfo.value != null) && (localAuthorInfo.value.equalsIgnoreCase("1")));
      }
    }
    // Only a stored 0 is replaced. Stored black, Color.parseColor("#000000") = -16777216, is not 0
    // and stays as it is.
    if (this.fontColor == 0)
      this.fontColor = Color.parseColor("#000000");
    if (this.backColor == 0)
      this.backColor = Color.parseColor("#FFFFFF");
    if (this.big5Setting == null)
    {
      // With no stored Big5 choice, the default is "1" when the locale country is TW (any case)
      // and "0" otherwise.
      if (Locale.getDefault().getCountry().equalsIgnoreCase("tw"))
      {
        this.big5Setting = "1";
      }
      else
      {
        this.big5Setting = "0";
      }
    }
    if (this.pageSwitchMode == -1)
    {
      this.pageSwitchMode = 1;
      // The default is written back so the setting exists from now on.
      SettingsAccess.putString(this.activity.getDataAccess(), "SettingPageSwitch", String.valueOf(this.pageSwitchMode));
    }
    // Missing or "0" locks the activity to its current orientation: configuration orientation 2
    // (landscape) requests 0 (landscape), and anything else requests 1 (portrait).
    if ((this.screenOrientation == null) || (this.screenOrientation.equalsIgnoreCase("0")))
    {
      int orientation = getResources().getConfiguration().orientation;
      this.activity.setRequestedOrientation(orientation == 2 ? 0 : 1);
    }
    // Written on every load, so the key always exists after the first run.
    SettingsAccess.putString(this.activity.getDataAccess(), "SettingVolumeKeyPage", String.valueOf(this.volumeKeyPage));
  }

  public final void showMessage(String paramString)
  {
    // Skipped while the activity is finishing, so no dialog is attached to a closing window.
    if (!this.activity.isFinishing())
      new AlertDialog.Builder(this.activity).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).setMessage(paramString).setPositiveButton("确认", null).show();
  }

  public final void setPageSwitchMode(int paramInt)
  {
    this.pageSwitchMode = paramInt;
    // The mode is saved before the view is rebuilt. relayoutPage is needed because updateSize
    // depends on the view class (vertical mode doubles the height) and initBitmaps binds the new
    // view.
    this.activity.getDataAccess().setSetting("SettingPageSwitch", Integer.toString(this.pageSwitchMode));
    createPageView();
    this.pageView.setGestureCallback(this.gestureCallback);
    relayoutPage();
  }

  public final void showAutoScrollSpeedDialog()
  {
    // Preselects the dialog row: speed 50 gives index 1, 100 gives index 2, and any other value
    // gives index 0.
    int i = this.autoScrollSpeed == 50 ? 1 : 0;
    if (this.autoScrollSpeed == 100)
      i = 2;
    if (!this.activity.isFinishing())
      new AlertDialog.Builder(this.activity).setTitle("自动滚屏速度").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(new String[] { "快速", "中等", "慢速" }, i, new AutoScrollOptionListener(this)).setNegativeButton("取消", null).show();
  }

  public final void addBookmark()
  {
    this.orderView.hide();
    BookmarkItem o = new BookmarkItem();
    o.bookId = this.activity.bookId;
    o.createTime = System.currentTimeMillis();
    o.chapterName = this.chapterPage.getChapterTitle();
    // From getPagePosition, entry 0 is stored as the chapter index and entry 1 as the offset.
    int[] is = this.chapterPage.getPagePosition();
    float f = this.chapterPage.getProgress();
    o.chapterIndex = is[0];
    o.offset = is[1];
    o.progress = f;
    this.activity.getDataAccess().addBookmark(o);
    this.activity.toaster.show(this.activity, "加入书签成功", 0);
  }

  public final void showChapterAt(int paramInt)
  {
    if (this.orderView != null)
      this.orderView.hide();
    // setPageIndex takes an index into getChapterNames. canFlip is cleared so the jump appears
    // through the scheduled refresh, not through a turn animation.
    this.chapterPage.setPageIndex(paramInt);
    this.pageView.canFlip = false;
    scheduleUpdate(100L);
  }

  public final void forwardChapter()
  {
    // Acts only for ChapterDownloader books; for any other engine nothing happens. Returns
    // RESULT_OK (-1) with the intent, also starts MainGroupActivity with it, and finishes.
    if (this.chapterPage instanceof ChapterDownloader)
    {
      this.orderView.hide();
      Intent localIntent = new Intent();
      localIntent.putExtra("IsDownloadAll", true);
      localIntent.putExtra("QDBookId", this.activity.book.qdBookId);
      localIntent.setClass(this.activity, MainGroupActivity.class);
      this.activity.setResult(-1, localIntent);
      this.activity.startActivity(localIntent);
      this.activity.finish();
    }
  }

  public final void nextPage()
  {
    int i = this.chapterPage.getPageIndex();
    int j = this.chapterPage.getChapterNames().length;
    // Bounded by the chapter-name count: at index 4 of 5 names, 5 is not < 5, so nothing moves.
    int k = i + 1;
    if (k < j)
    {
      this.chapterPage.setPageIndex(k);
      scheduleUpdate(100L);
    }
  }

  public final void previousPage()
  {
    // At index 0 the result is -1, so nothing moves.
    int i = this.chapterPage.getPageIndex() - 1;
    if (i >= 0)
    {
      this.chapterPage.setPageIndex(i);
      scheduleUpdate(100L);
    }
  }

  /**
   * Swaps in a ShadowPageView. pageBitmap holds the current page and nextPageBitmap the following
   * one. If the book is already at its last page, auto-scroll exits straight away.
   */
  public final void enterAutoScroll()
  {
    this.orderView.hide();
    this.inAutoScroll = true;
    this.activity.toaster.show(this.activity, "您已进入自动滚动模式，点击屏幕退出", 1);
    this.pageView = new ShadowPageView(this.activity);
    this.pageView.setSize(this.viewWidth, this.viewHeight);
    // The current page is rendered into pageBitmap before the engine steps; after the step the new
    // page goes into nextPageBitmap, so the view scrolls from one to the other.
    this.chapterPage.setContent(this.mainCanvas);
    try
    {
      this.chapterPage.nextPage();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    if (this.chapterPage.isLastPage())
    {
      this.activity.toaster.show(this.activity, "当前已经是最后一页", 0);
      exitAutoScroll();
    }
    else
    {
      this.chapterPage.setContent(this.nextCanvas);
      // TouchDownListener replaces the page-turn touch handling and no gesture callback is
      // attached while scrolling.
      this.pageView.setOnTouchListener(new TouchDownListener(this));
      this.pageView.setBitmaps(this.pageBitmap, this.nextPageBitmap);
      removeAllViews();
      addView(this.pageView, -1, -1);
      this.animThread = new Thread(new AutoScrollRunnable(this));
      this.animThread.start();
    }
  }

  /**
   * Does nothing unless the view is a ShadowPageView, so calls that arrive after exitAutoScroll
   * have no effect. Uses postInvalidate, which may be called from a non-UI thread.
   */
  static void animatePage(ReadPageView paramReadPageView)
  {
    if (paramReadPageView.pageView instanceof ShadowPageView)
    {
      ShadowPageView localAutoScrollView = (ShadowPageView)paramReadPageView.pageView;
      float f = localAutoScrollView.getOffset();
      // Once the scroll offset passes the page height, move on to the next page
      if (f + 1.0F >= paramReadPageView.viewHeight)
      {
        f = 0.0F;
        paramReadPageView.chapterPage.setContent(paramReadPageView.mainCanvas);
        try
        {
          paramReadPageView.chapterPage.nextPage();
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
        if (paramReadPageView.chapterPage.isLastPage())
        {
          paramReadPageView.activity.toaster.show(paramReadPageView.activity, "当前已经是最后一页", 0);
          paramReadPageView.exitAutoScroll();
          return;
        }
        paramReadPageView.chapterPage.setContent(paramReadPageView.nextCanvas);
      }
      localAutoScrollView.setOffset(f + 1.0F);
      paramReadPageView.pageView.setBitmaps(paramReadPageView.pageBitmap, paramReadPageView.nextPageBitmap);
      paramReadPageView.pageView.postInvalidate();
    }
  }

  static void exitAutoScrollStatic(ReadPageView paramReadPageView)
  {
    paramReadPageView.exitAutoScroll();
  }

  private void exitAutoScroll()
  {
    this.inAutoScroll = false;
    // Restores the view chosen by pageSwitchMode and recreates the bitmaps at the current size
    // before a refresh is scheduled.
    createPageView();
    initBitmaps();
    scheduleUpdate(100L);
    removeAllViews();
    addView(this.pageView, -1, -1);
    this.pageView.setGestureCallback(this.gestureCallback);
  }

  public final void jumpToPage(int paramInt1, int paramInt2, int paramInt3)
  {
    this.orderView.hide();
    this.pageView.onFlipEnd();
    // Start and touch points go just inside the bottom-left corner, the same spot the backward key
    // path uses, and canFlip is set so the view may animate.
    this.pageView.setStartPoint(0.9F, this.viewHeight - 0.9F);
    this.pageView.setTouchPoint(0.9F, this.viewHeight - 0.9F);
    this.pageView.canFlip = true;
    this.chapterPage.gotoChapter(paramInt1, paramInt2, paramInt3);
    scheduleUpdate(100L);
  }

  public final void setReadProgress(float paramFloat)
  {
    // The argument is a percentage: 37.5 becomes 0.375 for the engine.
    this.chapterPage.setProgress(paramFloat / 100.0F);
    scheduleUpdate(100L);
  }

  public final void openCatalog()
  {
    this.orderView.hide();
    this.activity.showCatalog(this.chapterPage.getPageIndex());
  }

  public final void onBackPressedInReader()
  {
    if (!this.activity.isFinishing())
    {
      String isUpdate = SettingsAccess.getString(this.activity.getDataAccess(), "SettingNoticeUpdate", "1");
      // && binds tighter than ||. The reader closes at once if the book status is the finished
      // marker, if update notices are off (value not "1"), if bookType is not "qd", or if qdBookId
      // ≤ 0. Otherwise bitmapCache.show() runs instead of closing.
      if ((this.activity.book != null) && (this.activity.book.bookStatus != null) && (this.activity.book.bookStatus.equals("已经完本")) || (!isUpdate.equalsIgnoreCase("1")) || (!"qd".equalsIgnoreCase(this.activity.book.bookType)) || (this.activity.book.qdBookId <= 0))
      {
        this.orderView.hide();
        closeReader();
      }
      else
      {
        this.bitmapCache.show();
      }
    }
  }

  public final void closeReader()
  {
    this.orderView.hide();
    this.activity.finish();
  }

  public final boolean showMenu()
  {
    this.orderView.show(this);
    // Returns false after showing the menu.
    return false;
  }

  @Override
  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = true;
    // Key code 4 is KEYCODE_BACK. It is consumed and leaves auto-scroll if that is active;
    // otherwise it runs the back handling. Other keys return false.
    if (paramInt == 4)
    {
      if (this.inAutoScroll)
        exitAutoScroll();
      else
        onBackPressedInReader();
    }
    else
    {
      bool = false;
    }
    return bool;
  }

  public final boolean onNextPageTouch()
  {
    boolean bool = false;
    // Start and touch points go just inside the bottom-right corner, the forward-turn spot;
    // mainCanvas then receives the page shown now.
    this.pageView.setStartPoint(this.viewWidth - 0.9F, this.viewHeight - 0.9F);
    this.pageView.setTouchPoint(this.viewWidth - 0.9F, this.viewHeight - 0.9F);
    this.chapterPage.setContent(this.mainCanvas);
    if (this.chapterPage.isLastPage())
    {
      // On the last page, a qdBookId from 1 to 49999999 opens ShowBookLastPageActivity and closes
      // the reader. Any other id only shows a toast. In both cases false is returned.
      if ((this.activity.book.qdBookId > 0) && (this.activity.book.qdBookId < 50000000))
      {
        Intent localIntent = new Intent(this.activity, ShowBookLastPageActivity.class);
        localIntent.putExtra("QDBookId", this.activity.book.qdBookId);
        localIntent.putExtra("BookId", this.activity.book.bookId);
        this.activity.startActivity(localIntent);
        closeReader();
      }
      else
      {
        this.activity.toaster.show(this.activity, "当前已经是最后一页", 0);
      }
    }
    else
    {
      try
      {
        // Any exception from nextPage is logged and counted as no turn.
        bool = this.chapterPage.nextPage();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        bool = false;
      }
      if (bool)
      {
        // After a successful forward step the first-page flag is cleared; the new page is rendered
        // into nextPageBitmap before showNext animates the turn.
        if (this.chapterPage.isFirstPage)
          this.chapterPage.isFirstPage = false;
        this.pageView.onFlipEnd();
        this.chapterPage.setContent(this.nextCanvas);
        this.pageView.setBitmaps(this.pageBitmap, this.nextPageBitmap);
        this.pageView.canFlip = true;
        this.pageView.showNext();
      }
    }
    return bool;
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    int i = paramKeyEvent.getKeyCode();
    // Key codes 25, 20 and 22 (VOLUME_DOWN, DPAD_DOWN, DPAD_RIGHT) go forward; 24, 19 and 21
    // (VOLUME_UP, DPAD_UP, DPAD_LEFT) go back. Other keys return false.
    if ((i != 25) && (i != 20) && (i != 22))
    {
      if ((i == 24) || (i == 19) || (i == 21))
      {
        // Action 1 is ACTION_UP. It is consumed without turning, so pages turn on down events
        // only, including repeats while a key is held.
        if (paramKeyEvent.getAction() == 1)
        {
          bool = true;
        }
        else if (((this.ttsPlayer == null) || (!this.ttsPlayer.isPlaying)) && (this.volumeKeyPage == 1))
        {
          this.pageView.setStartPoint(0.9F, this.viewHeight - 0.9F);
          this.pageView.setTouchPoint(0.9F, this.viewHeight - 0.9F);
          this.chapterPage.setContent(this.mainCanvas);
          if (this.chapterPage.isFirstPage)
          {
            this.activity.toaster.show(this.activity, "当前已经是第一页", 0);
          }
          else
          {
            boolean bool2;
            try
            {
              bool2 = this.chapterPage.prevPage();
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
              bool2 = false;
            }
            if (bool2)
            {
              // A successful step back clears atLastPage if the engine still reports the last
              // page.
              if (this.chapterPage.isLastPage())
                this.chapterPage.atLastPage = false;
              this.pageView.onFlipEnd();
              this.chapterPage.setContent(this.nextCanvas);
              this.pageView.setBitmaps(this.pageBitmap, this.nextPageBitmap);
              this.pageView.canFlip = true;
              this.pageView.showPrevious();
            }
          }
          // Consumed even when the first-page toast was shown.
          bool = true;
        }
      }
    }
    else if (paramKeyEvent.getAction() == 1)
    {
      bool = true;
    }
    else if (((this.ttsPlayer == null) || (!this.ttsPlayer.isPlaying)) && (this.volumeKeyPage == 1))
    {
      // Forward keys share the tap path, including its last-page handling.
      onNextPageTouch();
      bool = true;
    }
    return bool;
  }

  /**
   * Persists the current position and mirrors it into book.position, lastOffset and lastPage,
   * which loadBook reads on the next relayout. Does nothing before loadBook has created
   * chapterPage.
   */
  public final void saveBookmarkPosition()
  {
    int i = 1;
    if (this.chapterPage != null)
    {
      int[] is = this.chapterPage.getPagePosition();
      float f = this.chapterPage.getProgress();
      int j;
      if ((this.activity.chapters != null) && (this.activity.chapters.size() > 0))
      {
        // Counts chapters after the current one: 120 chapters at index 30 gives 120 - 30 - 1 = 89.
        // A ChapterDownloader on its last page stores -999 instead, and a book without a chapter
        // list stores 0.
        j = this.activity.chapters.size() - this.chapterPage.getPageIndex() - 1;
        if ((this.chapterPage instanceof ChapterDownloader) && (this.chapterPage.isLastPage()))
          j = -999;
      }
      else
      {
        j = 0;
      }
      String str = this.chapterPage.getChapterName();
      // When getPagePosition returns only two entries, the page is stored as 1.
      this.activity.getDataAccess().saveReadProgress(this.activity.bookId, is[0], is[1], is.length > 2 ? is[2] : 1, f, j, str);
      this.activity.book.position = is[0];
      this.activity.book.offset = is[1];
      this.activity.book.page = is.length > 2 ? is[2] : i;
    }
  }

  public final int getPageIndexSafe()
  {
    int i;
    if (this.chapterPage == null)
    {
      i = 0;
    }
    else
    {
      // Beyond returning the index, this moves the engine back to the saved book position and
      // schedules a refresh; without an engine it returns 0 and does nothing else.
      this.chapterPage.gotoChapter(this.activity.book.position, this.activity.book.offset, this.activity.book.page);
      scheduleUpdate(100L);
      i = this.chapterPage.getPageIndex();
    }
    return i;
  }

  public final void changeLineHeight(boolean paramBoolean)
  {
    // Starts from the stored level (default "3"), not from lineHeightLevel. Integer.valueOf throws
    // on a non-numeric value. Steps stop at 10 going up and at 0 going down.
    int i = Integer.valueOf(SettingsAccess.getString(this.activity.getDataAccess(), "SettingLineHeight", "3"));
    if (paramBoolean)
    {
      if (i < 10)
      {
        i++;
        setLineHeight(i);
      }
    }
    else if (i > 0)
    {
      i--;
      setLineHeight(i);
    }
  }

  private void setLineHeight(int paramInt)
  {
    Integer.valueOf(SettingsAccess.getString(this.activity.getDataAccess(), "SettingLineHeight", "3")).intValue();
    // Levels outside 0 to 10 are ignored. A valid level is stored, kept in lineHeightLevel and
    // turned into engine spacing by ChapterPageBase.getLineSpacing.
    if ((paramInt <= 10) && (paramInt >= 0))
    {
      this.activity.getDataAccess().setSetting("SettingLineHeight", Integer.toString(paramInt));
      this.lineHeightLevel = paramInt;
      this.chapterPage.setLineSpacing(ChapterPageBase.getLineSpacing(paramInt));
      scheduleUpdate(100L);
    }
  }

  public final void changeFontSize(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      // Moves one point at a time within 12 to 92; at 92 an increase does nothing.
      if (this.fontSize < 92)
        setFontSize(this.fontSize + 1);
    }
    else if (this.fontSize > 12)
      setFontSize(this.fontSize - 1);
  }

  private void setFontSize(int paramInt)
  {
    if ((paramInt <= 92) && (paramInt >= 12))
    {
      this.fontSize = paramInt;
      // The position is saved before the size changes, so the engine can reopen at the same
      // chapter and offset after the re-layout.
      saveBookmarkPosition();
      int[] is = this.chapterPage.getPagePosition();
      this.activity.getDataAccess().setSetting("SettingFontSize", Integer.toString(this.fontSize));
      this.chapterPage.setFontSize(this.fontSize);
      // Here a missing page entry becomes 0, not the 1 that saveBookmarkPosition stores.
      this.chapterPage.setChapter(is[0], is[1], is.length > 2 ? is[2] : 0);
      try
      {
        // After repositioning, the engine is stepped once; any exception is logged and the refresh
        // still runs.
        this.chapterPage.nextPage();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      scheduleUpdate(100L);
    }
  }

  public final void redrawPage()
  {
    // Skipped while the view animates or before the view and engine exist. The current page is
    // redrawn and passed as both current and next bitmap, so no turn appears. Exceptions are
    // swallowed.
    if ((this.pageView != null) && (this.chapterPage != null) && (!this.pageView.isAnimating()))
    {
      try
      {
        this.chapterPage.setContent(this.mainCanvas);
        this.pageView.resetTouch();
        this.pageView.invalidate();
        if (this.pageView instanceof VerticalFlipPageView)
        {
          this.chapterPage.setSize(this.shadowCanvas, this.activity.dpToPx(30.0F));
          this.pageView.setBackgroundBitmap(this.shadowBitmap);
        }
        this.pageView.setBitmaps(this.pageBitmap, this.pageBitmap);
        this.pageView.postInvalidate();
      }
      catch (Exception localException)
      {
      }
    }
    else
    {
      String str = "拦截了！！！！！isAnimation:" + this.pageView.isAnimating() + "," + (System.currentTimeMillis() - this.lastTouchTime);
    }
  }

  public final void changeBrightness(int paramInt)
  {
    // Levels 1 to 10 are accepted; 0 or anything above 10 is ignored.
    if ((paramInt > 0) && (paramInt <= 10))
    {
      this.brightness = paramInt;
      this.activity.getDataAccess().setSetting("SettingBrightness", Integer.toString(this.brightness));
      this.orderResult.setBrightness(this.activity, this.brightness);
      BrightnessHelper.applyWindow(this.activity.getWindow());
    }
  }

  public final void setBackgroundImage(int paramInt)
  {
    this.backImage = paramInt;
    recycleBitmap(this.backImageBitmap);
    // Passing true lets the preset font colour replace the user's, which is then stored along with
    // the image index.
    this.backImageBitmap = loadBackgroundBitmap(this.backImage, true);
    this.chapterPage.backgroundBitmap = this.backImageBitmap;
    refreshPageBackground();
    this.pageView.setPageBackgroundColor(this.backColor);
    this.chapterPage.setTextColor(this.fontColor);
    scheduleUpdate(100L);
    this.activity.getDataAccess().setSetting("SettingBackImage", Integer.toString(this.backImage));
    this.activity.getDataAccess().setSetting("SettingFontColor", Integer.toString(this.fontColor));
    // Picking a background leaves night mode and stores that.
    if (this.isNight == 1)
    {
      this.isNight = 0;
      this.activity.getDataAccess().setSetting("SettingIsNight", String.valueOf(this.isNight));
    }
  }

  public final void refreshPageBackground()
  {
    // Only VerticalFlipPageView gets the strip, the page background and a redraw; other views rely
    // on the scheduled refresh from the caller.
    if (this.pageView instanceof VerticalFlipPageView)
    {
      this.chapterPage.setSize(this.shadowCanvas, this.activity.dpToPx(30.0F));
      this.pageView.setBackgroundBitmap(this.shadowBitmap);
      ((VerticalFlipPageView)this.pageView).setPageBackground(this.backImageBitmap);
      redrawPage();
    }
  }

  public final void setCustomColor(boolean paramBoolean, int paramInt)
  {
    // true sets the font colour. false sets a plain background colour, stores backImage as -999 so
    // no image is loaded later, and drops the engine's background bitmap.
    if (paramBoolean)
    {
      this.fontColor = paramInt;
      this.activity.getDataAccess().setSetting("SettingFontColor", Integer.toString(this.fontColor));
      this.chapterPage.setTextColor(this.fontColor);
    }
    else
    {
      this.backColor = paramInt;
      this.backImage = -999;
      this.chapterPage.backgroundBitmap = null;
      this.activity.getDataAccess().setSetting("SettingBackImage", Integer.toString(this.backImage));
      this.activity.getDataAccess().setSetting("SettingBackColor", Integer.toString(this.backColor));
      this.chapterPage.setBackColor(this.backColor);
      this.pageView.setPageBackgroundColor(this.backColor);
    }
    // Any custom colour choice turns night mode off.
    if (this.isNight == 1)
    {
      this.isNight = 0;
      this.activity.getDataAccess().setSetting("SettingIsNight", String.valueOf(this.isNight));
    }
    scheduleUpdate(100L);
  }

  public final void toggleNight()
  {
    // Entering night mode applies fixed text and background colours and drops the engine's
    // background bitmap reference. Leaving it reloads the background with the user's font colour
    // kept (false) and clears the view's background bitmap.
    if (this.isNight == 0)
    {
      this.chapterPage.setTextColor(Color.parseColor("#333333"));
      this.chapterPage.setBackColor(Color.parseColor("#000000"));
      this.pageView.setPageBackgroundColor(Color.parseColor("#000000"));
      this.chapterPage.backgroundBitmap = null;
      this.isNight = 1;
      this.activity.getDataAccess().setSetting("SettingIsNight", String.valueOf(this.isNight));
    }
    else
    {
      recycleBitmap(this.backImageBitmap);
      this.backImageBitmap = loadBackgroundBitmap(this.backImage, false);
      this.chapterPage.backgroundBitmap = this.backImageBitmap;
      this.pageView.setPageBackgroundColor(this.backColor);
      this.chapterPage.setBackColor(this.backColor);
      this.chapterPage.setTextColor(this.fontColor);
      this.pageView.setBackgroundBitmap((Bitmap)null);
      this.isNight = 0;
      this.activity.getDataAccess().setSetting("SettingIsNight", String.valueOf(this.isNight));
    }
    scheduleUpdate(100L);
  }

  public final String[] getChapterNames()
  {
    // Requires loadBook to have created chapterPage.
    return this.chapterPage.getChapterNames();
  }

  public final void releaseReadPage()
  {
    // Order matters: TTS stops, join waits on this thread for the load and import threads to end,
    // the position is saved while the engine still exists, and only then are the timer cancelled
    // and the page bitmaps recycled.
    if (this.ttsPlayer != null)
      this.ttsPlayer.release();
    if (this.loadThread != null)
    {
      try
      {
        this.loadThread.join();
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
    }
    if (this.importThread != null)
    {
      try
      {
        this.importThread.join();
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
    }
    saveBookmarkPosition();
    dismissDialog(this.loadingDialog);
    this.inAutoScroll = false;
    if (this.autoSaveTimer != null)
      this.autoSaveTimer.cancel();
    if (this.pageBitmap != null)
      this.pageBitmap.recycle();
    if (this.nextPageBitmap != null)
      this.nextPageBitmap.recycle();
    if (this.backImageBitmap != null)
      this.backImageBitmap.recycle();
    this.pageBitmap = null;
    this.nextPageBitmap = null;
    this.backImageBitmap = null;
  }

  /**
   * Codes used here: 1 for navigation results, 2 for BuyChapterActivity, 3 for MoreActivity and 101 for
   * the image picker. 1024 is FLAG_FULLSCREEN.
   */
  public final void onActivityResultPage(int paramInt1, int paramInt2, Intent paramIntent)
  {
    int i = 0;
    if (paramInt1 == 1)
    {
      // Only RESULT_OK (-1) with data is handled for request code 1.
      if ((paramInt2 != 0) && (paramInt2 == -1) && (paramIntent != null))
      {
        if (paramIntent.hasExtra("IsDownloadAll"))
        {
          forwardChapter();
        }
        else
        {
          if (paramIntent.hasExtra("GoToToPosition"))
          {
            int[] arrayOfInt = paramIntent.getIntArrayExtra("GoToToPosition");
            if (arrayOfInt != null)
              jumpToPage(arrayOfInt[0], arrayOfInt[1], arrayOfInt.length > 2 ? arrayOfInt[2] : i);
          }
          if (paramIntent.hasExtra("GoToChapter"))
          {
            int m = paramIntent.getIntExtra("GoToChapter", -1);
            if (m >= 0)
              showChapterAt(m);
          }
        }
      }
    }
    else if (paramInt1 == 2)
    {
      // A successful purchase refreshes after 200 ms.
      if ((paramInt2 != 0) && (paramInt2 == -1))
        scheduleUpdate(200L);
    }
    else if (paramInt1 == 3)
    {
      // Returning from MoreActivity with any result reloads every setting, rebuilds the view,
      // reapplies the full-screen flag (1024, FLAG_FULLSCREEN) and relays out.
      loadSettings();
      createPageView();
      this.pageView.setGestureCallback(this.gestureCallback);
      if (this.fullScreen == 1)
        this.activity.getWindow().setFlags(1024, 1024);
      else
        this.activity.getWindow().clearFlags(1024);
      relayoutPage();
    }
    else if (paramInt1 == 101)
    {
      if (paramInt2 == 0)
      {
        this.activity.toaster.show(this.activity, "选取图片失败", 1);
      }
      else if (paramInt2 == -1)
      {
        Uri localUri = paramIntent.getData();
        String[] arrayOfString = { "_data" };
        // Reads the MediaStore "_data" column, the file path. A null or empty cursor shows a
        // failure toast and returns.
        Cursor localCursor = this.activity.managedQuery(localUri, arrayOfString, null, null, null);
        if (localCursor == null || !localCursor.moveToFirst())
        {
          this.activity.toaster.show(this.activity, "选取图片失败", 1);
          return;
        }
        int n = localCursor.getColumnIndexOrThrow("_data");
        localCursor.moveToFirst();
        String str = localCursor.getString(n);
        SettingsAccess.putString(this.activity.getDataAccess(), "SettingBackImagePath", str);
        this.backImagePath = str;
        // Index -1 makes loadBackgroundBitmap decode the path just stored.
        setBackgroundImage(-1);
      }
    }
  }

  public final void onBuyResult(Intent paramIntent)
  {
    // Acts only on intents whose RequestCode extra is 2, which buyChapter puts into the start
    // intent.
    if (paramIntent.getIntExtra("RequestCode", 0) == 2)
    {
      ChapterPageBase localChapterPageBase = this.chapterPage;
      if (paramIntent != null)
      {
        if (paramIntent.hasExtra("IsDownloadAll"))
        {
          forwardChapter();
        }
        else
        {
          int i = paramIntent.getIntExtra("ChapterIndex", -1);
          int j = paramIntent.getIntExtra("Type", -1);
          ArrayList localArrayList = new ArrayList<>();
          // Type 1 queues every chapter with isDownloaded 0. Type 2 queues Forward chapters from
          // ChapterIndex, clipped to the list: index 10, Forward 5 and 12 chapters gives 10 and
          // 11. With no chapter list neither type queues anything.
          if (j == 1)
          {
            if (this.activity.chapters != null)
            {
              for (int k = 0; k < this.activity.chapters.size(); k++)
              {
                ChapterItem localChapterItem = (ChapterItem)this.activity.chapters.get(k);
                if (localChapterItem.isDownloaded == 0)
                  localArrayList.add(localChapterItem);
              }
              this.activity.messageHelper.startDownload(this.activity.book.qdBookId, localArrayList);
              return;
            }
          }
          else if (j == 2)
          {
            int m = paramIntent.getIntExtra("Forward", 0);
            if (this.activity.chapters != null)
            {
              for (int k = 0; k < m; k++)
              {
                int n = i + k;
                if (n < this.activity.chapters.size())
                  localArrayList.add((ChapterItem)this.activity.chapters.get(n));
              }
              this.activity.messageHelper.startDownload(this.activity.book.qdBookId, localArrayList);
              return;
            }
          }
          else if (paramIntent.hasExtra("ChapterIdList"))
          {
            if (this.activity.chapters != null)
            {
              // Each chapter is compared against every id in the list, so a duplicated id queues
              // its chapter twice.
              ArrayList<Integer> chapterIdList = paramIntent.getIntegerArrayListExtra("ChapterIdList");
              for (int k = 0; k < this.activity.chapters.size(); k++)
              {
                ChapterItem localChapterItem = (ChapterItem)this.activity.chapters.get(k);
                for (Integer localInteger : chapterIdList)
                {
                  if (localInteger.intValue() == localChapterItem.chapterId)
                    localArrayList.add(localChapterItem);
                }
              }
            }
            this.activity.messageHelper.startDownload(this.activity.book.qdBookId, localArrayList);
          }
        }
      }
    }
  }

  public final void showColorPicker(boolean paramBoolean)
  {
    this.isPickingFontColor = paramBoolean;
    // The picker opens on black for the font and on white for the background; PageChangeCallback
    // receives the pick.
    int i = this.isPickingFontColor ? Color.parseColor("#000000") : Color.parseColor("#FFFFFF");
    if (!this.activity.isFinishing())
    {
      PageChangeCallback listener = new PageChangeCallback(this);
      ColorPickerDialog o = new ColorPickerDialog(this.activity, listener, i);
      if (this.isPickingFontColor)
        o.setTitle("字体颜色");
      else
        o.setTitle("背景颜色");
      o.show();
    }
  }

  public final void openImagePicker()
  {
    Intent localIntent = new Intent("android.intent.action.GET_CONTENT", null);
    localIntent.addCategory("android.intent.category.OPENABLE");
    localIntent.setType("image/*");
    // Request code 101 is handled in onActivityResultPage.
    this.activity.startActivityForResult(Intent.createChooser(localIntent, "选择图片"), 101);
  }

  /**
   * isDownloaded 1 is never reopened. isDownloaded 2 is opened only once its expiredTime is no
   * greater than the current time in milliseconds.
   */
  public final void preloadChapter(int paramInt, ChapterItem paramChapterItem)
  {
    if ((paramChapterItem.isDownloaded != 1) && ((paramChapterItem.isDownloaded != 2) || (paramChapterItem.expiredTime <= System.currentTimeMillis())))
      this.activity.messageHelper.showChapter(paramInt, paramChapterItem, this.autoDownloadNextChapter);
  }

  public final void openMoreSettings()
  {
    this.orderView.hide();
    Intent localIntent = new Intent();
    localIntent.setClass(this.activity, MoreActivity.class);
    // Request code 3 makes onActivityResultPage reload all settings on return.
    this.activity.startActivityForResult(localIntent, 3);
  }

  public final void toggleOrientation()
  {
    this.orderView.hide();
    // Configuration orientation 1 (portrait) requests 0 (landscape); anything else requests 1
    // (portrait).
    if (getResources().getConfiguration().orientation == 1)
      this.activity.setRequestedOrientation(0);
    else
      this.activity.setRequestedOrientation(1);
  }

  public final void startBookmarkDownload(boolean paramBoolean)
  {
    this.activity.toaster.show(this.activity, "正在下载书签...", 0);
    // Replaces importThread, so releaseReadPage waits only on the most recently started import or
    // upload thread.
    this.importThread = new Thread(new SubscribedCountTask(this, paramBoolean));
    this.importThread.start();
  }

  public final void uploadBookmark()
  {
    // Works only for ChapterDownloader books that have a current chapter; otherwise nothing
    // happens.
    if (this.chapterPage instanceof ChapterDownloader)
    {
      ChapterItem localChapterItem = ((ChapterDownloader)this.chapterPage).getCurrentChapter();
      if (localChapterItem != null)
      {
        this.activity.toaster.show(this.activity, "正在上传书签,完成后会出现提示框...", 0);
        this.importThread = new Thread(new ChapterPriceTask(this, localChapterItem));
        this.importThread.start();
      }
    }
  }

  public final void toggleFullScreen()
  {
    if (this.fullScreen == 1)
    {
      // 1024 is FLAG_FULLSCREEN. The relayout is needed because updateSize subtracts
      // statusBarHeight only when not full screen.
      this.activity.getWindow().clearFlags(1024);
      this.activity.getDataAccess().setSetting("SettingFullScreen", "0");
      this.fullScreen = 0;
    }
    else
    {
      this.activity.getWindow().setFlags(1024, 1024);
      this.activity.getDataAccess().setSetting("SettingFullScreen", "1");
      this.fullScreen = 1;
    }
    relayoutPage();
  }

  public final void relayoutPage()
  {
    // The position is saved first because loadBook reopens from book.position, offset and page.
    // The old bitmaps and the menu's cached bar bitmaps are dropped before new ones are sized.
    saveBookmarkPosition();
    if (this.pageBitmap != null)
      this.pageBitmap.recycle();
    if (this.nextPageBitmap != null)
      this.nextPageBitmap.recycle();
    if (this.backImageBitmap != null)
      this.backImageBitmap.recycle();
    this.pageBitmap = null;
    this.nextPageBitmap = null;
    this.backImageBitmap = null;
    this.orderView.topBarBitmap = null;
    this.orderView.bottomBarBitmap = null;
    // Order is required: updateSize sets the dimensions that initBitmaps allocates with, and
    // loadBook draws into the canvases that initBitmaps creates.
    updateSize();
    initBitmaps();
    loadBook();
    // The same bitmap goes in as both current and next, so the rebuilt page shows without a turn.
    this.pageView.setBitmaps(this.pageBitmap, this.pageBitmap);
    this.uiHandler.sendEmptyMessage(1);
  }

  static void updateSizeStatic(ReadPageView paramReadPageView)
  {
    paramReadPageView.updateSize();
  }

  private void updateSize()
  {
    // With a 720×1280 display and statusBarHeight 50, full screen gives 720×1280. Otherwise the
    // height is 1230, which becomes screenHeight, and vertical mode doubles viewHeight to 2460.
    if (this.fullScreen == 1)
    {
      this.viewWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
      this.viewHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();
    }
    else
    {
      this.viewWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
      this.viewHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();
      this.viewHeight -= this.statusBarHeight;
    }
    this.screenHeight = this.viewHeight;
    // The continuous view renders two screens' worth of content at once
    if (this.pageView instanceof VerticalFlipPageView)
      this.viewHeight *= 2;
  }

  private void createPageView()
  {
    // Modes 0 to 6 map to the seven view classes. For any other value the previous pageView is
    // kept and added back after removeAllViews.
    removeAllViews();
    if (this.pageSwitchMode == 0)
      this.pageView = new StaticPageView(this.activity);
    else if (this.pageSwitchMode == 1)
      this.pageView = new PageFlipView(this.activity);
    else if (this.pageSwitchMode == 2)
      this.pageView = new SlidePageView2(this.activity);
    else if (this.pageSwitchMode == 3)
      this.pageView = new CoverPageView(this.activity);
    else if (this.pageSwitchMode == 4)
      this.pageView = new SlidePageView(this.activity);
    else if (this.pageSwitchMode == 5)
      this.pageView = new ScrollPageView(this.activity);
    else if (this.pageSwitchMode == 6)
      this.pageView = new VerticalFlipPageView(this.activity);
    // the continuous view has the page engines lay out line by line (their scroll mode)
    this.displayMode = this.pageView instanceof VerticalFlipPageView ? 1 : 0;
    addView(this.pageView, -1, -1);
  }

  public final void initTts()
  {
    // The player is created once and reused; later calls only start reading again.
    if (this.ttsPlayer == null)
    {
      TtsCallback listener = new TtsCallback(this);
      this.ttsPlayer = new TtsPlayer(this.activity, listener);
    }
    this.ttsPlayer.startReading();
  }

  public final void stopTts()
  {
    // Requires an earlier initTts, since ttsPlayer is created only there.
    this.ttsPlayer.stopReading();
  }

  static void dismissDialogStatic(ReadPageView paramReadPageView, Dialog paramDialog)
  {
    paramReadPageView.dismissDialog(paramDialog);
  }

  private void dismissDialog(Dialog paramDialog)
  {
    // Only a dialog that is showing is dismissed, and only then is a refresh scheduled.
    if ((paramDialog != null) && (paramDialog.isShowing()))
    {
      DialogUtil.dismiss(paramDialog);
      scheduleUpdate(100L);
    }
  }

  public final void onDownloadStatus(int paramInt)
  {
    // 0 and any code other than -1, -2 or -3 are ignored. -1 closes the loading dialog and asks
    // for login, -2 reports a network failure, and -3 reports that the downloading user is not the
    // current user.
    if (paramInt != 0)
    {
      if (paramInt == -1)
      {
        dismissDialog(this.loadingDialog);
        this.activity.checkLogin();
      }
      else if (paramInt == -2)
      {
        dismissDialog(this.loadingDialog);
        this.activity.toaster.show(this.activity, "下载失败，请检查网络", 0);
      }
      else if (paramInt == -3)
      {
        dismissDialog(this.loadingDialog);
        this.activity.toaster.show(this.activity, "下载用户和当前用户不匹配，无法更新", 1);
      }
    }
  }

  public final void showResetSettingsDialog()
  {
    ResetConfirmListener listener = new ResetConfirmListener(this);
    // The reset runs only through ResetConfirmListener on confirm; cancel does nothing.
    if (!this.activity.isFinishing())
      new AlertDialog.Builder(this.activity).setTitle(this.activity.getResources().getString(R.string.tishi)).setIcon(android.R.drawable.ic_dialog_info).setMessage("重新启动软件以重置所有设置").setPositiveButton("确认", listener).setNegativeButton("取消", null).show();
  }

  public final void autoDownloadBookmarks()
  {
    // Runs once per view, and only for "qd" books with SettingAutoDownloadBookMark "1" that were
    // not opened at a chapter index above 0.
    if (this.activity.book.bookType.equalsIgnoreCase("qd"))
    {
      String str = SettingsAccess.getString(this.activity.getDataAccess(), "SettingAutoDownloadBookMark", "0");
      if ((str != null) && (str.equalsIgnoreCase("1")) && (!this.autoDownloadBookmarkDone) && (this.autoBookmarkAllowed))
      {
        startBookmarkDownload(true);
        this.autoDownloadBookmarkDone = true;
      }
    }
  }

  /**
   * Assumes a ChapterDownloader whose current chapter is non-null. A free chapter gets praise
   * handling, a VIP chapter the ChapterInfoView dialog (whose confirm buys it).
   */
  private void showChapterOptions()
  {
    ChapterItem localChapterItem = ((ChapterDownloader)this.chapterPage).getCurrentChapter();
    if (localChapterItem.isVip == 0)
    {
      // With SettingIsPraise "1" the chapter is praised at once; otherwise a PraisePromptView
      // dialog asks first.
      if (SettingsAccess.getString(this.activity.getDataAccess(), "SettingIsPraise", "0").equalsIgnoreCase("1"))
      {
        int i = localChapterItem.chapterId;
        praiseChapter();
      }
      else
      {
        Dialog localDialog2 = new Dialog(this.activity, R.style.QDDialog);
        this.orderView2 = new PraisePromptView(this.activity);
        this.orderView2.setCallback(new DismissCallback(this, localDialog2));
        localDialog2.setContentView(this.orderView2);
        localDialog2.show();
      }
    }
    else
    {
      Dialog localDialog1 = new Dialog(this.activity, R.style.QDDialog);
      this.buyDialog = new ChapterInfoView(this.activity, localChapterItem.chapterId, this.activity.book.qdBookId);
      this.buyDialog.setCallback(new ChapterDialogCallback(this, localDialog1));
      localDialog1.setContentView(this.buyDialog);
      localDialog1.show();
    }
  }

  static void praiseChapterStatic(ReadPageView paramReadPageView)
  {
    paramReadPageView.praiseChapter();
  }

  private void praiseChapter()
  {
    // Each chapter can be praised once: a positive praised value shows a toast instead.
    if (this.chapterPage.praised > 0)
    {
      this.activity.toaster.show(this.activity, "此章节已赞过", 0);
    }
    else
    {
      this.chapterPage.praiseCount++;
      this.chapterPage.praised = 1;
      scheduleUpdate(100L);
      TextView localTextView = new TextView(this.activity);
      localTextView.setText("+1");
      // The "+1" label sits at the bottom centre, 100 dp above the edge: rule 14 is
      // CENTER_HORIZONTAL and rule 12 is ALIGN_PARENT_BOTTOM. setFillAfter keeps the end frame,
      // and the listener receives the label.
      localTextView.setTextColor(-13421773);
      localTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.praise_big), null, null, null);
      localTextView.setTextSize(26.0F);
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
      localLayoutParams.setMargins(0, 0, 0, this.activity.dpToPx(100.0F));
      localLayoutParams.addRule(14);
      localLayoutParams.addRule(12);
      addView(localTextView, localLayoutParams);
      Animation animation1 = AnimationUtils.loadAnimation(this.activity, R.anim.praise_anim);
      animation1.setFillAfter(true);
      animation1.setAnimationListener(new PraiseAnimationListener(this, localTextView));
      localTextView.setAnimation(animation1);
      // The cast assumes a ChapterDownloader engine.
      this.pageStats.submitPraise(((ChapterDownloader)this.chapterPage).getCurrentChapter());
    }
  }

  static void setFlipPending(ReadPageView paramReadPageView)
  {
    paramReadPageView.flipPending = true;
  }

  static boolean handleTouchStatic(ReadPageView paramReadPageView, View paramView, MotionEvent paramMotionEvent)
  {
    return paramReadPageView.handleTouch(paramView, paramMotionEvent);
  }

  private boolean handleTouch(View paramView, MotionEvent paramMotionEvent)
  {
    boolean bool;
    // While the activity reports an animation, the event is not handled and false is returned.
    if (this.activity.isAnimating())
    {
      bool = false;
    }
    else if (paramView == this.pageView)
    {
      // ACTION_DOWN. Outside the centre, the start zone is checked before any state is reset.
      if (paramMotionEvent.getAction() == 0)
      {
        if (!isInCenterArea(paramMotionEvent))
        {
          int i;
          // For views other than SlidePageView and ScrollPageView, the left third goes back and
          // the right third goes forward; at width 720, x < 240 is back and x > 480 is forward.
          // Those two views split at half the height instead.
          if ((!(this.pageView instanceof SlidePageView)) && (!(this.pageView instanceof ScrollPageView)))
          {
            if (paramMotionEvent.getX() < this.viewWidth / 3)
              i = 1;
            else
              i = 0;
          }
          else if (paramMotionEvent.getY() < this.viewHeight / 2)
            i = 1;
          else
            i = 0;
          if ((i != 0) && (this.chapterPage.isFirstPage))
          {
            this.activity.toaster.show(this.activity, "当前已经是第一页", 0);
            // The event is rewritten to ACTION_CANCEL, so the view does not start a turn; the flag
            // lets the next ACTION_CANCEL return early.
            paramMotionEvent.setAction(3);
            this.isTouchInterrupted = true;
            return true;
          }
          int j;
          if ((!(this.pageView instanceof SlidePageView)) && (!(this.pageView instanceof ScrollPageView)))
          {
            if (paramMotionEvent.getX() > this.viewWidth / 3 * 2)
              j = 1;
            else
              j = 0;
          }
          else if (paramMotionEvent.getY() >= this.viewHeight / 2)
            j = 1;
          else
            j = 0;
          if ((j != 0) && (this.chapterPage.isLastPage()))
          {
            if ((this.activity.book.qdBookId > 0) && (this.activity.book.qdBookId < 50000000))
            {
              Intent localIntent = new Intent(this.activity, ShowBookLastPageActivity.class);
              localIntent.putExtra("QDBookId", this.activity.book.qdBookId);
              localIntent.putExtra("BookId", this.activity.book.bookId);
              this.activity.startActivity(localIntent);
              closeReader();
            }
            else
            {
              this.activity.toaster.show(this.activity, "当前已经是最后一页", 0);
            }
            this.isTouchInterrupted = true;
            paramMotionEvent.setAction(3);
            return true;
          }
        }
        // Per-gesture state is reset and any running vertical animation is aborted before the new
        // down point is recorded.
        this.flipDirection = 0;
        if ((this.pageView.isAnimating()) && (this.pageView instanceof VerticalFlipPageView))
          this.pageView.abortAnimation();
        this.pageView.onFlipEnd();
        this.pageView.resetTouch();
        this.hasTouched = false;
        this.pageView.canFlip = this.hasTouched;
        this.touchDownPoint.set(paramMotionEvent.getX(), paramMotionEvent.getY());
        this.pageView.setStartPoint(paramMotionEvent.getX(), paramMotionEvent.getY());
        this.chapterPage.onTouchDown();
        // Gesture recognition is off during the down event; it is turned back on for
        // ChapterDownloader books in the centre branch and on release.
        this.gestureOverlay.setEnabled(false);
        this.chapterPage.setContent(this.mainCanvas);
        this.pageView.invalidate();
        // A tap while TTS plays only stops reading.
        if ((this.ttsPlayer != null) && (this.ttsPlayer.isPlaying))
        {
          this.ttsPlayer.stopReading();
          return true;
        }
        // A tap in the middle of the page opens the menu on release
        if (isInCenterArea(paramMotionEvent))
        {
          if (this.chapterPage instanceof ChapterDownloader)
            this.gestureOverlay.setEnabled(true);
          this.centerTapPending = true;
          this.centerPressed = true;
          // If isInDownloadButton reports a hit at the down point, buyChapter runs instead of the
          // menu, and false is returned.
          if ((this.chapterPage instanceof ChapterDownloader) && (((ChapterDownloader)this.chapterPage).isInDownloadButton(this.touchDownPoint)))
          {
            buyChapter(((ChapterDownloader)this.chapterPage).getCurrentChapter());
            return false;
          }
          return true;
        }
        // Bottom-center strip holds the chapter praise button
        Rect localRect = new Rect();
        // At width 720 the strip spans x 288 to 432. It is 30 dp tall at the bottom of
        // screenHeight in vertical mode and of viewHeight otherwise; Rect.contains includes left
        // and top and excludes right and bottom.
        localRect.left = this.viewWidth / 5 * 2;
        localRect.right = this.viewWidth / 5 * 3;
        if (this.pageView instanceof VerticalFlipPageView)
        {
          localRect.bottom = this.screenHeight;
          localRect.top = this.screenHeight - this.activity.dpToPx(30.0F);
        }
        else
        {
          localRect.bottom = this.viewHeight;
          localRect.top = this.viewHeight - this.activity.dpToPx(30.0F);
        }
        if (localRect.contains((int)paramMotionEvent.getX(), (int)paramMotionEvent.getY()))
        {
          boolean bool1;
          if (this.chapterPage instanceof ChapterDownloader)
          {
            ChapterItem localChapterItem = ((ChapterDownloader)this.chapterPage).getCurrentChapter();
            bool1 = ((ChapterDownloader)this.chapterPage).needsPurchase(localChapterItem);
          }
          else
          {
            bool1 = false;
          }
          // When the current chapter still needs buying, the options open instead of a turn and
          // false is returned.
          if (bool1)
          {
            showChapterOptions();
            this.centerTapPending = false;
            return false;
          }
        }
        this.centerTapPending = false;
        if (!this.centerTapPending)
          this.lastTouchTime = System.currentTimeMillis();
        // PageFlipView and VerticalFlipPageView get the raw down event and decide the flip direction
        // themselves. For the other views the target page is rendered here on down.
        if ((this.pageView instanceof PageFlipView) || (this.pageView instanceof VerticalFlipPageView))
        {
          this.touchPassedToView = true;
          this.pageView.handleTouchEvent(paramMotionEvent);
          return true;
        }
        this.touchPassedToView = false;
        this.pageView.setTouchPoint(paramMotionEvent.getX(), paramMotionEvent.getY());
        this.hasTouched = true;
        // A top-half touch steps back (flipDirection 1) and a bottom-half touch steps forward (2).
        // If the engine reports no step, the event is consumed with nothing rendered. If it
        // throws, the target page is rendered anyway.
        if (this.pageView.isInTopHalf())
        {
          try
          {
            boolean bool1 = this.chapterPage.prevPage();
            this.flipDirection = 1;
            if (!bool1)
              return true;
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
          }
          this.chapterPage.setContent(this.nextCanvas);
        }
        else
        {
          // On the last page, a qdBookId from 1 to 49999999 opens the end-of-book screen. A toast
          // appears only when qdBookId ≤ 0, so ids of 50000000 and above get neither. false is
          // returned in each case.
          if (this.chapterPage.isLastPage())
          {
            if ((this.activity.book.qdBookId > 0) && (this.activity.book.qdBookId < 50000000))
            {
              Intent localIntent = new Intent(this.activity, ShowBookLastPageActivity.class);
              localIntent.putExtra("QDBookId", this.activity.book.qdBookId);
              localIntent.putExtra("BookId", this.activity.book.bookId);
              this.activity.startActivity(localIntent);
              closeReader();
            }
            if (this.activity.book.qdBookId <= 0)
              this.activity.toaster.show(this.activity, "当前已经是最后一页", 0);
            return false;
          }
          try
          {
            boolean bool1 = this.chapterPage.nextPage();
            this.flipDirection = 2;
            if (!bool1)
              return true;
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
          }
          this.chapterPage.setContent(this.nextCanvas);
        }
        // The target page is ready in nextPageBitmap, so a turn can start on the next move.
        this.flipPending = true;
        this.pageView.setBitmaps(this.pageBitmap, this.nextPageBitmap);
      }
      else if (paramMotionEvent.getAction() == 2)
      {
        if (isInCenterArea(paramMotionEvent))
        {
          if (this.centerTapPending)
            return true;
        }
        else if (this.centerTapPending)
        {
          this.centerTapPending = false;
        }
        int i = this.pageView.getDirection(paramMotionEvent.getX(), paramMotionEvent.getY());
        // In vertical mode on the first page, dragging downward past the stored touch y is
        // consumed, so no earlier page is pulled in.
        if ((this.chapterPage.isFirstPage) && (this.pageView instanceof VerticalFlipPageView) && (this.pageView.getTouchY() < paramMotionEvent.getY()))
          return true;
        // Crossing into a different non-zero zone marks a flip as pending. PageFlipView is left out
        // because it handles direction itself.
        if ((i != this.touchStartArea) && (i != 0) && (!(this.pageView instanceof PageFlipView)))
          this.flipPending = true;
        // Forward turn if any of these holds: zone 1 right after a pass-through down; top half
        // with zone 1 and a pending flip; or bottom half with the gesture started in zone 2 and a
        // pending flip, meaning a reversal.
        if ((i == 1) && (this.touchPassedToView) || (this.pageView.isInTopHalf()) && (i == 1) && (this.flipPending) || (!this.pageView.isInTopHalf()) && (this.touchStartArea == 2) && (this.flipPending))
        {
          // After a pass-through down, the view gets onDown with the current point; otherwise the
          // engine state is reset before stepping.
          if (this.touchPassedToView)
          {
            this.pageView.setTouchPoint(paramMotionEvent.getX(), paramMotionEvent.getY());
            this.touchPassedToView = false;
            this.pageView.onDown(paramMotionEvent);
          }
          else
          {
            this.chapterPage.resetState();
          }
          this.hasTouched = true;
          this.flipPending = false;
          this.touchStartArea = i;
          if (this.chapterPage.isLastPage())
          {
            if ((this.activity.book.qdBookId > 0) && (this.activity.book.qdBookId < 50000000))
            {
              scheduleUpdate(100L);
              Intent localIntent = new Intent(this.activity, ShowBookLastPageActivity.class);
              localIntent.putExtra("QDBookId", this.activity.book.qdBookId);
              localIntent.putExtra("BookId", this.activity.book.bookId);
              this.activity.startActivity(localIntent);
              closeReader();
            }
            return false;
          }
          try
          {
            if (!this.chapterPage.nextPage())
              return true;
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
          }
          this.chapterPage.setContent(this.nextCanvas);
          this.pageView.onFlipEnd();
          this.pageView.setBitmaps(this.pageBitmap, this.nextPageBitmap);
          this.hasTouched = true;
        }
        else if ((i == 2) && (this.touchPassedToView) || (!this.pageView.isInTopHalf()) && (i == 2) && (this.flipPending) || (this.pageView.isInTopHalf()) && (this.touchStartArea == 1) && (this.flipPending))
        {
          if (this.touchPassedToView)
          {
            this.pageView.setTouchPoint(paramMotionEvent.getX(), paramMotionEvent.getY());
            this.pageView.onDown(paramMotionEvent);
            this.touchPassedToView = false;
          }
          else
          {
            this.chapterPage.resetState();
          }
          this.hasTouched = true;
          this.flipPending = false;
          this.touchStartArea = i;
          try
          {
            if (!this.chapterPage.prevPage())
              return true;
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
          }
          // If the step lands on the first page, the current page is redrawn into mainCanvas and a
          // toast shown instead of a turn.
          if (this.chapterPage.isFirstPage)
          {
            this.activity.toaster.show(this.activity, "当前已经是第一页", 0);
            this.chapterPage.setContent(this.mainCanvas);
            return true;
          }
          this.chapterPage.setContent(this.nextCanvas);
          this.pageView.onFlipEnd();
          this.pageView.setBitmaps(this.pageBitmap, this.nextPageBitmap);
          this.hasTouched = true;
        }
      }
      else if ((paramMotionEvent.getAction() == 1) || (paramMotionEvent.getAction() == 3))
      {
        if ((paramMotionEvent.getAction() == 3) && (this.isTouchInterrupted))
        {
          this.isTouchInterrupted = false;
          return true;
        }
        Setting popMenuSetting = this.activity.getDataAccess().getSetting("SettingPopMenu");
        this.flipPending = false;
        this.centerPressed = false;
        this.touchStartArea = 0;
        // the continuous view keeps the drag's points: its fling and its hand-on go on from them
        if (!(this.pageView instanceof VerticalFlipPageView))
          this.pageView.setStartPoint(0.0F, 0.0F);
        // An EPUB double tap counts only if no flip started and the finger moved less than 50 px:
        // down (100,100) to up (130,140) is exactly 50, so it does not count.
        if ((this.activity.book.filePath.toLowerCase().endsWith(".epub")) && (!this.hasTouched) && (this.chapterPage != null) && (Math.sqrt((this.touchDownPoint.x - paramMotionEvent.getX()) * (this.touchDownPoint.x - paramMotionEvent.getX()) + (this.touchDownPoint.y - paramMotionEvent.getY()) * (this.touchDownPoint.y - paramMotionEvent.getY())) < 50.0D) && (this.chapterPage.isDoubleTap(paramMotionEvent)))
        {
          this.pageView.resetTouch();
          return false;
        }
        if (this.chapterPage instanceof ChapterDownloader)
          this.gestureOverlay.setEnabled(true);
        // While a drawn gesture is in progress, the release is consumed and no menu opens.
        if ((this.gestureOverlay.isEnabled()) && (this.gestureOverlay.isGesturing()))
          return true;
        // The menu opens on a centre release with the tap still pending when SettingPopMenu is
        // missing or "0"; any other value leaves the menu closed.
        if (popMenuSetting == null)
        {
          if ((isInCenterArea(paramMotionEvent)) && (this.centerTapPending))
          {
            this.orderView.show(this);
            return true;
          }
        }
        else if ((popMenuSetting != null) && (popMenuSetting.value.equalsIgnoreCase("0")) && (isInCenterArea(paramMotionEvent)) && (this.centerTapPending))
        {
          this.orderView.show(this);
          return true;
        }
      }
      // PageFlipView and VerticalFlipPageView get every event. Other views get events only once
      // hasTouched is set. Gestures that began in the centre never reach the view. Whenever
      // processTouch reports true, chapterPage state is reset.
      this.pageView.canFlip = this.hasTouched;
      if ((!(this.pageView instanceof PageFlipView)) && (!(this.pageView instanceof VerticalFlipPageView)))
      {
        if ((this.hasTouched) && (!this.centerPressed) && (this.pageView.handleTouchEvent(paramMotionEvent)))
          this.chapterPage.resetState();
      }
      else if ((!this.centerPressed) && (this.pageView.handleTouchEvent(paramMotionEvent)))
      {
        this.chapterPage.resetState();
      }
      bool = true;
    }
    else
    {
      // Events for views other than the page view are consumed without action.
      bool = true;
    }
    return bool;
  }

  public final boolean isInCenterArea(MotionEvent paramMotionEvent)
  {
    // Strict middle third on both axes. In vertical mode the y bounds use the display height,
    // because viewHeight is doubled: on 720×1280, x must be between 240 and 480 and y between 426
    // and 852.
    return this.pageView instanceof VerticalFlipPageView
        ? (paramMotionEvent.getX() > this.viewWidth / 3) && (paramMotionEvent.getX() < this.viewWidth / 3 * 2)
          && (paramMotionEvent.getY() > this.activity.getWindowManager().getDefaultDisplay().getHeight() / 3)
          && (paramMotionEvent.getY() < this.activity.getWindowManager().getDefaultDisplay().getHeight() / 3 * 2)
        : (paramMotionEvent.getX() > this.viewWidth / 3) && (paramMotionEvent.getX() < this.viewWidth / 3 * 2)
          && (paramMotionEvent.getY() > this.viewHeight / 3) && (paramMotionEvent.getY() < this.viewHeight / 3 * 2);
  }

  /**
   * Free chapters (isVip 0) are queued directly. VIP chapters open BuyChapterActivity with request
   * code 2, or keep a callback and ask for login first.
   */
  public final void buyChapter(ChapterItem paramChapterItem)
  {
    if ((this.chapterPage != null) && (paramChapterItem != null))
    {
      if (paramChapterItem.isVip == 0)
      {
        // A free chapter is queued as a single-item download.
        ArrayList localArrayList = new ArrayList<>();
        localArrayList.add(paramChapterItem);
        String str = "提交下载公众章节:" + paramChapterItem.chapterName;
        this.activity.messageHelper.startDownload(this.activity.book.qdBookId, localArrayList);
      }
      else if (this.activity.promptAddToShelf())
      {
        // VIP chapters are read only from books on the shelf: the activity asks to add it first
        return;
      }
      else if (TextReadActivity.isLoggedIn())
      {
        Intent localIntent1 = new Intent();
        localIntent1.putExtra("QDBookId", this.activity.book.qdBookId);
        localIntent1.putExtra("ChapterId", paramChapterItem.chapterId);
        localIntent1.putExtra("ChapterIndex", this.chapterPage.getPageIndex());
        // BuyChapterActivity hands its start intent back, so onBuyResult finds the request code
        localIntent1.putExtra("RequestCode", 2);
        localIntent1.setClass(this.activity, BuyChapterActivity.class);
        this.activity.startActivityForResult(localIntent1, 2);
      }
      else
      {
        this.activity.loginCallback = new BuyChapterCallback(this, paramChapterItem);
        this.activity.checkLogin();
      }
      // Reached on every path except the add-to-shelf prompt, which returns early.
      scheduleUpdate(100L);
    }
  }

  static void scheduleUpdateStatic(ReadPageView paramReadPageView)
  {
    paramReadPageView.scheduleUpdate(100L);
  }

  private void scheduleUpdate(long paramLong)
  {
    // Handler does not merge posts of the same Runnable, so several quick calls each run postTask.
    this.uiHandler.postDelayed(this.postTask, paramLong);
  }

  /**
   * Only a chapter matching the one on screen triggers a reload. PageFlipView waits 1200 ms and the
   * other views 500 ms.
   */
  public final void onChapterDownloaded(ChapterItem paramChapterItem, boolean paramBoolean)
  {
    if ((this.chapterPage instanceof ChapterDownloader) && (this.chapterPage != null))
    {
      ChapterItem localChapterItem = ((ChapterDownloader)this.chapterPage).getCurrentChapter();
      if ((localChapterItem != null) && (paramChapterItem != null))
      {
        String str = "章节下载完成:" + paramChapterItem.chapterName + ",当前章节是:" + localChapterItem.chapterName;
        if (localChapterItem.chapterId == paramChapterItem.chapterId)
        {
          if (!paramBoolean)
            this.activity.toaster.show(this.activity, "章节下载失败，请检查网络", 0);
          // Only the chapter on screen triggers this. A failed download still reloads it, after a
          // toast.
          this.chapterPage.gotoChapter(paramChapterItem.chapterId, 0, 2);
          // lastTouchTime is reset to 0 before the delayed refresh.
          this.lastTouchTime = 0L;
          if (this.pageView instanceof PageFlipView)
            scheduleUpdate(1200L);
          else
            scheduleUpdate(500L);
        }
      }
    }
  }

  public final void onGestureOverlaySetup(GestureOverlayView paramGestureOverlayView, GestureLibrary paramGestureLibrary)
  {
    // Must run before the first touch, because handleTouch calls gestureOverlay.setEnabled without
    // a null check. The drawn stroke is hidden.
    this.gestureOverlay = paramGestureOverlayView;
    paramGestureOverlayView.setGestureVisible(false);
    paramGestureOverlayView.addOnGesturePerformedListener(this);
    this.gestureLibrary = paramGestureLibrary;
  }

  @Override
  public final void onGesturePerformed(GestureOverlayView paramGestureOverlayView, Gesture paramGesture)
  {
    ArrayList<Prediction> localArrayList = this.gestureLibrary.recognize(paramGesture);
    // Acts only when the best prediction scores above 3.0 on a ChapterDownloader book. The pending
    // centre tap is cleared, so the release does not also open the menu.
    if ((localArrayList.size() > 0) && (localArrayList.get(0).score > 3.0D) && (this.chapterPage instanceof ChapterDownloader))
    {
      this.centerTapPending = false;
      showChapterOptions();
    }
  }

  /**
   * Returns true only for VerticalFlipPageView.
   */
  public final boolean isFlipMode()
  {
    return this.pageView instanceof VerticalFlipPageView;
  }

  public final void nextPageFromGesture()
  {
    // Steps one chapter-name index forward and schedules a refresh; without an engine nothing
    // happens.
    if (this.chapterPage != null)
    {
      int i = this.chapterPage.getPageIndex();
      this.chapterPage.setPageIndex(i + 1);
      scheduleUpdate(100L);
    }
  }
}
