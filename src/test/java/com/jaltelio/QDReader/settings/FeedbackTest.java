/*
 * Walks feedback submission through the settings screen and through the older FeedBackActivity,
 * each test starting signed out. The new form refuses empty text with a toast and sends signed-out
 * text to the login screen. Once logged in, it shows a success toast and the answer screen, whose
 * buttons open the feedback box web page and a fresh form. The red point seen at start-up is
 * cleared by opening feedback and stays cleared on a rebuilt settings screen. The old form checks
 * login before it checks the text.
 */
package com.jaltelio.QDReader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.FeedBackActivity;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback to the stand-in, the answer screen and the feedback box. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Before
	public void loggedOut() {
		// Each test runs against a reset StandInServer with no token, so login prompts come up
		// where the tests expect them.
		StandInServer.reset();
		CmfuTokenHolder.setToken(null);
	}

	static String started(long ms) {
		// Returns the class name of the next activity started within ms of real time, or null if
		// none was.
		Intent next = MoreActivityTest.startedWithin(ms);
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void submitFromMoreShowsTheAnswerAndTheFeedbackBox() throws Exception {
		// With this key, openMore waits until start-up has stored SettingFeedBackNew before the
		// red points are checked.
		Activity more = MoreActivityTest.openMore("SettingFeedBackNew");
		// the start saw a newer post in the feedback box: red points on More's row and the box button
		assertEquals(View.VISIBLE, more.findViewById(R.id.icon_red_point).getVisibility());
		more.findViewById(R.id.other_feedback).performClick();
		assertEquals(View.GONE, more.findViewById(R.id.icon_red_point).getVisibility());
		Activity form = AppRunner.launch(AppRunner.nextStarted(500));
		assertEquals("com.jaltelio.QDReader.ui.SubmitFeedBackActivity", form.getClass().getName());
		assertEquals("nothing is sent yet", View.GONE, form.findViewById(R.id.submit_feedback_loading).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.icon_red_point).getVisibility());

		form.findViewById(R.id.btnSubmitFeedBack).performClick();
		assertEquals("请输入您的意见和建议", ShadowToast.getTextOfLatestToast());
		// Empty text only shows a toast; no activity starts within 300.
		assertNull("empty text is not sent", AppRunner.nextStarted(300));

		// signed out the server asks for a login, and the form opens the login screen
		((EditText) form.findViewById(R.id.etFeedBack)).setText("字太小");
		form.findViewById(R.id.btnSubmitFeedBack).performClick();
		// Allows up to 5000 of real time for the server's answer to start the login screen.
		assertEquals("com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity", started(5000));

		AppRunner.logIn(form, "reader01");
		form.findViewById(R.id.btnSubmitFeedBack).performClick();
		// After login the same text goes through. The answer screen's intent is taken first, and
		// the toast is checked after it.
		Intent answer = MoreActivityTest.startedWithin(5000);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		Activity done = AppRunner.launch(answer);
		assertEquals("com.jaltelio.QDReader.ui.NewFeedBackActivity", done.getClass().getName());
		done.findViewById(999).performClick();
		Intent box = AppRunner.nextStarted(300);
		// The box is opened with rid 0, and the forum URL loaded below ends with that same rid.
		assertEquals("0", box.getStringExtra("rid"));
		Activity forum = AppRunner.launch(box);
		// The WebView is the first child of the first child of feedback_container.
		WebView web = (WebView) ((LinearLayout) ((LinearLayout) forum.findViewById(R.id.feedback_container)).getChildAt(0)).getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/FeedBack/Forum.aspx?rid=0"));
		// A rebuilt settings screen reads back that the box was seen and keeps the red point
		// hidden.
		Activity moreAgain = Robolectric.buildActivity(more.getClass()).setup().get();
		assertEquals("the box was seen", View.GONE, moreAgain.findViewById(R.id.icon_red_point).getVisibility());
		done.findViewById(R.id.submit_btn).performClick();
		assertEquals("com.jaltelio.QDReader.ui.SubmitFeedBackActivity", started(300));
	}

	@Test
	public void oldFeedbackScreenChecksLoginThenText() throws Exception {
		FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// With no token and empty text, the first click already starts login, which shows that
		// login is checked before the text.
		form.findViewById(R.id.btnSubmitFeedBack).performClick();
		Intent login = AppRunner.nextStarted(300);
		assertEquals("com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity", login.getComponent().getClassName());
		AppRunner.logIn(form, "reader01");
		form.findViewById(R.id.btnSubmitFeedBack).performClick();
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.etFeedBack)).setText("好");
		form.findViewById(R.id.btnSubmitFeedBack).performClick();
		// Runs the looper for up to 5000 of real time until the form finishes after sending.
		MoreActivityTest.until(5000, () -> form.isFinishing());
		assertTrue(form.isFinishing());
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
	}
}
