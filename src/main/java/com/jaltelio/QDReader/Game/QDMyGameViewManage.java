/*
 * Builds the "my games" screen, a list of the user's games and a list of games with updates. A
 * background task fetches the server's game list. parseGameList turns its JSON into GameInfo
 * entries, and loadGames splits them into installedGames and updateGames by comparing them with
 * the device's installed packages. Each list gets rows whose action-button label encodes the
 * download or install state, and clicks on those labels drive download requests to
 * GameDownLoadService through the DownloadQueue singleton. Row tags, holder lists and game lists
 * share one index per tab, and currentTab chooses which pair the download callbacks use.
 */
package com.jaltelio.QDReader.Game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.model.GameInfo;
import com.jaltelio.QDReader.Game.model.GameItem;
import com.jaltelio.QDReader.Game.service.DownloadItem;
import com.jaltelio.QDReader.Game.service.DownloadQueue;
import com.jaltelio.QDReader.Game.service.GameDownLoadService;
import com.jaltelio.QDReader.download.ActivityHelper;
import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static package-level accessors and forwarders below let the separate listener, handler and
 * adapter classes reach this view's private fields and methods, with the view passed in as the
 * first argument.
 */
public class QDMyGameViewManage extends LinearLayout
{
  private LayoutInflater inflater;
  private Context context;
  private RelativeLayout rootLayout;
  private LinearLayout gameTypeLayout;
  private TextView updateNumText;
  private RelativeLayout updateGameLayout;
  private LinearLayout loadingBar;
  private LinearLayout itemLayout;
  private LinearLayout updateItemLayout;
  private LinearLayout updateBottomLayout;
  private ImageView noGamePrompt;
  private ScrollView scrollView;
  private Handler uiHandler;
  private TextView allGameText;
  private TextView updateAllText;
  private ListView hotGameListView;
  /**
   * Loads game icons into the row ImageViews. It is built from the hosting context cast to
   * BaseActivity.
   */
  private ActivityHelper imageLoader;
  private BagDataManager downloadController;
  /**
   * One intent is reused for every download request. startDownload overwrites its
   * "downLoadQueueMember" extra before each startService call.
   */
  private Intent serviceIntent;
  private PackageManager packageManager;

  /**
   * Raw PackageInfo list from the package manager, refreshed at the start of each loadGames call.
   */
  public List installedPackages;
  /**
   * Row holders for the update list, in the same order as updateGames, so holder i belongs to
   * updateGames.get(i).
   */
  public List<GameItemHolder> updateItemHolders;
  /**
   * Row holders for the all-games list, in the same order as installedGames and the row tags set
   * in buildGameItems.
   */
  public List<GameItemHolder> gameItemHolders;
  /**
   * Every game parsed from the server's "Data" array, in array order.
   */
  public List<GameInfo> serverGames;
  /**
   * Games whose package is installed, plus games whose APK file is downloaded but whose package is
   * not installed (added by filterDownloadedGames).
   */
  public List<GameInfo> installedGames;
  /**
   * Installed games whose server version, with its dots removed, differs from the installed
   * versionCode.
   */
  public List<GameInfo> updateGames;
  /**
   * 0 selects the all-games lists (installedGames, gameItemHolders) and 1 selects the update lists
   * (updateGames, updateItemHolders) in bindDownloadCallback.
   */
  private int currentTab;
  /**
   * Server games whose "Rank" is exactly "0". They fill the fallback list that is shown when no
   * game is installed.
   */
  public List<GameInfo> pendingGames;
  /**
   * Two games per record, built from pendingGames by buildItemPairs.
   */
  public List<GameItem> pairedItems;
  /**
   * Row index of the last clicked action button, read back from the button's Integer tag.
   */
  private int selectedPosition;

  // Accessors used by the listener and handler classes of this view.
  static Context getHostContext(QDMyGameViewManage tabView) {
    return tabView.context;
  }

  static LayoutInflater getInflater(QDMyGameViewManage tabView) {
    return tabView.inflater;
  }

  static LinearLayout getItemLayout(QDMyGameViewManage tabView) {
    return tabView.itemLayout;
  }

  static LinearLayout getUpdateItemLayout(QDMyGameViewManage tabView) {
    return tabView.updateItemLayout;
  }

  static TextView getAllGameText(QDMyGameViewManage tabView) {
    return tabView.allGameText;
  }

  static RelativeLayout getUpdateGameLayout(QDMyGameViewManage tabView) {
    return tabView.updateGameLayout;
  }

  static BagDataManager getDownloadController(QDMyGameViewManage tabView) {
    return tabView.downloadController;
  }

  static Handler getUiHandler(QDMyGameViewManage tabView) {
    return tabView.uiHandler;
  }

