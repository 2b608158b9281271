/*
 * Starts GameService through its download action, with the package name, URL, numeric game id and
 * name as extras. It checks both outcomes: a served package lands in the app's download directory,
 * named after the package, and a missing one ends in a failure toast that names the game. Both
 * tests read notification id 2 to find where its content intent leads.
 */
package com.jaltelio.QDReader.Game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.Game.service.GameService;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** GameService, started by its action (ACTION_DOWNLOAD_GAME) with the package, URL, id and name of a game. */
@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {

	/**
	 * GameId is put as an int, while the notification's intent is later read with gameId as a
	 * string.
	 */
	private static Intent download(String packageName, String url) {
		return new Intent(RuntimeEnvironment.getApplication(), GameService.class).setAction("com.jaltelio.QDReader.ACTION_DOWNLOAD_GAME")
				.putExtra("PackageName", packageName).putExtra("Url", url).putExtra("GameId", 2001).putExtra("GameName", "方块拾光");
	}

	@Test
	public void downloadsThePackageAndOffersTheInstall() throws Exception {
		StandInServer.ensureStarted();
		AppRunner.forgetStoragePaths();
		String dir = BaseApplication.getInstance().getSettingsHelper().getDownloadDirectory();
		// Deleted first so the wait below can't be met by a file left from an earlier run.
		new File(dir, "example.game.blocks.apk").delete();
		Robolectric.buildService(GameService.class, download("example.game.blocks", "http://games.reader.example/GameArea/Download/blocks.apk"))
				.create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Read right after the start, before the looper runs the download, so notification id 2
		// exists from the start.
		assertEquals("2001", shadowOf(shadowOf(nm).getNotification(2).contentIntent).getSavedIntent().getStringExtra("gameId"));
		// The file is named after the package name, not the URL's file name; its .tmp copy must be
		// gone once the file is complete.
		GameHost.runUntil(() -> new File(dir, "example.game.blocks.apk").isFile());
		assertArrayEquals(GameHost.served("blocks.apk"), Files.readAllBytes(new File(dir, "example.game.blocks.apk").toPath()));
		assertFalse(new File(dir, "example.game.blocks.apk.tmp").exists());
	}

	@Test
	public void missingPackageIsReported() throws Exception {
		StandInServer.ensureStarted();
		// none.apk isn't served, so this download fails.
		Robolectric.buildService(GameService.class, download("example.game.none", "http://games.reader.example/GameArea/Download/none.apk"))
				.create().startCommand(0, 1);
		GameHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("下载方块拾光失败，请检查网络", ShadowToast.getTextOfLatestToast());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// After the failure, the same notification opens CPAActivity instead.
		assertEquals("com.jaltelio.QDReader.cpa.CPAActivity",
				shadowOf(shadowOf(nm).getNotification(2).contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
