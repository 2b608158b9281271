/*
 * Shows a book's interaction tabs in a DragableTabCenter: initTabs adds the review tab first,
 * followed by each tab whose Enable flag is 1 in configJson. The constructor inflates the layout,
 * adds a random saying under the loading text, wires the tab and gesture listeners and starts a
 * background thread on loadRunnable. updateData stores voting parameters, hides the tabs behind
 * the loading view and starts a second thread on showRunnable, and waitForThreads joins both.
 * Activity results go to whichever tab is current, and showMonthTicketDialog either votes at once
 * or asks first.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookReviewView;
import com.jaltelio.QDReader.ui.view.DragableTabCenter;
import com.jaltelio.QDReader.ui.view.Interaction_base;
import com.jaltelio.QDReader.ui.view.Interaction_cg;
import com.jaltelio.QDReader.ui.view.Interaction_ds;
import com.jaltelio.QDReader.ui.view.Interaction_pj;
import com.jaltelio.QDReader.ui.view.Interaction_tj;
import com.jaltelio.QDReader.ui.view.Interaction_yp;
import com.jaltelio.QDReader.ui.view.Interaction_yx;
import com.jaltelio.QDReader_C128373.R;

import org.json.JSONObject;

public final class InteractionPanel extends LinearLayout {
	public Interaction_cg cuiGengView;
	public Interaction_yp monthTicketView;
	Interaction_yp yuePiaoView;
	public int ticketFlag;
	public int ticketNum;
	int ticketPrice;
	public Interaction_pj pingJiaView;
	public Interaction_yx yinXiangView;
	public JSONObject configJson;
	public Interaction_ds daShangView;
	int extraFlag;
	int pageSize;
	int sourceType;
	DragableTabCenter tabCenter;
	int bookId;
	BaseActivity baseActivity;
	public String bookName;
	private GestureDetector gestureDetector;
	public Interaction_tj recommendView;
	public BookReviewView reviewView;
	View currentTab;
	LinearLayout loadingView;
	int tabCount;
	int rewardTabIndex;
	Thread initThread;
	/**
	 * Field initialisers run before the constructor body, so this handler and both runnables
	 * already exist when the constructor calls startLoading.
	 */
	Handler uiHandler = new InteractionHandler(this);
	Runnable loadRunnable = new RequestTask(this);
	Runnable showRunnable = new ShowPanelTask(this);
	Thread loadThread;
	String bookTitle;
	String ticketTitle;
	String source;
	LayoutInflater inflater;

	public InteractionPanel(Context paramContext, int bid) {
		super(paramContext);

		baseActivity = (BaseActivity) paramContext;
		bookId = bid;

		currentTab = null;
		setBackgroundColor(15658734);
		setClickable(true);

		inflater = LayoutInflater.from(baseActivity);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.interaction,
				null);
		addView(layout, -1, -1);

		TextView view = (TextView) layout.findViewById(R.id.current_action);
		String saying = baseActivity.getRandomSaying();
		view.setText(view.getText() + "\n" + saying);

		loadingView = (LinearLayout) layout.findViewById(R.id.interaction_loading);

		tabCenter = (DragableTabCenter) layout.findViewById(R.id.interaction_main);
		tabCenter.setOnTabSelectListener(new TabSelectListener(this));

		gestureDetector = new GestureDetector(new GestureListener(this));

		startLoading();
	}

	/**
	 * Only while tab 0, the review tab, is current does the gesture detector see events; when it
	 * consumes one, the action is rewritten to ACTION_CANCEL so child views receive a cancel
	 * instead of the original touch.
	 */
	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		 if(tabCenter.getCurrentTab()==0)
		 {
		if (gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		 }
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Each call starts a new thread and overwrites initThread, so waitForThreads only joins the
	 * most recently started one.
	 */
	public final void startLoading() {
		initThread = new Thread(loadRunnable);
		initThread.start();
	}

	/**
	 * Skips null or finished threads and otherwise blocks the caller until the thread ends; an
	 * interruption or other exception is printed and the method returns without waiting further.
	 */
	private static void joinThread(Thread t) {
		if ((t != null) && (t.isAlive()))
			try {
				t.join();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
	}

	/**
	 * Blocks the calling thread until the latest startLoading and updateData threads have both
	 * finished.
	 */
	public final void waitForThreads() {
		joinThread(initThread);
		joinThread(loadThread);
	}

	/**
	 * Parameters land in differently named fields: source goes to ticketTitle, ticketNum to
	 * sourceType, bookName to source and ticketStatus to ticketNum, so callers must match
	 * arguments by position. The tabs are hidden and the loading view shown before showRunnable
	 * starts on a new thread.
	 */
	public final void updateData(String source, int ticketNum, String bookTitle,
			int ticketPrice, int pageSize, int extraFlag, String bookName,
			int ticketStatus, int ticketFlag) {
		if (tabCenter != null)
			tabCenter.setVisibility(View.GONE);
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		
		this.ticketTitle = source;
		this.sourceType = ticketNum;
		this.bookTitle = bookTitle;
		this.ticketPrice = ticketPrice;
		this.pageSize = pageSize;
		this.extraFlag = extraFlag;
		this.source = bookName;
		this.ticketNum = ticketStatus;
		this.ticketFlag = ticketFlag;
		
		loadThread = new Thread(showRunnable);
		loadThread.start();
	}

	/**
	 * reviewView is used without a null check, so initTabs must have created it first; the other
	 * tabs refresh only if configJson enabled them, and after 100 ms a DelayedHideTask is posted
	 * on uiHandler.
	 */
	static void refreshViews(InteractionPanel o) {
		o.reviewView.refresh();
		if (o.recommendView != null) {
			o.recommendView.refreshTicketInfo();
		}
		if (o.monthTicketView != null) {
			o.monthTicketView.refreshTicketInfo();
		}
		// the month ticket tab too, when the pink-ticket tab took monthTicketView
		if (o.yuePiaoView != null && o.yuePiaoView != o.monthTicketView)
			o.yuePiaoView.refreshTicketInfo();
		if (o.daShangView != null) {
			o.daShangView.refreshRewardInfo();
		}
		if (o.pingJiaView != null) {
			o.pingJiaView.refresh();
		}
		if (o.cuiGengView != null) {
			o.cuiGengView.refresh();
		}
		if (o.yinXiangView != null) {
			o.yinXiangView.refresh();
		}
		o.uiHandler.postDelayed(new DelayedHideTask(o), 100L);
	}

	/**
	 * configJson must be set before this runs; a missing section key or a null config throws, the
	 * catch logs it, and any tabs after the failing lookup are not added while earlier ones stay.
	 */
	public final void initTabs() {
		try {
			reviewView = new BookReviewView(baseActivity, bookId);
			tabCenter.addTab("书 评", reviewView);

			// One callback instance is shared by every tab created below.
			InteractionCallback h1 = new InteractionCallback(this);

			// Counts tabs added after the review tab. With TuiJian, YuePiao, FenHongPiao and
			// DaShang all enabled, tabCount ends at 3 and rewardTabIndex at 4; the tabs after
			// DaShang do not advance it.
			int tabIndex = 0;

			if (configJson.getJSONObject("TuiJian").getInt("Enable") == 1) {
				recommendView = new Interaction_tj(baseActivity, h1);
				tabCenter.addTab("推 荐", recommendView);
				tabIndex++;
			}

			if (configJson.getJSONObject("YuePiao").getInt("Enable") == 1) {
				monthTicketView = new Interaction_yp(baseActivity, h1);
				monthTicketView.setTicketType(1);
				// yuePiaoView keeps this view because monthTicketView is overwritten below when
				// FenHongPiao is also enabled.
				yuePiaoView = monthTicketView;
				tabCenter.addTab("月 票", monthTicketView);
				tabIndex++;
				tabCount = tabIndex;
			}
			if (configJson.getJSONObject("FenHongPiao").getInt("Enable") == 1) {
				monthTicketView = new Interaction_yp(baseActivity, h1);
				// The ticket type, 0 here and 1 above, distinguishes the two Interaction_yp tabs.
				monthTicketView.setTicketType(0);
				tabCenter.addTab("粉红票", monthTicketView);
				tabIndex++;
				tabCount = tabIndex;
			}
			if (configJson.getJSONObject("DaShang").getInt("Enable") == 1) {
				daShangView = new Interaction_ds(baseActivity, h1);
				tabCenter.addTab("打 赏", daShangView);
				tabIndex++;
				rewardTabIndex = tabIndex;
			}
			if (configJson.getJSONObject("PingJia").getInt("Enable") == 1) {
				pingJiaView = new Interaction_pj(baseActivity,h1);
				tabCenter.addTab("评 价", pingJiaView);
			}
			if (configJson.getJSONObject("CuiGeng").getInt("Enable") == 1) {
				cuiGengView = new Interaction_cg(baseActivity,h1);
				tabCenter.addTab("催 更", cuiGengView);
			}
			if (configJson.getJSONObject("YinXiang").getInt("Enable") == 1) {
				yinXiangView = new Interaction_yx(baseActivity,h1);
				tabCenter.addTab("印 象", yinXiangView);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Tab 0 forwards to reviewView; any other current tab is looked up by index and forwarded only
	 * if it is an Interaction_base, otherwise the result is dropped.
	 */
	public final void routeActivityResult(int requestCode, int resultCode,
                                          Intent data) {
		if (tabCenter != null) {
			int currentTabIndex = tabCenter.getCurrentTab();
			if (currentTabIndex == 0) {
				if (reviewView != null)
					reviewView.routeActivityResult(requestCode, resultCode, data);
			} else {
				View view = tabCenter.getTabView(currentTabIndex);
				if (view instanceof Interaction_base) {
					Interaction_base view1 = (Interaction_base) view;
					if (view1 != null)
						view1.routeActivityResult(requestCode, resultCode, data);
				}
			}
		}

	}

	public final void routeActivityResultAfter(int requestCode, int resultCode,
                                               Intent data) {
		if (tabCenter != null) {
			int v = tabCenter.getCurrentTab();
			if (v == 0) {
				if (reviewView != null)
					reviewView.routeActivityResultAfter(requestCode, resultCode,
							data);
			} else {
				View view = tabCenter.getTabView(v);
				if (view instanceof Interaction_base) {
					Interaction_base view1 = (Interaction_base) view;
					if (view1 != null)
						view1.routeActivityResultAfter(requestCode, resultCode,
								data);
				}
			}
		}

	}

	public final void showMonthTicketDialog(int ticketType, String source, String bookName) {
		// The setting defaults to "0" when unset, and the comparison below ignores case.
		String autoPop = SettingsAccess.getString(baseActivity.getDataAccess(),
				"SettingAutoMonthTicket", "0");

		// Automatic voting is enabled: send the ticket right away without asking
		if (autoPop.equalsIgnoreCase("1")) {
			// The incoming source argument is discarded here and replaced with a fixed thank-you
			// message.
			source = "世界上最快乐的事情，莫过于写书有订阅，天天有打赏，时时有月票，猫吃鱼，狗吃肉，奥特曼打小怪兽。在此鞠躬感谢同学的支持，谢谢您的月票，弱弱的再问一句，还有么？";
			// When userToken is null the message is sent without a user name.
			if (baseActivity.application.userToken != null) {
				// replace substitutes every occurrence literally, so the user name is inserted
				// as is.
				source = source.replace("同学", baseActivity.application.userToken.userName + "同学");
			}

			// Traced through updateData: "yp" becomes ticketTitle, ticketType becomes sourceType,
			// the message becomes bookTitle, price, page size and extra flag are 0, source becomes
			// empty, and the current ticketNum and ticketFlag are passed back unchanged.
			this.updateData("yp", ticketType, source, 0, 0, 0, "", 
					ticketNum, ticketFlag);
		} else {
			LinearLayout layout = new LinearLayout(baseActivity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(10, 10, 10, 10);

			// In the dialog branch, source is the prompt text and bookName labels the checkbox,
			// whose changes go to CheckChangeListener.
			TextView view = new TextView(baseActivity);
			view.setText(source);
			view.setTextSize(18);
			layout.addView(view);

			CheckBox box = new CheckBox(baseActivity);
			box.setText(bookName);
			layout.addView(box);

			box.setOnCheckedChangeListener(new CheckChangeListener(this));

			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					baseActivity);
			builder.setTitle("提示");
			builder.setIcon(android.R.drawable.ic_dialog_info);

			// ticketType is handed to the confirm listener, since the dialog returns before the
			// user answers.
			ConfirmClickListener j1 = new ConfirmClickListener(this, ticketType);

			CancelClickListener b1 = new CancelClickListener(this);

			builder.setView(layout);
			builder.setPositiveButton("确认", j1);
			builder.setNegativeButton("取消", b1);
			builder.show();
		}
	}
}
