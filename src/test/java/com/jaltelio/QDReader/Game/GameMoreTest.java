/*
 * Opens the more list for rank 0 and checks its first row, the footer's paging text and what a
 * footer click does. It then checks that a row click opens that game's detail page. Off Wi-Fi, the
 * row's action button asks for confirmation, then queues, downloads and offers to install the
 * package. setUp turns on request recording and reports a mobile network, which is what makes the
 * dialog appear, and the test ends by checking the usage log the download sent.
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
import org.robolectric.shadows.ShadowToast;

/** The "more" list (extra rank, as the list's more icon sends it): rows, footer, row click and the action button. */
@RunWith(RobolectricTestRunner.class)
public class GameMoreTest {

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		DownloadQueue.instance = null;
		GameHost.recordRequests();
		GameHost.prepareDownloads(false);
	}

	@Test
	public void moreListDownloadsAfterAskingOffWifi() throws Exception {
		GameMoreActivity more = (GameMoreActivity) AppRunner.launch(
				new Intent(RuntimeEnvironment.getApplication(), GameMoreActivity.class).putExtra("rank", "0"));
		ViewGroup rows = (ViewGroup) more.findViewById(R.id.itemLayout);
		GameHost.runUntil(() -> rows.getChildCount() > 0);
		View row = rows.getChildAt(0);
		assertEquals("纸船竞渡", ((TextView) row.findViewById(R.id.gameName)).getText().toString());
		assertEquals("竞速", ((TextView) row.findViewById(R.id.gameType)).getText().toString());
		TextView footer = (TextView) more.findViewById(R.id.bookstore_booklist_footer_name);
		// One child of itemLayout is not a game row, so shown is the count minus one; for example,
		// 5 children give 4 rows, fewer than 10, so the footer must say all are loaded.
		int shown = rows.getChildCount() - 1;
		assertEquals(shown < 10 ? "全部加载完毕" : "点击加载更多", footer.getText().toString());
		((View) footer.getParent()).performClick();
		// Waits until the loading text gives way to a result.
		GameHost.runUntil(() -> !"加载中...".equals(footer.getText().toString()));
		// A short first page must keep its child count; a full one must either grow or end with
		// the no-more-games toast.
		if (shown < 10)
			assertEquals("a full list asks for no next page", shown + 1, rows.getChildCount());
		else
			assertTrue("the next page is appended or the end is told",
					rows.getChildCount() > shown + 1 || "没有更多游戏了".equals(ShadowToast.getTextOfLatestToast()));

		// The first row is game 2002, and clicking it opens that game's detail page.
		row.performClick();
		assertEquals("2002", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("gameId"));

		TextView action = (TextView) row.findViewById(R.id.actionBtn);
		assertEquals("立即下载", action.getText().toString());
		action.performClick();
		// Off Wi-Fi the button shows a dialog before any service starts; accepting it and running
		// the looper for 100 ms moves the label to waiting.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("当前非wifi网络,是否确认下载？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.run(100);
		assertEquals("等待中", action.getText().toString());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("http://games.reader.example/GameArea/Download/boats.apk",
				((DownloadItem) service.getSerializableExtra("downLoadQueueMember")).getUrl());
		// The service runs with the intent the dialog's accept started, until the row's label
		// reaches install.
		Robolectric.buildService(GameDownLoadService.class, service).create().startCommand(0, 1);
		GameHost.runUntil(() -> "安装".equals(action.getText().toString()));
		assertEquals("安装", action.getText().toString());
		// The download also sends a usage log with page GameMore and action downLoadGame.
		GameHost.assertVoteLog("gid=2002&", "&curl=GameMore&", "&nurl=downLoadGame");
	}
}
