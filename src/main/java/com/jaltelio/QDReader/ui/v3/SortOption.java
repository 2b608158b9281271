package com.jaltelio.QDReader.ui.v3;

/**
 * One genre of the finished-books genre grid and whether it is chosen.
 */
final class SortOption {
	private boolean checked;

	final boolean isChecked() {
		return this.checked;
	}

	final void setChecked(boolean checked) {
		this.checked = checked;
	}
}
