/*
 * Shows a book's rent options in a full-width window pinned to the bottom of the screen and starts
 * the purchase or download work. onCreate reads the purchase parameters from intent extras, loads
 * the book and parses the "Json" extra. buildBagButtons then turns the parsed bag types, plus one
 * fixed daily-rent option, into radio buttons laid out two per table row. The package-level static
 * helpers let separate listener, handler and task classes read and change this activity's fields,
 * including the checked option, the unit string and the progress dialog. The submit helpers show a
 * progress dialog and hand a task to runInBackground, and downloadChapters passes chapters to
 * DownloadService.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentMonthActivity extends BaseActivity
{
	/**
	 * Each of these numeric fields stays 0 when its intent extra is absent.
	 */
	int balance = 0;
	/**
	 * Both values are filled from the "UserUnitBag" object in buildBagButtons and stay 0 if it or
	 * its "AvailableBag" key is missing.
	 */
	int availableBag = 0;
	int currBagCount = 0;
	int selectedBag = 0;
	int totalRentPrice = 0;
	boolean buyAllUnits = false;
	int chapterId = 0;
	int bookId = 0;
	public BookItem bookItem;
	/**
	 * Stays null when the "Json" extra is missing or fails to parse, and buildBagButtons then
	 * builds no buttons.
	 */
	JSONObject json = null;
	String selectedUnits;

	TextView noticeText,duringTimeText,expiredTimeText,priceText,balanceText,otherText,cancelBtn,okButton;
	TableLayout bagTable;
	/**
	 * Holds every option button in creation order and is walked by getCheckedItem. It is created
	 * only in buildBagButtons when json is non-null, so getCheckedItem needs that to have
	 * happened.
	 */
	ArrayList radioButtons;
	LayoutInflater inflater;
	JSONObject userUnitBag;
	LinearLayout infoLayout;
	ProgressDialog progressDialog;
	int requestCode = 0;
	int boughtCount;
	int unboughtCount;
	boolean buyAllBags = false;

	/**
	 * Gives the helper classes access to the private uiHandler.
	 */
	static Handler getHandler(RentMonthActivity rentMonthActivity)
	{
		return rentMonthActivity.uiHandler;
	}

	/**
	 * The intent names DownloadService explicitly, so the action string only labels the request.
	 * bookItem must be non-null here, which needs onCreate to have run with a non-zero book id.
	 */
	public final void downloadChapters(ArrayList chapterList)
	{
		Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS");
		intent.setClass(this, DownloadService.class);
		intent.putExtra("QDBookId", bookId);
		intent.putExtra("BookName", "");
		intent.putExtra("IsDownloadBook", 0);
		intent.putParcelableArrayListExtra("ChapterList", chapterList);
		intent.putExtra("QDUserId", bookItem.userId);
		startService(intent);
	}
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height makes the window a strip
		// along the bottom edge.
		this.getWindow().setGravity(Gravity.BOTTOM);
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(R.layout.rent_month_activity);
		inflater = LayoutInflater.from(this);
		noticeText = (TextView) findViewById(R.id.rent_notice_txt);
		duringTimeText = (TextView) findViewById(R.id.rent_during_time);
		expiredTimeText = (TextView) findViewById(R.id.rent_expired_time);
		priceText = (TextView) findViewById(R.id.rent_price);
		balanceText = (TextView) findViewById(R.id.rent_balance);
		otherText = (TextView) findViewById(R.id.rent_other);
		cancelBtn = (TextView) findViewById(R.id.rent_cancel_btn);
		okButton = (TextView) findViewById(R.id.rent_ok_btn);
		bagTable = (TableLayout) findViewById(R.id.tableBuyNewBag);
		infoLayout = (LinearLayout) findViewById(R.id.rent_info_layout);
		Intent i = getIntent();
		if (i.hasExtra("Balance"))
		{
			balance = i.getIntExtra("Balance", 0);
		}
		if (i.hasExtra("SelectedBag"))
		{
			selectedBag = i.getIntExtra("SelectedBag", 0);
		}
		
		if (i.hasExtra("TotalRentPrice"))
		{
			totalRentPrice = i.getIntExtra("TotalRentPrice", 0);
		}
		
		if (i.hasExtra("ChapterId"))
		{
			chapterId = i.getIntExtra("ChapterId", 0);
		}
		
		if (i.hasExtra("QDBookId"))
		{
			bookId = i.getIntExtra("QDBookId", 0);
		}
		// With a missing or zero book id, only a toast is posted: no buttons are built and no
		// listeners are attached, so cancel and ok do nothing.
		if (bookId == 0)
		{
			postToast("参数错误", 0);
		}
		else
		{
			bookItem = this.getDataAccess().getBook(bookId, application.getQdUserId());
			
			if (i.hasExtra("Json"))
			{
				String json1 = i.getStringExtra("Json");
				try
				{
					// A parse failure only prints the stack trace and leaves json null.
					json = new JSONObject(json1);
					String s = "";
					s+= "json=======" + json;
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			if (i.hasExtra("SelectedUnits"))
			{
				selectedUnits = i.getStringExtra("SelectedUnits");
			}
			
			if (i.hasExtra("RequestCodeByRentMonthBag"))
			{
				requestCode = i.getIntExtra("RequestCodeByRentMonthBag", 0);
			}
			
			// Must run after json is parsed and the table view is found, because it reads both.
			buildBagButtons();
			
			cancelBtn.setOnClickListener(clickListener);
			okButton.setOnClickListener(clickListener);
		}
	}
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * exists when it is attached.
	 */
	View.OnClickListener clickListener = new RentMonthNavListener(this);
	
	/**
	 * Comma-joins the selected units and sets boughtCount and unboughtCount. When renting by the day (buyAllUnits),
	 * or when enough bags are available, every unit is taken. Otherwise only the first
	 * availableBag units are taken. Example: units "a,b,c,d", availableBag 2, selectedBag 4 gives
	 * "a,b", bought 2, unbought 2. With availableBag 0 this gives an empty string. Needs
	 * selectedUnits non-null.
	 */
	static StringBuffer buildUnitString(RentMonthActivity rentMonthActivity)
	{
		StringBuffer buf = new StringBuffer();
		String[] units = rentMonthActivity.selectedUnits.split(",");
		if (rentMonthActivity.buyAllUnits)
		{
			for (int i = 0;i < units.length;i++) {
				if (i == units.length - 1) 
				{
					buf.append(units[i]);
				} else {
					buf.append(units[i]+",");
				}
			}
		}
		else
		{
			if (rentMonthActivity.availableBag >= rentMonthActivity.selectedBag) 
			{
				for (int i = 0;i < units.length;i++) {
					if (i == units.length - 1) 
					{
						buf.append(units[i]);
					} else {
						buf.append(units[i]+",");
					}
				}
			}
			else
			{
				// Needs selectedUnits to hold at least availableBag entries; fewer would throw
				// ArrayIndexOutOfBoundsException.
				for (int i = 0;i < rentMonthActivity.availableBag;i++) {
					if (i == rentMonthActivity.availableBag - 1) 
					{
						buf.append(units[i]);
					} else {
						buf.append(units[i]+",");
					}
				}
			}
		}
		// The counts come from selectedBag and availableBag, not from the number of units. Example
		// without buyAllUnits: availableBag 5 and selectedBag 3 give unboughtCount -2 and
		// boughtCount 5.
		if (rentMonthActivity.buyAllUnits)
		{
			rentMonthActivity.unboughtCount = 0;
			rentMonthActivity.boughtCount = rentMonthActivity.selectedBag;
		}
		else
		{
			rentMonthActivity.unboughtCount = rentMonthActivity.selectedBag - rentMonthActivity.availableBag;
			rentMonthActivity.boughtCount = rentMonthActivity.availableBag;
		}

		String s = "";
		s = "购买册数:" + rentMonthActivity.boughtCount;
		s = "未购买的册数:" + rentMonthActivity.unboughtCount;
		return buf;
	}
	/**
	 * postToast and the helpers reached through getHandler all post to this one handler.
	 */
	private Handler uiHandler = new RentMonthHandler(this);
	
	/**
	 * Returns the tag of the first checked button: a DailyRentOption for the daily option, a
	 * JSONObject for a bag type. It returns null if nothing is checked or the checked button has
	 * no tag.
	 */
	static Object getCheckedItem(RentMonthActivity rentMonthActivity)
	{
		for (int i=0;i < rentMonthActivity.radioButtons.size();i++) {
			RadioButton rb = (RadioButton) rentMonthActivity.radioButtons.get(i);
			if (rb.getTag() instanceof DailyRentOption)
			{
				if (rb.isChecked()) {
					return (DailyRentOption) rb.getTag();
				}
			}
			else
			{
				if (rb.isChecked()) {
					return (JSONObject) rb.getTag();
				}
			}
		}
		return null;
	}

	/**
	 * Always opens a new indeterminate, cancelable progress dialog, then runs BuyBagTask with the
	 * given count and bag id.
	 */
	static void submitBuy(RentMonthActivity rentMonthActivity,int bagCount,int bagId)
	{
		rentMonthActivity.progressDialog = ProgressDialog.show(rentMonthActivity, null, "正在提交，请稍候...\n" + rentMonthActivity.getRandomSaying(), true, true);
		rentMonthActivity.runInBackground(new BuyBagTask(rentMonthActivity, bagCount, bagId));
	}
	
	/**
	 * A dialog is opened only when none is showing, so a call while one is up reuses it rather
	 * than stacking a second.
	 */
	static void submitWithMessage(RentMonthActivity rentMonthActivity,int bagCount, String toastMessage)
	{
		if (rentMonthActivity.progressDialog == null || !rentMonthActivity.progressDialog.isShowing())
		{
			rentMonthActivity.progressDialog = ProgressDialog.show(rentMonthActivity, null, "正在提交，请稍候...\n" + rentMonthActivity.getRandomSaying(), true, true);
		}
		
		rentMonthActivity.runInBackground(new BuyChaptersTask(rentMonthActivity, toastMessage, bagCount));
	}
	
	@SuppressWarnings("unchecked")
	private void buildBagButtons() {
		if (json != null)
		{
			if (json.has("UserUnitBag"))
			{
				userUnitBag = json.optJSONObject("UserUnitBag");
				if (userUnitBag != null && userUnitBag.has("AvailableBag"))
				{
					availableBag = userUnitBag.optInt("AvailableBag");
					currBagCount = userUnitBag.optInt("CurrBagCnt");
				}
			}
			// Created only when json is non-null.
			radioButtons = new ArrayList();
			if (json.has("UserUnitBagBuyTypeList"))
			{
				JSONArray ite = json.optJSONArray("UserUnitBagBuyTypeList");
				if (ite != null)
				{
					// one extra button after the bag types for the daily rent option
					for (int j = 0; j < ite.length()+1;j++)
					{
						// Rows hold at most two buttons. A row is added when the table is empty or
						// its last row is full. Example: three bag types plus the daily option
						// give four buttons in two rows of two.
						if (bagTable.getChildCount() == 0)
						{
							TableRow tr = new TableRow(this);
							bagTable.addView(tr);
						}
						if (((TableRow)bagTable.getChildAt(bagTable.getChildCount()-1)).getChildCount()>=2)
						{
							TableRow tr = new TableRow(this);
							bagTable.addView(tr);
						}
						TableRow tableRow = (TableRow)bagTable.getChildAt(bagTable.getChildCount()-1);
						// The button is inflated without a parent, so its layout comes from the
						// params set below.
						RadioButton rb = (RadioButton)inflater.inflate(R.layout.rent_month_radio, null);
						Object object;
						if (j == ite.length())
						{
							// The daily option is fixed in code. Its price is kept in hundredths
							// and shown divided by 100 with integer division, so 200 shows as 2.
							DailyRentOption daily = new DailyRentOption(this);
						    daily.count = 999;
						    daily.days = 1;
						    daily.description = "2元日租每册2元";
						    daily.price = 200;
						    object = daily;
						    
							String text = "<font color='red'>" + daily.price/100 + "</font>元日租<br/>每册2元";
							rb.setText(Html.fromHtml(text));
							rb.setTag(object);
						}
						else
						{
							// A non-object entry gives null here; that button is still added and
							// listened to, but it has no text or tag.
							Object ob = ite.optJSONObject(j);
							if (ob != null)
							{
								JSONObject bagItem = (JSONObject)ob;
								
								int bagCount = bagItem.optInt("Amount", 0);
								int needPrice = bagItem.optInt("Price",0)/100;
								// A bag type is disabled, and its radio circle hidden, when the
								// user has available bags and its Amount is at most currBagCount.
								// Example: currBagCount 10 and availableBag 3 disable Amount 5 but
								// not Amount 20. With availableBag 0, every bag type stays
								// enabled.
								if(availableBag > 0 && bagCount <= currBagCount)
								{
									String newRentMonth = "<font color='red'>" + needPrice +"</font>元月租包 <br/>(<font color='red'>" + bagCount + "</font>册)";								
									rb.setText(Html.fromHtml(newRentMonth));
									rb.setEnabled(false);
									rb.setButtonDrawable(android.R.color.transparent);
								}
								else
								{
									String newRentMonth = "<font color='red'>" + needPrice +"</font>元月租包 <br/>(<font color='red'>" + bagCount + "</font>册)";								
									rb.setText(Html.fromHtml(newRentMonth));
									rb.setEnabled(true);
								}
								rb.setTag(bagItem);
							}
						}
						
	
						TableRow.LayoutParams params = new TableRow.LayoutParams(
								TableRow.LayoutParams.MATCH_PARENT,
								TableRow.LayoutParams.WRAP_CONTENT
								);
						params.setMargins(dpToPx(5.0F),dpToPx(5.0F),dpToPx(5.0F),dpToPx(5.0F));
						tableRow.addView(rb,params);
						radioButtons.add(rb);
						// The buttons sit in TableRows, not a RadioGroup, so the platform does not
						// make them mutually exclusive by itself.
						rb.setOnClickListener(radioClickListener);
					}
				}
			}
		}
	}
	/**
	 * Also assigned at construction, so it is set before buildBagButtons attaches it.
	 */
	View.OnClickListener radioClickListener = new RentMonthOptionListener(this);

	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			final Window window = getWindow();
			final View decor = window.getDecorView();
			final Rect f = new Rect(0, 0, 0, 0);
			// getHitRect fills the rect with the decor view's bounds in its parent's coordinates,
			// and the up event's position is tested against it.
			decor.getHitRect(f);
			// a touch outside the window closes it
			if (!f.contains((int)event.getX(), (int)event.getY()))
			{
				finish();
				return true;
			}
		}

		return super.onTouchEvent(event);
	}
	/**
	 * Nothing is posted once the activity is finishing; otherwise the message and duration go to
	 * ToastRunnable on uiHandler.
	 */
	public final void postToast(String toastMessage, int duration)
	{
		if(!isFinishing())
		{
			uiHandler.post(new ToastRunnable(this, toastMessage, duration));
		}
	}
	int bagCount = 0;
}
