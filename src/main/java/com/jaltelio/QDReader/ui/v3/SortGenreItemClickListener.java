package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.ImageView;

/**
 * A genre cell of the grid: chooses or unchooses that genre and shows its check mark accordingly.
 */
final class SortGenreItemClickListener implements View.OnClickListener {
	final SortGenreGridAdapter adapter;
	final ImageView checkedImage;
	final int position;

	SortGenreItemClickListener(SortGenreGridAdapter adapter, ImageView checkedImage, int position) {
		this.adapter = adapter;
		this.checkedImage = checkedImage;
		this.position = position;
	}

	public final void onClick(View view) {
		SortOption option = (SortOption) AllFinishedFifterActivity.getSortOptions(SortGenreGridAdapter.getActivity(adapter)).get(position);
		option.setChecked(!option.isChecked());
		this.checkedImage.setVisibility(option.isChecked() ? View.VISIBLE : View.INVISIBLE);
	}
}
