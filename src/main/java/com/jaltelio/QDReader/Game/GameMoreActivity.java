/*
 * Shows a paged list of games for the rank given in the launching intent, and drives each game's
 * download, install or launch from one action button per row. onCreate builds the pager and
 * footer, then fetchGameList shows the loading bar and runs GameMoreFetcher in the background.
 * handleGameListResponse parses a JSON page, appends it to gameList and rebuilds every row plus
 * the footer. Each rebuild refills progressHolders in gameList order, so one index is shared by
 * gameList, row tags, button tags and holders, and updateItemState depends on that. Button labels
 * act as state: updateButtonText derives them and onActionButtonClick branches on the current
 * label.
 */
package com.jaltelio.QDReader.Game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.model.GameInfo;
import com.jaltelio.QDReader.Game.service.DownloadItem;
import com.jaltelio.QDReader.Game.service.DownloadQueue;
import com.jaltelio.QDReader.Game.service.GameDownLoadService;
import com.jaltelio.QDReader.download.ActivityHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类表示一个查看更多游戏的Activity，继承自GameBaseActivity
 * 
 * @see com.jaltelio.QDReader.Game.GameBaseActivity
 */
public class GameMoreActivity extends GameBaseActivity
{
    /**
     * Set to this activity in onCreate, and cast to BaseActivity or GameBaseActivity wherever
     * helpers from those classes are needed.
     */
    private Context mContext;

    /**
     * 游戏展示列表
     */
    private List gameList = new ArrayList();

    /**
     * this list store the newest data
     */
    private List newGames = new ArrayList();

    /**
     * 用于显示游戏列表项的布局
     */
    private LinearLayout itemLayout;

    /**
     * 返回按钮
     */
    private Button backButton;

    /**
     * A GameMoreHandler bound to this activity, exposed to helper classes through getHandler.
     */
    private Handler handler;

    /**
     * 游戏列表的分页请求参数
     */
    private GameMoreParams pager;

    /**
     * Read from the "rank" extra and stored as the pager keyword, which buildGameListUrl sends as
     * the rank query parameter.
     */
    private String rank;

    /**
     * Counts from 1 and rises after each non-null response, then is copied into the pager; after
     * the first successful page it is 2, so the next request asks for pageIndex=2.
     */
    private int pageNumber = 1;

    private LinearLayout loadingBar;

    /**
     * Its text is read by fetchGameList, so it must be assigned before the first fetch.
     */
    private TextView footerText;

    /**
     * Inflated without a parent; every rebuild re-adds it as the last child of itemLayout.
     */
    private LinearLayout footerLayout;

    /**
     * One intent reused for every download; startDownload overwrites its item extra each time.
     */
    private Intent downloadIntent;

    /**
     * 当前点击的游戏项位置
     */
    private int selectedPosition;

    /**
     * 游戏的图片加载器
     */
    private ActivityHelper imageLoader;

    private List tempList = new ArrayList();

    /**
     * One GameItemHolder per displayed game, at the same index as gameList; rebuilt whenever the
     * list is redrawn.
     */
    private List progressHolders = new ArrayList();

    /**
     * 重写父类方法，在页面创建时进行调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, otherwise Android rejects the window
        // feature request.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.game_more_layout);
        // Fills the layoutInflater field that handleGameListResponse uses to inflate rows.
        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mContext = this;
        imageLoader = new ActivityHelper((BaseActivity) mContext);
        pager = new GameMoreParams(this, (byte) 0);
        // The launching intent must carry an extras bundle with a "rank" string; getExtras() gives
        // null when no extras were set.
        Bundle extras = getIntent().getExtras();
        rank = extras.getString("rank");
        pager.setKeyword(rank);
        if (downloadIntent == null)
        {
            downloadIntent = new Intent(mContext, GameDownLoadService.class);
        }
        // this loads the more tool bar
        footerLayout = (LinearLayout) layoutInflater.inflate(R.layout.bookstore_booklist_footer,
                null);
        // The footer text view is looked up before fetchGameList below, which reads its current
        // text.
        footerText = (TextView) footerLayout.findViewById(R.id.bookstore_booklist_footer_name);
        loadingBar = (LinearLayout) findViewById(R.id.loadingBar);
        backButton = (Button) findViewById(R.id.backBtn);
        handler = new GameMoreHandler(this);
        // Starts loading the first page only after the pager, footer and handler all exist.
        fetchGameList();

        backButton.setOnClickListener(new CloseActivityClickListener(this));
        footerLayout.setOnClickListener(new LoadMoreClickListener(this));
        registerDownloadListener();
    }

    /**
     * These package-level static accessors let the listener, callback and fetcher classes reach
     * private state; each returns the live field rather than a copy.
     */
    static Context getContext(GameMoreActivity ga)
    {
        return ga.mContext;
    }

