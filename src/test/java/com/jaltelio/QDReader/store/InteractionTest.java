/*
 * Logs a reader in on book 1001's detail screen, opens that book's interaction panel, and checks a
 * review's replies and the vote buttons against StandInServer. openPanel runs before each test
 * after resetting the server and clearing the token, so a reply or vote from one test does not
 * carry into the next.
 */
package com.jaltelio.QDReader.store;

import static com.jaltelio.QDReader.store.BookStoreTest.find;
import static com.jaltelio.QDReader.store.BookStoreTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader.ui.v3.BookForumCommentDetail;
import com.jaltelio.QDReader.ui.v3.BookForumCommentPublish;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.view.BookReviewView;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The book's interaction panel (menu of the book detail): reviews and their replies, votes. */
@RunWith(RobolectricTestRunner.class)
public class InteractionTest {
	/**
	 * The InteractionActivity that openPanel opens for book 1001.
	 */
	Activity panel;

	@Before
	public void openPanel() throws Exception {
		StandInServer.reset();
		CmfuTokenHolder.setToken(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBookActivity.class);
		intent.putExtra("QDBookId", 1001);
		Activity book = AppRunner.launch(intent);
		// The login runs from the book screen before the panel is launched from it, so the panel
		// opens for a logged-in account.
		AppRunner.logIn(book, "reader01");
		// The panel's intent uses the key qdbookid, in lower case, while the book screen took
		// QDBookId.
		panel = AppRunner.launch(new Intent(book, InteractionActivity.class).putExtra("qdbookid", 1001).putExtra("requestPage", ""));
		AppRunner.run(1500);
	}

	@Test
	public void reviewOpensWithItsRepliesAndTakesAReply() throws Exception {
		ListView reviews = find(find(panel.getWindow().getDecorView(), BookReviewView.class), ListView.class);
		assertTrue(rows(reviews).length() > 0);
		reviews.performItemClick(reviews.getAdapter().getView(0, null, reviews), 0, 0);
		Intent next = AppRunner.nextStarted(500);
		assertEquals(BookForumCommentDetail.class.getName(), next.getComponent().getClassName());
		Activity detail = AppRunner.launch(next);
		AppRunner.run(1000);
		detail.findViewById(R.id.comment_reply_btn).performClick();
		Intent reply = AppRunner.nextStarted(500);
		assertEquals(BookForumCommentPublish.class.getName(), reply.getComponent().getClassName());
		Activity publish = AppRunner.launch(reply);
		((EditText) publish.findViewById(R.id.comment_edit)).setText("守灯人写得真好");
		publish.findViewById(R.id.comment_submit_btn).performClick();
		AppRunner.run(1000);
		assertTrue(publish.isFinishing());

		// The same detail intent is launched again, so the reply list comes from a new load, and
		// the reply just submitted must be among its rows.
		Activity again = AppRunner.launch(next);
		AppRunner.run(1000);
		String replies = rows((ListView) again.findViewById(R.id.comment_reply_list));
		assertTrue(replies, replies.contains("守灯人写得真好"));
	}

	@Test
	public void recommendAndMonthTicketVotesReachTheServerAndShow() throws Exception {
		// the tabs the stand-in's config enables (DaShang is off)
		String tabs = BookStoreTest.texts(panel.getWindow().getDecorView());
		assertTrue(tabs, tabs.contains("推 荐|") && tabs.contains("月 票|") && tabs.contains("粉红票|"));
		assertFalse(tabs.contains("打 赏|"));
		TextView left = (TextView) panel.findViewById(R.id.ticketAvailableMain);
		assertNotNull(left);
		// The remaining count is parsed as an integer. After one recommend vote it must be one
		// less, for example 3 becoming 2.
		int before = Integer.parseInt(left.getText().toString());
		panel.findViewById(R.id.interaction_tj_btn).performClick();
		AppRunner.run(1500);
		assertTrue(ShadowToast.showedToast("投票成功"));
		left = (TextView) panel.findViewById(R.id.ticketAvailableMain);
		assertEquals(before - 1, Integer.parseInt(left.getText().toString()));

		// a month ticket is sent after the user confirms it
		panel.findViewById(R.id.interaction_yp_btn).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Clearing the toasts before confirming keeps the recommend vote's 投票成功 from passing the
		// month ticket check.
		ShadowToast.reset();
		// The dialog's positive button confirms the month ticket, and that confirmation is what
		// sends it.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.run(1500);
		assertTrue(ShadowToast.showedToast("投票成功"));
	}
}
