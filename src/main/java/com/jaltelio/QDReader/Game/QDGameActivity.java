/*
 * Hosts a two-page pager for the games area. On create it inflates the screen, builds the game
 * list page and the player's own games page, and hands both, in that order, to a GamePagerAdapter,
 * so the list page is index 0. Listener objects reach the activity's views through the
 * package-level static accessors. Each resume empties the own-games page's collections and reloads
 * them from its server list, and a restart re-registers its download listener, so lifecycle order
 * decides when that page's data is rebuilt.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.widget.QDViewPager;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;
import java.util.List;

public class QDGameActivity extends GameBaseActivity {
	private Context context2;
	private TextView titleView, gameText;
	private LinearLayout readLayout;
	private List pageViews = new ArrayList();
	private QDGameViewManage gameViewManage;
	private QDMyGameViewManage myGameViewManage;
	private QDViewPager gameViewPager;
	private GamePagerAdapter pagerAdapter;
	private Button backButton;

	static TextView getTitleView(QDGameActivity gameViewManage) {
		return gameViewManage.titleView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestFeature has to be called before setContentView below, or the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.qidian_game_index);

		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		context2 = this;
		titleView = (TextView) findViewById(R.id.titleName);
		gameText = (TextView) findViewById(R.id.gameText);
		backButton = (Button) findViewById(R.id.backBtn);

		gameViewPager = (QDViewPager) findViewById(R.id.gameViewPager);

		gameViewManage = new QDGameViewManage(context2, layoutInflater,
				layoutHelper, gameViewPager);

		myGameViewManage = new QDMyGameViewManage(context2, layoutInflater,
				layoutHelper);

		// Insertion order fixes the page indexes: the game list becomes page 0, which is the page
		// the back key returns to.
		pageViews.add(gameViewManage);
		pageViews.add(myGameViewManage);

		readLayout = (LinearLayout) findViewById(R.id.readLayout);

		pagerAdapter = new GamePagerAdapter(this, pageViews);

		gameViewPager.setAdapter(pagerAdapter);

		sendGameVoteLog("", "", "", "", "",
				"http://game.example/GameArea/GetGameList.ashx", "", "");

		gameViewPager.setOnPageChangeListener(new GamePageChangeListener(this));

		readLayout.setOnClickListener(new MyGameTabClickListener(this));

        backButton.setOnClickListener(new StartGameClickListener(this));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
        //重新注册下载监听
		myGameViewManage.registerDownloadListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first showing loads the games too;
		// emptying every collection first makes each reload start from nothing.
		myGameViewManage.installedGames.clear();
        myGameViewManage.updateGames.clear();
        myGameViewManage.updateItemHolders.clear();
        myGameViewManage.gameItemHolders.clear();
        myGameViewManage.pairedItems.clear();
        myGameViewManage.loadGames(myGameViewManage.serverGames);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the title shows this string, back moves the pager to page 0 instead of
			// closing; with any other title the activity finishes.
			if (titleView.getText().toString().equals("我的游戏")) {
				gameViewPager.setCurrentItem(0, true);
			}else{
                finish();
            }
		}

		// Returns false for every key, the back key included, even after acting on it.
		return false;
	}

	static LinearLayout getReadLayout(QDGameActivity g) {
		return g.readLayout;
	}

	static QDViewPager getGameViewPager(QDGameActivity g) {
		return g.gameViewPager;
	}

	static TextView getGameText(QDGameActivity g) {
		return g.gameText;
	}

}