    static List<GameInfo> getGameList(GameMoreActivity ga)
    {
        return ga.gameList;
    }

    static Handler getHandler(GameMoreActivity ga)
    {
        return ga.handler;
    }

    static TextView getFooterText(GameMoreActivity ga)
    {
        return ga.footerText;
    }

    static LinearLayout getLoadingBar(GameMoreActivity ga)
    {
        return ga.loadingBar;
    }

    static int getSelectedPosition(GameMoreActivity ga)
    {
        return ga.selectedPosition;
    }

    static List<GameItemHolder> getProgressHolders(GameMoreActivity ga)
    {
        return ga.progressHolders;
    }

    static void fetchGameList(GameMoreActivity ga)
    {
        ga.fetchGameList();
    }

    static void startDownload(GameMoreActivity ga, int idx)
    {
        ga.startDownload(idx);
    }

    static void updateButtonText(GameMoreActivity ga, Button actionButton, int position)
    {
        ga.updateButtonText(actionButton, position);
    }

    /**
     * 注册下载监听器
     */
    private void registerDownloadListener()
    {
        // Called from onCreate and again from onRestart, so after every restart the queue's
        // observer is a new callback bound to this activity.
        DownloadQueue.getInstance().setObserver(new GameMoreCallback(this));
    }

    /**
     * 若游戏列表中存在下载地址为请求地址的游戏，则将其显示项加入下载队列并注册下载监听
     * 
     * @param gameId
     *            游戏的下载地址
     */
    public final void updateItemState(String gameId)
    {
        // Finds the first game whose download URL equals the argument; idx stays -1 when no game
        // matches.
        Integer idx = -1;
        for (int i = 0; i < gameList.size(); i++)
        {
            if (((GameInfo) gameList.get(i)).getGameAppUrl().equals(gameId))
            {
                idx = i;
                break;
            }
        }

        if (idx != -1)
        {
            // Uses the same index into progressHolders, relying on the holders being rebuilt in
            // gameList order.
            DownloadQueue.getInstance().setCurrentItem((GameItemHolder) this.progressHolders.get(idx));
            DownloadQueue.getInstance().setListener(new GameDownloadListener(this, idx));
        }
    }