  static TextView getUpdateAllText(QDMyGameViewManage tabView) {
    return tabView.updateAllText;
  }

  /**
   * Layout-inflation constructor. It only creates the lists and sets currentTab. The context,
   * inflater, download controller and all views stay null, so every method that touches them needs
   * the three-argument constructor.
   */
  public QDMyGameViewManage(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    this.currentTab = 0;
    this.updateItemHolders = new ArrayList();
    this.gameItemHolders = new ArrayList();
    this.serverGames = new ArrayList();
    this.installedGames = new ArrayList();
    this.updateGames = new ArrayList();
    this.pendingGames = new ArrayList();
    this.pairedItems = new ArrayList();
  }

  /**
   * Main constructor. The context must be a BaseActivity, because of the casts here. The button
   * handlers also cast it to GameBaseActivity, and openActivityWithExtra casts it to Activity.
   */
  public QDMyGameViewManage(Context context, LayoutInflater layoutInflater, BagDataManager downloadController)
  {
    super(context);
    this.updateItemHolders = new ArrayList();
    this.gameItemHolders = new ArrayList();
    this.serverGames = new ArrayList();
    this.installedGames = new ArrayList();
    this.updateGames = new ArrayList();
    this.currentTab = 0;
    this.pendingGames = new ArrayList();
    this.pairedItems = new ArrayList();
    this.context = context;
    this.inflater = layoutInflater;
    this.downloadController = downloadController;
    // The fields start null in a new instance, so these guards always create the loader and the
    // service intent.
    if (imageLoader == null) {
      imageLoader = new ActivityHelper((BaseActivity)context);
    }
    if (serviceIntent == null) {
      serviceIntent = new Intent(context, GameDownLoadService.class);
    }
    packageManager = context.getPackageManager();
    // Inflated with a null parent, then attached by addView at the end, once every child lookup
    // and list setup is done.
    rootLayout = ((RelativeLayout)layoutInflater.inflate(R.layout.qidian_game_screentwo, null));
    gameTypeLayout = ((LinearLayout)rootLayout.findViewById(R.id.gameTypeLayout));
    updateNumText = ((TextView)rootLayout.findViewById(R.id.updateNum));
    loadingBar = ((LinearLayout)rootLayout.findViewById(R.id.loadingBar));
    itemLayout = ((LinearLayout)rootLayout.findViewById(R.id.itemLayout));
    updateItemLayout = ((LinearLayout)rootLayout.findViewById(R.id.updateItemLayout));
    noGamePrompt = ((ImageView)rootLayout.findViewById(R.id.noGamePrompt));
    hotGameListView = ((ListView)rootLayout.findViewById(R.id.hotestGameListView));
    hotGameListView.setDividerHeight(0);
    // The header has to be added before any adapter is set on the list, which only happens later
    // in loadGames.
    hotGameListView.addHeaderView((RelativeLayout)layoutInflater.inflate(R.layout.mygame_hotlist_head, null));
    scrollView = ((ScrollView)rootLayout.findViewById(R.id.scrollView));
    // 0 is View.VISIBLE. The loading bar stays up until code outside this view hides it through
    // getLoadingBar.
    loadingBar.setVisibility(0);
    // The handler is created before the fetch starts on a background thread, so results posted
    // back have somewhere to go.
    uiHandler = new MyGameHandler(this);
    ((BaseActivity)context).runInBackground(new GameListFetcher(this));
    addView(rootLayout);
  }

  static int getSelectedPosition(QDMyGameViewManage tabView) {
    return tabView.selectedPosition;
  }

  static ActivityHelper getImageLoader(QDMyGameViewManage tabView) {
    return tabView.imageLoader;
  }

  static LinearLayout getLoadingBar(QDMyGameViewManage tabView) {
    return tabView.loadingBar;
  }

  /**
   * Lets the tab click listeners record which tab is showing. bindDownloadCallback and
   * updateItemStatus read this value.
   */
  static void setCurrentTab(QDMyGameViewManage tabView, int tab) {
    tabView.currentTab = tab;
  }

  static int getCurrentTab(QDMyGameViewManage tabView) {
    return tabView.currentTab;
  }

  static ImageView getNoGamePrompt(QDMyGameViewManage tabView) {
    return tabView.noGamePrompt;
  }

  static TextView getSumView(QDMyGameViewManage tabView) {
    return tabView.updateNumText;
  }

  /**
   * Forwards to the private labeler so listener and callback classes can relabel a row in the
   * all-games list.
   */
  static void refreshGameButton(QDMyGameViewManage tabView, Button actionBtn, int index) {
    tabView.setGameButtonState(actionBtn, index);
  }

