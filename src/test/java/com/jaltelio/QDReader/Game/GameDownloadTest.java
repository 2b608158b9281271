/*
 * Drives the game download flow under Robolectric. Each test opens a game's detail page and clicks
 * its download button. It then runs GameDownLoadService by hand with the intent that click
 * started, and polls the main looper through GameHost.runUntil until the button label reaches its
 * end state. setUp clears the shared DownloadQueue singleton and the GameHost state, so queue
 * members and files on external storage don't carry over between tests. The cases cover a partial
 * temp file, two packages queued one behind the other with their notifications, a full card, and a
 * failed URL followed by a retry.
 */
package com.jaltelio.QDReader.Game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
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
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** GameDownLoadService: the queue runs one package at a time, resumes a partial package, and refuses when storage is full. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		// Setting the singleton to null makes DownloadQueue.getInstance build a fresh queue,
		// instead of one still holding members from an earlier test.
		DownloadQueue.instance = null;
		// With Wi-Fi reported, a download click starts the service at once; GameMoreTest meets a
		// confirmation dialog here because it reports a mobile network.
		GameHost.prepareDownloads(true);
	}

	/**
	 * Robolectric only records started services and doesn't run them, so every caller must build
	 * GameDownLoadService with the returned intent itself; the result is null if the click started
	 * no service.
	 */
	private static Intent clickDownload(GameDetailActivity detail) {
		detail.findViewById(R.id.downLoadBtn).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	@Test
	public void partialPackageResumesWithARange() throws Exception {
		byte[] whole = GameHost.served("blocks.apk");
		GameHost.gameDir().mkdirs();
		// The first 40 bytes of the served package go into the .qdtmp file, so the detail page
		// finds a partial package when it opens.
		try (FileOutputStream out = new FileOutputStream(new File(GameHost.gameDir(), "blocks.apk.qdtmp"))) {
			out.write(whole, 0, 40);
		}
		GameDetailActivity detail = GameDetailTest.open("2001");
		TextView button = (TextView) detail.findViewById(R.id.downLoadBtn);
		// A partial file makes the page offer to continue (继续) and show the delete button.
		assertEquals("继续", button.getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.deleteBtn).getVisibility());
		// startCommand(0, 1) runs onCreate, then onStartCommand with start id 1, and idles the
		// main looper.
		Robolectric.buildService(GameDownLoadService.class, clickDownload(detail)).create().startCommand(0, 1);
		GameHost.runUntil(() -> "安装".equals(button.getText().toString()));
		assertEquals("安装", button.getText().toString());
		// The result must equal the whole package byte for byte, so the bytes after the 40 already
		// on disk were fetched and joined to them; the temp file must be gone.
		assertArrayEquals(whole, java.nio.file.Files.readAllBytes(new File(GameHost.gameDir(), "blocks.apk").toPath()));
		assertFalse(new File(GameHost.gameDir(), "blocks.apk.qdtmp").exists());
	}

	@Test
	public void queueRunsOneAtATimeAndNotifies() throws Exception {
		// The second page is kept because its button is watched until both downloads finish.
		Intent first = clickDownload(GameDetailTest.open("2001"));
		GameDetailActivity second = GameDetailTest.open("2002");
		Intent next = clickDownload(second);
		// both starts are delivered before the main looper runs again (startCommand would idle it in between)
		GameDownLoadService service = Robolectric.buildService(GameDownLoadService.class, first).create().get();
		// Start ids 1 and 2 arrive back to back, so the second item has to wait while the first
		// one runs.
		service.onStartCommand(first, 0, 1);
		service.onStartCommand(next, 0, 2);
		// The waiting package is found in the queue's members map, keyed by its download URL.
		assertTrue("the second package waits", DownloadQueue.getInstance().getMembers().containsKey("http://games.reader.example/GameArea/Download/boats.apk"));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 belongs to the running download; its content intent reopens the detail
		// page of game 2001.
		Intent open = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
		assertEquals("2001", open.getStringExtra("gameId"));
		GameHost.runUntil(() -> "安装".equals(((TextView) second.findViewById(R.id.downLoadBtn)).getText().toString()));
		// File.list gives no order, hence sorted(); only the two finished packages may remain, so
		// no temp file is left.
		assertEquals(Arrays.asList("blocks.apk", "boats.apk"), sorted(GameHost.gameDir().list()));
		assertEquals("安装", ((TextView) second.findViewById(R.id.downLoadBtn)).getText().toString());
		// The same id 0 now belongs to the last package and points to an install: ACTION_VIEW on a
		// content URI under QDReader/Game, with read permission granted.
		Intent install = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("content", install.getData().getScheme());
		assertTrue(install.getData().getPath().endsWith("/QDReader/Game/boats.apk"));
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertTrue(DownloadQueue.getInstance().getMembers().isEmpty());
		int toasts = ShadowToast.shownToastCount();
		// Runs the looper for 4 s, longer than one 3.5 s poll period, so at least one poll runs
		// after both packages have finished.
		for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end;)
			AppRunner.run(200);
		assertEquals("the 3.5 s poll doesn't report a finished package again", toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void fullStorageStopsTheDownload() throws Exception {
		// 100 blocks with 0 free and 0 available replace the 50000 free blocks from setUp, so any
		// free-space check the service makes sees a full card.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
		GameDetailActivity detail = GameDetailTest.open("2001");
		Robolectric.buildService(GameDownLoadService.class, clickDownload(detail)).create().startCommand(0, 1);
		// Waits for any toast, then requires the no-space message and no package file.
		GameHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("内存卡空间不足！", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(GameHost.gameDir(), "blocks.apk").exists());
	}

	@Test
	public void failedDownloadOffersARetry() throws Exception {
		GameDetailActivity detail = GameDetailTest.open("2001");
		TextView button = (TextView) detail.findViewById(R.id.downLoadBtn);
		Intent service = clickDownload(detail);
		DownloadItem gone = new DownloadItem(1, "方块拾光", "http://games.reader.example/GameArea/Download/gone.apk");
		gone.setSavePath("2001");
		// The click's intent is copied with its downLoadQueueMember replaced by an item for
		// gone.apk under save path 2001, so the download fails while the page still tracks game
		// 2001.
		Robolectric.buildService(GameDownLoadService.class, new Intent(service).putExtra("downLoadQueueMember", gone)).create().startCommand(0, 1);
		GameHost.runUntil(() -> "重试".equals(button.getText().toString()));
		assertEquals("重试", button.getText().toString());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		// 500 ms more of looper time must leave the retry label in place, so nothing that runs
		// later resets it.
		AppRunner.run(500);
		assertEquals("重试", button.getText().toString());

		// A second click starts a new service with the page's own item, which this time downloads
		// blocks.apk.
		detail.findViewById(R.id.downLoadBtn).performClick();
		Robolectric.buildService(GameDownLoadService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		GameHost.runUntil(() -> "安装".equals(button.getText().toString()));
		assertTrue(new File(GameHost.gameDir(), "blocks.apk").isFile());
	}

	private static java.util.List<String> sorted(String[] names) {
		// Sorts in place and returns a list view of the same array.
		Arrays.sort(names);
		return Arrays.asList(names);
	}
}