    /**
     * 处理服务器返回的游戏更多列表信息
     * 
     * @param response
     *            游戏查看更多JSON数据内容
     */
    static void handleGameListResponse(GameMoreActivity ga, JSONObject response)
    {
        // Cleared first so newGames holds only the items of this response.
        ga.newGames.clear();
        try
        {
            // 若获取到的JSON字符串不为空
            if (!response.getString("Data").equals("null"))
            {
                JSONArray dataValue = response.getJSONArray("Data");

                for (int i = 0; i < dataValue.length(); i++)
                {
                    JSONObject appItem = dataValue.getJSONObject(i);
                    // Each getString throws JSONException when a key is missing; if, say, the
                    // third item has no "ClassName", control jumps to the catch and addAll below
                    // never runs, so gameList and pageNumber stay unchanged.
                    String gameRankIndex = appItem.getString("Rank");

                    GameInfo game = new GameInfo();
                    game.setGameId(appItem.getString("GameId"));
                    game.setGameName(appItem.getString("GameName"));
                    game.setImageUrl(appItem.getString("ImageUrl"));
                    game.setRank(gameRankIndex);
                    game.setVersion(appItem.getString("VerSion"));
                    game.setGameAppUrl(appItem.getString("GameAppUrl"));
                    game.setGameType(appItem.getString("Gametype"));
                    game.setPackageName(appItem.getString("PackageName"));
                    game.setEndOrseNum(appItem.getString("EndOrseNum"));
                    game.setClassName(appItem.getString("ClassName"));
                    ga.newGames.add(game);
                }
                // Advanced only after the whole page has parsed, so a failed page is requested
                // again on the next fetch.
                ga.pageNumber = ga.pageNumber + 1;
                ga.pager.setPageIndex(ga.pageNumber);
                // Fewer than 10 items marks the end: a 7-item page shows the "all loaded" text, a
                // 10-item page shows "tap to load more".
                if (dataValue.length() < 10)
                {
                    ga.footerText.setText("全部加载完毕");
                }
                else
                {
                    ga.footerText.setText("点击加载更多");
                }
                ga.gameList.addAll(ga.newGames);
                // Each game's download URL is compared with the queue's status text, and
                // setLoading(true) is called on the first match.
                String downloadingUrl = DownloadQueue.getInstance().getStatusText();
                for (GameInfo gameIn : (List<GameInfo>) ga.gameList)
                {
                    if (gameIn.getGameAppUrl().equals(downloadingUrl))
                    {
                        DownloadQueue.getInstance().setLoading(true);
                        break;
                    }
                }
                // Size of this page only, unlike gameList.size(), which counts every page loaded
                // so far.
                int itemCount = dataValue.length();
                ga.itemLayout = (LinearLayout) ga.findViewById(R.id.itemLayout);
                // The whole list is redrawn on each page, so rows from earlier pages are inflated
                // again.
                ga.itemLayout.removeAllViews();
                // 列表整体重建，进度项需与游戏列表一一对应
                ga.progressHolders.clear();
                // 循环显示游戏列表
                for (int i = 0; i < ga.gameList.size(); i++)
                {
                    View itemLayout = (View) ga.layoutInflater.inflate(R.layout.mygame_listview_item,
                            null);
                    // The tag is the row's index into gameList; the action button copies it later.
                    itemLayout.setTag(i);
                    ga.itemLayout.addView(itemLayout);
                    itemLayout.setOnClickListener(new GameMoreItemClickListener(ga));
                }

                // 展示更多列表框
                TextView footerName = ga.footerText;
                if (itemCount < 10)
                {
                    footerName.setText("全部加载完毕");
                }
                else
                {
                    footerName.setText("点击加载更多");
                }
                // Added after all game rows, so getChildAt(i) for i below gameList.size() is
                // always a game row.
                ga.itemLayout.addView(ga.footerLayout);

                for (int i = 0; i < ga.gameList.size(); i++)
                {
                    View itemView = ga.itemLayout.getChildAt(i);
                    Button actionBtn = (Button) itemView.findViewById(R.id.actionBtn);
                    ga.updateButtonText(actionBtn, i);
                    // onActionButtonClick reads this tag back as selectedPosition.
                    actionBtn.setTag(itemView.getTag());
                    ProgressBar downloadProgress = (ProgressBar) itemView
                            .findViewById(R.id.progressBar);
                    FrameLayout progressLayout = (FrameLayout) itemView
                            .findViewById(R.id.progressLayout);
                    TextView percentText = (TextView) itemView.findViewById(R.id.percentText);
                    TextView markText = (TextView) itemView.findViewById(R.id.markText);
                    markText.setText(((GameInfo) ga.gameList.get(i)).getEndOrseNum());
                    GameItemHolder itemHolder = new GameItemHolder();
                    itemHolder.progressBar = downloadProgress;
                    itemHolder.actionButton = actionBtn;
                    itemHolder.container = progressLayout;
                    itemHolder.percentText = percentText;
                    // Appended in row order, keeping holder i paired with game i.
                    ga.progressHolders.add(itemHolder);
                    TextView gameName = (TextView) itemView.findViewById(R.id.gameName);
                    gameName.setText(((GameInfo) ga.gameList.get(i)).getGameName());
                    ImageView imgView = (ImageView) itemView.findViewById(R.id.gameImg);
                    TextView gameTypetext = (TextView) itemView.findViewById(R.id.gameType);
                    gameTypetext.setText(((GameInfo) ga.gameList.get(i)).getGameType());
                    ga.imageLoader.loadImage(((GameInfo) ga.gameList.get(i)).getImageUrl(), imgView);
                    actionBtn.setOnClickListener(new GameMoreClickListener(ga));
                }

            }
            else
            {
                ga.footerLayout.setVisibility(View.GONE);
                Toast toast = Toast.makeText(ga.mContext, "没有更多游戏了", Toast.LENGTH_LONG);
                toast.show();
            }
        }
        catch (JSONException e)
        {
            // JSON errors are only logged; the current list and footer stay as they were before
            // the failing step.
            e.printStackTrace();
        }
    }