  /**
   * Chooses the row label in a fixed order of checks: already queued, then installed, then full
   * APK present, then partial ".qdtmp" file present. If none matches, the label keeps the text the
   * inflated layout gave it.
   */
  private void setGameButtonState(Button actionBtn, int index)
  {
    String gameUrl = ((GameInfo)installedGames.get(index)).getGameAppUrl();
    // The local file name is the URL text after the last '/'. For example, "a/b/game.apk" gives
    // "game.apk". A URL with no '/' gives lastIndexOf -1 + 1 = 0, so the whole URL is used.
    String packageName = gameUrl.substring(gameUrl.lastIndexOf('/') + 1);
    // The queue's member map is keyed by the full download URL, not by the file name.
    if (DownloadQueue.getInstance().getMembers().containsKey(gameUrl)){
      actionBtn.setText("等待中");
    }
    else if (((GameBaseActivity)context).isPackageInstalled(((GameInfo)installedGames.get(index)).getPackageName())){
      actionBtn.setText("进入游戏");
    }
    else if (((GameBaseActivity)context).isFileExists(packageName)){
      actionBtn.setText("安装");
    }
    else if (((GameBaseActivity)context).isFileExists(packageName + ".qdtmp")){
      actionBtn.setText("继续");
    }
  }

  /**
   * Builds the all-games rows in two passes: first inflate and tag every row, then fill each one.
   * The index i ties the row tag, the button tag, installedGames and gameItemHolders together.
   */
  private void buildGameItems()
  {
    // 0 is View.VISIBLE, so the tab strip is shown only once there are rows.
    gameTypeLayout.setVisibility(0);
    allGameText = ((TextView)rootLayout.findViewById(R.id.allGame));
    updateGameLayout = ((RelativeLayout)rootLayout.findViewById(R.id.updateGameLayout));
    itemLayout.removeAllViews();
    for (int i = 0; i < installedGames.size(); i++) {
      View convertView = inflater.inflate(R.layout.mygame_listview_item, null);
      // The Integer tag is copied onto the action button and read back by onGameButtonClick as
      // selectedPosition.
      convertView.setTag(Integer.valueOf(i));
      itemLayout.addView(convertView);
    }
    for (int i = 0; i < installedGames.size(); i++) {
      View childAt = itemLayout.getChildAt(i);
      Button actionBtn = (Button)childAt.findViewById(R.id.actionBtn);
      setGameButtonState(actionBtn, i);
      actionBtn.setTag(childAt.getTag());

      ProgressBar progressBar = (ProgressBar)childAt.findViewById(R.id.progressBar);
      FrameLayout progressLayout = (FrameLayout)childAt.findViewById(R.id.progressLayout);
      TextView percentText = (TextView)childAt.findViewById(R.id.percentText);
      TextView markText = (TextView)childAt.findViewById(R.id.markText);
      markText.setText(((GameInfo)installedGames.get(i)).getEndOrseNum());
      GameItemHolder itemHolder = new GameItemHolder();
      itemHolder.progressBar = progressBar;
      itemHolder.actionButton = actionBtn;
      itemHolder.container = progressLayout;
      itemHolder.percentText = percentText;
      // Holders are only appended here. They stay aligned with installedGames only if the list was
      // empty before this call.
      gameItemHolders.add(itemHolder);

      ((TextView)childAt.findViewById(R.id.gameName)).setText(((GameInfo)installedGames.get(i)).getGameName());
      ImageView gameImg = (ImageView)childAt.findViewById(R.id.gameImg);
      ((TextView)childAt.findViewById(R.id.gameType)).setText(((GameInfo)installedGames.get(i)).getGameType());
      imageLoader.loadImage(((GameInfo)installedGames.get(i)).getImageUrl(), gameImg);
      gameImg.setOnClickListener(new GameItemClickListener(this, childAt));
      actionBtn.setOnClickListener(new MyGameRefreshListener(this));
    }
    // Installs the DownloadQueue observer only on the all-games path. loadGames reaches this only
    // when installedGames is not empty.
    registerDownloadListener();
    allGameText.setOnClickListener(new GameTabClickListener(this));
    updateGameLayout.setOnClickListener(new MyGameTabListener(this));
  }

