/*
 * Builds the menu as one full-screen PopupWindow made fresh on every show: a vertical layout with
 * the top bar, an empty weighted middle view and the bottom panel. Each button, swatch and the
 * middle view carries an ActionListener holding an action code, and perform maps that code to a
 * call on the ReadPageView given to the last show, so show must run before any action. hide
 * dismisses and drops the popup, so the next show builds it again, while the two bar bitmaps are
 * kept between shows. The two seek bars have their own listeners for progress and brightness.
 */
package com.jaltelio.QDReader.ui.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.textlayout.ChapterDownloader;
import com.jaltelio.QDReader.ui.BasePageView;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.ReadPageView;
import com.jaltelio.QDReader_C128373.R;

/**
 * The reader's menu over the page: a top bar (back, chapter name, bookmark, directory) and a
 * bottom panel with the reading settings (progress, brightness, font size, line height,
 * backgrounds and colours, night, full screen, orientation, page-flip mode, auto-scroll, read
 * aloud, cloud bookmarks, reset, more settings). Every control calls the page view; a tap on the
 * page area between the bars closes the menu. The bar backgrounds are bitmaps of the page width,
 * dropped (set to null) by the page view when its size changes and made again on the next show.
 */
public final class ReadMenu
{
  /**
   * Action codes given to ActionListener and switched on in perform; they must stay below
   * BACKGROUND, because perform treats any code above it as a background image.
   */
  static final int BACK = 1;
  static final int BOOKMARK = 2;
  static final int CATALOG = 3;
  static final int FONT_SMALLER = 4;
  static final int FONT_BIGGER = 5;
  static final int LINE_SMALLER = 6;
  static final int LINE_BIGGER = 7;
  static final int IMAGE = 8;
  static final int FONT_COLOR = 9;
  static final int BACK_COLOR = 10;
  static final int NIGHT = 11;
  static final int FULL_SCREEN = 12;
  static final int ORIENTATION = 13;
  static final int PAGE_FLIP = 14;
  static final int AUTO_SCROLL = 15;
  static final int READ_ALOUD = 16;
  static final int UPLOAD_BOOKMARK = 17;
  static final int DOWNLOAD_BOOKMARK = 18;
  static final int RESET = 19;
  static final int MORE = 20;
  static final int CLOSE = 21;
  // background images 1..6 are actions 101..106
  static final int BACKGROUND = 100;

  final TextReadActivity activity;
  /**
   * Only read for its width in show; setPageView swaps it when the page view is replaced.
   */
  BasePageView pageView;
  /**
   * Set by show and used by perform and both seek listeners; hide does not clear it.
   */
  ReadPageView readView;
  PopupWindow popup;
  /**
   * Public so the page view can set them to null; a null bitmap is made again in show at the
   * current width.
   */
  public Bitmap topBarBitmap;
  public Bitmap bottomBarBitmap;

  public ReadMenu(TextReadActivity activity, BasePageView pageView)
  {
    this.activity = activity;
    this.pageView = pageView;
  }

  public final void setPageView(BasePageView pageView)
  {
    this.pageView = pageView;
  }

  public final boolean isShowing()
  {
    // popup is null before the first show and after hide.
    return (this.popup != null) && (this.popup.isShowing());
  }

