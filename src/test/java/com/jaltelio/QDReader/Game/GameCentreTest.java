/*
 * Drives the game centre through the main frame. openFromMainFrame taps the game tab, follows the
 * started intents to QDGameActivity, launches it and waits for the list. The tests then check its
 * groups, banner and dots, the switch between its two pages with back handling, and the screens
 * its banner, rows and "more" links start. GameHost records requests so that each tap can be
 * matched in the vote log.
 */
package com.jaltelio.QDReader.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.widget.QDViewPager;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game centre from the main frame: its two pages, the game list, the banner and the links to detail and "more". */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {

	private QDGameActivity openFromMainFrame() throws Exception {
		StandInServer.ensureStarted();
		GameHost.recordRequests();
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		AppRunner.run(2000);
		assertEquals("the config's ShowGame=1 shows the game tab", View.VISIBLE, main.findViewById(R.id.main_layout5).getVisibility());
		assertEquals("ShowGameNew differs from the stored value", View.VISIBLE, main.findViewById(R.id.main_btn5_notice).getVisibility());
		main.findViewById(R.id.main_btn5).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.main_btn5_notice).getVisibility());
		Intent next = AppRunner.nextStarted(2000);
		// Other activities may be started first, so intents are skipped until one for
		// QDGameActivity comes.
		while (next != null && !QDGameActivity.class.getName().equals(next.getComponent().getClassName()))
			next = AppRunner.nextStarted(500);
		QDGameActivity game = (QDGameActivity) AppRunner.launch(next);
		ExpandableListView list = (ExpandableListView) game.findViewById(R.id.expandableListView);
		// Waits for the adapter to get groups, since the list loads after launch.
		GameHost.runUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		// The game-list request leaves a record in the vote log.
		GameHost.assertVoteLog("&nurl=http%3A%2F%2Fgame.example%2FGameArea%2FGetGameList.ashx");
		return game;
	}

	private static Intent started(String className) {
		Intent next = AppRunner.nextStarted(1000);
		// Skips intents that start QDGameActivity again and checks the first other one; the match
		// here is by class-name suffix.
		while (next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith("QDGameActivity"))
			next = AppRunner.nextStarted(500);
		assertEquals(className, next.getComponent().getClassName());
		return next;
	}

	@Test
	public void gameTabOpensTheListAndSwitchesPages() throws Exception {
		QDGameActivity game = openFromMainFrame();
		ExpandableListAdapter list = ((ExpandableListView) game.findViewById(R.id.expandableListView)).getExpandableListAdapter();
		// Group 0 holds the newest games (最新游戏) and group 1 the hottest (最热游戏).
		assertEquals(2, list.getGroupCount());
		assertEquals("最新游戏", list.getGroup(0));
		assertEquals("最热游戏", list.getGroup(1));
		View row = list.getChildView(0, 0, false, null, null);
		assertEquals("方块拾光", ((TextView) row.findViewById(R.id.gameNameOne)).getText().toString());
		assertTrue("endorse count", Integer.parseInt(((TextView) row.findViewById(R.id.markText)).getText().toString()) >= 15);
		SmoothGallery banner = (SmoothGallery) game.findViewById(R.id.myGallery);
		assertEquals(2, banner.getAdapter().getCount());
		// There is one dot per banner item: two items give two dots in pointLayout.
		assertEquals(2, ((android.view.ViewGroup) game.findViewById(R.id.pointLayout)).getChildCount());

		QDViewPager pager = (QDViewPager) game.findViewById(R.id.gameViewPager);
		TextView title = (TextView) game.findViewById(R.id.titleName);
		// The read tab moves the pager to page 1, titled 我的游戏 (my games), and hides itself.
		game.findViewById(R.id.readLayout).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("我的游戏", title.getText().toString());
		assertEquals(View.GONE, game.findViewById(R.id.readLayout).getVisibility());
		// On page 1, the back button returns to page 0 instead of closing.
		game.findViewById(R.id.backBtn).performClick();
		assertEquals(0, pager.getCurrentItem());
		pager.setCurrentItem(1);
		// The back key does the same, and page 0's title is 精品游戏 (featured games).
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, pager.getCurrentItem());
		assertEquals("精品游戏", title.getText().toString());
		assertTrue(!game.isFinishing());
		// On page 0, the back button finishes the activity.
		game.findViewById(R.id.backBtn).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void findTileOpensTheGameCentre() throws Exception {
		StandInServer.ensureStarted();
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		AppRunner.run(1000);
		main.findViewById(R.id.main_btn3).performClick();
		AppRunner.run(500);
		// The Find tab runs as an embedded activity, so its tile is reached through the local
		// activity manager.
		main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.layout0).performClick();
		Intent next = AppRunner.nextStarted(1000);
		while (next != null && !QDGameActivity.class.getName().equals(next.getComponent().getClassName()))
			next = AppRunner.nextStarted(500);
		assertTrue("the Find tab's first tile starts the game centre", next != null);
	}

	@Test
	public void bannerListAndMoreOpenTheirScreens() throws Exception {
		QDGameActivity game = openFromMainFrame();
		SmoothGallery banner = (SmoothGallery) game.findViewById(R.id.myGallery);
		// Banner item 0 opens the detail of game 2001, and item 1 opens a browser with the notice
		// page.
		banner.performItemClick(null, 0, 0);
		assertEquals("2001", started(GameDetailActivity.class.getName()).getStringExtra("gameId"));
		banner.performItemClick(null, 1, 1);
		assertEquals("http://games.reader.example/GameArea/Notice.html",
				started("com.jaltelio.QDReader.ui.BrowserActivity").getStringExtra("Url"));

		ExpandableListView listView = (ExpandableListView) game.findViewById(R.id.expandableListView);
		ExpandableListAdapter list = listView.getExpandableListAdapter();
		// The image of the first row in group 1 opens game 2002. The "more" link of group 0 opens
		// the list with rank "0".
		list.getChildView(1, 0, false, null, listView).findViewById(R.id.imgOne).performClick();
		assertEquals("2002", started(GameDetailActivity.class.getName()).getStringExtra("gameId"));
		list.getGroupView(0, true, null, listView).findViewById(R.id.moreGame).performClick();
		assertEquals("0", started(GameMoreActivity.class.getName()).getStringExtra("rank"));
		// Each tap left its own log record: the banner click names the advertisement, the row
		// click ShowGame, and the more link MoreGame.
		GameHost.assertVoteLog("gid=2001&", "&cname=GameIndex&nurl=advertisement");
		GameHost.assertVoteLog("gid=2002&", "&curl=GameIndex&", "&np1=ShowGame");
		GameHost.assertVoteLog("&curl=GameIndex&", "&np1=MoreGame");
	}
}
