/*
 * Builds a recommendation-ticket panel by inflating its layout, giving the spinner its entries
 * from an array resource and wiring the link and action button to one TicketClickListener. The
 * constructor lights or darkens the sina and qq share icons from the account returned by
 * getShareAccount, and keeps a 0/1 flag for each icon that the static accessors let other code in
 * the package read or reset. refreshTicketInfo must run after the content's response JSON is
 * loaded, because it reads the "TuiJian" object from it to fill the ticket counts.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.Html;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.view.InteractionCallback;
import com.jaltelio.QDReader_C128373.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Interaction_tj extends Interaction_base {
	private TextView mainTicketView;
	private TextView mmTicketView;
	private TextView wxTicketView;
	TextView sumView;
	JSONObject ticketJson;
	Spinner categoryView;
	TextView linkView;
	Button actionButton;
	LinearLayout rootLayout;

	private int qqState;
	private int sinaState;
	private TextView sinaView;
	private TextView qqView;

	/**
	 * These static helpers expose the private views and flags; the reset helpers change only the
	 * flag, leaving the icon's drawable and tag as they are.
	 */
	static TextView getSinaView(Interaction_tj interaction_tj) {
		return interaction_tj.sinaView;
	}

	static TextView getQqView(Interaction_tj interaction_tj) {
		return interaction_tj.qqView;
	}

	static void resetSinaState(Interaction_tj interaction_tj) {
		interaction_tj.sinaState = 0;
	}

	static int getSinaState(Interaction_tj interaction_tj) {
		return interaction_tj.sinaState;
	}

	static int getQqState(Interaction_tj interaction_tj) {
		return interaction_tj.qqState;
	}

	static void resetQqState(Interaction_tj interaction_tj) {
		interaction_tj.qqState = 0;
	}

	public Interaction_tj(Context context, InteractionCallback interactionCallback) {
		super(context, interactionCallback);

		rootLayout = (LinearLayout) inflater.inflate(R.layout.interaction_tj, null);
		addView(rootLayout, main_layout_params);

		// The link and the action button share this single listener instance.
		OnClickListener l = new TicketClickListener(this);

		categoryView = (Spinner) rootLayout.findViewById(R.id.interaction_tj_spinner);
		categoryView.setAdapter(this.createArrayAdapter(R.array.interaction_tj));
		sumView = (TextView) rootLayout.findViewById(R.id.interaction_tj_value2);

		linkView = (TextView) rootLayout.findViewById(R.id.interaction_tj_link);
		actionButton = (Button) rootLayout.findViewById(R.id.interaction_tj_btn);

		mainTicketView = (TextView) rootLayout.findViewById(R.id.ticketAvailableMain);
		mmTicketView = (TextView) rootLayout.findViewById(R.id.ticketAvallableMM);
		wxTicketView = (TextView) rootLayout.findViewById(R.id.ticketAvallableWX);

		linkView.setOnClickListener(l);
		actionButton.setOnClickListener(l);

		// With no share account these defaults (null token, expiry 0) send both icons into the
		// dark branch below.
		String sinaToken = null;
		String qqToken = null;
		long sinaExpire = 0;
		long qqExpire = 0;
		sinaView = (TextView)findViewById(R.id.sina);
		// The share icons light up for the current user's linked Sina / Tencent accounts.
		com.jaltelio.QDReader.model.ShareAccount shareAccount = getShareAccount();
		if (shareAccount != null) {
			sinaToken = shareAccount.sinaToken;
			sinaExpire = shareAccount.sinaExpireTime;
			qqToken = shareAccount.tencentToken;
			qqExpire = shareAccount.tencentExpireTime;
		}
		// An icon is bright only for a non-empty token whose expiry, compared in milliseconds with
		// System.currentTimeMillis, is still in the future; an expiry equal to the current time
		// counts as expired.
		if (sinaToken != null && !"".equals(sinaToken) && sinaExpire > System.currentTimeMillis()) {
			this.setSinaBright();
		}else{
			// The dark branch stores the drawable id as the tag and sets the flag to 0, so tag,
			// background and flag match, as they do in setSinaBright.
			sinaView.setTag(R.drawable.sina_small_icon_dark);
			sinaView.setBackgroundResource(R.drawable.sina_small_icon_dark);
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
		
		// Listeners are attached only after both icons and flags have their starting state.
		this.sinaView.setOnClickListener(new SinaLinkClickListener(this));
		this.qqView.setOnClickListener(new QqLinkClickListener(this));
	}

	/**
	 * The getInt calls that build the HTML strings run first, so if any key is missing the
	 * JSONException is thrown before any view changes and is only printed. If the numbers parse,
	 * sumView and the three count views are set in order.
	 */
	public final void refreshTicketInfo() {
		try {
			this.ticketJson = this.content.getResponseJson().getJSONObject("TuiJian");
			CharSequence str = Html.fromHtml("您当前的剩余起点推荐票 <font color='red'>"
					+ this.ticketJson.getInt("ticketAvailableMain") + "</font> 张，女生推荐票 <font color='red'>"
					+ this.ticketJson.getInt("ticketAvallableMM") + "</font> 张，文学推荐票 <font color='red'>"
					+ this.ticketJson.getInt("ticketAvallableWX") + "</font> 张");
			CharSequence str2 = Html.fromHtml("您已投当前作品 <font color='red'>"
					+ this.ticketJson.getInt("CommendedCount") + "</font> 张推荐票");
			this.sumView.setText(str2);
			// getString returns a number's text form, so a count of 5 is shown as "5".
			this.mainTicketView.setText(this.ticketJson.getString("ticketAvailableMain"));
			this.mmTicketView.setText(this.ticketJson.getString("ticketAvallableMM"));
			this.wxTicketView.setText(this.ticketJson.getString("ticketAvallableWX"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The tag holds the drawable id, so code reading the tag can tell which icon is shown; the
	 * flag becomes 1.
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
