package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list of groups: each group is one header row (getGroupView) followed by its child rows
 * (getChildView(row, group, view)). Headers and children are recycled separately.
 */
public abstract class BaseSectionAdapter extends BaseAdapter {

	public abstract int getGroupCount();

	public abstract int getChildrenCount(int group);

	public abstract Object getGroup(int group);

	public abstract Object getChild(int position, int group);

	public abstract View getChildView(int position, int group, View convertView);

	public abstract View getGroupView(Object group, View convertView);

	public final int getCount() {
		int count = 0;
		for (int g = 0; g < getGroupCount(); g++)
			count += 1 + getChildrenCount(g);
		return count;
	}

	/** {group, row} of a list position; row -1 is the group's header. */
	private int[] locate(int position) {
		for (int g = 0; g < getGroupCount(); g++) {
			int size = 1 + getChildrenCount(g);
			if (position < size)
				return new int[] { g, position - 1 };
			position -= size;
		}
		return new int[] { -1, -1 };
	}

	public final Object getItem(int position) {
		int[] at = locate(position);
		if (at[0] < 0)
			return null;
		return at[1] < 0 ? getGroup(at[0]) : getChild(at[1], at[0]);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final int getViewTypeCount() {
		return 2;
	}

	public final int getItemViewType(int position) {
		return locate(position)[1] < 0 ? 0 : 1;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] < 0)
			return getGroupView(getGroup(at[0]), convertView);
		return getChildView(at[1], at[0], convertView);
	}
}
