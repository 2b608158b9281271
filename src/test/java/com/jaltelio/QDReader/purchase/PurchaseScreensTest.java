/*
 * Reaches purchase screens the way the user centre, the top-up hub and other apps open them, and
 * checks what each does with the balance, the server's answers and the screens it starts. Each
 * test begins logged out with reset server data. userCentre logs an account in and returns the
 * user-centre tab; open clicks a view and launches whatever screen that click starts; named,
 * withText and first search a view tree for a target. BuyTest.until is reused to wait for server
 * answers. The top-ups checked here end at a web page, a started screen or an unpaid order.
 */
package com.jaltelio.QDReader.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.GameRechargeActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C128373.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Month bags, auto-buy list, top-up hub and its options, logs, game recharge. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreensTest {

	/**
	 * Same start state as BuyTest: server data reset and no token.
	 */
	@Before
	public void loggedOut() {
		StandInServer.reset();
		CmfuTokenHolder.setToken(null);
	}

	/** The user centre tab of a main frame logged in as the account. */
	static Activity userCentre(String account) throws Exception {
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		AppRunner.run(300);
		// Tab 4 is shown first so the user centre exists; the drain below takes off the screens
		// the start-up queued.
		main.findViewById(R.id.main_btn4).performClick();
		AppRunner.run(300);
		while (AppRunner.nextStarted(100) != null) {
		}
		// After the login, tab 1 and then tab 4 are clicked so the user centre is shown again as
		// logged in; 1000 ms lets its server calls answer.
		AppRunner.logIn(main.getLocalActivityManager().getCurrentActivity(), account);
		main.findViewById(R.id.main_btn1).performClick();
		main.findViewById(R.id.main_btn4).performClick();
		AppRunner.run(1000);
		while (AppRunner.nextStarted(100) != null) {
		}
		// The tab's activity is looked up by its id "usercenter" in the frame's
		// LocalActivityManager.
		return main.getLocalActivityManager().getActivity("usercenter");
	}

	/** Clicks the view and launches the screen the app starts for it. */
	static Activity open(Activity from, int id) throws Exception {
		View root = from.getWindow().getDecorView();
		// Measures and lays out the window at 480 by 4000 pixels, so views low on a long page get
		// a size before the click.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 4000);
		root.findViewById(id).performClick();
		// Fails if no activity starts within 1 s; otherwise the started intent is launched and
		// returned.
		Intent next = AppRunner.nextStarted(1000);
		assertNotNull("nothing started", next);
		return AppRunner.launch(next);
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given text exactly, the root
	 * included; null when none matches.
	 */
	static View named(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = named(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Like named, but matches text that contains the given text, so the first match in tree order
	 * wins; a search for "(" returns the first view whose text has one.
	 */
	static View withText(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void monthBagFromTheUserCentreTooDearAsksForATopUp() throws Exception {
		Activity centre = userCentre("poor02");
		Activity bag = open(centre, R.id.buy_bag_btn);
		// The bag screen loads its products from the server; the wait ends when the first one
		// appears.
		BuyTest.until(5000, () -> withText(bag.getWindow().getDecorView(), "月租包") != null);
		RadioButton first = (RadioButton) withText(bag.getWindow().getDecorView(), "月租包");
		first.performClick();
		// 500 points against a balance of 5: the button turns into a top-up
		assertEquals(View.VISIBLE, bag.findViewById(R.id.rent_other).getVisibility());
		assertEquals("充值", ((TextView) bag.findViewById(R.id.rent_ok_btn)).getText().toString());
		bag.findViewById(R.id.rent_ok_btn).performClick();
		assertEquals("com.jaltelio.QDReader.ui.ChargeMainActivity", AppRunner.nextStarted(300).getComponent().getClassName());
		// Opening the top-up also finishes the bag screen.
		assertTrue(bag.isFinishing());
	}

	/** The user centre's "扩容月租包" (a bag is held) opens the extend screen, which loads the bag itself. */
	@Test
	public void extendBagScreenLoadsTheHeldBag() throws Exception {
		final Activity extend = open(userCentre("reader01"), R.id.buy_bag_btn);
		final TextView count = (TextView) extend.findViewById(R.id.current_bag_count);
		// The count arrives from the server; the wait ends when the text contains 1, and the exact
		// text is checked next.
		BuyTest.until(3000, () -> count.getText().toString().contains("1"));
		assertEquals("当前拥有:1册", count.getText().toString());
		// The upgrade the account already holds is shown disabled.
		assertTrue(!withText(extend.getWindow().getDecorView(), "已买").isEnabled());
	}

	@Test
	public void topUpHubOpensAlipayWhichEndsUnpaid() throws Exception {
		Activity centre = userCentre("reader01");
		Activity hub = open(centre, R.id.bookstore_usercenter_charge);
		BuyTest.until(3000, () -> withText(hub.getWindow().getDecorView(), "支付宝") != null);
		View alipay = withText(hub.getWindow().getDecorView(), "支付宝");
		// The matched label may not be clickable itself, so the loop climbs to the nearest
		// ancestor with a click listener.
		while (!alipay.hasOnClickListeners())
			alipay = (View) alipay.getParent();
		alipay.performClick();
		Intent next = AppRunner.nextStarted(300);
		assertEquals("com.jaltelio.QDReader.alipay.AlipayChargeActivity", next.getComponent().getClassName());
		Activity pay = AppRunner.launch(next);
		// An amount is chosen, then pay is clicked.
		pay.findViewById(R.id.wushi).performClick();
		pay.findViewById(R.id.pay).performClick();
		// this mode pays on the web page of its Uri: the app's browser opens it, nothing is paid here
		Intent page = AppRunner.nextStarted(300);
		assertEquals("com.jaltelio.QDReader.ui.BrowserActivity", page.getComponent().getClassName());
		assertEquals("qdreader://charge/alipay", page.getStringExtra("Url"));

		// the secure-pay mode (the code's shortcut key) asks the SDK stand-in, which is not installed
		Intent shortcut = new Intent(next).putExtra("key", "g_4_alipay_shortcut");
		// The same intent is launched again with only its key changed, so the pay screen takes its
		// other branch.
		Activity sdk = AppRunner.launch(shortcut);
		sdk.findViewById(R.id.pay).performClick();
		AppRunner.run(300);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(shown).getTitle());
		// Only an alert appears: nothing starts and the pay screen stays open.
		assertNull(AppRunner.nextStarted(300));
		assertTrue(!sdk.isFinishing());
	}

	@Test
	public void chargeAndConsumeLogsFromTheUserCentre() throws Exception {
		Activity centre = userCentre("reader01");
		Activity consume = open(centre, R.id.bookstore_usercenter_history);
		ListView list = (ListView) consume.findViewById(R.id.bookstore_log_list);
		// Waits until the adapter holds more items than its headers plus footers, that is, at
		// least one real row.
		BuyTest.until(3000, () -> list.getAdapter().getCount() > list.getFooterViewsCount() + list.getHeaderViewsCount());
		// the rows, not the list's footer: reader01's chapter bought earlier
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
		// getView is called on the adapter directly at the first position after the headers to
		// read that row's name.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("雾港灯塔 第四章 铜铃", ((TextView) row.findViewById(R.id.bookstore_consumelog_item_name)).getText().toString());
		Activity charge = open(centre, R.id.bookstore_usercenter_chargelog);
		// No wait condition fits an empty list, so the looper simply runs for 1 s.
		AppRunner.run(1000);
		// top-ups never get paid with the stand-ins: the charge log is empty
		assertEquals(0, ((ListView) charge.findViewById(R.id.bookstore_log_list)).getAdapter().getCount());
	}

	/** GameRechargeActivity as a game opens it from its own app (the screen by name, Bundle "data" with appId, areaId); 10 coins chosen and paid. */
	static Activity payGame(String account) throws Exception {
		userCentre(account);
		// Addressed only by package and class name, as an outside app would address it, with the
		// game's ids in the Bundle under "data".
		Intent intent = new Intent().setClassName("com.jaltelio.QDReader", GameRechargeActivity.class.getName());
		Bundle data = new Bundle();
		data.putString("appId", "2001");
		data.putString("areaId", "1");
		intent.putExtra("data", data);
		// another app can open it only when it is exported
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
		Activity game = AppRunner.launch(intent);
		// The product name for appId 2001 loads from the server; the wait ends when it is not
		// empty.
		BuyTest.until(3000, () -> ((TextView) game.findViewById(R.id.checkChargeProduct)).getText().length() > 0);
		assertEquals("方块拾光", ((TextView) game.findViewById(R.id.checkChargeProduct)).getText().toString());
		// the amount picker has something to tap
		assertTrue(game.findViewById(R.id.checkChargeNum).getHeight() > 0);
		game.findViewById(R.id.checkChargeNum).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		// The amount dialog's list is found by searching its window for the first ListView; item 0
		// is the 10-coin choice.
		ListView options = first(choice.getWindow().getDecorView());
		options.performItemClick(null, 0, 0);
		AppRunner.run(100);
		assertEquals("10 书币", ((TextView) game.findViewById(R.id.goldBiText)).getText().toString());
		game.findViewById(R.id.payBtn).performClick();
		// Ends when the screen finishes or any toast shows, which covers both the paid and the
		// refused outcome; 300 ms more then runs the follow-up work.
		BuyTest.until(3000, () -> game.isFinishing() || ShadowToast.getLatestToast() != null);
		AppRunner.run(300);
		return game;
	}

	/**
	 * Depth-first search for the first ListView in the tree, the root included; null when none.
	 */
	static ListView first(View root) {
		if (root instanceof ListView)
			return (ListView) root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			ListView found = first(((ViewGroup) root).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void gameRechargeIsPaidFromACoveringBalance() throws Exception {
		Activity game = payGame("reader01");
		assertTrue(game.isFinishing());
		assertEquals("充值成功,稍后将到账", ShadowToast.getTextOfLatestToast());
		// The last broadcast the app sent is the recharge-success action.
		assertEquals("game.recharge.action.success.broadcast", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getAction());
	}

	@Test
	public void gameRechargeAboveTheBalanceIsRefused() throws Exception {
		Activity game = payGame("poor02");
		// The balance field shows poor02's 5 points and the screen stays open.
		assertEquals("5", ((TextView) game.findViewById(R.id.qiDianBiNum)).getText().toString());
		assertTrue(!game.isFinishing());
	}

	/** The option of the hub whose name shows the text, clicked; the screen it starts, launched. */
	static Activity option(Activity hub, String name) throws Exception {
		// named needs an exact match, so the option's label must equal name.
		View item = named(hub.getWindow().getDecorView(), name);
		while (!item.hasOnClickListeners())
			item = (View) item.getParent();
		item.performClick();
		return AppRunner.launch(AppRunner.nextStarted(300));
	}

	@Test
	public void cardAndSmsTopUpsEndUnpaid() throws Exception {
		Activity centre = userCentre("reader01");
		Activity hub = open(centre, R.id.bookstore_usercenter_charge);
		BuyTest.until(3000, () -> withText(hub.getWindow().getDecorView(), "充值卡") != null);
		// deposit card: the amount goes into the card page of the mode's Uri, opened in the browser
		Activity card = option(hub, "充值卡");
		assertEquals("com.jaltelio.QDReader.ui.v3.DepositCardChargeActivity", card.getClass().getName());
		card.findViewById(R.id.yibai).performClick();
		card.findViewById(R.id.pay).performClick();
		// The yibai choice sets the amount to 100, which appears as the amount query parameter of
		// the URL handed to the browser.
		assertEquals("http://api.example/Pay/Card.aspx?amount=100", AppRunner.nextStarted(300).getStringExtra("Url"));

		// phone-bill SMS: the goods come from the server, the order is made and stays unpaid
		final Activity sms = option(hub, "短信");
		assertEquals("com.jaltelio.QDReader.ui.v3.MessageChargeActivity", sms.getClass().getName());
		final android.widget.Spinner goods = (android.widget.Spinner) sms.findViewById(R.id.goods_spinner);
		BuyTest.until(3000, () -> goods.getAdapter() != null);
		// Two goods come from the server.
		assertEquals(2, goods.getAdapter().getCount());
		((android.widget.EditText) sms.findViewById(R.id.mobileNum)).setText("13800138000");
		// no answer: the wait ends and says why
		StandInServer.stop();
		// With the server stopped, the pay click cannot connect; the toast reports it and the
		// progress dialog is closed.
		sms.findViewById(R.id.pay).performClick();
		BuyTest.until(3000, () -> "联网失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("联网失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Once the server is restarted, the same click makes an order that the server reports
		// unpaid.
		StandInServer.ensureStarted();
		sms.findViewById(R.id.pay).performClick();
		BuyTest.until(3000, () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unicomSmsAndWebPageTopUpsEndUnpaid() throws Exception {
		// the intents ChargeOptionClickListener sends for a "wcdma" mode and for a web mode
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.jaltelio.QDReader.ui.v3.UnicomCdmaMessageChargeActivity.class);
		// An empty url with the wcdma key and channel, the extras the listener sends for that
		// mode.
		intent.putExtra("url", "").putExtra("key", "wcdma").putExtra("channel", "WCDMA");
		final Activity unicom = AppRunner.launch(intent);
		final android.widget.Spinner goods = (android.widget.Spinner) unicom.findViewById(R.id.goods_spinner);
		BuyTest.until(3000, () -> goods.getAdapter() != null);
		unicom.findViewById(R.id.pay).performClick();
		BuyTest.until(3000, () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		// No SMS was sent on the device.
		assertTrue(shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams() == null);

		intent = new Intent(RuntimeEnvironment.getApplication(), com.jaltelio.QDReader.ui.ChargeActivity.class);
		intent.putExtra("url", "http://api.reader.example/Pay/Web.aspx").putExtra("key", "web").putExtra("channel", "WEB");
		Activity web = AppRunner.launch(intent);
		android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.webview);
		// The web mode loads its url into the WebView and registers a JavaScript interface under
		// the name the page calls.
		assertEquals("http://api.reader.example/Pay/Web.aspx", shadowOf(view).getLastLoadedUrl());
		assertNotNull(shadowOf(view).getJavascriptInterface("QidianPlugin"));
		// an sms: link of the page opens the phone's SMS composer with the body; nothing is paid here
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "sms:10661234?body=CZ100");
		Intent compose = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The composer intent is SENDTO with an smsto: URI built from the number, and the body
		// goes into sms_body.
		assertEquals(Intent.ACTION_SENDTO, compose.getAction());
		assertEquals("smsto:10661234", compose.getDataString());
		assertEquals("CZ100", compose.getStringExtra("sms_body"));
	}
}
