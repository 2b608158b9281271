/*
 * Opens three rows of the settings screen reached through openMore and checks what each one does.
 * Messages inserted through the app's content provider are listed newest first, and confirming the
 * dialog for one deletes it from both the list and the data access. The about screen only shows a
 * toast when signed out. Signed in, it opens an authorisation WebView whose redirect fragment
 * supplies the token stored for the share account, and a rebuilt settings screen then shows that
 * account. The intro row closes settings, and entering from the intro starts the main frame and
 * stores the skip flag.
 */
package com.jaltelio.QDReader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import weibo.WeiboSdk;

/** Messages, about (with the Tencent authorisation page) and intro from More. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

	@Before
	public void loggedOut() {
		// Every test starts signed out against a reset StandInServer.
		StandInServer.reset();
		CmfuTokenHolder.setToken(null);
	}

	static Activity row(Activity more, int id) throws Exception {
		// Clicks a row and launches whatever activity it started within 500, failing when none was
		// started.
		more.findViewById(id).performClick();
		Intent next = AppRunner.nextStarted(500);
		assertNotNull(next);
		return AppRunner.launch(next);
	}

	@Test
	public void messagesListOpenAndDelete() throws Exception {
		Activity more = MoreActivityTest.openMore();
		ContentValues values = new ContentValues();
		values.put("Content", "older");
		values.put("Time", 1000L);
		// Rows go into the message table of the app's own provider, whose authority is the package
		// name.
		Uri table = Uri.parse("content://" + more.getPackageName() + "/message");
		more.getContentResolver().insert(table, values);
		// The same ContentValues is reused; putting both keys again replaces their values for the
		// second row.
		values.put("Content", "newer");
		values.put("Time", 2000L);
		more.getContentResolver().insert(table, values);

		Activity messages = row(more, R.id.normal_message);
		ListView list = (ListView) messages.findViewById(R.id.message_list);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 shows newer, time 2000 ahead of 1000, so the list runs newest first.
		shadowOf(list).performItemClick(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("newer", shadowOf(dialog).getMessage().toString());
		// Confirming deletes that message, so the list drops to one entry and the stored messages
		// keep only older.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, ((BaseActivity) more).getDataAccess().getMessages().size());
		assertEquals("older", ((BaseActivity) more).getDataAccess().getMessages().get(0).content);
	}

	@Test
	public void aboutBindsTheTencentAccountWhenLoggedIn() throws Exception {
		Activity more = MoreActivityTest.openMore();
		Activity about = row(more, R.id.other_about);
		about.findViewById(R.id.about_tencent).performClick();
		// Signed out, no activity starts within 200; only a toast appears.
		assertNull("logged out: only a toast", AppRunner.nextStarted(200));
		assertNotNull(ShadowToast.getLatestToast());

		// keepForTests is given id 77L, the same id the stored share account is later read back
		// under.
		WeiboSdk.keepForTests(about, WeiboSdk.TENCENT, 77L, "tq");
		AppRunner.logIn(about, "reader01");
		about.findViewById(R.id.about_tencent).performClick();
		Intent request = AppRunner.nextStarted(500);
		assertEquals("com.jaltelio.QDReader.tencentweibo.OAuthV2AuthorizeWebView", request.getComponent().getClassName());
		Activity page = AppRunner.launch(request);
		WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		// The page must load a URL beginning with the one passed in the oauth extra.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(request.getStringExtra("oauth")));
		// the authorisation page sends the browser on with the token in the fragment
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://open.t.qq.example/cgi-bin/oauth2/done#access_token=tok1&expires_in=3600&openid=o1");
		// The token in the redirect fragment makes the page finish. Its result is then handed to
		// about through receiveResult, and the token is stored under account 77L.
		assertTrue(page.isFinishing());
		shadowOf(about).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals("tok1", ((BaseActivity) about).getDataAccess().getShareAccount(77L).tencentToken);

		// A rebuilt settings screen shows the bound Tencent row, hides the Sina one and shows the
		// account's user name. Clicking the Tencent share toggle stores 0.
		Activity more2 = Robolectric.buildActivity(more.getClass()).setup().get();
		assertEquals(View.VISIBLE, more2.findViewById(R.id.share_tencent_layout).getVisibility());
		assertEquals(View.GONE, more2.findViewById(R.id.share_sina_layout).getVisibility());
		assertEquals("读书的人", ((TextView) more2.findViewById(R.id.user_name)).getText().toString());
		more2.findViewById(R.id.share_tencent).performClick();
		assertEquals("0", SettingsAccess.getString(((BaseActivity) more2).getDataAccess(), "SettingTencentShare", null));
	}

	@Test
	public void introFromMoreEntersTheMainFrame() throws Exception {
		Activity more = MoreActivityTest.openMore();
		Activity intro = row(more, R.id.other_intro);
		// Opening the intro finishes the settings screen.
		assertTrue(more.isFinishing());
		intro.findViewById(R.id.intro_enter).performClick();
		// Entering starts the main frame and records SettingSkipIntro3_1_0 as 1.
		Intent next = AppRunner.nextStarted(500);
		assertEquals("com.jaltelio.QDReader.ui.MainGroupActivity", next.getComponent().getClassName());
		assertEquals("1", SettingsAccess.getString(((BaseActivity) intro).getDataAccess(), "SettingSkipIntro3_1_0", null));
	}
}