  /**
   * Dispatches on the button's current label, so the label doubles as the row's state. "更新" and
   * "停止" are matched with contains, the others with equals. Every download started here uses
   * updateType 0, which means installedGames.
   */
  static void onGameButtonClick(QDMyGameViewManage tabView ,View v) {
    tabView.selectedPosition = ((Integer)((Button)v).getTag()).intValue();
    if (((Button)v).getText().toString().contains("更新"))
    {
      // Each branch here that starts a download first calls setRunning(false), while the "停止"
      // branch calls setRunning(true).
      DownloadQueue.getInstance().setRunning(false);
      GameDownloadHelper.reset();
      // On Wi-Fi the download starts at once. Otherwise a confirmation dialog is shown, and its
      // listener receives this button.
      if (GameDownloadHelper.isWifiConnected(tabView.context)) {
        DownloadQueue.getInstance().setRunning(false);
        tabView.startDownload(tabView.selectedPosition, 0);
        ((Button)v).setText("等待中");
      } else {
        tabView.showMobileDataDialog(false, (Button)v);
      }
    }
    else if (((Button)v).getText().toString().contains("停止")) {
      // Only the queue flag and the label change, so the next click takes the "继续" branch and
      // restarts the download from the same row.
      DownloadQueue.getInstance().setRunning(true);
      ((Button)v).setText("继续");
    }
    else if (((Button)v).getText().toString().equals("继续"))
    {
      DownloadQueue.getInstance().setRunning(false);
      tabView.startDownload(tabView.selectedPosition,0);
      ((Button)v).setText("等待中");
    }
    else if (((Button)v).getText().toString().equals("安装"))
    {
      // The same URL-to-file-name rule as setGameButtonState. If the file is missing, the label
      // falls back to "更新", so the next click downloads again.
      String str = ((GameInfo)tabView.installedGames.get(tabView.selectedPosition)).getGameAppUrl().substring(((GameInfo)tabView.installedGames.get(tabView.selectedPosition)).getGameAppUrl().lastIndexOf('/') + 1);
      if (((GameBaseActivity)tabView.context).isFileExists(str)) {
        ((GameBaseActivity)tabView.context).sendGameVoteLog(((GameInfo)tabView.installedGames.get(tabView.selectedPosition)).getGameId(), ((GameInfo)tabView.installedGames.get(tabView.selectedPosition)).getPackageName(), ((GameInfo)tabView.installedGames.get(tabView.selectedPosition)).getVersion(), "MyGameAll", "MyGameAll", "installGame", "", "");
        ((GameBaseActivity)tabView.context).installApk(str);
      } else {
        ((Button)v).setText("更新");
      }
    }
    else if (((Button)v).getText().toString().equals("进入游戏")) {
      ((GameBaseActivity)tabView.context).sendGameVoteLog(((GameInfo)tabView.installedGames.get(tabView.selectedPosition)).getGameId(), ((GameInfo)tabView.installedGames.get(tabView.selectedPosition)).getPackageName(), ((GameInfo)tabView.installedGames.get(tabView.selectedPosition)).getVersion(), "MyGameAll", "MyGameAll", "enterPlayGame", "", "");
      ((GameBaseActivity)tabView.context).startPackageActivity(((GameInfo)tabView.installedGames.get(tabView.selectedPosition)).getPackageName(), ((GameInfo)tabView.installedGames.get(tabView.selectedPosition)).getClassName());
    } else if (((Button)v).getText().toString().equals("重试")) {
      // Same as the "更新" branch, but without the setRunning(false) call before the Wi-Fi check.
      GameDownloadHelper.reset();
      if (GameDownloadHelper.isWifiConnected(tabView.context)) {
        DownloadQueue.getInstance().setRunning(false);
        tabView.startDownload(tabView.selectedPosition,0);
        ((Button)v).setText("等待中");
      } else {
        tabView.showMobileDataDialog(false, (Button)v);
      }
    }
  }

  static void refreshUpdateButton(QDMyGameViewManage tabView, Button actionBtn, int index) {
    tabView.setUpdateButtonState(actionBtn, index);
  }

  /**
   * Update-list version of the labeler. It has no installed check, and it ends with an explicit
   * "更新" default, so every row gets a label.
   */
  private void setUpdateButtonState(Button actionBtn, int index)
  {
    String gameUrl = ((GameInfo)updateGames.get(index)).getGameAppUrl();
    String packageName = gameUrl.substring(gameUrl.lastIndexOf('/') + 1);
    // For example, if the URL is queued and the APK is also on disk, the row still shows "等待中",
    // because the queue check runs first.
    if (DownloadQueue.getInstance().getMembers().containsKey(gameUrl))
      actionBtn.setText("等待中");
    else if (((GameBaseActivity)context).isFileExists(packageName))
      actionBtn.setText("安装");
    else if (((GameBaseActivity)context).isFileExists(packageName + ".qdtmp"))
      actionBtn.setText("继续");
    else
      actionBtn.setText("更新");
  }

