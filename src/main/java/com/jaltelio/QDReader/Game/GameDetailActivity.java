/*
 * Shows one game's detail screen: onCreate builds a list whose header holds the game's info, a
 * four-image gallery with a dot indicator and a download button, then starts a background load of
 * the game data. parseGameInfo fills that header from the JSON "Data" object and picks the
 * download button label from the download queue, the installed packages and the files on disk. It
 * then calls bindGameInfo, which wires the header listeners and registers a download observer.
 * Comments are fetched, posted and endorsed by background tasks and shown below the header by the
 * comment adapter. The static accessors and helpers let the separate listener, task and handler
 * classes reach this activity's private state, including the shared processing flag.
 */
package com.jaltelio.QDReader.Game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.model.GameComment;
import com.jaltelio.QDReader.Game.service.DownloadItem;
import com.jaltelio.QDReader.Game.service.DownloadQueue;
import com.jaltelio.QDReader.Game.service.GameDownLoadService;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDetailActivity extends GameBaseActivity {
   private List extraList;
   private GameDetailGalleryAdapter galleryAdapter;
   private String gameAppUrl;
   private TextView gameInfoText;
   private String imageUrl;
   private ImageView levelImg;
   private TextView levelNum;
   private TextView pointNum;
   private LinearLayout pointLayout;
   private Button backBtn;
   private Button downLoadBtn;
   private RelativeLayout moreDescribeLayout;
   private ImageView gameImg;
   private LinearLayout loadingBar;
   private ProgressBar progressBar;
   /**
    * Bundles the download button, progress bar, container and percent text so the download queue
    * can drive this screen's progress display.
    */
   private GameItemHolder progressController;
   private Intent downloadIntent;
   private TextView gameName;
   private TextView commentText;
   private ProgressBar commentProgressBar;
   private TextView updateText;
   private Button deleteBtn;
   /**
    * Holds the four dot ImageViews created by initPointViews, in display order, which
    * updateDotIndicator recolours.
    */
   private Vector dotViews;
   private TextView gameType;
   private TextView sizeText;
   /**
    * Screenshot URLs appended by parseGameInfo, four per load, read by other classes through
    * getImageUrls.
    */
   private List imageUrls;
   private LinearLayout headView;
   private ListView gameCommentListView;
   private com.jaltelio.QDReader.ui.widget.SmoothGallery myGallery;
   private TextView versionText;
   /**
    * Replaced on each successful parseComments and shown by the comment adapter.
    */
   private List comments;
   private PopupWindow commentPopup;
   private String description;
   private Context context;
   private PackageManager packageManager;
   private String packageName;
   private TextView titleName;
   private String className;
   private CommentListAdapter commentAdapter;
   private RelativeLayout commentPopupLayout;
   private String gameId;
   private Handler handler;
   /**
    * Read and written only through isProcessing and setProcessing, so the helper classes share one
    * flag for this screen.
    */
   private boolean processing = false;

   /**
    * The collections are created here so they are non-null before onCreate runs; initPointViews
    * adds to dotViews during onCreate.
    */
   public GameDetailActivity() {
      GameDetailActivity.this.comments = new ArrayList();
      GameDetailActivity.this.extraList = new ArrayList();
      GameDetailActivity.this.dotViews = new Vector<>();
      GameDetailActivity.this.imageUrls = new ArrayList();
   }

   /**
    * These static accessors give the listener, task and handler classes created by this activity
    * access to its private fields.
    */
   static Context getContext(GameDetailActivity activity) {
      return activity.context;
   }

   static Handler getHandler(GameDetailActivity activity) {
      return activity.handler;
   }

   static String getGameId(GameDetailActivity activity) {
      return activity.gameId;
   }

   static Button getDownLoadBtn(GameDetailActivity activity) {
      return activity.downLoadBtn;
   }

   static TextView getGameInfoText(GameDetailActivity activity) {
      return activity.gameInfoText;
   }

   static TextView getVersionText(GameDetailActivity activity) {
      return activity.versionText;
   }

   static List getComments(GameDetailActivity activity) {
      return activity.comments;
   }

   static LinearLayout getLoadingBar(GameDetailActivity activity) {
      return activity.loadingBar;
   }

   static Intent getDownloadIntent(GameDetailActivity activity) {
      return activity.downloadIntent;
   }

   static Vector getDotViews(GameDetailActivity activity) {
      return activity.dotViews;
   }

   static ProgressBar getProgressBar(GameDetailActivity activity) {
      return activity.progressBar;
   }

   static List getImageUrls(GameDetailActivity activity) {
      return activity.imageUrls;
   }

   static String getGameAppUrl(GameDetailActivity activity) {
      return activity.gameAppUrl;
   }

   static String getGamePackageName(GameDetailActivity activity) {
      return activity.packageName;
   }

   static String getDescription(GameDetailActivity activity) {
      return activity.description;
   }

   static boolean isProcessing(GameDetailActivity activity) {
      return activity.processing;
   }

   /**
    * This is the only writer of the processing flag; isProcessing reads it.
    */
   static void setProcessing(GameDetailActivity activity, boolean processing) {
      activity.processing = processing;
   }

   static String getGameClassName(GameDetailActivity activity) {
      return activity.className;
   }

   static Button getDeleteBtn(GameDetailActivity activity) {
      return activity.deleteBtn;
   }

   static TextView getPointNum(GameDetailActivity activity) {
      return activity.pointNum;
   }

   static TextView getLevelNum(GameDetailActivity activity) {
      return activity.levelNum;
   }

   static ProgressBar getCommentProgressBar(GameDetailActivity activity) {
      return activity.commentProgressBar;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getWindow().requestFeature(1); // Set title invisible
      this.getWindow().setFlags(2048, 2048); // Force non-fullscreen window
      this.setContentView(R.layout.game_detail_layout); // Get layout from xml
      // layoutInflater is inherited, and it must be set before the header layout is inflated
      // below.
      this.layoutInflater = (LayoutInflater)this.getSystemService("layout_inflater");
      this.context = this;
      this.packageManager = this.context.getPackageManager();
      // The launching intent is expected to carry a "gameId" string extra; every later request URL
      // is built from it.
      this.gameId = this.getIntent().getExtras().getString("gameId");
      if (GameDetailActivity.this.downloadIntent == null) {
         // The same service intent is reused by startDownload, which puts the queue item on it
         // before each startService call.
         this.downloadIntent = new Intent(this.context, GameDownLoadService.class);
      }

      this.titleName = (TextView)this.findViewById(R.id.titleName);
      this.backBtn = (Button)this.findViewById(R.id.backBtn);
      this.backBtn.setOnClickListener(new CloseActivityClickListener(this));
      this.loadingBar = (LinearLayout)this.findViewById(R.id.loadingBar);
      this.gameCommentListView = (ListView)this.findViewById(R.id.gameCommentListView);
      this.commentAdapter = new CommentListAdapter(this, (byte) 0);
      this.headView = (LinearLayout)this.layoutInflater.inflate(R.layout.game_detail_head, null);
      this.gameImg = (ImageView)this.headView.findViewById(R.id.gameImg);
      this.gameName = (TextView)this.headView.findViewById(R.id.gameName);
      this.gameType = (TextView)this.headView.findViewById(R.id.gameType);
      this.pointNum = (TextView)this.headView.findViewById(R.id.pointNum);
      this.levelNum = (TextView)this.headView.findViewById(R.id.levelNum);
      this.downLoadBtn = (Button)this.headView.findViewById(R.id.downLoadBtn);
      this.deleteBtn = (Button)this.headView.findViewById(R.id.deleteBtn);
      this.commentProgressBar = (ProgressBar)this.headView.findViewById(R.id.commentProgressBar);
      this.versionText = (TextView)this.headView.findViewById(R.id.versionText);
      this.updateText = (TextView)this.headView.findViewById(R.id.updateText);
      this.sizeText = (TextView)this.headView.findViewById(R.id.sizeText);
      this.gameInfoText = (TextView)this.headView.findViewById(R.id.gameInfoText);
      this.commentText = (TextView)this.headView.findViewById(R.id.commentText);
      this.levelImg = (ImageView)this.headView.findViewById(R.id.levelImg);
      this.progressBar = (ProgressBar)this.headView.findViewById(R.id.progressBar);
      // The header is added before setAdapter because older ListView versions accept header views
      // only before an adapter is set.
      this.gameCommentListView.addHeaderView(this.headView);
      this.gameCommentListView.setAdapter(GameDetailActivity.this.commentAdapter);
      this.myGallery = (com.jaltelio.QDReader.ui.widget.SmoothGallery)this.headView.findViewById(R.id.myGallery);
      this.pointLayout = (LinearLayout)this.headView.findViewById(R.id.pointLayout);
      this.moreDescribeLayout = (RelativeLayout)this.headView.findViewById(R.id.moreDescribeLayout);
      this.galleryAdapter = new GameDetailGalleryAdapter(this, (byte) 0);
      this.myGallery.setAdapter(GameDetailActivity.this.galleryAdapter);
      // Needs pointLayout and context, which are both assigned above.
      GameDetailActivity.this.initPointViews();
      if(GameDetailActivity.this.progressController == null) {
         GameDetailActivity.this.progressController = new GameItemHolder();
      }

      // The holder gets the header's button, bar, container and percent text so updates from the
      // download queue land on this screen.
      GameDetailActivity.this.progressController.actionButton = GameDetailActivity.this.downLoadBtn;
      FrameLayout progressLayout = (FrameLayout)GameDetailActivity.this.headView.findViewById(R.id.progressLayout);
      TextView percentText = (TextView)GameDetailActivity.this.headView.findViewById(R.id.percentText);
      GameDetailActivity.this.progressController.progressBar = GameDetailActivity.this.progressBar;
      GameDetailActivity.this.progressController.container = progressLayout;
      GameDetailActivity.this.progressController.percentText = percentText;
      GameDetailActivity.this.progressController.tag = "GameDetailActivity";
      // Created before the load task starts, since the background tasks reach it through
      // getHandler.
      GameDetailActivity.this.handler = new GameDetailHandler(this);
      String id = this.gameId;
      // The loading bar stays visible while the game info request runs.
      this.loadingBar.setVisibility(View.VISIBLE);
      ((BaseActivity)this.context).runInBackground(new GameDetailLoadTask(this, id));
   }

   static void registerDownloadListeners(GameDetailActivity activity) {
      // Points the shared DownloadQueue singleton at this screen's progress holder and a
      // DownloadCallback bound to this activity.
      DownloadQueue.getInstance().setCurrentItem(activity.progressController);
      DownloadQueue.getInstance().setListener(new DownloadCallback(activity));
   }

   // Shows the delete button when a downloaded file exists and wires up the header listeners
   private void bindGameInfo() {
      // Character code 47 is '/', so this keeps the last URL segment, the same split parseGameInfo
      // does; for example "…/files/game.apk" gives "game.apk". gameAppUrl must be set, which
      // parseGameInfo checks before calling this method.
      String fileName = GameDetailActivity.this.gameAppUrl.substring(GameDetailActivity.this.gameAppUrl.lastIndexOf(47) + 1);
      // The "继续" and "安装" labels mean a partial or finished download is on disk, so deleting it is
      // offered.
      if(GameDetailActivity.this.downLoadBtn.getText().toString().equals("继续") || GameDetailActivity.this.downLoadBtn.getText().toString().equals("安装")) {
         GameDetailActivity.this.deleteBtn.setVisibility(0);
      }

      // For an installed game the delete button appears only while the finished file or its
      // ".qdtmp" partial file still exists. Passing 0 to setVisibility is View.VISIBLE.
      if(GameDetailActivity.this.downLoadBtn.getText().toString().equals("进入游戏") && (((GameBaseActivity)GameDetailActivity.this.context).isFileExists(fileName + ".qdtmp") || ((GameBaseActivity)GameDetailActivity.this.context).isFileExists(fileName))) {
         GameDetailActivity.this.deleteBtn.setVisibility(0);
      }

      GameDetailActivity.this.deleteBtn.setOnClickListener(new GameDetailActionListener(this));
      // Registering the observer here makes the queue report download progress back to this screen
      // once the game data is known.
      DownloadQueue.getInstance().setObserver(new GameDetailCallback(this));
      GameDetailActivity.this.moreDescribeLayout.setOnClickListener(new GameDetailToggleListener(this));
      GameDetailActivity.this.downLoadBtn.setOnClickListener(new GameDetailButtonListener(this));
      GameDetailActivity.this.commentText.setOnClickListener(new GameDetailViewClickListener(this));
      GameDetailActivity.this.levelImg.setOnClickListener(new GameDetailClickListener(this));
      GameDetailActivity.this.myGallery.setOnItemSelectedListener(new GameSpinnerListener(this));
   }

   static void startDownload(GameDetailActivity activity) {
      // The item takes the displayed game name and the app URL, so gameName must already be filled
      // by parseGameInfo.
      DownloadItem item = new DownloadItem(1, activity.gameName.getText().toString(), activity.gameAppUrl);
      // The file is saved under the game id, and GameDownLoadService receives the item as the
      // "downLoadQueueMember" extra.
      item.setSavePath(activity.gameId);
      activity.downloadIntent.putExtra("downLoadQueueMember", item);
      activity.context.startService(activity.downloadIntent);
   }

   // Highlights the dot matching the gallery position, wrapping negative positions
   static void updateDotIndicator(int position, Vector dots) {
      // With no dots, size is 0 and the loop body never runs, so the modulo below never divides by
      // zero.
      int size = dots.size();
      for(int i = 0; i < dots.size(); ++i) {
         ((ImageView)dots.get(i)).setImageResource(R.drawable.dot_normal);
         // Gallery positions can run past the dot count or below zero. With size 4, position 6
         // gives 2, and position -1 gives -1, which the next step turns into 3.
         int selected = position % size;
         if(selected < 0) {
            selected += size;
         }

         if(selected == i) {
            ((ImageView)dots.get(i)).setImageResource(R.drawable.dot_highlight);
         }
      }
   }

   private void initPointViews() {
      // Clears the layout's existing dots before adding four new ones, one per screenshot URL
      // parsed later.
      if(GameDetailActivity.this.pointLayout != null) {
         GameDetailActivity.this.pointLayout.removeAllViews();
      }

      for(int i = 0; i < 4; ++i) {
         ImageView newImage = new ImageView(GameDetailActivity.this.context);
         newImage.setImageResource(R.drawable.dot_normal);
         // The 8-pixel left padding spaces the dots apart.
         newImage.setPadding(8, 0, 0, 0);
         GameDetailActivity.this.pointLayout.addView(newImage);
         GameDetailActivity.this.dotViews.add(newImage);
      }

   }

   static void sendComment(GameDetailActivity activity, String content) {
      ((BaseActivity)activity.context).runInBackground(new GameDetailInfoTask(activity, content));
   }

   static String buildAddCommentUrl(String gameId, String content) {
      StringBuilder builder = new StringBuilder("http://api.gamecenter.example/GameArea/AddComments.ashx?");
      builder.append("gid=").append(gameId);
      // The content is appended as given; the only escaping is the replacement of each space in
      // the whole URL with %20. For example, gid 12 and "hi there" end in
      // "gid=12&content=hi%20there".
      builder.append("&content=").append(content);
      return builder.toString().replaceAll(" ", "%20");
   }

   static void parseComments(GameDetailActivity activity, JSONObject json) {
      // If "Data" is missing, the exception comes before clear(), so the old comments stay. If one
      // entry lacks a key, the loop stops and the list keeps only the entries parsed before it.
      try {
         JSONArray contentList = json.getJSONArray("Data");
         activity.comments.clear();
         for(int contentIndex = 0; contentIndex < contentList.length(); contentIndex++) {
            JSONObject content = contentList.getJSONObject(contentIndex);
            GameComment comment = new GameComment();
            comment.setId(content.getString("Id"));
            comment.setGameId(content.getString("GameId"));
            comment.setUserId(content.getString("UserId"));
            comment.setNickName(content.getString("NickName"));
            comment.setComments(content.getString("Comments"));
            comment.setCreateTime(content.getString("CeateTime"));
            activity.comments.add(comment);
         }
         return;
      } catch (JSONException error) {
         error.printStackTrace();
      }
   }

   static void parseGameInfo(GameDetailActivity activity, JSONObject json) {
      try {
         JSONObject gameInfo = json.getJSONObject("Data");

         activity.gameName.setText(gameInfo.getString("GameName"));
         activity.versionText.setText(gameInfo.getString("VerSion"));

         String dateInfo = gameInfo.getString("UpDateTime");
         // Drops the first six and the last two characters; a value shorter than eight characters
         // makes substring throw an exception that the JSONException catch does not handle.
         dateInfo = dateInfo.substring(6, dateInfo.length() - 2);
         activity.updateText.setText(gameInfo.getString("GameUpdate"));
         activity.sizeText.setText(gameInfo.getString("GameSize"));

         // The server text is turned into plain text: <br> becomes CRLF and &nbsp; becomes a
         // space. The full text stays in description while the header shows the shortened form.
         activity.description = gameInfo.getString("Description").replaceAll("<br>", "\r\n").replaceAll("&nbsp;", " ");
         activity.gameInfoText.setText(truncateDescription(activity.description));
         activity.gameType.setText("类型" + " ：" + gameInfo.getString("Gametype"));

         activity.imageUrl = gameInfo.getString("ImageUrl");
         // Both header counters are filled from the same "EndOrseNum" field.
         activity.pointNum.setText(gameInfo.getString("EndOrseNum"));
         activity.levelNum.setText(gameInfo.getString("EndOrseNum"));
         activity.activityHelper.loadImage(activity.imageUrl, activity.gameImg); // Game icon

         String imageUrl1 = gameInfo.getString("ImageUrl1");
         // The URLs are appended, not replaced, four per call, matching the four dots from
         // initPointViews.
         activity.imageUrls.add(imageUrl1);
         String imageUrl2 = gameInfo.getString("ImageUrl2");
         activity.imageUrls.add(imageUrl2);
         String imageUrl3 = gameInfo.getString("ImageUrl3");
         activity.imageUrls.add(imageUrl3);
         String imageUrl4 = gameInfo.getString("ImageUrl4");
         activity.imageUrls.add(imageUrl4);

         activity.gameAppUrl = gameInfo.getString("GameAppUrl");
         activity.packageName = gameInfo.getString("PackageName");
         activity.className = gameInfo.getString("ClassName");
         String fileName = activity.gameAppUrl.substring(activity.gameAppUrl.lastIndexOf('/') + 1);

         // Choose the button label from the download state
         if(DownloadQueue.getInstance().getMembers().containsKey(activity.gameAppUrl)) {
            activity.downLoadBtn.setText("等待中");
         } else if (activity.isPackageInstalled(activity.packageName)) {
            activity.downLoadBtn.setText("进入游戏");
         } else if (((GameBaseActivity)activity.context).isFileExists(fileName)) {
            activity.downLoadBtn.setText("安装");
         } else if (((GameBaseActivity)activity.context).isFileExists(fileName + ".qdtmp")) {
            activity.downLoadBtn.setText("继续");
         } else { activity.downLoadBtn.setText("下载"); }

         // When the queue's status text equals this game's URL, the queue is flagged as loading.
         if (activity.gameAppUrl.equals(DownloadQueue.getInstance().getStatusText())) {
            DownloadQueue.getInstance().setLoading(true);
         }
      } catch (JSONException error) {
         error.printStackTrace();
         // The finally block still runs after this return, so a parse failure still refreshes the
         // gallery.
         return;
      } finally {
         // bindGameInfo runs only if parsing reached GameAppUrl, since it splits that URL.
         if (activity.gameAppUrl != null) {
            activity.bindGameInfo();
         }
         activity.galleryAdapter.refresh();
      }
   }

   /**
    * Public so other classes can redraw the comment list after the comments change.
    */
   public final void refreshCommentList() {
      GameDetailActivity.this.commentAdapter.refresh();
   }

   static void loadComments(GameDetailActivity activity, String id) {
      // Shows the comment spinner before the background load; 0 is View.VISIBLE.
      activity.commentProgressBar.setVisibility(0);
      ((BaseActivity)activity.context).runInBackground(new GameDetailLoadRunnable(activity, id));
   }

   static void addEndorse(GameDetailActivity activity, String id) {
      ((BaseActivity)activity.context).runInBackground(new GameDetailCommentTask(activity, id));
   }

   static String buildGameInfoUrl(String gameId) {
      StringBuilder builder = new StringBuilder("http://api.gamecenter.example/GameArea/GetGameInfo.ashx?");
      // For example, gameId "7" produces a query ending in "gid=7"; the id is appended without
      // encoding.
      builder.append("gid=").append(gameId);
      return builder.toString();
   }

   static String buildCommentListUrl(String gameId) {
      StringBuilder builder = new StringBuilder("http://api.gamecenter.example/GameArea/GetGameCommentList.ashx?");
      builder.append("gid=").append(gameId);
      return builder.toString();
   }

   static String buildEndorseUrl(String gameId) {
      StringBuilder builder = new StringBuilder("http://api.gamecenter.example/GameArea/AddGameEndorse.ashx?");
      builder.append("gid=").append(gameId);
      return builder.toString();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Key code 4 is KEYCODE_BACK. Back first closes an open comment popup and finishes the
      // activity only if none is showing. The method returns false for every key.
      if(keyCode == 4) {
         if(GameDetailActivity.this.commentPopup != null && GameDetailActivity.this.commentPopup.isShowing()) {
            GameDetailActivity.this.commentPopup.dismiss();
         } else {
            this.finish();
         }
      }

      return false;
   }

   @Override
   protected void onRestart() {
      super.onRestart();
      // On return to this screen, for example after the package installer, it rescans the
      // installed packages. It can only switch the label to "进入游戏", never away from it.
      PackageManager manager = this.context.getPackageManager();
      List packageInfoList = manager.getInstalledPackages(0);
      List<String> packages = new ArrayList<>();
      if(packageInfoList != null) {
         for(int i = 0; i < packageInfoList.size(); ++i) {
            packages.add(((PackageInfo)packageInfoList.get(i)).packageName);
         }
      }

      // Before the game data loads, packageName is null and no package name equals it, so the
      // label is left alone.
      if(packages.contains(GameDetailActivity.this.packageName)) {
         GameDetailActivity.this.downLoadBtn.setText("进入游戏");
      }
   }

   static String truncateText(String text) {
      // Gives the helper classes access to the private truncation rule.
      return truncateDescription(text);
   }

   // Shortens text to 60 characters followed by an ellipsis
   private static String truncateDescription(String text) {
      // A 100-character text becomes its first 60 characters plus "...", 63 in all; text of 60
      // characters or fewer is returned unchanged. Null input throws.
      return text.length() > 60 ? text.substring(0, 60) + "..." : text;
   }

   static void toggleCommentPopup(GameDetailActivity activity, View anchor) {
      // The popup is built only once and reused; onConfigurationChanged clears it so it is rebuilt
      // at the new screen width.
      if(activity.commentPopup == null) {
         // The popup is three times the anchor's height and spans screenWidth, which is inherited
         // and recomputed by initMetrics.
         int popuHeight = anchor.getHeight() * 3;
         activity.commentPopupLayout = (RelativeLayout) activity.layoutInflater.inflate(R.layout.game_comment_populayout, null);
         EditText inputEdit = (EditText)activity.commentPopupLayout.findViewById(R.id.commentEdit);
         ((Button)activity.commentPopupLayout.findViewById(R.id.sendCommentBtn)).setOnClickListener(new CommentSubmitListener(activity, inputEdit));
         activity.commentPopup = new PopupWindow(activity.commentPopupLayout, activity.screenWidth, popuHeight);
         activity.commentPopup.setAnimationStyle(R.style.game_comment_popu);
         activity.commentPopup.setFocusable(true);
         // PopupWindow needs a background drawable before outside touches and the back key dismiss
         // it.
         activity.commentPopup.setBackgroundDrawable(new BitmapDrawable());
         // 16 is SOFT_INPUT_ADJUST_RESIZE, so the popup resizes above the soft keyboard.
         activity.commentPopup.setSoftInputMode(16);
      }
      if(activity.commentPopup.isShowing()) {
         activity.commentPopup.dismiss();
      } else {
         activity.commentPopup.update();
         // Gravity 80 is BOTTOM, so the input bar appears at the bottom of the anchor's window.
         activity.commentPopup.showAtLocation(anchor, 80, 0, 0);
      }
   }

   static void dismissCommentPopup(GameDetailActivity activity) {
      activity.dismissPopup();
   }

   private void dismissPopup() {
      if(GameDetailActivity.this.commentPopup != null && GameDetailActivity.this.commentPopup.isShowing()) {
         GameDetailActivity.this.commentPopup.dismiss();
      }
   }

   static void showDeleteTaskDialog(GameDetailActivity activity) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
      builder.setMessage("是否要删除该任务？");
      builder.setTitle("温馨提示");
      // Confirming runs DeleteGameFileListener; cancelling runs GameDetailDismissListener.
      builder.setPositiveButton("确认", new DeleteGameFileListener(activity));
      builder.setNegativeButton("取消", new GameDetailDismissListener(activity));
      builder.create().show();
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // The popup is dismissed before its reference is dropped, so the showing window is closed
      // before the field no longer points to it. The metrics are then recomputed, and the popup is
      // set to null so the next toggle rebuilds it at the new screenWidth.
      GameDetailActivity.this.dismissPopup();
      GameDetailActivity.this.initMetrics();
      GameDetailActivity.this.commentPopup = null;
   }
}