    /**
     * 从服务器上获取游戏的列表
     */
    private void fetchGameList()
    {
        // The full loading bar is shown unless the footer already shows the loading text.
        if (!footerText.getText().toString().equals("加载中..."))
        {
            loadingBar.setVisibility(View.VISIBLE);
        }
        ((BaseActivity) mContext).runInBackground(new GameMoreFetcher(this));
    }

    static String buildGameListUrl(GameMoreActivity ga)
    {
        StringBuilder sb = new StringBuilder();
        // With keyword K, page index P and size S this yields the base address followed by
        // ?rank=K&pageIndex=P&pageSize=S.
        sb.append("http://api.example/GameArea/GetGameList.ashx?rank=").append(ga.pager.getKeyword());
        sb.append("&pageIndex=").append(ga.pager.getPageIndex()).append("&pageSize=")
                .append(ga.pager.getPageSize());
        return new String(sb);
    }

    /**
     * 开始一个下载的任务
     */
    private void startDownload(int idx)
    {
        // The item carries the row index, the game name and the download URL, and its save path is
        // set to the game id.
        DownloadItem downItem = new DownloadItem(idx, ((GameInfo) gameList.get(idx)).getGameName(),
                ((GameInfo) gameList.get(idx)).getGameAppUrl());
        downItem.setSavePath(((GameInfo) gameList.get(idx)).getGameId());
        // Each call sends one item to GameDownLoadService through the "downLoadQueueMember" extra
        // of the shared intent.
        downloadIntent.putExtra("downLoadQueueMember", downItem);
        mContext.startService(downloadIntent);
    }

    /**
     * 进行更新游戏动作按钮的文本信息
     * 
     * @param actionButton
     *            需要更新的动作按钮
     * @param position
     *            更新按钮的游戏位置
     */
    private void updateButtonText(Button actionButton, int position)
    {
        // The local file name is the part of the URL after the last slash, so ".../files/game.apk"
        // gives "game.apk"; with no slash lastIndexOf returns -1 and the whole URL is used.
        String gameFile = ((GameInfo) gameList.get(position)).getGameAppUrl();
        String gameAPkName = gameFile.substring(gameFile.lastIndexOf('/') + 1);
        // Checks run in priority order: queued in the download queue, package installed, full file
        // present, file with the .qdtmp suffix present, otherwise "download now".
        if (DownloadQueue.getInstance().getMembers().containsKey(gameFile))
        {
            actionButton.setText("等待中");
        }
        else
        {
            if (isPackageInstalled(((GameInfo) gameList.get(position)).getPackageName()))
            {
                actionButton.setText("进入游戏");
            }
            else
            {
                if (((GameBaseActivity) mContext).isFileExists(gameAPkName))
                {
                    actionButton.setText("安装");
                }
                else if (((GameBaseActivity) mContext).isFileExists(gameAPkName + ".qdtmp"))
                {
                    actionButton.setText("继续");
                }
                else
                {
                    actionButton.setText("立即下载");
                }
            }
        }

    }

