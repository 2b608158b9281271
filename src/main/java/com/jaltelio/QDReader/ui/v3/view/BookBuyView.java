/*
 * Lays out the chapter-purchase page and drives its network calls. refresh fills the labels from
 * BuyActivity's answer and fetches the unbought-chapter list off the UI thread. The three buy
 * buttons and the forward dialog all lead into submit, each with its own type and count.
 * Background work only builds Messages and hands them to the handler field, so every view change
 * happens on the handler's thread. The static helpers take the view as an argument and are reached
 * from the click, dialog and handler classes that share this view's fields.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.download.ChapterBuyRequest;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * BuyActivity's page for buying chapters: the current chapter, all unbought chapters, or the next
 * 10/20/50/100. The answers go to BookDirectoryHandler (what 3 purchase, 4 chapter list, 5 auto-buy
 * flag, 6 message).
 */
public class BookBuyView extends LinearLayout
{
	public Context context;
	public BuyActivity activity;
	public CheckBox autoBuyCheck;
	CheckBox updateNotifyCheck;
	public ProgressDialog progressDialog;
	TextView chapterNameText;
	TextView priceText;
	TextView balanceText;
	TextView totalText;
	/**
	 * Stays 0 until the chapter list answer arrives through applyOrderResult.
	 */
	int totalPrice = 0;
	/**
	 * Created while the view is being constructed, so it is tied to that thread's looper, and
	 * every what-code sent from refresh and submit is handled there.
	 */
	Handler handler = new BookDirectoryHandler(this);
	View.OnClickListener clickListener = new BuyChapterClickListener(this);

	public BookBuyView(BuyActivity activity)
	{
		super(activity);
		this.context = activity;
		this.activity = activity;
		LayoutInflater.from(activity).inflate(R.layout.v3_book_buy_view, this, true);
		chapterNameText = (TextView)findViewById(R.id.txtChapterName);
		priceText = (TextView)findViewById(R.id.txtPrice);
		balanceText = (TextView)findViewById(R.id.txtBalance);
		totalText = (TextView)findViewById(R.id.txtTotalPrice);
		autoBuyCheck = (CheckBox)findViewById(R.id.buychapter_main_autobuy);
		updateNotifyCheck = (CheckBox)findViewById(R.id.buychapter_main_updatenotify);
		int[] ids = { R.id.txtCharge, R.id.txtCharge2, R.id.buychapter_main_autobuy_txt, R.id.buychapter_main_updatenotify_txt,
				R.id.btnBuyChapter, R.id.btnBuyAllChapter, R.id.btnBuyChapterForward };
		for (int i = 0; i < ids.length; i++)
			findViewById(ids[i]).setOnClickListener(clickListener);
		// The box ignores taps; its state is set only by refresh and toggleUpdateNotify.
		updateNotifyCheck.setClickable(false);
	}

	/** Shows the price and balance of BuyActivity's answer and loads the list of unbought chapters. */
	public void refresh()
	{
		JSONObject response = activity.response;
		// Without an answer, the chapter, price and balance labels keep their previous text.
		if (response != null)
		{
			chapterNameText.setText(response.optString("ChapterName"));
			priceText.setText(String.valueOf(response.optInt("Price", 0)));
			balanceText.setText(String.valueOf(activity.balance));
		}
		autoBuyCheck.setChecked(activity.isAutoBuy == 1);
		updateNotifyCheck.setChecked(activity.currentChapter != null && activity.currentChapter.updateNotify == 1);
		// 0 is View.VISIBLE: the loading layout shows while the list request runs.
		activity.loadingLayout.setVisibility(0);
		activity.runInBackground(new Runnable() {
			public void run()
			{
				Message msg = new Message();
				msg.what = 4;
				msg.obj = new BagDataManager(context).requestJson("http://4.if.rd.example/api/GetBuyChapterList.ashx?bookId=" + activity.bookId + "&chapterId=" + activity.chapterId, "UTF-8");
				handler.sendMessage(msg);
			}
		});
	}