  public final void show(ReadPageView readView)
  {
    // A second show is refused, and so is a view without chapterPage, because the top bar reads
    // its chapter name and the panel reads its progress.
    if ((this.activity.isFinishing()) || (readView.chapterPage == null) || (isShowing()))
      return;
    this.readView = readView;
    // The width falls back from the page view to the read view to the screen width while views are
    // not laid out yet and still report 0.
    int width = this.pageView.getWidth() > 0 ? this.pageView.getWidth() : readView.getWidth();
    if (width <= 0)
      width = this.activity.getResources().getDisplayMetrics().widthPixels;
    // The bars are 48 dp and 240 dp high, converted to pixels by the activity.
    if (this.topBarBitmap == null)
      this.topBarBitmap = barBitmap(width, this.activity.dpToPx(48.0F));
    if (this.bottomBarBitmap == null)
      this.bottomBarBitmap = barBitmap(width, this.activity.dpToPx(240.0F));
    LinearLayout root = new LinearLayout(this.activity);
    root.setOrientation(LinearLayout.VERTICAL);
    root.addView(buildTopBar());
    View middle = new View(this.activity);
    middle.setOnClickListener(new ActionListener(this, CLOSE));
    // Height 0 with weight 1 gives the middle view all the height the bars leave, so a tap
    // anywhere between them closes the menu.
    root.addView(middle, new LinearLayout.LayoutParams(-1, 0, 1.0F));
    root.addView(buildBottomBar());
    // -1 is MATCH_PARENT in both directions and true makes the window focusable; on older platform
    // versions a PopupWindow needs a background drawable before outside touches and the back key
    // dismiss it.
    this.popup = new PopupWindow(root, -1, -1, true);
    this.popup.setBackgroundDrawable(new BitmapDrawable());
    this.popup.setOutsideTouchable(true);
    // An exception while showing is printed and swallowed, so a failed show does not end the
    // reader.
    try
    {
      this.popup.showAtLocation(readView, Gravity.NO_GRAVITY, 0, 0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final void hide()
  {
    if (isShowing())
      this.popup.dismiss();
    this.popup = null;
  }

  /**
   * A bar background: the page width, translucent dark.
   */
  static Bitmap barBitmap(int width, int height)
  {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    // Alpha 0xE0 is 224 of 255, about 88 % opaque over the page.
    bitmap.eraseColor(Color.argb(0xE0, 0x22, 0x22, 0x22));
    return bitmap;
  }

  private LinearLayout buildTopBar()
  {
    LinearLayout bar = row();
    bar.setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), this.topBarBitmap));
    bar.addView(button("返回", BACK));
    TextView title = new TextView(this.activity);
    title.setTextColor(Color.WHITE);
    title.setSingleLine(true);
    title.setText(this.readView.chapterPage.getChapterName());
    bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1.0F));
    bar.addView(button("书签", BOOKMARK));
    bar.addView(button("目录", CATALOG));
    return bar;
  }

  private LinearLayout buildBottomBar()
  {
    LinearLayout panel = new LinearLayout(this.activity);
    panel.setOrientation(LinearLayout.VERTICAL);
    panel.setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), this.bottomBarBitmap));

    LinearLayout progressRow = row();
    progressRow.addView(label("进度"));
    SeekBar progress = new SeekBar(this.activity);
    progress.setMax(100);
    // getProgress is multiplied by 100 for the 0..100 bar, so it is read as a fraction, e.g. 0.37
    // shows at 37.
    progress.setProgress((int)(this.readView.chapterPage.getProgress() * 100.0F));
    progress.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    progressRow.addView(progress, new LinearLayout.LayoutParams(0, -2, 1.0F));
    panel.addView(progressRow);

    LinearLayout brightnessRow = row();
    brightnessRow.addView(label("亮度"));
    SeekBar brightness = new SeekBar(this.activity);
    // levels 1..10 on a 0..9 bar
    brightness.setMax(9);
    // BrightnessSeekListener adds the 1 back, so the bar position and the stored level stay one
    // apart.
    brightness.setProgress(this.readView.brightness - 1);
    brightness.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
    brightnessRow.addView(brightness, new LinearLayout.LayoutParams(0, -2, 1.0F));
    panel.addView(brightnessRow);

    LinearLayout fontRow = row();
    fontRow.addView(button("字号-", FONT_SMALLER));
    fontRow.addView(button("字号+", FONT_BIGGER));
    fontRow.addView(button("行距-", LINE_SMALLER));
    fontRow.addView(button("行距+", LINE_BIGGER));
    panel.addView(fontRow);

    LinearLayout backgroundRow = row();
    int[] images = { R.drawable.readbg1, R.drawable.readbg2, R.drawable.readbg3, R.drawable.readbg4, R.drawable.readbg5, R.drawable.readbg6 };
    for (int i = 0; i < images.length; i++)
    {
      View swatch = new View(this.activity);
      swatch.setBackgroundResource(images[i]);
      // i + 1 because image numbers start at 1; perform subtracts BACKGROUND to get the number
      // back.
      swatch.setOnClickListener(new ActionListener(this, BACKGROUND + i + 1));
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.activity.dpToPx(32.0F), this.activity.dpToPx(32.0F));
      // These margins are raw pixels, unlike the swatch size, which is converted from dp.
      params.setMargins(4, 4, 4, 4);
      backgroundRow.addView(swatch, params);
    }
    backgroundRow.addView(button("图片", IMAGE));
    panel.addView(backgroundRow);

    LinearLayout colorRow = row();
    colorRow.addView(button("字色", FONT_COLOR));
    colorRow.addView(button("背景色", BACK_COLOR));
    // The labels follow the state at build time: night 1 offers day, fullScreen 1 offers leaving
    // it; they only change when show builds the panel again.
    colorRow.addView(button(this.readView.isNight == 1 ? "日间" : "夜间", NIGHT));
    colorRow.addView(button(this.readView.fullScreen == 1 ? "退出全屏" : "全屏", FULL_SCREEN));
    colorRow.addView(button("横竖屏", ORIENTATION));
    panel.addView(colorRow);

    LinearLayout modeRow = row();
    modeRow.addView(button("翻页", PAGE_FLIP));
    modeRow.addView(button("自动滚屏", AUTO_SCROLL));
    // ttsPlayer can be null before read aloud has started; the button then offers to start it.
    boolean reading = (this.readView.ttsPlayer != null) && (this.readView.ttsPlayer.isPlaying);
    modeRow.addView(button(reading ? "停止朗读" : "朗读", READ_ALOUD));
    modeRow.addView(button("重置", RESET));
    modeRow.addView(button("更多设置", MORE));
    panel.addView(modeRow);

    // cloud bookmarks exist only for online books
    if (this.readView.chapterPage instanceof ChapterDownloader)
    {
      LinearLayout cloudRow = row();
      cloudRow.addView(button("上传书签", UPLOAD_BOOKMARK));
      cloudRow.addView(button("下载书签", DOWNLOAD_BOOKMARK));
      panel.addView(cloudRow);
    }
    return panel;
  }

  private LinearLayout row()
  {
    LinearLayout row = new LinearLayout(this.activity);
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setGravity(Gravity.CENTER_VERTICAL);
    return row;
  }

  private TextView label(String text)
  {
    TextView label = new TextView(this.activity);
    label.setTextColor(Color.WHITE);
    label.setText(text);
    return label;
  }

  private Button button(String text, int action)
  {
    Button button = new Button(this.activity);
    button.setText(text);
    button.setOnClickListener(new ActionListener(this, action));
    return button;
  }

  /**
   * Runs one menu action on the page view. Actions that open something else close the menu
   * first; the ones that change the page in place leave it open.
   */
  final void perform(int action)
  {
    // The read view comes from the last show; every listener that calls perform is created inside
    // show.
    ReadPageView view = this.readView;
    // Codes above BACKGROUND set a background image, e.g. 103 sets image 3, and the menu stays
    // open.
    if (action > BACKGROUND)
    {
      view.setBackgroundImage(action - BACKGROUND);
      return;
    }
    switch (action)
    {
    case BACK:
      hide();
      view.onBackPressedInReader();
      break;
    case BOOKMARK:
      view.addBookmark();
      break;
    case CATALOG:
      view.openCatalog();
      break;
    case FONT_SMALLER:
      view.changeFontSize(false);
      break;
    case FONT_BIGGER:
      view.changeFontSize(true);
      break;
    case LINE_SMALLER:
      view.changeLineHeight(false);
      break;
    case LINE_BIGGER:
      view.changeLineHeight(true);
      break;
    case IMAGE:
      hide();
      view.openImagePicker();
      break;
    case FONT_COLOR:
      hide();
      view.showColorPicker(true);
      break;
    case BACK_COLOR:
      hide();
      view.showColorPicker(false);
      break;
    case NIGHT:
      hide();
      view.toggleNight();
      break;
    case FULL_SCREEN:
      hide();
      view.toggleFullScreen();
      break;
    case ORIENTATION:
      view.toggleOrientation();
      break;
    case PAGE_FLIP:
      hide();
      // The current pageSwitchMode preselects its item and the chosen index is stored as the new
      // mode, so the order of read_pageflip_array must follow the mode numbers.
      new AlertDialog.Builder(this.activity).setTitle("翻页效果").setSingleChoiceItems(R.array.read_pageflip_array, view.pageSwitchMode, new PageFlipChoiceListener(view)).setNegativeButton("取消", null).show();
      break;
    case AUTO_SCROLL:
      hide();
      view.showAutoScrollSpeedDialog();
      break;
    case READ_ALOUD:
      hide();
      // The same test as for the button label, checked again now because playback may have ended
      // after the menu was built.
      if ((view.ttsPlayer != null) && (view.ttsPlayer.isPlaying))
        view.stopTts();
      else
        view.initTts();
      break;
    case UPLOAD_BOOKMARK:
      hide();
      view.uploadBookmark();
      break;
    case DOWNLOAD_BOOKMARK:
      hide();
      view.startBookmarkDownload(false);
      break;
    case RESET:
      hide();
      view.showResetSettingsDialog();
      break;
    case MORE:
      view.openMoreSettings();
      break;
    case CLOSE:
      hide();
      break;
    }
  }

  static final class ActionListener implements View.OnClickListener
  {
    final ReadMenu menu;
    final int action;

    ActionListener(ReadMenu menu, int action)
    {
      this.menu = menu;
      this.action = action;
    }

    @Override
    public final void onClick(View view)
    {
      this.menu.perform(this.action);
    }
  }

  static final class PageFlipChoiceListener implements DialogInterface.OnClickListener
  {
    final ReadPageView view;

    PageFlipChoiceListener(ReadPageView view)
    {
      this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
      dialog.dismiss();
      // Choosing the mode already in use only closes the dialog.
      if (which != this.view.pageSwitchMode)
        this.view.setPageSwitchMode(which);
    }
  }

  static final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener
  {
    final ReadMenu menu;

    ProgressSeekListener(ReadMenu menu)
    {
      this.menu = menu;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
      // The progress is applied once on release rather than on every move, as the bar's 0..100
      // value.
      this.menu.readView.setReadProgress(seekBar.getProgress());
    }
  }

  static final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener
  {
    final ReadMenu menu;

    BrightnessSeekListener(ReadMenu menu)
    {
      this.menu = menu;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
      // Changes from code (fromUser false) are ignored; drags are shifted back to 1..10 and
      // applied while the finger moves.
      if (fromUser)
        this.menu.readView.changeBrightness(progress + 1);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }
  }
}
