/*
 * Keeps two parallel lists, pages and titles, where position i in each belongs to tab i. titleRow
 * holds equal-width titles, and pageFrame stacks every page with only the current one visible.
 * addTab appends to both lists and selects tab 0 the first time. setCurrentTab switches visibility
 * and title colors, then tells the listener. Each title's click listener captures its position in
 * both lists.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Tabs over pages: a row of titles above the page of the chosen tab. Tapping a title (or
 * setCurrentTab) shows its page and tells the listener.
 */
public class DragableTabCenter extends LinearLayout {

	public interface OnTabSelectListener {
		void onTabSelected(int index);
	}

	private final LinearLayout titleRow;
	private final FrameLayout pageFrame;
	private final ArrayList<View> pages = new ArrayList<View>();
	private final ArrayList<TextView> titles = new ArrayList<TextView>();
	/**
	 * -1 until the first tab is added; addTab uses this to select that first tab.
	 */
	private int currentTab = -1;
	private OnTabSelectListener listener;

	public DragableTabCenter(Context context) {
		this(context, null);
	}

	public DragableTabCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		this.titleRow = new LinearLayout(context);
		addView(this.titleRow, new LinearLayout.LayoutParams(-1, -2));
		this.pageFrame = new FrameLayout(context);
		// Height 0 with weight 1 lets the page frame take all the height below the title row.
		addView(this.pageFrame, new LinearLayout.LayoutParams(-1, 0, 1f));
	}

	public final void setOnTabSelectListener(OnTabSelectListener listener) {
		this.listener = listener;
	}

	/** Adds a tab; the first one added is shown. */
	public final void addTab(String title, View page) {
		// Read before adding, so it is the new tab's position in both lists.
		final int index = this.pages.size();
		TextView titleView = new TextView(getContext());
		titleView.setText(title);
		titleView.setPadding(12, 12, 12, 12);
		titleView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setCurrentTab(index);
			}
		});
		this.titleRow.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1f));
		this.titles.add(titleView);
		this.pages.add(page);
		// New pages start hidden; only setCurrentTab makes one visible.
		page.setVisibility(GONE);
		this.pageFrame.addView(page, new FrameLayout.LayoutParams(-1, -1));
		if (this.currentTab < 0)
			setCurrentTab(0);
	}

	public final void setCurrentTab(int index) {
		// Re-selecting the current tab changes nothing and does not call the listener.
		if (index < 0 || index >= this.pages.size() || index == this.currentTab)
			return;
		for (int i = 0; i < this.pages.size(); i++) {
			this.pages.get(i).setVisibility(i == index ? VISIBLE : GONE);
			this.titles.get(i).setTextColor(i == index ? Color.RED : Color.BLACK);
		}
		this.currentTab = index;
		// currentTab is updated first, so getCurrentTab already returns the new index inside the
		// callback.
		if (this.listener != null)
			this.listener.onTabSelected(index);
	}

	public final int getCurrentTab() {
		return this.currentTab;
	}

	public final int getTabCount() {
		return this.pages.size();
	}

	public final View getTabView(int index) {
		return index >= 0 && index < this.pages.size() ? this.pages.get(index) : null;
	}
}
