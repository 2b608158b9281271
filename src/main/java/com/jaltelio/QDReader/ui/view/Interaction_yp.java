/*
 * Builds the voting panel for two ticket kinds, chosen by ticketType: 1 reads the "YuePiao" object
 * and 0 reads the "FenHongPiao" object. The constructor inflates the layout, puts the user's name
 * into the preset message, and wires the spinner to a CategorySelectListener. It also sends the
 * link, action button, upgrade and how-to views to one TicketActionListener, and sets the sina and
 * qq share icons and their 0/1 flags from the share account. setTicketType picks the kind.
 * refreshTicketInfo then reads the loaded response JSON and either shows the no-ticket layout or
 * fills the spinner with ticket counts.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.view.InteractionCallback;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Interaction_yp extends Interaction_base {

	private TextView sinaView;
	private TextView qqView;

	private int qqState;
	private int sinaState;

	/**
	 * Only 0 and 1 are handled; refreshTicketInfo changes nothing for any other value.
	 */
	int ticketType = 1; // 0 : 粉红票, 1 : 月票

	JSONObject ticketJson;
	int availableTickets;
	int pendingTickets;
	/**
	 * Raw list of count strings; each refresh clears it and refills it with "1" to n, and the
	 * spinner's adapter holds this same list object.
	 */
	List ticketNumbers = new ArrayList();
	Spinner categoryView;
	EditText editText;
	TextView countView, linkView, titleView;
	private TextView upgradeView;

	Button actionButton;
	LinearLayout rootLayout;

	static TextView getSinaView(Interaction_yp interaction_yp) {
		return interaction_yp.sinaView;
	}

	static TextView getQqView(Interaction_yp interaction_yp) {
		return interaction_yp.qqView;
	}

	public Interaction_yp(Context context, InteractionCallback interactionCallback) {
		super(context, interactionCallback);

		rootLayout = (LinearLayout) inflater.inflate(R.layout.interaction_yp, null);
		addView(rootLayout, main_layout_params);

		categoryView = (Spinner) rootLayout.findViewById(R.id.interaction_yp_spinner);
		countView = (TextView) rootLayout.findViewById(R.id.interaction_yp_count1);
		linkView = (TextView) rootLayout.findViewById(R.id.interaction_yp_link);
		editText = (EditText) rootLayout.findViewById(R.id.interaction_yp_edittext);
		// Every occurrence of "同学" in the preset text gets the user's name put in front of it, so
		// a name "Li" turns "同学" into "Li同学". Nothing changes when there is no user token.
		if (contentContainer.application.userToken != null) {
			editText.setText(editText.getText().toString().replace("同学", contentContainer.application.userToken.userName + "同学"));
		}
		actionButton = (Button) rootLayout.findViewById(R.id.interaction_yp_btn);
		titleView = (TextView) rootLayout.findViewById(R.id.interaction_yp_title);
		mainLayout = (LinearLayout) rootLayout.findViewById(R.id.main_layout);
		noTicketLayout = (LinearLayout) rootLayout.findViewById(R.id.no_ticket_layout);
		upgradeView = (TextView) rootLayout.findViewById(R.id.upgrade);
		howToGetView = (TextView) rootLayout.findViewById(R.id.interaction_yp_link1);
		hasTicketLayout = (LinearLayout) rootLayout.findViewById(R.id.has_ticket_layout);

		categoryView.setOnItemSelectedListener(new CategorySelectListener(this));

		// One listener instance handles clicks from all four views below.
		OnClickListener l = new TicketActionListener(this);
		linkView.setOnClickListener(l);
		actionButton.setOnClickListener(l);
		upgradeView.setOnClickListener(l);
		howToGetView.setOnClickListener(l);

		String sinaToken = null;
		String qqToken = null;
		long sinaExpire = 0;
		long qqExpire = 0;
		// The icon setup below follows the same rule as the recommendation panel: bright only for
		// a non-empty token with an expiry later than the current time in milliseconds, otherwise
		// dark with flag 0.
		sinaView = (TextView)findViewById(R.id.sina);
		// The share icons light up for the current user's linked Sina / Tencent accounts.
		com.jaltelio.QDReader.model.ShareAccount shareAccount = getShareAccount();
		if (shareAccount != null) {
			sinaToken = shareAccount.sinaToken;
			sinaExpire = shareAccount.sinaExpireTime;
			qqToken = shareAccount.tencentToken;
			qqExpire = shareAccount.tencentExpireTime;
		}
		if (sinaToken != null && !"".equals(sinaToken) && sinaExpire > System.currentTimeMillis()) {
			this.setSinaBright();
		}else{
			this.sinaView.setTag(R.drawable.sina_small_icon_dark);
			this.sinaView.setBackgroundResource(R.drawable.sina_small_icon_dark);
			sinaState = 0;
		}
		qqView = (TextView)findViewById(R.id.qq);
		if (qqToken != null && !"".equals(qqToken) && qqExpire > System.currentTimeMillis()) {
			this.setQqBright();
		}else{
			qqView.setTag(R.drawable.tencent_small_icon_dark);
			qqView.setBackgroundResource(R.drawable.tencent_small_icon_dark);
			qqState = 0;
		}
		
		this.sinaView.setOnClickListener(new SinaLinkClickListener(this));
		this.qqView.setOnClickListener(new QqLinkClickListener(this));
	}
	
	

	/**
	 * These fields are declared here but are first assigned in the constructor above.
	 */
	TextView howToGetView;
	private LinearLayout noTicketLayout;
	private LinearLayout mainLayout;
	private LinearLayout hasTicketLayout;

	static void resetSinaState(Interaction_yp interaction_yp) {
		interaction_yp.sinaState = 0;
	}

	static int getSinaState(Interaction_yp interaction_yp) {
		return interaction_yp.sinaState;
	}

	static int getQqState(Interaction_yp interaction_yp) {
		return interaction_yp.qqState;
	}

	static void resetQqState(Interaction_yp interaction_yp) {
		interaction_yp.qqState = 0;
	}

	/**
	 * This must be called before refreshTicketInfo to choose the branch and texts it uses.
	 */
	public final void setTicketType(int ticketType) {
		this.ticketType = ticketType;
	}

	/**
	 * The two branches run the same steps and differ only in their texts. A UserType of 0 or 3
	 * shows the no-ticket layout and returns before the ticket object is read. A missing key
	 * throws a JSONException, which is only printed, and views set before the throw keep their new
	 * state.
	 */
	public final void refreshTicketInfo() {
		if (this.ticketType == 1) {
			try {
				int userType = this.content.getResponseJson().getInt("UserType");
				String info = "互动信息用户类型userType===" + userType;
				if (userType == 0 || userType == 3) {
					this.mainLayout.setVisibility(View.GONE);
					this.noTicketLayout.setVisibility(View.VISIBLE);
					this.howToGetView.setText("如何获得月票");
					titleView.setText("这书写的实在是太好了\n可惜我没有月票投给作者");
					return;
				} else {
					this.noTicketLayout.setVisibility(View.GONE);
					this.mainLayout.setVisibility(View.VISIBLE);
				}
				// Within this branch ticketType is 1, so the "YuePiao" object is the one read.
				if (ticketType == 0) {
					this.ticketJson = this.content.getResponseJson().getJSONObject("FenHongPiao");
				} else {
					this.ticketJson = this.content.getResponseJson().getJSONObject("YuePiao");
				}
				this.availableTickets = this.ticketJson.getInt("ticketAvailable");
				// Spinner entries are the strings "1" to n for n available tickets. For example, n
				// = 3 gives "1", "2", "3", and n of 0 or less adds none. They replace the previous
				// contents of ticketNumbers.
				this.ticketNumbers.clear();
				for (int i = 1; i <= availableTickets; i++) {
					this.ticketNumbers.add(String.valueOf(i));
				}
				// A new adapter is built on each refresh over the same list, and it is installed
				// before its drop-down layout is set.
				ArrayAdapter arrayadapter = new ArrayAdapter(this.contentContainer,
						android.R.layout.simple_spinner_item, this.ticketNumbers);
				this.categoryView.setAdapter(arrayadapter);
				arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// The first entry ("1") is preselected; with an empty list nothing can be
				// selected.
				categoryView.setSelection(0);
				linkView.setText("如何获得更多月票");
				CharSequence str = Html.fromHtml("您当前的剩余月票数: <font color='red'>"
						+ this.ticketJson.getInt("ticketAvailable") + "</font> 张");
				countView.setText(str);
				// With at least one ticket the spinner is shown and the button made clickable. The
				// positive branch sets only clickability and visibility, not the button's
				// background or tag.
				if (availableTickets > 0) {
					this.hasTicketLayout.setVisibility(View.VISIBLE);
					titleView.setText(Html.fromHtml("这书写的实在是太好了"));
					this.categoryView.setVisibility(View.VISIBLE);
					actionButton.setClickable(true);
				} else {
					this.categoryView.setVisibility(View.GONE);
					this.titleView.setText("这书写的实在是太好了\n可惜我没有月票投给作者");
					actionButton.setBackgroundResource(R.drawable.v3_bookstore_showbook_read);
					// Unlike the share icons, whose tags are drawable ids, this tag is a message
					// string.
					actionButton.setTag("月票没了,不能投了");
					actionButton.setClickable(false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (ticketType == 0) {
			try {
				int userType = this.content.getResponseJson().getInt("UserType");
				if (userType == 0 || userType == 3) {
					this.mainLayout.setVisibility(View.GONE);
					this.noTicketLayout.setVisibility(View.VISIBLE);
					this.howToGetView.setText("如何获得粉红票");
					titleView.setText("这书写的实在是太好了\n可惜我没有粉红票投给作者");
					return;
				} else {
					this.noTicketLayout.setVisibility(View.GONE);
					this.mainLayout.setVisibility(View.VISIBLE);
				}
				if (ticketType == 0) {
					this.ticketJson = this.content.getResponseJson().getJSONObject("FenHongPiao");
				} else {
					this.ticketJson = this.content.getResponseJson().getJSONObject("YuePiao");
				}
				this.availableTickets = this.ticketJson.getInt("ticketAvailable");
				this.ticketNumbers.clear();
				for (int i = 1; i <= availableTickets; i++) {
					this.ticketNumbers.add(String.valueOf(i));
				}
				ArrayAdapter arrayadapter = new ArrayAdapter(this.contentContainer,
						android.R.layout.simple_spinner_item, this.ticketNumbers);
				this.categoryView.setAdapter(arrayadapter);
				arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				categoryView.setSelection(0);
				linkView.setText("如何获得更多粉红票");
				CharSequence str = Html.fromHtml("您当前的剩余粉红票数: <font color='red'>"
						+ this.ticketJson.getInt("ticketAvailable") + "</font> 张");
				countView.setText(str);
				if (availableTickets > 0) {
					this.hasTicketLayout.setVisibility(View.VISIBLE);
					titleView.setText(Html.fromHtml("这书写的实在是太好了"));
					this.categoryView.setVisibility(View.VISIBLE);
					actionButton.setClickable(true);
				} else {
					this.categoryView.setVisibility(View.GONE);
					this.titleView.setText("这书写的实在是太好了\n可惜我没有粉红票投给作者");
					actionButton.setBackgroundResource(R.drawable.v3_bookstore_showbook_read);
					actionButton.setTag("粉红票没了,不能投了");
					actionButton.setClickable(false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The tag stores the bright drawable id and the flag becomes 1, matching the dark setup done
	 * in the constructor.
	 */
	public final void setSinaBright() {
		this.sinaView.setTag(R.drawable.sina_small_icon_bright);
		this.sinaView.setBackgroundResource(R.drawable.sina_small_icon_bright);
		this.sinaState = 1;
	}
	
	public final void setQqBright() {
		this.qqView.setTag(R.drawable.tencent_small_icon_bright);
		this.qqView.setBackgroundResource(R.drawable.tencent_small_icon_bright);
		this.qqState = 1;
	}
	
	@Override
	public final void onSinaLinked() {
		this.setSinaBright();
	}
	
	@Override
	public final void onQqChanged(boolean isOpenQQ) {
		if(isOpenQQ)
		{
			this.setQqBright();			
		}
	}
}