	public void showMessage(String text)
	{
		activity.showToast(text);
	}

	/** The chapter list answer: its total price is what buying all costs. */
	static void applyOrderResult(BookBuyView view, JSONObject json)
	{
		view.totalPrice = json.optInt("TotalPrice", 0);
		view.totalText.setText(String.valueOf(view.totalPrice));
	}

	static void toggleUpdateNotify(BookBuyView view)
	{
		if (view.activity.currentChapter == null)
			return;
		// Any value other than 0 counts as on, so 0 becomes 1 and 1 becomes 0. The check box, the
		// stored setting and the tracked event name all follow the new flag.
		int flag = view.activity.currentChapter.updateNotify == 0 ? 1 : 0;
		view.activity.currentChapter.updateNotify = flag;
		view.updateNotifyCheck.setChecked(flag == 1);
		view.activity.getDataAccess().setUpdateNotify(view.activity.bookId, flag);
		view.activity.trackEvent("", "", "", flag == 1 ? "SetUpdateNotify" : "CancelUpdateNotify", String.valueOf(view.activity.bookId), view.activity.application.channel);
	}

	static void buyChapter(BookBuyView view)
	{
		view.submit(0, 0);
	}

	static void buyAllChapters(BookBuyView view)
	{
		view.submit(1, 0);
	}

	static void buyChapterForward(BookBuyView view)
	{
		// The chosen row goes to PageSizeDialogListener.
		new AlertDialog.Builder(view.context).setItems(new String[] {
				view.context.getString(R.string.xianghoudingyue10zhang), view.context.getString(R.string.xianghoudingyue20zhang),
				view.context.getString(R.string.xianghoudingyue50zhang), view.context.getString(R.string.xianghoudingyue100zhang) },
				new PageSizeDialogListener(view)).show();
	}

	static void setPageSize(BookBuyView view, int pageSize)
	{
		view.submit(2, pageSize);
	}

	/** Buys (type 0 this chapter, 1 all, 2 the next extra) and sends the auto-buy flag when it changed. */
	private void submit(final int type, final int extra)
	{
		progressDialog = ProgressDialog.show(context, null, "正在提交，请稍候...\n" + activity.getRandomSaying(), true, true);
		// Read on the UI thread before the background task starts, so the task uses the choice
		// made when the button was pressed.
		final boolean autoBuy = autoBuyCheck.isChecked();
		activity.runInBackground(new Runnable() {
			public void run()
			{
				ChapterBuyRequest request = new ChapterBuyRequest(context, activity.bookId);
				JSONObject json = request.send(activity.chapterId, type, extra, "");
				// True when the stored flag and the box disagree. For example, stored 0 with the
				// box checked sends 1, and stored 1 with it unchecked sends 0.
				if ((activity.isAutoBuy == 0) == autoBuy)
				{
					Message flagMsg = new Message();
					flagMsg.what = 5;
					flagMsg.obj = request.updateAutoBuy(activity.bookId, autoBuy ? 1 : 0);
					// The flag answer (what 5) is posted before the purchase answer (what 3); both
					// are sent after the purchase request has returned.
					handler.sendMessage(flagMsg);
				}
				Message msg = new Message();
				msg.what = 3;
				if (json == null)
				{
					// arg1 -1 marks a network failure, and arg2 then stays 0 whatever the type.
					msg.arg1 = -1;
					msg.obj = "访问网络失败,请检查网络";
				}
				else
				{
					msg.arg1 = json.optInt("Result", -1);
					msg.arg2 = type;
					// A negative Result carries the server's Message text; a successful forward
					// purchase carries the extra passed in from setPageSize instead.
					if (msg.arg1 < 0)
						msg.obj = json.optString("Message");
					else if (type == 2)
						msg.obj = Integer.valueOf(extra);
				}
				handler.sendMessage(msg);
			}
		});
	}
}