  /**
   * Mirrors onGameButtonClick for the update list. Downloads use updateType 1, which reads
   * updateGames and also sets the "update all" footer text in startDownload.
   */
  static void onUpdateButtonClick(QDMyGameViewManage tabView, View v) {
    tabView.selectedPosition = ((Integer)((Button)v).getTag()).intValue();
    if (((Button)v).getText().toString().contains("更新"))
    {
      DownloadQueue.getInstance().setRunning(false);
      GameDownloadHelper.reset();
      if (GameDownloadHelper.isWifiConnected(tabView.context)) {
        tabView.startDownload(tabView.selectedPosition, 1);
        ((Button)v).setText("等待中");
      } else {
        tabView.showMobileDataDialog(false, (Button)v);
      }
    }
    else if (((Button)v).getText().toString().contains("停止")) {
      DownloadQueue.getInstance().setRunning(true);
      ((Button)v).setText("继续");
    }
    else if (((Button)v).getText().toString().equals("继续"))
    {
      DownloadQueue.getInstance().setRunning(false);
      tabView.startDownload(tabView.selectedPosition,1);
      ((Button)v).setText("等待中");
    }
    else if (((Button)v).getText().toString().equals("安装"))
    {
      // The same URL-to-file-name rule as in setUpdateButtonState. If the file has gone, the label
      // falls back to "更新", which downloads it again.
      String str = ((GameInfo)tabView.updateGames.get(tabView.selectedPosition)).getGameAppUrl().substring(((GameInfo)tabView.updateGames.get(tabView.selectedPosition)).getGameAppUrl().lastIndexOf('/') + 1);
      if (((GameBaseActivity)tabView.context).isFileExists(str)) {
        ((GameBaseActivity)tabView.context).installApk(str);
        ((GameBaseActivity)tabView.context).sendGameVoteLog(((GameInfo)tabView.updateGames.get(tabView.selectedPosition)).getGameId(), ((GameInfo)tabView.updateGames.get(tabView.selectedPosition)).getPackageName(), ((GameInfo)tabView.updateGames.get(tabView.selectedPosition)).getVersion(), "UpdateGame", "UpdateGame", "installGame", "", "");
      } else {
        ((Button)v).setText("更新");
      }
    }
    else if (((Button)v).getText().toString().equals("进入游戏")) {
      ((GameBaseActivity)tabView.context).startPackageActivity(((GameInfo)tabView.updateGames.get(tabView.selectedPosition)).getPackageName(), ((GameInfo)tabView.updateGames.get(tabView.selectedPosition)).getClassName());
    } else if (((Button)v).getText().toString().equals("重试")) {
      // Unlike the "重试" branch in onGameButtonClick, a successful retry here labels the button
      // "停止", so the next click takes the stop branch.
      GameDownloadHelper.reset();
      if (GameDownloadHelper.isWifiConnected(tabView.context)) {
        DownloadQueue.getInstance().setRunning(false);
        tabView.startDownload(tabView.selectedPosition,1);
        ((Button)v).setText("停止");
      } else {
        tabView.showMobileDataDialog(false, (Button)v);
      }
    }
  }

  /**
   * Builds the update rows the same way as buildGameItems. The footer is appended after the game
   * rows, so child indexes 0 to size-1 are still game rows when the second loop runs.
   */
  private void buildUpdateItems()
  {
    updateItemLayout.removeAllViews();
    for (int i = 0; i < updateGames.size(); i++) {
      View convertView = inflater.inflate(R.layout.mygame_listview_item, null);
      convertView.setTag(Integer.valueOf(i));
      updateItemLayout.addView(convertView);
    }
    // updateAllText is assigned only here, so startDownload with updateType 1 depends on this
    // method having run first.
    updateBottomLayout = ((LinearLayout)inflater.inflate(R.layout.game_update_bottom_layout, null));
    updateAllText = ((TextView)updateBottomLayout.findViewById(R.id.updateAllGame));
    updateItemLayout.addView(updateBottomLayout);
    for (int i = 0; i < updateGames.size(); i++) {
      View childAt = updateItemLayout.getChildAt(i);
      Button actionBtn = (Button)childAt.findViewById(R.id.actionBtn);
      setUpdateButtonState(actionBtn, i);
      actionBtn.setTag(childAt.getTag());

      ProgressBar progressBar = (ProgressBar)childAt.findViewById(R.id.progressBar);
      FrameLayout progressLayout = (FrameLayout)childAt.findViewById(R.id.progressLayout);
      TextView percentText = (TextView)childAt.findViewById(R.id.percentText);
      TextView markText = (TextView)childAt.findViewById(R.id.markText);
      markText.setText(((GameInfo)updateGames.get(i)).getEndOrseNum());
      GameItemHolder itemHolder = new GameItemHolder();
      itemHolder.progressBar = progressBar;
      itemHolder.actionButton = actionBtn;
      itemHolder.container = progressLayout;
      itemHolder.percentText = percentText;
      // Only update-list holders get this tag. The all-games holders built in buildGameItems leave
      // it unset.
      itemHolder.tag = "QDMyGameView";
      updateItemHolders.add(itemHolder);

      ((TextView)childAt.findViewById(R.id.gameName)).setText(((GameInfo)updateGames.get(i)).getGameName());
      ImageView gameImg = (ImageView)childAt.findViewById(R.id.gameImg);
      ((TextView)childAt.findViewById(R.id.gameType)).setText(((GameInfo)updateGames.get(i)).getGameType());
      imageLoader.loadImage(((GameInfo)updateGames.get(i)).getImageUrl(), gameImg);
      gameImg.setOnClickListener(new GameItemOpenListener(this, childAt));
      actionBtn.setOnClickListener(new MyGameManageClickListener(this));
    }
    // Clicks on the whole footer, not just its text, go to the update-all listener.
    updateBottomLayout.setOnClickListener(new UpdateAllClickListener(this));
  }

