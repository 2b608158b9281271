/*
 * Runs the reading screen. It opens a book file through a page renderer picked by its extension,
 * draws pages onto screen-sized off-screen bitmaps and hands those bitmaps to a page-turn view.
 * onCreate loads the stored settings, builds the view for the stored page-switch mode and posts an
 * InitRunnable for the rest of start-up; measureScreen, initBitmaps and openBookReader set the
 * size, the canvases and the renderer, in that order. Each page turn draws the current page into
 * frontCanvas, moves the renderer, draws the new page into backCanvas and gives both bitmaps to
 * the view. The reading position is written on pause, on reinit and on destroy, and results from
 * the directory, buy, settings and image-picker screens come back through onActivityResult by
 * request code.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.reader.EpubPageFactory;
import com.jaltelio.QDReader.textlayout.BookFile;
import com.jaltelio.QDReader.textlayout.ChapterDownloader;
import com.jaltelio.QDReader.textlayout.ChapterPageBase;
import com.jaltelio.QDReader.textlayout.TextBook;
import com.jaltelio.QDReader.model.Setting;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.tts.TtsPlayer;
import com.jaltelio.QDReader.ui.control.ReaderController;
import com.jaltelio.QDReader.ui.pageflip.CoverPageView;
import com.jaltelio.QDReader.ui.widget.ColorSelectListener;
import com.jaltelio.QDReader.ui.v3.view.TextReadHelpView;
import com.jaltelio.QDReader.util.BrightnessHelper;
import com.jaltelio.QDReader.util.CompatHelper;
import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

/**
 * Implements ColorSelectListener so a colour picker can report a choice to onColorSelected, where
 * fontColorMode decides whether the colour goes to the text or to the page background.
 */
