/*
 * Runs the game detail screen for a given gameId. open launches it and waits until both the detail
 * and the comment loading bars are gone. Each test then checks one of these: the header and
 * description toggle, sending a comment, endorsing, the download-install-delete cycle through
 * GameDownLoadService, or starting a game already installed. The button text follows the state,
 * from 下载 (download) through 等待中 (waiting) and 安装 (install) to 进入游戏 (enter game).
 */
package com.jaltelio.QDReader.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The game detail screen (extra gameId): header, description, comments, endorse, download and delete. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		// Clearing the shared download queue keeps a download from an earlier test out of this
		// one.
		DownloadQueue.instance = null;
		GameHost.recordRequests();
		GameHost.prepareDownloads(true);
	}

	static GameDetailActivity open(String gameId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("gameId", gameId);
		GameDetailActivity detail = (GameDetailActivity) AppRunner.launch(intent);
		// Waits for both loads, since checking one bar alone would let a test read a half-filled
		// screen.
		GameHost.runUntil(() -> detail.findViewById(R.id.loadingBar).getVisibility() == View.GONE
				&& detail.findViewById(R.id.commentProgressBar).getVisibility() == View.GONE);
		return detail;
	}

	private static String text(GameDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheGameAndItsComments() throws Exception {
		GameDetailActivity detail = open("2001");
		assertEquals("方块拾光", text(detail, R.id.gameName));
		assertEquals("类型 ：休闲", text(detail, R.id.gameType));
		assertEquals("1.0.5", text(detail, R.id.versionText));
		assertTrue(Integer.parseInt(text(detail, R.id.pointNum)) >= 15);
		assertEquals("下载", text(detail, R.id.downLoadBtn));
		// nothing downloaded: nothing to delete; the comment entry says what it is
		assertEquals(View.GONE, detail.findViewById(R.id.deleteBtn).getVisibility());
		assertTrue(text(detail, R.id.commentText).length() > 0);
		assertEquals(View.GONE, detail.findViewById(R.id.loadingBar).getVisibility());
		ListView comments = (ListView) detail.findViewById(R.id.gameCommentListView);
		// The list also counts header views, so only rows beyond them are comments.
		assertTrue("comments of game 2001 are listed", comments.getAdapter().getCount() > comments.getHeaderViewsCount());
		// Game 2001 has four items in its gallery.
		assertEquals(4, ((android.widget.Gallery) detail.findViewById(R.id.myGallery)).getAdapter().getCount());

		String shown = text(detail, R.id.gameInfoText);
		detail.findViewById(R.id.moreDescribeLayout).performClick();
		String full = text(detail, R.id.gameInfoText);
		// In the expanded text, <br> has become a CRLF and &nbsp; is decoded.
		assertTrue("<br> and &nbsp; are turned into text", full.contains("\r\n") && !full.contains("<br>") && !full.contains("&nbsp;"));
		// The collapsed text is the first 60 chars plus "...", so a 100-char description shows 63
		// chars.
		String cut = full.length() > 60 ? full.substring(0, 60) + "..." : full;
		assertEquals(cut, shown);
		// A second tap collapses it again.
		detail.findViewById(R.id.moreDescribeLayout).performClick();
		assertEquals(cut, text(detail, R.id.gameInfoText));
	}

	@Test
	public void commentIsSentAndTheListReloads() throws Exception {
		GameDetailActivity detail = open("2002");
		ListView comments = (ListView) detail.findViewById(R.id.gameCommentListView);
		int before = comments.getAdapter().getCount();
		detail.findViewById(R.id.commentText).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// An empty comment is refused with a toast before anything is sent.
		popup.findViewById(R.id.sendCommentBtn).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) popup.findViewById(R.id.commentEdit)).setText("好玩 的游戏");
		popup.findViewById(R.id.sendCommentBtn).performClick();
		// Waits for the reloaded list. After success, the popup is closed and the new comment is
		// the last row, with its inner space kept.
		GameHost.runUntil(() -> comments.getAdapter().getCount() > before);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals(before + 1, comments.getAdapter().getCount());
		View row = comments.getAdapter().getView(comments.getAdapter().getCount() - 1, null, comments);
		assertEquals("好玩 的游戏", ((TextView) row.findViewById(R.id.commentText)).getText().toString());
	}

	@Test
	public void endorseAddsOne() throws Exception {
		GameDetailActivity detail = open("2001");
		// The expected value is worked out before the tap: a count of 15 must read 16 afterwards.
		String after = String.valueOf(Integer.parseInt(text(detail, R.id.pointNum)) + 1);
		detail.findViewById(R.id.levelImg).performClick();
		GameHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("评分成功", ShadowToast.getTextOfLatestToast());
		assertEquals(after, text(detail, R.id.pointNum));
		// The tap updates both the point count and the level number.
		assertEquals(after, text(detail, R.id.levelNum));
	}

	@Test
	public void downloadInstallAndDelete() throws Exception {
		GameDetailActivity detail = open("2001");
		detail.findViewById(R.id.downLoadBtn).performClick();
		assertEquals("等待中", text(detail, R.id.downLoadBtn));
		// The tap only queues the download and asks for the service. The test creates and starts
		// the service itself, since Robolectric records started services without running them.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GameDownLoadService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(GameDownLoadService.class, service).create().startCommand(0, 1);
		// The button turns to 安装 once the file is written, and the file's size must match the
		// bytes served.
		GameHost.runUntil(() -> "安装".equals(text(detail, R.id.downLoadBtn)));
		assertEquals("安装", text(detail, R.id.downLoadBtn));
		assertEquals("下载完毕", ShadowToast.getTextOfLatestToast());
		File apk = new File(GameHost.gameDir(), "blocks.apk");
		assertTrue(apk.isFile());
		assertEquals(GameHost.served("blocks.apk").length, apk.length());

		detail.findViewById(R.id.downLoadBtn).performClick();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		// The content URI's path, minus its leading "/external" segment, must end the file's path.
		assertTrue(apk.getPath().endsWith(install.getData().getPath().substring("/external".length())));
		// There is one record each for showing, downloading and installing the game.
		GameHost.assertVoteLog("gid=2001&pname=example.game.blocks&gv=1.0.5&curl=showGame&cname=showGame&nurl=&");
		GameHost.assertVoteLog("gid=2001&", "&nurl=downLoadGame");
		GameHost.assertVoteLog("gid=2001&", "&cname=showGame&nurl=installGame");

		assertEquals(View.VISIBLE, detail.findViewById(R.id.deleteBtn).getVisibility());
		detail.findViewById(R.id.deleteBtn).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Confirming the dialog deletes the file, turns the button back to 下载 and shows a toast
		// saying the local file was deleted.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.run(100);
		assertFalse(apk.exists());
		assertEquals("下载", text(detail, R.id.downLoadBtn));
		assertEquals("本地文件已删除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void installedGameStarts() throws Exception {
		// Game 2002's package is marked installed before opening, so the button offers to start it
		// instead of downloading.
		GameHost.installPackage("example.game.boats", 210);
		GameDetailActivity detail = open("2002");
		assertEquals("进入游戏", text(detail, R.id.downLoadBtn));
		detail.findViewById(R.id.downLoadBtn).performClick();
		Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("example.game.boats", game.getComponent().getPackageName());
		assertEquals("example.game.boats.StartActivity", game.getComponent().getClassName());
		GameHost.assertVoteLog("gid=2002&", "&nurl=enterPlayGame");
	}
}