  static void requestDownload(QDMyGameViewManage tabView, int index, int updateType) {
    tabView.startDownload(index, updateType);
  }

  /**
   * Only updateType 0 (installedGames) and 1 (updateGames) build a DownloadItem. The item gets the
   * row index, name and URL, and the game id as its save path.
   */
  private void startDownload(int index, int updateType)
  {
    DownloadItem downloadItem = null;
    if (updateType == 0) {
      downloadItem = new DownloadItem(index, ((GameInfo)installedGames.get(index)).getGameName(), ((GameInfo)installedGames.get(index)).getGameAppUrl());
      downloadItem.setSavePath(((GameInfo)installedGames.get(index)).getGameId());
    } else if (updateType == 1) {
      updateAllText.setText("正在更新");
      downloadItem = new DownloadItem(index, ((GameInfo)updateGames.get(index)).getGameName(), ((GameInfo)updateGames.get(index)).getGameAppUrl());
      downloadItem.setSavePath(((GameInfo)updateGames.get(index)).getGameId());
    }
    // The item is handed to the service as an intent extra. startService delivers the intent to
    // the already running service on each call.
    serviceIntent.putExtra("downLoadQueueMember", downloadItem);
    context.startService(serviceIntent);
  }

  /**
   * Finds the row for a download URL in the list of the current tab, then makes that row's holder
   * the queue's current item and installs a listener for it. If the URL is not in that list,
   * nothing changes.
   */
  public final void bindDownloadCallback(String gameUrl) {
    int position = -1;
    int i;
    int j;
    if (currentTab == 0) {
      for (i = 0; i < installedGames.size(); i++) {
        if (((GameInfo)installedGames.get(i)).getGameAppUrl().equals(gameUrl)) {
          position = i;
          break;
        }
      }
    } else if (currentTab == 1) {
      for (j = 0; j < updateGames.size(); j++) {
        if (((GameInfo)updateGames.get(j)).getGameAppUrl().equals(gameUrl)) {
          position = j;
          break;
        }
      }
    }
    // The same index is used for the holder list, so it depends on holders being aligned with the
    // game list.
    i = ((Integer)position).intValue();
    if (i != -1) {
      GameItemHolder itemHolder = null;
      if (currentTab == 0) {
        itemHolder = (GameItemHolder)gameItemHolders.get(i);
      } else if (currentTab == 1) {
        itemHolder = (GameItemHolder)updateItemHolders.get(i);
      }
      DownloadQueue.getInstance().setCurrentItem(itemHolder);
      DownloadQueue.getInstance().setListener(new GameDownloadListener(this, gameUrl, i));
    }
  }

  /**
   * On tab 0 this searches updateGames and updateItemHolders, and on tab 1 it searches
   * installedGames and gameItemHolders, so it updates the matching row in the list of the other
   * tab. It hides the row's progress container (8 is View.GONE) and sets the given label.
   */
  static void updateItemStatus(QDMyGameViewManage tabView, String gameUrl, String statusText)
  {
    int position = -1;
    GameItemHolder itemHolder;

    if (tabView.currentTab == 0) {
      for (int j = 0; j < tabView.updateGames.size(); j++) {
        if (((GameInfo)tabView.updateGames.get(j)).getGameAppUrl().equals(gameUrl)) {
          position = j;
          break;
        }
      }
      itemHolder = null;
      if (position != -1) {
        itemHolder = (GameItemHolder)tabView.updateItemHolders.get(position);
      }
      if (itemHolder != null) {
        itemHolder.container.setVisibility(8);
        itemHolder.actionButton.setText(statusText);
      }
    } else if (tabView.currentTab == 1) {
      for (int i = 0; i < tabView.installedGames.size(); i++) {
        if (((GameInfo)tabView.installedGames.get(i)).getGameAppUrl().equals(gameUrl)) {
          position = i;
          break;
        }
      }
      itemHolder = null;
      if (position != -1) {
        itemHolder = (GameItemHolder)tabView.gameItemHolders.get(position);
      }
      if (itemHolder != null) {
        itemHolder.container.setVisibility(8);
        itemHolder.actionButton.setText(statusText);
      }
    }
  }

