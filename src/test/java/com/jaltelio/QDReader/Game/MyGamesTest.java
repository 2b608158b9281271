/*
 * Checks QDGameActivity's game list in three cases. With nothing installed or downloaded, it shows
 * the hot list. With an installed package and a downloaded file, it lists each game with its
 * action. With an older installed version, it counts an update and, off Wi-Fi, updates after
 * confirmation. open waits for the games list or the hot list to fill before clicking readLayout,
 * and each test records requests so it can check the usage logs its clicks send. GameHost decides
 * what the page finds: installed packages, files in QDReader/Game, and the network type.
 */
package com.jaltelio.QDReader.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.service.DownloadItem;
import com.jaltelio.QDReader.Game.service.DownloadQueue;
import com.jaltelio.QDReader.Game.service.GameDownLoadService;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The "my games" page of the game centre: installed and downloaded games, updates, and the hot list when there are none. */
@RunWith(RobolectricTestRunner.class)
public class MyGamesTest {

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		// prepareDownloads is left to each test, since the tests need different network types.
		DownloadQueue.instance = null;
		GameHost.recordRequests();
	}

	private static QDGameActivity open() throws Exception {
		QDGameActivity game = (QDGameActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), QDGameActivity.class));
		ListView hot = (ListView) game.findViewById(R.id.hotestGameListView);
		// Waits until itemLayout has a row, or the hot list holds more entries than its header
		// views, whichever the page shows, for about 8 s at most.
		GameHost.runUntil(() -> ((ViewGroup) game.findViewById(R.id.itemLayout)).getChildCount() > 0
				|| hot.getAdapter() != null && hot.getAdapter().getCount() > hot.getHeaderViewsCount());
		// readLayout is clicked only after loading, and every assertion below is made after that
		// click.
		game.findViewById(R.id.readLayout).performClick();
		return game;
	}

	/**
	 * The action button's text names the row's state.
	 */
	private static String label(View row) {
		return ((TextView) row.findViewById(R.id.actionBtn)).getText().toString();
	}

	@Test
	public void noGamesShowsTheHotList() throws Exception {
		GameHost.prepareDownloads(true);
		QDGameActivity game = open();
		assertEquals(View.VISIBLE, game.findViewById(R.id.noGamePrompt).getVisibility());
		ListView hot = (ListView) game.findViewById(R.id.hotestGameListView);
		assertTrue(hot.getAdapter().getCount() > hot.getHeaderViewsCount());
		// the list's head says there are no games and what the list is
		assertEquals("您还没有游戏", ((TextView) hot.getAdapter().getView(0, null, hot).findViewById(R.id.hotListNoGame)).getText().toString());
		// Adapter position 0 is the header read above, so position getHeaderViewsCount() is the
		// first game row.
		View row = hot.getAdapter().getView(hot.getHeaderViewsCount(), null, hot);
		assertEquals("纸船竞渡", ((TextView) row.findViewById(R.id.gameNameOne)).getText().toString());
		// Clicking that row's image opens the detail page of game 2002.
		row.findViewById(R.id.imgOne).performClick();
		assertEquals("2002", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("gameId"));
	}

	@Test
	public void installedAndDownloadedGamesWithTheirActions() throws Exception {
		GameHost.prepareDownloads(true);
		// Version 105 shows no update (updateNum stays gone below), unlike 104 in the update test.
		GameHost.installPackage("example.game.blocks", 105);
		GameHost.gameDir().mkdirs();
		// An empty boats.apk is enough for the page to list game 2002 as downloaded.
		new FileOutputStream(new File(GameHost.gameDir(), "boats.apk")).close();
		QDGameActivity game = open();
		ViewGroup rows = (ViewGroup) game.findViewById(R.id.itemLayout);
		assertEquals(View.GONE, game.findViewById(R.id.noGamePrompt).getVisibility());
		// the games take the whole page
		View games = game.findViewById(R.id.scrollView);
		// A zero height would also pass the equality check below, hence this check first.
		assertTrue(games.getHeight() > 0);
		assertEquals(((View) games.getParent()).getHeight(), games.getHeight());
		assertEquals(2, rows.getChildCount());
		// The installed game comes first with the enter label, then the downloaded file with
		// install.
		assertEquals("进入游戏", label(rows.getChildAt(0)));
		assertEquals("安装", label(rows.getChildAt(1)));
		assertEquals(View.GONE, game.findViewById(R.id.updateNum).getVisibility());

		rows.getChildAt(0).findViewById(R.id.actionBtn).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Entering launches the package's MainActivity by class name.
		assertEquals("example.game.blocks.MainActivity", started.getComponent().getClassName());
		rows.getChildAt(1).findViewById(R.id.actionBtn).performClick();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Install is an intent typed as a package archive, on the file in QDReader/Game.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/QDReader/Game/boats.apk"));
		rows.getChildAt(0).findViewById(R.id.gameImg).performClick();
		assertEquals("2001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("gameId"));
		// Both clicks are logged with page MyGameAll: enterPlayGame for 2001 and installGame for
		// 2002.
		GameHost.assertVoteLog("gid=2001&", "&curl=MyGameAll&", "&nurl=enterPlayGame");
		GameHost.assertVoteLog("gid=2002&", "&curl=MyGameAll&", "&nurl=installGame");
	}

	@Test
	public void updateTabUpdatesAllAndAsksOffWifi() throws Exception {
		GameHost.prepareDownloads(false);
		// Version 104, one below the 105 that gave no update above, makes the page count one
		// update.
		GameHost.installPackage("example.game.blocks", 104);
		QDGameActivity game = open();
		assertEquals("1", ((TextView) game.findViewById(R.id.updateNum)).getText().toString());
		game.findViewById(R.id.updateGameLayout).performClick();
		ViewGroup updates = (ViewGroup) game.findViewById(R.id.updateItemLayout);
		assertEquals(View.VISIBLE, updates.getVisibility());
		assertEquals("更新", label(updates.getChildAt(0)));

		// The last child of updateItemLayout is clicked to update all; off Wi-Fi it asks for
		// confirmation first.
		updates.getChildAt(updates.getChildCount() - 1).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("当前非wifi网络,是否确认下载？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.run(100);
		assertEquals("等待中", label(updates.getChildAt(0)));
		assertEquals("正在更新", ((TextView) game.findViewById(R.id.updateAllGame)).getText().toString());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GameDownLoadService.class.getName(), service.getComponent().getClassName());
		DownloadItem item = (DownloadItem) service.getSerializableExtra("downLoadQueueMember");
		assertEquals("http://games.reader.example/GameArea/Download/blocks.apk", item.getUrl());
		// The queued item carries the package URL, and the game id 2001 as its save path.
		assertEquals("2001", item.getSavePath());

		Robolectric.buildService(GameDownLoadService.class, service).create().startCommand(0, 1);
		GameHost.runUntil(() -> "安装".equals(label(updates.getChildAt(0))));
		assertEquals("安装", label(updates.getChildAt(0)));
		// The update download is logged with page MyGameUpdate and action downLoadGame.
		GameHost.assertVoteLog("gid=2001&", "&curl=MyGameUpdate&", "&nurl=downLoadGame");
	}
}