    /**
     * 动作按钮的响应事件<br>
     * 1、若当前按钮显示"立即下载"，则点击之后进行游戏对下载<br>
     * 2、若当前按钮显示"停止"，则点击之后，暂停游戏的下载<br>
     * 3、若当前按钮显示"继续"，则点击之后，继续进行游戏的下载<br>
     * 4、若当前按钮显示"安装"，则点击之后，进行游戏的安装<br>
     * 5、若当前按钮显示"进入游戏"，则点击之后，进入该游戏<br>
     * 6、若当前按钮显示"重试"，则点击之后，重新进行游戏的下载<br>
     * 
     * @param ga
     *            当前的Activity
     * @param view
     *            被点击的动作按钮
     */
    static void onActionButtonClick(GameMoreActivity ga, View view)
    {
        // The tag set in handleGameListResponse gives the row index used for every branch below.
        ga.selectedPosition = (Integer) ((Button) view).getTag();
        // The first two checks use contains and the rest use equals; a label matching no branch
        // leaves the click with no effect.
        if (((Button) view).getText().toString().contains("立即下载"))
        {
            DownloadQueue.getInstance().setRunning(false);
            GameDownloadHelper.reset();
            // Starts at once on Wi-Fi; on any other network a confirmation dialog is shown first.
            if (GameDownloadHelper.isWifiConnected(ga.mContext))
            {
                ga.startDownload(ga.selectedPosition);

                ((Button) view).setText("等待中");
            }
            else
            {
                ga.showMobileDataWarning((Button) view);
            }

        }
        else if (((Button) view).getText().toString().contains("停止"))
        {
            // Changes the queue's running flag and the label only; no service call is made here.
            DownloadQueue.getInstance().setRunning(true);
            ((Button) view).setText("继续");
        }
        else if (((Button) view).getText().toString().equals("继续"))
        {
            DownloadQueue.getInstance().setRunning(false);
            ga.startDownload(ga.selectedPosition);
            ((Button) view).setText("等待中");
        }
        else if (((Button) view).getText().toString().equals("安装"))
        {
            String gameFile = ((GameInfo) ga.gameList.get(ga.selectedPosition)).getGameAppUrl();
            String gameAPkName = gameFile.substring(gameFile.lastIndexOf('/') + 1);
            // The file is checked again, because it may have been removed since the label was set;
            // if it is gone the label falls back to "download now".
            if (ga.isFileExists(gameAPkName))
            {
                // Sends a log entry tagged "installGame" before installation starts.
                ga.sendGameVoteLog(
                        ((GameInfo) ga.gameList.get(ga.selectedPosition)).getGameId(),
                        ((GameInfo) ga.gameList.get(ga.selectedPosition)).getPackageName(),
                        ((GameInfo) ga.gameList.get(ga.selectedPosition)).getVersion(), "GameMore",
                        "GameMore", "installGame", "", "");
                ga.installApk(gameAPkName);
            }
            else
            {
                ((Button) view).setText("立即下载");
            }
        }
        else if (((Button) view).getText().toString().equals("重试"))
        {
            GameDownloadHelper.reset();
            if (GameDownloadHelper.isWifiConnected(ga.mContext))
            {
                DownloadQueue.getInstance().setRunning(false);
                ga.startDownload(ga.selectedPosition);
                ((Button) view).setText("等待中");
            }
            else
            {
                ga.showMobileDataWarning((Button) view);
            }
        }
        else if (((Button) view).getText().toString().equals("进入游戏"))
        {
            // Sends a log entry tagged "enterPlayGame", then launches the stored class in the
            // game's package.
            ga.sendGameVoteLog(((GameInfo) ga.gameList.get(ga.selectedPosition)).getGameId(),
                    ((GameInfo) ga.gameList.get(ga.selectedPosition)).getPackageName(),
                    ((GameInfo) ga.gameList.get(ga.selectedPosition)).getVersion(), "GameMore",
                    "GameMore", "enterPlayGame", "", "");
            ga.startPackageActivity(((GameInfo) ga.gameList.get(ga.selectedPosition))
                    .getPackageName(), ((GameInfo) ga.gameList.get(ga.selectedPosition))
                    .getClassName());
        }
    }

    /**
     * 处理当写一界面返回时，需要进行的及逆行需要处理的事务<br/>
     * 1:重新更新按钮的点击显示方式<br/>
     * 2：重新注册下载监听事件
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Labels are recomputed for each row, since downloads, installs or file changes may have
        // happened while another screen was in front.
        for (int i = 0; i < progressHolders.size(); i++)
        {
            updateButtonText(((GameItemHolder) progressHolders.get(i)).actionButton, i);
        }
        registerDownloadListener();

    }

    /**
     * The confirm button gets a WaitingDialogListener holding the clicked button, and the cancel
     * button gets a CloseDialogListener.
     */
    private void showMobileDataWarning(Button actionBtn)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("当前非wifi网络,是否确认下载？");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确认", new WaitingDialogListener(this, actionBtn));
        builder.setNegativeButton("取消", new CloseDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();

    }
}
