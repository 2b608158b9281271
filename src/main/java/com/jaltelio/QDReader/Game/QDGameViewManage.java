/*
 * Builds the first page of the games pager: a list whose header is a banner gallery with one dot
 * per banner, followed by expandable groups of newest and hottest games. The constructor inflates
 * the views, attaches the gallery listeners, shows the loading bar and starts GameListLoadTask in
 * the background. parseGameData then fills the banner and game lists from the server JSON and
 * calls bindGroups, which packs the games two per row for the adapter. Package-level static
 * accessors give the listener, handler and task classes the shared fields.
 */
package com.jaltelio.QDReader.Game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.Game.model.GameInfo;
import com.jaltelio.QDReader.Game.model.GameItem;
import com.jaltelio.QDReader.download.ActivityHelper;
import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDGameViewManage extends LinearLayout {

	private Context managerContext;
	private LayoutInflater inflater;
	private BagDataManager gameDataCache;
	private ActivityHelper gameLoader;

	private List groupTitles = new ArrayList();
	private List childLists = new ArrayList();
	private List groupItems = new ArrayList();
	public LinearLayout loadingBar;
	private ViewPager pager;
	private GameListAdapter listAdapter = new GameListAdapter(this);
	private GameGalleryAdapter galleryAdapter;
	private RelativeLayout screenLayout;
	private LinearLayout pointLayout;
	private ExpandableListView expandableListView;
	private List<?> unusedGames = new ArrayList();

	// gallery
	public SmoothGallery gallery;
	private List<GameInfo> bannerItems = new ArrayList();
	private List newGames = new ArrayList(),
			hotGames = new ArrayList(), extraList = new ArrayList();
	private int currentPage = 0;
	private Handler handler;
	private Vector dotViews = new Vector();

	static Vector getDotViews(QDGameViewManage q) {
		return q.dotViews;
	}

	static ActivityHelper getGameLoader(QDGameViewManage q) {
		return q.gameLoader;
	}

	static List<GameInfo> getBannerItems(QDGameViewManage q) {
		return q.bannerItems;
	}

	static Handler getHandler(QDGameViewManage q) {
		return q.handler;
	}

	static Context getManageContext(QDGameViewManage q) {
		return q.managerContext;
	}

	static LayoutInflater getInflater(QDGameViewManage q) {
		return q.inflater;
	}

	static List getGroupTitles(QDGameViewManage q) {
		return q.groupTitles;
	}

	static List getChildLists(QDGameViewManage q) {
		return q.childLists;
	}

	static ExpandableListView getExpandableListView(QDGameViewManage q) {
		return q.expandableListView;
	}

	static BagDataManager getGameDataCache(QDGameViewManage q) {
		return q.gameDataCache;
	}

	public QDGameViewManage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QDGameViewManage(Context context, LayoutInflater inflater,
			BagDataManager dataManager, ViewPager p) {
		super(context);
		this.managerContext = context;
		this.inflater = inflater;
		this.gameDataCache = dataManager;
		this.pager = p;
		// initViews must run first because it creates gallery, which the next two lines need.
		initViews();

		gallery.setOnItemSelectedListener(new GameSpinnerListener(this));
		gallery.setOnItemClickListener(new GameBannerClickListener(this));

		handler = new GameViewHandler(this);

		// 启动刷新数据
		loadingBar.setVisibility(View.VISIBLE);

		((BaseActivity) managerContext)
				.runInBackground(new GameListLoadTask(this));

		addView(screenLayout);

		gameLoader = new ActivityHelper((BaseActivity) managerContext);

	}

	private void initViews() {
		screenLayout = (RelativeLayout) inflater.inflate(
				R.layout.qidian_game_screenone, null);

		FrameLayout frameLayout = (FrameLayout) inflater.inflate(
				R.layout.qidian_gameindex_head, null);

		galleryAdapter = new GameGalleryAdapter(this, (byte)0);
		gallery = (SmoothGallery) frameLayout.findViewById(R.id.myGallery);
		pointLayout = (LinearLayout) frameLayout.findViewById(R.id.pointLayout);

		gallery.setAdapter(galleryAdapter);
		gallery.setViewPager(pager);

		loadingBar = (LinearLayout) screenLayout.findViewById(R.id.loadingBar);

		expandableListView = (ExpandableListView) screenLayout.findViewById(R.id.expandableListView);

		// Added as a non-selectable header, so the banner scrolls with the list and counts as one
		// extra row in getCount.
		expandableListView.addHeaderView(frameLayout, null, false);
		expandableListView.setAdapter(listAdapter);
		expandableListView.setGroupIndicator(null);
		expandableListView.setDividerHeight(0);

		int size = expandableListView.getCount();
		for (int i = 1; i < size; i++) {
			expandableListView.expandGroup(i);
		}
	}

	static void updateDots(int position, Vector vector) {
		// Resets every dot to the normal image, then highlights the one at position wrapped into
		// 0..size-1, so the gallery position may run past the dot count or below zero. With 4
		// dots, position 9 gives 1, and position -1 gives -1 % 4 = -1, plus 4 = 3. With no dots
		// the loop never runs, so the modulo by zero is never reached.
		int size = vector.size();
		for (int i = 0; i < vector.size(); i++) {
			((ImageView) vector.get(i))
					.setImageResource(R.drawable.dot_normal);
			int l = position % size;
			if (l < 0) {
				l += size;
			}
			if (l == i) {
				((ImageView) vector.get(i))
						.setImageResource(R.drawable.dot_highlight);
			}
		}
	}

	/**
	 * parse server data.
	 * */
	static void parseGameData(QDGameViewManage game, JSONObject json) {
		// Any JSONException, such as a missing key, stops parsing at that point but keeps what was
		// already added. The finally block then binds whatever groups exist, so if GetHotGameList
		// is missing the newest games are still shown.
		GameInfo gameInfo = null;
		String rank = null;
		try {
			JSONObject jsonData = json.getJSONObject("Data");
			JSONArray jsonArray = jsonData.getJSONArray("GetFirstVouch");
			// 封装一张图片数据
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject subObj = jsonArray.getJSONObject(i);
				gameInfo = new GameInfo();
				gameInfo.setContent(subObj.getString("Content"));
				gameInfo.setGameName(subObj.getString("Name"));
				gameInfo.setImageUrl(subObj.getString("ImageUrl"));
				gameInfo.setType(subObj.getString("Type"));
				game.bannerItems.add(gameInfo);
			}

			// bind banner view
			if (game.bannerItems.size() != 0) {
				game.gallery.setVisibility(View.VISIBLE);

				game.galleryAdapter.notifyDataSetChanged();
				if (game.pointLayout != null) {
					game.pointLayout.removeAllViews();
				}
				for (int i = 0; i < game.bannerItems.size(); i++) {
					ImageView dot = new ImageView(game.managerContext);
					dot.setImageResource(R.drawable.dot_normal);
					dot.setPadding(8, 0, 0, 0);
					game.pointLayout.addView(dot);
					game.dotViews.add(dot);
				}
			}

			JSONArray newArray = jsonData.getJSONArray("GetNewGameList");
			for (int i = 0; i < newArray.length(); i++) {
				JSONObject subObj = newArray.getJSONObject(i);
				rank = subObj.getString("Rank");
				gameInfo = new GameInfo();
				gameInfo.setGameId(subObj.getString("GameId"));
				gameInfo.setGameName(subObj.getString("GameName"));
				gameInfo.setImageUrl(subObj.getString("ImageUrl"));
				gameInfo.setEndOrseNum(subObj.getString("EndOrseNum"));
				gameInfo.setRank(rank);
				game.newGames.add(gameInfo);
			}
			// A group title is added only for a non-empty list, and newest is added before
			// hottest, which fixes the group order in the list.
			if (game.newGames.size() != 0) {
				game.groupTitles.add("最新游戏");
			}

			JSONArray hotArray = jsonData.getJSONArray("GetHotGameList");
			for (int i = 0; i < hotArray.length(); i++) {
				JSONObject subObj = hotArray.getJSONObject(i);
				rank = subObj.getString("Rank");
				gameInfo = new GameInfo();
				gameInfo.setGameId(subObj.getString("GameId"));
				gameInfo.setGameName(subObj.getString("GameName"));
				gameInfo.setImageUrl(subObj.getString("ImageUrl"));
				gameInfo.setEndOrseNum(subObj.getString("EndOrseNum"));
				gameInfo.setRank(rank);
				game.hotGames.add(gameInfo);
			}
			if (game.hotGames.size() != 0) {
				game.groupTitles.add("最热游戏");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (game.groupTitles.size() != 0)
				game.bindGroups();
		}
	}

	/**
	 * 封装数据,绑定listView数据源
	 * */
	private void bindGroups() {
		// 封装子
		Map<String, List> groupMap = new HashMap<String, List>();
		// Turns each titled game list into rows of two: groupMap finds the source list by title,
		// and childMap collects the rows under the same title.
		Map<String, List> childMap = new HashMap<String, List>();

		groupMap.put("最新游戏", newGames);
		groupMap.put("最热游戏", hotGames);

		// 设置map的key
		for (int i = 0; i < groupTitles.size(); i++) {
			childMap.put(groupTitles.get(i).toString(), new ArrayList());
		}

		for (int i = 0; i < groupTitles.size(); i++) {
			// j steps by two, so each row holds games j and j+1. An odd count leaves the last
			// row's second slot null; for example, 5 games give rows (0,1), (2,3) and (4, none).
			for (int j = 0; j < groupMap.get(groupTitles.get(i)).size(); j += 2) {
				GameInfo gameInfo = ((GameInfo) groupMap
						.get(groupTitles.get(i)).get(j));

				GameItem item = new GameItem();

				if (j + 1 >= groupMap.get(groupTitles.get(i)).size()) {// 此元素是该数组的最后一个元素

					item.setGameId2(null);
					item.setGameName2(null);
					item.setImageUrl2(null);
					item.setRank2(null);
					item.setGameType2(null);
					item.setEndOrseNum2(null);

				} else {

					GameInfo gameInfo2 = (GameInfo) groupMap.get(
							groupTitles.get(i)).get(j + 1);

					item.setGameId2(gameInfo2.getGameId());
					item.setGameName2(gameInfo2.getGameName());
					item.setImageUrl2(gameInfo2.getImageUrl());
					item.setRank2(gameInfo2.getRank());
					item.setGameType2(gameInfo2.getType());
					item.setEndOrseNum2(gameInfo2.getEndOrseNum());
				}

				item.setGameId(gameInfo.getGameId());
				item.setGameName(gameInfo.getGameName());
				item.setImageUrl(gameInfo.getImageUrl());
				item.setRank(gameInfo.getRank());
				item.setGameType(gameInfo.getType());
				item.setEndOrseNum(gameInfo.getEndOrseNum());

				childMap.get(groupTitles.get(i)).add(item);

			}

		}

		// for循环加入组数组
		for (int i = 0; i < groupTitles.size(); i++) {
			// Appended in groupTitles order, so groupItems and childLists stay index-aligned with
			// the titles.
			groupItems.add(groupMap.get(groupTitles.get(i)));
			childLists.add(childMap.get(groupTitles.get(i)));
		}

		listAdapter.notifyDataSetChanged();

		// 打开所有组
		int size = expandableListView.getCount();
		// With the header row counted and the groups still collapsed, getCount is the group count
		// plus one, so this expands every group. With 2 groups, size is 3 and groups 0 and 1 open.
		for (int i = 0; i < size - 1; i++) {
			expandableListView.expandGroup(i);
		}

	}

	public final void startGameActivity(Context context, Class cls,
			String gameId, String key) {
		Intent intent = new Intent(context, cls);
		// The id is stored under the caller's key, so the target activity must read it with the
		// same key.
		intent.putExtra(key, gameId);
		// Started from managerContext rather than the context argument. managerContext must be an
		// Activity for the cast below, and that call has to follow startActivity directly to
		// replace its animation.
		managerContext.startActivity(intent);
		((Activity) managerContext).overridePendingTransition(
				R.anim.activity_visible, R.anim.activity_gone);
	}
}