public class TextReadActivity extends BaseActivity implements
        ColorSelectListener {
    public ReaderController readerController;
    public BookItem bookItem;
    /**
     * Page renderer for the open book. openBookReader chooses its concrete class, and every draw
     * goes through setContent with one of the canvases below before the bitmaps reach pageView.
     */
    public ChapterPageBase bookReader;

    public int bookId;

    /**
     * These defaults stand only until loadSettings overwrites them from stored Setting rows;
     * integer flags such as isNight, fullScreen and volumeKeyPage are compared against 1 for on.
     */
    public int fontSizeValue = 26;
    public int brightness = 5;
    /**
     * When this is 0, onResume applies the stored brightness value; any other value leaves the
     * window at the system level.
     */
    public int systemBrightness = 1;
    public int fontColor = 0;
    public int backColor = 0;
    /**
     * Background choice: 1 to 6 load bundled images, -1 loads the user file at backImagePath, and
     * -999 (set by onColorSelected) means a plain colour. Any value that loadBackgroundBitmap has
     * no case for yields no bitmap.
     */
    public int backImage = 1;
    public String backImagePath = "";
    /**
     * -1 means nothing was stored yet; loadSettings then stores 1. createReaderView maps the
     * values 0 to 5 to view classes.
     */
    public int pageSwitch = -1;
    public int autoScrollSpeed = 50;
    public int wakeLock = 0;
    public int isNight = 0;
    public int fullScreen = 1;
    public int volumeKeyPage = 1;
    /**
     * Subtracted from the display height by measureScreen when fullScreen is not 1.
     */
    public int pendingFlag = 0;
    public int readerOption;

    /**
     * big5Setting "1" turns on setIsBig5 in the renderer; a null or "0" screenOrientation makes
     * loadSettings lock the current orientation.
     */
    public String big5Setting, screenOrientation;

    BasePageView pageView;
    PopupWindow popupWindow;
    public ChapterDataAccess chapterStore;

    public BrightnessHelper brightnessHelper = new BrightnessHelper();
    /**
     * frontBitmap and backBitmap hold the pages on both sides of a turn; backgroundBitmap is the
     * screen-scaled page background that is also handed to bookReader and recycled before each
     * reload.
     */
    Bitmap frontBitmap, backBitmap, menuBitmap, backgroundBitmap;
    int screenWidth, screenHeight;
    Canvas frontCanvas, backCanvas, menuCanvas;
    /**
     * Receives message 5 when opening the book fails and message 1 at the end of reinitReader.
     */
    Handler uiHandler = new TextReadHandler(this);
    BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    AlertDialog alertDialog;
    /**
     * While true, the back key reloads the reader instead of leaving; reloadReader and onDestroy
     * clear it.
     */
    boolean exitPending = false;
    boolean fontColorMode = false;
    TextReadHelpView popupContent;
    AlertDialog.Builder dialogBuilder;
    TtsPlayer ttsPlayer;
    /**
     * onDestroy joins each of these that is set, so the activity waits for running work before it
     * saves and frees resources.
     */
    Thread uploadThread, downloadThread, bookmarkThread;
    /**
     * Daemon timer set up by startRefreshTimer and cancelled in onDestroy.
     */
    Timer refreshTimer;

    /**
     * One dialog reference is reused for opening, chapter download and update check; onDestroy
     * dismisses whichever is current.
     */
    ProgressDialog progressDialog;
    // run when the last-page dialog closes
    DismissCallback dismissCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before any content view is set, and
        // createReaderView sets one below.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // readerController is built before createReaderView runs, so it receives the pageView
        // value held at this moment.
        readerController = new ReaderController(this, pageView);

        Intent intent = getIntent();
        // Without a "BookId" extra the id is -1, and loadBookInfo later looks that id up as it is.
        bookId = intent.getIntExtra("BookId", -1);

        // Shown indeterminate and cancelable; it stays up until other code dismisses it or
        // onDestroy does.
        progressDialog = ProgressDialog
                .show(this, null, "正在打开书籍,请稍候...\n" + getRandomSaying(),
                        true, true);

        // Settings must load before createReaderView, because pageSwitch decides which view class
        // is created.
        loadSettings();

        createReaderView();

        // The remaining start-up is queued on the new view instead of running here, so it happens
        // after onCreate returns.
        pageView.post(new InitRunnable(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brightness is applied on every resume and restored in onPause, so other apps never keep
        // the reader's level.
        if (this.systemBrightness == 0) {
            brightnessHelper.setBrightness(this, brightness);
        }
        BrightnessHelper.applyWindow(getWindow());
        // Registered here and unregistered in onPause, keeping the battery receiver paired with
        // the visible lifetime of the screen.
        registerReceiver(batteryReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onPause() {
        super.onPause();
        this.brightnessHelper.restoreBrightness(this);
        BrightnessHelper.applyWindow(getWindow());
        unregisterReceiver(batteryReceiver);
        // Saving on every pause means the position survives even if the process is later killed
        // without onDestroy.
        saveReadingPosition();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.readerController.dismiss();
        // A new size or orientation needs new bitmaps and a new renderer layout; reinitReader
        // saves the position first, so the page is kept.
        reinitReader();
    }

    /**
     * Posts a single page turn one second later. The static flag stops further calls from queuing
     * more runnables while one is pending; onKeyDown clears it when leaving with the back key.
     */
    public final void schedulePageTurn() {
        this.readerController.dismiss();

        if (TextReadActivity.pageTurnScheduled == false) {
            this.pageView.postDelayed(new ScheduleTurnRunnable(this), 1000);

            pageTurnScheduled = true;
        }
    }

    /**
     * Static, so the flag is shared by every instance of this activity and outlives any one of
     * them.
     */
    public static boolean pageTurnScheduled = false;

    public final void loadBookInfo() {
        this.bookItem = getDataAccess().getBook(bookId);
    }

    /**
     * Daemon timer, so it does not keep the process alive; the task first runs after 30 000 ms and
     * then every 30 000 ms until onDestroy cancels it.
     */
    static void startRefreshTimer(TextReadActivity activity) {
        RefreshTimerTask task = new RefreshTimerTask(activity);
        activity.refreshTimer = new Timer(true);
        activity.refreshTimer.schedule(task, 30000, 30000);
    }

    /**
     * 回收指定bitmap的内存
     * 
     * @param bitmap
     *            要回收的bitmap
     */
    private static void recycleBitmap(Bitmap bitmap) {
        // 检查bitmap的状态
        if (bitmap != null && !bitmap.isRecycled()) {
            // 回收内存
            bitmap.recycle();
        }
    }

    /**
     * Package-level static entry points such as this one let helper classes in the package reach
     * the private methods of an activity instance.
     */
    static void createBitmapsAsync(TextReadActivity activity) {
        activity.initBitmaps();
    }

    /**
     * Needs measureScreen to have run, since Bitmap.createBitmap throws for a width or height of
     * zero. ARGB_8888 takes 4 bytes per pixel, so at 720 by 1280 each bitmap is 3 686 400 bytes
     * and the three together about 11 MB.
     */
    private void initBitmaps() {
        pageView.setSize(screenWidth, screenHeight);

        // Old bitmaps are recycled before new ones are created so two full sets are not held at
        // once.
        recycleBitmap(frontBitmap);
        recycleBitmap(backBitmap);
        recycleBitmap(menuBitmap);

        frontBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                Bitmap.Config.ARGB_8888);
        backBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                Bitmap.Config.ARGB_8888);
        menuBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                Bitmap.Config.ARGB_8888);

        frontCanvas = new Canvas(frontBitmap);
        backCanvas = new Canvas(backBitmap);
        menuCanvas = new Canvas(menuBitmap);

        // The touch listener goes on only after the canvases exist, so a touch can always draw
        // into them.
        pageView.setOnTouchListener(new PageTouchListener(this));

        // Hands the view to the controller after the bitmaps are ready.
        readerController.show(pageView);
    }

    static void openBookAsync(TextReadActivity activity) {
        activity.openBookReader();
    }

    private void openBookReader() {

        // bookItem may already be set (reinitReader keeps it), in which case the stored row is not
        // read again.
        if (this.bookItem == null) {
            loadBookInfo();
        }
        // Chosen by file extension, case-insensitive: for example "Novel.EPUB" lowers to
        // "novel.epub" and gets EpubPageFactory; any extension not listed, including none, falls
        // through to TextBook.
        if (bookItem.filePath.toLowerCase().endsWith(".umd")) {
            bookReader = new BookFile(screenWidth, screenHeight, fontSizeValue,
                    fontColor, backColor, bookItem, null);
        } else if (bookItem.filePath.toLowerCase().endsWith(".epub")) {
            bookReader = new EpubPageFactory(screenWidth, screenHeight, fontSizeValue,
                    fontColor, backColor, bookItem, null);
        } else if (bookItem.filePath.toLowerCase().endsWith(".qd")) {
            bookReader = new ChapterDownloader(screenWidth, screenHeight,
                    fontSizeValue, fontColor, backColor, bookItem, null);
            // Only ".qd" books open a chapter store; onDestroy closes it when it is set.
            this.chapterStore = ChapterDataAccess.getInstance(application,
                    bookItem.qdBookId, bookItem.bookId);
        } else {
            bookReader = new TextBook(screenWidth, screenHeight, fontSizeValue,
                    fontColor, backColor, bookItem, null);
        }
        Intent intent = getIntent();
        // The saved position is applied first; a "ChapterIndex" extra then overrides it at the
        // chapter start, so an extra of 3 ends as setChapter(3, 0, 0).
        bookReader.setChapter(bookItem.position, bookItem.offset,
                bookItem.page);
        if (intent.hasExtra("ChapterIndex")) {
            int chapterIndex = intent.getIntExtra("ChapterIndex", -1);
            bookReader.setChapter(chapterIndex, 0, 0);
        }
        bookReader.displayMode = readerOption;
        // big5Setting is never null here because loadSettings fills it from the locale when
        // nothing is stored.
        bookReader.setIsBig5(big5Setting.equalsIgnoreCase("1"));

        recycleBitmap(backgroundBitmap);

        // Called with forColorOnly false, so fontColor is left alone, but backColor is overwritten
        // for background values -1 and 1 to 6 before the view is coloured below.
        backgroundBitmap = loadBackgroundBitmap(backImage, false);
        bookReader.backgroundBitmap = backgroundBitmap;
        pageView.setPageBackgroundColor(backColor);

        // Night mode overrides the chosen colours after they are applied and drops the background
        // bitmap, so the page is drawn on flat black.
        if (this.isNight == 1) {
            bookReader.setTextColor(Color.parseColor("#333333"));
            bookReader.setBackColor(Color.parseColor("#000000")); // 设置阅读背景页面
                                                                  // 背景颜色
            pageView.setPageBackgroundColor(Color.parseColor("#000000"));
            bookReader.backgroundBitmap = null;
        }

        try {
            bookReader.setPath(bookItem.filePath);
            // bookItem is replaced by the renderer's own bookInfo once the path is set, so later
            // reads use that object.
            bookItem = bookReader.bookInfo;
            // Draws the first page into frontCanvas. If setPath or this throws, message 5 is sent
            // and the renderer stays in whatever state it reached.
            bookReader.setContent(frontCanvas);
        } catch (Exception e) {
            e.printStackTrace();
            uiHandler.sendEmptyMessage(5);
        }
    }

    /*
     * 加载所有为底层的背景图片
     */
    private Bitmap loadBackgroundBitmap(int backImage, boolean forColorOnly) {
        Bitmap bm = null;
        switch (backImage) {
        case -1:
            // decodeFile yields null when the path cannot be decoded; the method then returns null
            // and the page shows only backColor.
            bm = BitmapFactory.decodeFile(backImagePath);
            this.backColor = Color.WHITE;
            break;
        case 1:
            bm = BitmapFactory.decodeResource(getResources(),
                    R.drawable.readbg1);
            this.backColor = -598871;
            // With forColorOnly true, each bundled background also sets a matching text colour; -1
            // sets none, so the current fontColor stays.
            if (forColorOnly)
                this.fontColor = Color.parseColor("#000000");

            break;
        case 2:
            bm = BitmapFactory.decodeResource(getResources(),
                    R.drawable.readbg2);
            this.backColor = -2628114;
            if (forColorOnly)
                this.fontColor = Color.parseColor("#3b494c");
            break;
        case 3:
            bm = BitmapFactory.decodeResource(getResources(),
                    R.drawable.readbg3);
            this.backColor = -11250604;
            if (forColorOnly)
                this.fontColor = Color.parseColor("#d8d8d8");
            break;
        case 4:
            bm = BitmapFactory.decodeResource(getResources(),
                    R.drawable.readbg4);
            this.backColor = -2631721;
            if (forColorOnly)
                this.fontColor = Color.parseColor("#333333");
            break;
        case 5:
            bm = BitmapFactory.decodeResource(getResources(),
                    R.drawable.readbg5);
            this.backColor = -996701;
            if (forColorOnly)
                this.fontColor = Color.parseColor("#4f2903");
            break;
        case 6:
            bm = BitmapFactory.decodeResource(getResources(),
                    R.drawable.readbg6);
            this.backColor = -5465217;
            if (forColorOnly)
                this.fontColor = Color.parseColor("#000000");
            break;



        }

        if (bm != null) {
            // Stretched to the measured screen size, ignoring aspect ratio; screenWidth and
            // screenHeight must already be set.
            bm = Bitmap.createScaledBitmap(bm, screenWidth, screenHeight, true);
        }

        return bm;
    }

    private void loadSettings() {
        ArrayList<Setting> list = getDataAccess().getSettings();
        // Keys match without regard to case; if a key appears twice, the later row wins.
        // Integer.parseInt throws NumberFormatException for a value that is not a whole number.
        for (int i = 0; i < list.size(); i++) {
            Setting o = list.get(i);
            if (o.key.equalsIgnoreCase("SettingBackColor")) {
                backColor = Integer.parseInt(o.value);
            } else if (o.key.equalsIgnoreCase("SettingBrightness")) {
                brightness = Integer.parseInt(o.value);
            } else if (o.key.equalsIgnoreCase("SettingFontColor")) {
                fontColor = Integer.parseInt(o.value);
            } else if (o.key.equalsIgnoreCase("SettingBackImage")) {
                backImage = Integer.parseInt(o.value);
            } else if (o.key.equalsIgnoreCase("SettingFontSize")) {
                fontSizeValue = Integer.parseInt(o.value);
            } else if (o.key.equalsIgnoreCase("SettingPageSwitch")) {
                pageSwitch = Integer.parseInt(o.value);
            } else if (o.key.equalsIgnoreCase("SettingAutoScroll")) {
                autoScrollSpeed = Integer.parseInt(o.value);
            } else if (o.key.equalsIgnoreCase("SettingBig5")) {
                big5Setting = o.value;
            } else if (o.key.equalsIgnoreCase("SettingScreenOrientation")) {
                screenOrientation = o.value;
            } else if (o.key.equalsIgnoreCase("SettingWakeLock")) {
                this.wakeLock = Integer.parseInt(o.value);
            } else if (o.key.equalsIgnoreCase("SettingIsNight")) {
                this.isNight = Integer.parseInt(o.value);
            } else if (o.key.equalsIgnoreCase("SettingSystemBrightness")) {
                this.systemBrightness = Integer.parseInt(o.value);
            } else if (o.key.equalsIgnoreCase("SettingFullScreen")) {
                this.fullScreen = Integer.parseInt(o.value);
            } else if (o.key.equalsIgnoreCase("SettingBackImagePath")) {
                this.backImagePath = o.value;
            } else if (o.key.equalsIgnoreCase("SettingVolumeKeyPage")) {
                this.volumeKeyPage = Integer.parseInt(o.value);
            }
        }
        // Zero is treated as "not set", so a stored colour int of 0 is replaced by opaque black or
        // white.
        if (fontColor == 0) {
            fontColor = Color.parseColor("#000000");
        }
        if (backColor == 0) {
            backColor = Color.parseColor("#FFFFFF");
        }

        if (big5Setting == null) {
            // Only the country code is checked: a default locale with country "TW" gives "1",
            // every other country "0".
            if (Locale.getDefault().getCountry().equalsIgnoreCase("tw")) {
                big5Setting = "1";
            } else {
                big5Setting = "0";
            }
        }

        // Stores the default at once, so the next load finds a value and skips this branch.
        if (pageSwitch == -1) {
            pageSwitch = 1;
            SettingsAccess.putString(this.getDataAccess(), "SettingPageSwitch",
                    String.valueOf(pageSwitch));
        }
        if (screenOrientation == null
                || screenOrientation.equalsIgnoreCase("0")) {
            // Locks the screen to whichever orientation it is in now, so rotating the device later
            // does not turn the page.
            setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Writes volumeKeyPage back on every load, so its default of 1 is stored the first time.
        SettingsAccess.putString(this.getDataAccess(), "SettingVolumeKeyPage",
                String.valueOf(volumeKeyPage));
    }

    /**
     * Builds the full-screen help popup once and keeps it for later calls; it does not show it,
     * which showReaderHelp does.
     */
    public final void showPopupWindow() {
        if (this.isFinishing()) {
            return;
        }

        if (popupContent == null) {
            popupContent = new TextReadHelpView(this);
            popupWindow = new PopupWindow(popupContent, screenWidth,
                    screenHeight);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(false);
            popupWindow.setTouchInterceptor(new TouchInterceptor(this));
        }
    }

    public final void showMessage(String message) {
        // A dialog shown on an activity that is finishing cannot attach to its window, so this
        // returns early.
        if (this.isFinishing()) {
            return;
        }

        new AlertDialog.Builder(this).setTitle("提示").setIcon(
                android.R.drawable.ic_dialog_info).setMessage(message)
                .setPositiveButton("确认", null).show();
    }

    /**
     * Acts only for chapter-downloaded books: it sets the result and finishes, then opens
     * MainGroupActivity with the same intent carrying "IsDownloadAll" and the book id.
     */
    private void finishWithDownloadAll() {
        if (bookReader instanceof ChapterDownloader) {
            readerController.dismiss();
            Intent intent = new Intent();
            intent.putExtra("IsDownloadAll", true);
            intent.putExtra("QDBookId", bookItem.qdBookId);
            intent.setClass(this, MainGroupActivity.class);

            setResult(RESULT_OK, intent);
            finish();
            startActivity(intent);
        }
    }

    /**
     * Timed step for ShadowPageView only: each call moves the offset by one pixel. With
     * screenHeight 800, an offset of 799 gives 800, which is not below the height, so it wraps to
     * 0, the page moves on and the next page is drawn to backCanvas.
     */
    static void turnPageTick(TextReadActivity activity) {
        if (activity.pageView instanceof ShadowPageView) {
            ShadowPageView simulate = (ShadowPageView) activity.pageView;

            float offsetV = simulate.getOffset();

            if (offsetV + 1f >= activity.screenHeight) {

                offsetV = 0;
                activity.bookReader.setContent(activity.frontCanvas);
                try {
                    activity.bookReader.nextPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // At the last page the tick shows a toast and rebuilds the reader, and returns
                // before the offset changes.
                if (activity.bookReader.isLastPage()) {
                    activity.toaster.show(activity, "当前已经是最后一页", Toast.LENGTH_SHORT);
                    activity.reloadReader();
                    return;
                }
                activity.bookReader.setContent(activity.backCanvas);
            }

            simulate.setOffset(offsetV + 1);
            activity.pageView.setBitmaps(activity.frontBitmap,
                    activity.backBitmap);
            activity.pageView.postInvalidate();
        }
    }

    /**
     * Builds a fresh view of the current pageSwitch type and fresh bitmaps, then draws the current
     * page into them.
     */
    private void reloadReader() {
        this.exitPending = false;
        this.createReaderView();
        this.initBitmaps();
        this.redrawPage();
        this.setContentView(pageView);
    }

    public final void goToPosition(int chapterPos, int linePos, int wordPos) {
        this.readerController.dismiss();

        // Any open controller menu is closed before the jump so it is not left over the new page.
        this.bookReader.gotoChapter(chapterPos, linePos, wordPos);

        this.redrawPage();
    }

    /**
     * Starts the directory screen with request code 1; its chosen position or chapter comes back
     * through onActivityResult.
     */
    public final void openDirectory() {
        this.readerController.dismiss();

        Intent intent = new Intent();
        intent.putExtra("BookId", this.bookId);
        intent.putExtra("directory", bookReader.getChapterNames());
        intent.putExtra("bookName", bookItem.bookName);
        intent.putExtra("QDBookId", bookItem.qdBookId);
        // "IsTxt" is 1 only when the book type equals "txt", ignoring case.
        intent.putExtra("IsTxt", bookItem.bookType.equalsIgnoreCase("txt") ? 1
                : 0);
        intent.putExtra("FilePath", bookItem.filePath);
        intent.putExtra("chapterIndex", this.bookReader.getPageIndex());

        if (bookItem.bookType.equalsIgnoreCase("qd")) {
            intent.setClass(this, DirectoryActivity.class);
        } else {
            intent.setClass(this, DirectoryActivity.class);
        }

        // CompatHelper runs the exit-animation callback only on API level 5 (ECLAIR) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            CompatHelper.run(new ExitAnimationCallback(this));
        }
        this.startActivityForResult(intent, 1);
    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu key opens the reader's own controller; returning false tells the system not to
        // show an options menu.
        readerController.show(null);
        return false;
    }
    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While exitPending is set, back reloads the reader instead of closing it.
            if (this.exitPending) {
                this.reloadReader();
            } else {
                // Clearing the static flag lets a later reader instance schedule page turns again.
                pageTurnScheduled = false;
                finish();

                Intent intent = new Intent();
                intent.setClass(this, MainGroupActivity.class);
                startActivity(intent);
            }
            return true;
        }
        // Keys other than back return false without calling super.
        return false;
    }

    /**
     * Turns forward one page and returns whether the view was given a new page. The start point
     * sits 0.9 px inside the bottom-right corner, so the flip view starts its turn from that
     * corner.
     */
    private boolean turnPageNext() {
        boolean res = true;
        this.pageView.resetTouch();
        this.pageView.setStartPoint(screenWidth - 0.9f, screenHeight - 0.9f);

        bookReader.setContent(frontCanvas);

        try {
            // A false return or an exception from nextPage means no turn is shown.
            if (!bookReader.nextPage()) {

                res = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }
        // On the last page the dialog or toast is shown and false is returned, even if nextPage
        // succeeded.
        if (bookReader.isLastPage()) {
            showLastPageDialog();
            res = false;
        } else {
            if (res) {
                bookReader.setContent(backCanvas);
                this.pageView.setBitmaps(frontBitmap, backBitmap);
                this.pageView.showNext();
            }
        }

        return res;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res = true;
        int keyCode = event.getKeyCode();
        // Volume down and D-pad down or right go forward; volume up and D-pad up or left go back.
        // Anything other than ACTION_UP acts, so a held key repeats the turn, and the matching up
        // event keeps res true and is consumed.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                // While text-to-speech is speaking, the key is not handled here and is left for
                // volume control.
                if (this.ttsPlayer != null && this.ttsPlayer.isSpeaking) {
                    res = false;
                } else {
                    if (this.volumeKeyPage == 1) {
                        turnPageNext();
                    } else {
                        res = false;
                    }
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                if (this.ttsPlayer != null && this.ttsPlayer.isSpeaking) {
                    res = false;
                } else {
                    if (this.volumeKeyPage == 1) {
                        this.pageView.resetTouch();
                        // The backward turn starts 0.9 px inside the bottom-left corner, mirroring
                        // turnPageNext.
                        this.pageView.setStartPoint(0.9f, screenHeight - 0.9f);

                        bookReader.setContent(frontCanvas);
                        try {
                            bookReader.prevPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed prevPage consumes the key and leaves the view showing what
                            // it had.
                            return true;
                        }
                        // On the first page only a toast is shown and the view is not given new
                        // bitmaps.
                        if (bookReader.isFirstPage) {
                            this.toaster.show(this, "当前已经是第一页",
                                    Toast.LENGTH_SHORT);
                        } else {
                            bookReader.setContent(backCanvas);
                            this.pageView
                                    .setBitmaps(frontBitmap, backBitmap);
                            this.pageView.showPrevious();
                        }
                    } else {
                        res = false;
                    }
                }
            }
        } else {
            res = super.dispatchKeyEvent(event);
        }

        return res;
    }

    /**
     * Both the store and the bookItem fields get the position. reinitReader calls this before
     * openBookReader, which restores from bookItem.position, linePos and wordPos, so skipping it
     * would reopen the book at the old place. A position with only two entries saves the third as
     * 1.
     */
    private void saveReadingPosition() {
        if (bookReader != null) {
            int[] pos = bookReader.getPagePosition();
            float offset = bookReader.getProgress();
            String anchor = bookReader.getChapterName();
            getDataAccess().saveReadProgress(bookId, pos[0], pos[1],
                    (pos.length > 2 ? pos[2] : 1), offset, 0, anchor);

            this.bookItem.position = pos[0];
            this.bookItem.offset = pos[1];
            this.bookItem.page = (pos.length > 2 ? pos[2] : 1);
        }
    }

    static void redrawPageAsync(TextReadActivity activity) {
        activity.redrawPage();
    }

    private void redrawPage() {
        // Skipped while the view is animating so a running turn is not overwritten; the next call
        // after the animation draws the page.
        if (pageView != null && bookReader != null
                && this.pageView.isAnimating() == false) {
            bookReader.setContent(frontCanvas);
            // Passing the same bitmap for both sides means no transition is pending.
            this.pageView.setBitmaps(frontBitmap, frontBitmap);
            this.pageView.postInvalidate();
        }
    }

    @Override
    protected void onDestroy() {
        // Background threads are joined before the position is saved and the bitmaps are recycled,
        // so they finish while the renderer and bitmaps still exist; the UI thread waits for them.
        if (this.ttsPlayer != null) {
            this.ttsPlayer.release();
        }
        if (this.uploadThread != null) {
            try {
                this.uploadThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (this.downloadThread != null) {
            try {
                this.downloadThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (this.bookmarkThread != null) {
            try {
                this.bookmarkThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.saveReadingPosition();
        if (this.popupWindow != null) {
            DialogUtil.dismiss(this.popupWindow);
        }
        dismissDialog(this.progressDialog);
        this.exitPending = false;

        // super.onDestroy runs before the timer is cancelled and the bitmaps are freed, so those
        // steps happen last.
        super.onDestroy();

        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (frontBitmap != null) {
            frontBitmap.recycle();
        }
        if (backBitmap != null) {
            backBitmap.recycle();
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
        frontBitmap = null;
        backBitmap = null;
        backgroundBitmap = null;
        // Set only for ".qd" books in openBookReader.
        if (this.chapterStore != null) {
            this.chapterStore.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg) {
        super.onActivityResult(requestCode, resultCode, arg);
        // Request codes: 1 is the directory, 2 the buy screen, 3 reloads settings, and 101 is an
        // image pick.
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
            } else if (resultCode == RESULT_OK) {
                if (arg != null) {
                    // "IsDownloadAll" takes priority; position and chapter extras are ignored when
                    // it is present.
                    if (arg.hasExtra("IsDownloadAll")) {
                        this.finishWithDownloadAll();
                    } else {
                        if (arg.hasExtra("GoToToPosition")) {
                            int[] pos = arg.getIntArrayExtra("GoToToPosition");
                            if (pos != null) {
                                // A missing third entry defaults to 0 here, for example {5, 120}
                                // becomes goToPosition(5, 120, 0).
                                this.goToPosition(pos[0], pos[1],
                                        (pos.length > 2 ? pos[2] : 0));
                            }
                        }
                        if (arg.hasExtra("GoToChapter")) {
                            int chapterIndex = arg.getIntExtra("GoToChapter",
                                    -1);
                            // A negative or absent "GoToChapter" leaves the page where it was.
                            if (chapterIndex >= 0) {
                                if (this.readerController != null) {
                                    this.readerController.dismiss();
                                }

                                this.bookReader.setPageIndex(chapterIndex);

                                this.redrawPage();
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_CANCELED) {
                toaster.show(this, "下载章节失败", Toast.LENGTH_LONG);
            } else if (resultCode == RESULT_OK) {
                ChapterPageBase cpb = bookReader;
                if (arg != null) {
                    if (arg.hasExtra("IsDownloadAll")) {
                        this.finishWithDownloadAll();
                    } else {
                        int chapterIndex = arg.getIntExtra("ChapterIndex", -1);

                    }
                }
            }
        } else if (requestCode == 3) {
            // Settings are read again and the view is rebuilt for a possibly new pageSwitch before
            // the full-screen flag changes; reinitReader then measures the new window size and
            // reopens the book.
            this.loadSettings();
            this.createReaderView();
            if (this.fullScreen == 1) {
                this.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                this.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            this.reinitReader();
        }
        else if (requestCode == 101) {
            if (resultCode == RESULT_CANCELED) {
                toaster.show(this, "选取图片失败", Toast.LENGTH_LONG);
            } else if (resultCode == RESULT_OK) {

                // The picked image's file path is read from the MediaStore DATA column of the
                // returned URI.
                Uri uri = arg.getData();
                String[] proj = { MediaStore.Images.Media.DATA };
                Cursor actualimagecursor = this.managedQuery(uri, proj, null,
                        null, null);
                // A null cursor or an empty result shows the failure toast and changes no setting.
                if (actualimagecursor == null || !actualimagecursor.moveToFirst()) {
                    toaster.show(this, "选取图片失败", Toast.LENGTH_LONG);
                    return;
                }
                int actual_image_column_index = actualimagecursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                actualimagecursor.moveToFirst();
                String img_path = actualimagecursor
                        .getString(actual_image_column_index);
                SettingsAccess.putString(this.getDataAccess(), "SettingBackImagePath", img_path);
                this.backImagePath = img_path;
                // -1 makes loadBackgroundBitmap decode backImagePath and set backColor to white;
                // that case sets no text colour, so fontColor keeps its current value and is saved
                // as it is.
                backImage = -1;

                recycleBitmap(backgroundBitmap);
                backgroundBitmap = loadBackgroundBitmap(backImage, true);
                bookReader.backgroundBitmap = backgroundBitmap;
                this.pageView.setPageBackgroundColor(backColor);
                bookReader.setTextColor(fontColor);
                this.redrawPage();
                this.getDataAccess().setSetting("SettingBackImage",
                        Integer.toString(backImage));
                this.getDataAccess().setSetting("SettingFontColor",
                        Integer.toString(fontColor));
                
  
                // Picking an image turns night mode off and stores that, since night mode would
                // hide the new background.
                if (this.isNight == 1) {
                    this.isNight = 0;
                    this.getDataAccess().setSetting("SettingIsNight",
                            String.valueOf(this.isNight));
                }
            }

        }
    }

    @Override
    public final void onColorSelected(int color) {
        // fontColorMode picks the target: true changes only the text colour, false switches to a
        // plain-colour background.
        if (fontColorMode) {
            fontColor = color;
            this.getDataAccess().setSetting("SettingFontColor",
                    Integer.toString(fontColor));

            bookReader.setTextColor(fontColor);
        } else {
            backColor = color;
            // -999 matches no case in loadBackgroundBitmap, so later loads produce no bitmap and
            // the page shows backColor alone.
            backImage = -999;
            bookReader.backgroundBitmap = null;
            this.getDataAccess().setSetting("SettingBackImage",
                    Integer.toString(backImage));
            this.getDataAccess().setSetting("SettingBackColor",
                    Integer.toString(backColor));

            bookReader.setBackColor(backColor);
            this.pageView.setPageBackgroundColor(backColor);
        }
        // Any colour choice turns night mode off and stores that.
        if (this.isNight == 1) {
            this.isNight = 0;
            this.getDataAccess().setSetting("SettingIsNight",
                    String.valueOf(this.isNight));
        }
        this.redrawPage();
    }

    
    public final void downloadChapter(int qdBookId, ChapterItem chapterItem,
            int chapterIndex) {
        if (this.isFinishing()) {
            return;
        }

        // Only one download or update-check thread runs at a time; a call while one is alive does
        // nothing.
        if (this.downloadThread == null || !this.downloadThread.isAlive()) {
            // Chapters with isVip 0 download directly behind a progress dialog; others go to
            // BuyActivity with request code 2, or wait for login first.
            if (chapterItem.isVip == 0) {
                progressDialog = ProgressDialog.show(this, null,
                        "正在下载书籍,请稍候...\n" + getRandomSaying(), true, true);
                progressDialog.show();
                downloadThread = new Thread(new ChapterDownloadTask(this,
                        qdBookId, chapterItem, chapterIndex));
                downloadThread.start();
            } else {
                if (isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.putExtra("QDBookId", qdBookId);
                    intent.putExtra("ChapterId", chapterItem.chapterId);

                    intent.putExtra("ChapterIndex", chapterIndex);
                    intent.setClass(this, BuyActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    // The callback is kept on the activity so the purchase can go on after
                    // checkLogin completes.
                    this.loginCallback = new BuyChapterCallback(this, qdBookId,
                            chapterItem, chapterIndex);
                    this.checkLogin();
                }
            }
        }
    }

    public final void downloadBookmarks() {
        toaster.show(this, "正在下载书签...", Toast.LENGTH_SHORT);
        // Runs the download on a background thread kept in bookmarkThread, which onDestroy joins.
        bookmarkThread = new Thread(new BookmarkDownloadRunnable(this));
        bookmarkThread.start();
    }

    public final void uploadBookmarks() {
        // Only chapter-downloaded books with a current chapter upload; otherwise nothing happens
        // and no toast appears.
        if (bookReader instanceof ChapterDownloader) {
            ChapterItem ci = ((ChapterDownloader) bookReader)
                    .getCurrentChapter();
            if (ci != null) {
                toaster.show(this, "正在上传书签,完成后会出现提示框...",
                        Toast.LENGTH_SHORT);
                bookmarkThread = new Thread(new BookmarkUploadRunnable(this, ci));
                bookmarkThread.start();
            }
        }
    }

    static void reinitReaderAsync(TextReadActivity activity) {
        activity.reinitReader();
    }

    private void reinitReader() {
        // Saving first writes the position into bookItem, which openBookReader reads to reopen at
        // the same place.
        saveReadingPosition();

        if (frontBitmap != null) {
            frontBitmap.recycle();
        }
        if (backBitmap != null) {
            backBitmap.recycle();
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
        frontBitmap = null;
        backBitmap = null;
        backgroundBitmap = null;

        // The controller's bitmap references are cleared too, so it holds nothing that was just
        // recycled.
        readerController.backBitmap = null;
        readerController.frontBitmap = null;

        measureScreen();

        this.initBitmaps();

        this.openBookReader();

        // Shows the freshly drawn front page on both sides so no turn is pending after the reload.
        this.pageView.setBitmaps(frontBitmap, frontBitmap);

        uiHandler.sendEmptyMessage(1);
    }

    static void measureScreenAsync(TextReadActivity activity) {
        activity.measureScreen();
    }

    /**
     * Takes the display size; outside full screen pendingFlag is taken off the height, so 1280
     * with a pendingFlag of 50 gives 1230.
     */
    private void measureScreen() {
        if (fullScreen == 1) {
            screenWidth = this.getWindowManager().getDefaultDisplay()
                    .getWidth();
            screenHeight = this.getWindowManager().getDefaultDisplay()
                    .getHeight();
        } else {
            screenWidth = this.getWindowManager().getDefaultDisplay()
                    .getWidth();
            screenHeight = this.getWindowManager().getDefaultDisplay()
                    .getHeight();
            screenHeight -= this.pendingFlag;

        }
    }

    /**
     * A pageSwitch outside 0 to 5 keeps the current pageView, and it is set as content again if it
     * exists.
     */
    private void createReaderView() {
        if (this.pageSwitch == 0) {
            pageView = new ScrollPageView(this);
        } else if (this.pageSwitch == 1) {
            pageView = new SlidePageView(this);
        } else if (this.pageSwitch == 2) {
            pageView = new SlidePageView2(this);
        } else if (this.pageSwitch == 3) {
            pageView = new PageFlipView(this);
        } else if (this.pageSwitch == 4) {
            pageView = new CoverPageView(this);
        } else if (this.pageSwitch == 5) {
            pageView = new StaticPageView(this);
        }
        if (pageView != null) {
            setContentView(pageView);
        }
    }

    static void showLastPageDialogFromThread(TextReadActivity activity) {
        activity.showLastPageDialog();
    }

    /**
     * Chapter-downloaded books get a dialog offering to check for updates through the listener
     * classes; other books only get a last-page toast.
     */
    void showLastPageDialog() {
        if (bookReader instanceof ChapterDownloader) {
            if (!this.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("当前已经是最后一页，是否检查更新，并且订阅下一章吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new UpdateConfirmListener(this));
                builder.setNegativeButton("取消", new UpdateCancelListener(this));
                builder.show();
            }
        } else {
            toaster.show(this, "当前已经是最后一页", Toast.LENGTH_SHORT);
        }
    }

    /**
     * The field is cleared before the call, so each stored callback runs once even if onDismiss
     * stores a new one.
     */
    static void runDismissCallback(TextReadActivity activity) {
        if (activity.dismissCallback != null) {
            DismissCallback callback = activity.dismissCallback;
            activity.dismissCallback = null;
            callback.onDismiss();
        }
    }

    static void turnPageNextAsync(TextReadActivity activity) {
        activity.turnPageNext();
    }

    /**
     * The reading help, once: the setting is stored before the popup shows.
     */
    public final void showReaderHelp() {
        if (this.isFinishing()) {
            return;
        }
        // The flag is stored before showing, so the help counts as seen even if the popup is
        // closed at once.
        SettingsAccess.putString(this.getDataAccess(), "ShowHelpReader", "1");
        // showPopupWindow builds the popup on first use, so popupWindow is set by the time it is
        // shown here.
        showPopupWindow();
        popupWindow.showAtLocation(pageView, Gravity.CENTER, 0, 0);
    }

    static void startUpdateCheck(TextReadActivity activity) {
        if (!activity.isFinishing()) {
            activity.progressDialog = ProgressDialog.show(activity, null,
                    "正在检查更新,请稍候...\n" + activity.getRandomSaying(),
                    true, true);
            activity.progressDialog.show();
            // Uses the downloadThread field, so downloadChapter's check also holds off new
            // downloads while an update check is running.
            activity.downloadThread = new Thread(new UpdateCheckRunnable(
                    activity));
            activity.downloadThread.start();
        }
    }
}