  /**
   * Replaces the queue's observer with a callback bound to this view.
   */
  public final void registerDownloadListener() {
    DownloadQueue.getInstance().setObserver(new GameViewCallback(this));
  }

  /**
   * Parses the server response into serverGames and pendingGames. The finally block always calls
   * loadGames, so a JSON error still loads whatever entries were parsed before it.
   */
  static void parseGameList(QDMyGameViewManage tabView, JSONObject gameData) {
    try {
      JSONArray dataArray = gameData.getJSONArray("Data");
      for (int i = 0; i < dataArray.length(); i++) {
        JSONObject gameJson = dataArray.getJSONObject(i);
        // Every field is read with getString, so a missing key throws JSONException and stops
        // parsing at that entry.
        String rank = gameJson.getString("Rank");
        GameInfo gameInfo = new GameInfo();
        gameInfo.setGameId(gameJson.getString("GameId"));
        gameInfo.setGameName(gameJson.getString("GameName"));
        gameInfo.setImageUrl(gameJson.getString("ImageUrl"));
        gameInfo.setRank(rank);
        gameInfo.setVersion(gameJson.getString("VerSion"));
        gameInfo.setPackageName(gameJson.getString("PackageName"));
        gameInfo.setGameAppUrl(gameJson.getString("GameAppUrl"));
        gameInfo.setClassName(gameJson.getString("ClassName"));
        gameInfo.setGameType(gameJson.getString("Gametype"));
        gameInfo.setEndOrseNum(gameJson.getString("EndOrseNum"));
        tabView.serverGames.add(gameInfo);
      }
      // pendingGames is picked from the parsed list after parsing ends, using an exact string
      // match on "0".
      for (GameInfo game : (List<GameInfo>) tabView.serverGames) {
        String rank = game.getRank();
        if (rank.equals("0"))
          tabView.pendingGames.add(game);
      }
    }
    catch (JSONException e) {
      e.printStackTrace();
    } finally {
      tabView.loadGames(tabView.serverGames);
    }
  }

  /**
   * Splits gamelist into installedGames and updateGames, then shows either the rows or the
   * no-games prompt and fallback list. Both lists are appended to here and are not cleared first.
   */
  public final void loadGames(List gamelist) {
    installedPackages = context.getPackageManager().getInstalledPackages(0);
    itemLayout.removeAllViews();
    updateItemLayout.removeAllViews();

    for (int i = 0; i < gamelist.size(); i++) {
      String packageName = ((GameInfo)gamelist.get(i)).getPackageName();
      String versionStr = ((GameInfo)gamelist.get(i)).getVersion();
      // The dotted version with its dots removed is compared against the installed versionCode.
      String[] versions = versionStr.split("\\.");
      // For example, "1.0.5" becomes "105". That matches versionCode 105, so no update is listed,
      // while versionCode 104 lists the game as an update.
      String version = "";
      for (int j = 0; j < versions.length; j++) {
        version = version + versions[j];
      }
      // A game is added once for each installed package with the same name. It goes into
      // updateGames only when its package is also found here.
      for (int j = 0; j < installedPackages.size(); j++) {
        if (((PackageInfo)installedPackages.get(j)).packageName.equals(packageName)) {
          installedGames.add((GameInfo)gamelist.get(i));
          if (!version.equals(String.valueOf(((PackageInfo)installedPackages.get(j)).versionCode)))
            updateGames.add((GameInfo)gamelist.get(i));
        }
      }
    }
    // Runs after the installed scan, so downloaded-but-not-installed games are added after the
    // installed ones and still count toward the size check below.
    filterDownloadedGames(gamelist);
    // 0 is View.VISIBLE and 8 is View.GONE. With no games, the rows are hidden and the fallback
    // list is filled with pairs of rank-"0" games.
    if (installedGames.size() != 0) {
      scrollView.setVisibility(0);
      noGamePrompt.setVisibility(8);
      buildGameItems();
    } else {
      gameTypeLayout.setVisibility(8);
      noGamePrompt.setVisibility(0);
      scrollView.setVisibility(8);
      buildItemPairs(pendingGames);
      MyGameListAdapter pendingAdapter = new MyGameListAdapter(this, (byte)0);
      hotGameListView.setAdapter( pendingAdapter);
    }
    // The update badge shows the update count. For example, with three updates it reads "3", and
    // the update rows are built only then.
    if (updateGames.size() == 0) {
      updateNumText.setVisibility(8);
    } else {
      updateNumText.setVisibility(0);
      updateNumText.setText(String.valueOf(updateGames.size()));
      buildUpdateItems();
    }
    // Runs last so both lists are complete before they are compared with the queue's current
    // status text.
    checkCurrentDownload();
  }

