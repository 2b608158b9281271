package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Adapter of a GroupListView: rows belong to sections; the first row of a section shows the
 * section's title in the row (updateGroupView), and the list pins the title of the section at
 * its top (setHeaderAlpha).
 */
public abstract class SectionedAdapter extends BaseAdapter implements SectionIndexer {

	/** The row view, without its section title. */
	public abstract View getView(int position, View convertView);

	/** Shows (first row of a section) or hides the section title inside a row. */
	protected abstract void updateGroupView(View view, int position, boolean showTitle);

	/** Binds the pinned title to the section of this position, drawn with this alpha (0-255). */
	public abstract void setHeaderAlpha(View header, int position, int alpha);

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = getView(position, convertView);
		updateGroupView(view, position, getPositionForSection(getSectionForPosition(position)) == position);
		return view;
	}

	public Object[] getSections() {
		return null;
	}
}
