package com.jaltelio.QDReader.ui.widget;

import android.view.ViewGroup;

/**
 * Layout params of a PredicateLayout child: the gap it keeps to its right and below it (px).
 */
public class LabelLayoutParams extends ViewGroup.LayoutParams {
	public final int horizontalSpacing;
	public final int verticalSpacing;

	public LabelLayoutParams(int horizontalSpacing, int verticalSpacing) {
		super(WRAP_CONTENT, WRAP_CONTENT);
		this.horizontalSpacing = horizontalSpacing;
		this.verticalSpacing = verticalSpacing;
	}
}