  /**
   * Packs games two per GameItem. For example, five games give three records, and the third has
   * every second-game field set to null.
   */
  private void buildItemPairs(List gameList) {
    for (int i = 0; i < gameList.size(); i += 2) {
      GameInfo firstGame = (GameInfo)gameList.get(i);
      GameItem record = new GameItem();
      record.setGameId(firstGame.getGameId());
      record.setGameName(firstGame.getGameName());
      record.setImageUrl(firstGame.getImageUrl());
      record.setPackageName(firstGame.getPackageName());
      record.setVersion(firstGame.getVersion());
      record.setEndOrseNum(firstGame.getEndOrseNum());
      if (gameList.size() <= i + 1) {
        record.setGameId2(null);
        record.setGameName2(null);
        record.setImageUrl2(null);
        record.setPackageName2(null);
        record.setVersion2(null);
        record.setEndOrseNum2(null);
      } else {
        GameInfo secondGame = (GameInfo)gameList.get(i + 1);
        record.setGameId2(secondGame.getGameId());
        record.setGameName2(secondGame.getGameName());
        record.setImageUrl2(secondGame.getImageUrl());
        record.setPackageName2(secondGame.getPackageName());
        record.setVersion2(secondGame.getVersion());
        record.setEndOrseNum2(secondGame.getEndOrseNum());
      }
      pairedItems.add(record);
    }
  }

  /**
   * Adds a game whose APK file name is in the downloaded-files list but whose package is not
   * installed, so it gets a row whose button reads "安装".
   */
  private void filterDownloadedGames(List gameList) {
    List downloadedFiles = ((GameBaseActivity)context).listDownloadedFiles();
    for (int i = 0; i < gameList.size(); i++) {
      String appUrl = ((GameInfo)gameList.get(i)).getGameAppUrl();
      String apkName = appUrl.substring(appUrl.lastIndexOf('/') + 1);
      for (int j = 0; j < downloadedFiles.size(); j++) {
        if (((String)downloadedFiles.get(j)).equals(apkName)) {
          // This continue moves on to the next downloaded file, not to the next game.
          if (((GameBaseActivity)context).isPackageInstalled(((GameInfo)gameList.get(i)).getPackageName())) {
            continue;
          }
          installedGames.add((GameInfo)gameList.get(i));
        }
      }
    }
  }

  static void showDownloadAllDialog(QDMyGameViewManage tabView) {
    tabView.showMobileDataDialog(true, null);
  }

  /**
   * Builds the non-Wi-Fi confirmation. UpdateConfirmListener gets the update-all flag and the
   * clicked button, which is null when called from showDownloadAllDialog.
   */
  private void showMobileDataDialog(boolean downloadAll, final Button button) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage("当前非wifi网络,是否确认下载？");
    builder.setTitle("温馨提示");
    builder.setPositiveButton("确认", new UpdateConfirmListener(this, downloadAll, button));
    builder.setNegativeButton("取消", new DismissDialogListener(this));
    builder.create().show();
  }

  /**
   * If the queue's status text equals the URL of any game in either list, the queue is marked as
   * loading. Each loop stops at its first match, and both loops may set the flag.
   */
  public final void checkCurrentDownload() {
    String statusText = DownloadQueue.getInstance().getStatusText();
    for (GameInfo installedGame : (List<GameInfo>) installedGames) {
      if (installedGame.getGameAppUrl().equals(statusText)) {
        DownloadQueue.getInstance().setLoading(true);
        break;
      }
    }
    for (GameInfo updateGame : (List<GameInfo>) updateGames) {
      if (updateGame.getGameAppUrl().equals(statusText)) {
        DownloadQueue.getInstance().setLoading(true);
        break;
      }
    }
  }

  /**
   * The intent is built with the context argument but started through this view's context, which
   * must be an Activity because of the transition call.
   */
  public final void openActivityWithExtra(Context context, Class activityClass, String extraValue, String extraKey) {
    Intent intent = new Intent(context, activityClass);
    intent.putExtra(extraKey, extraValue);
    this.context.startActivity(intent);
    ((Activity)this.context).overridePendingTransition(R.anim.activity_visible, R.anim.activity_gone);
  }
}
