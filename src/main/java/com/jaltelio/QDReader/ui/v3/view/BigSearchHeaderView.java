package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

import org.json.JSONObject;

/**
 * Header of an author search result: the author's resume, shortened until "展开" (expand) is
 * pressed (AuthorResumeToggleListener), and under it the author's name, shown only when expanded.
 */
public class BigSearchHeaderView extends LinearLayout {
	JSONObject authorInfo;
	final TextView resumeText;
	final Button toggleButton;
	final LinearLayout resumeContainer;
	private final TextView authorNameText;

	public BigSearchHeaderView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		resumeText = new TextView(context);
		addView(resumeText);
		toggleButton = new Button(context);
		toggleButton.setId(R.id.bigSearch_description_extend);
		toggleButton.setText("展开");
		toggleButton.setOnClickListener(new AuthorResumeToggleListener(this));
		addView(toggleButton);
		resumeContainer = new LinearLayout(context);
		resumeContainer.setVisibility(View.GONE);
		authorNameText = new TextView(context);
		resumeContainer.addView(authorNameText);
		addView(resumeContainer);
	}

	/** The author's record (AuthorName, AuthorResume); the resume is shown shortened. */
	public final void setAuthorInfo(JSONObject info) {
		authorInfo = info;
		authorNameText.setText(info.optString("AuthorName"));
		String resume = info.optString("AuthorResume").replaceAll("<br>", "\r\n");
		resumeText.setText(Html.fromHtml("个人简介:<font color='#666666'>" + formatResume(resume) + "</font>"));
	}

	/** At most the first 40 characters, with "..." when cut. */
	static String formatResume(String resume) {
		if (resume == null)
			return "";
		return resume.length() > 40 ? resume.substring(0, 40) + "..." : resume;
	}
}
