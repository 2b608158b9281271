/*
 * Holds the name, value and type read from the launching intent, so FilterView's constructor can
 * route them into one filter field.
 */
package com.jaltelio.QDReader.ui.view;

final class FilterIntentParams {

	public String name;
	public String value;
	public int type;
	final FilterView filterView;

	private FilterIntentParams(FilterView filterView) {
		this.filterView = filterView;
	}

	FilterIntentParams(FilterView filterView, byte unused) {
		this(filterView);
	}

}
