/*
 * Adapts the hosting GameDetailActivity's comment list into rows of nickname and comment text for
 * a ListView. The count and both text fields all read through GameDetailActivity.getComments, so
 * the activity owns the data and the adapter holds no copy. refresh must be called after that list
 * changes so the ListView asks again for the count and rows.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.model.GameComment;
import com.jaltelio.QDReader_C128373.R;

/**
 * Row adapter whose item data lives entirely in the activity's comment list.
 */
final class CommentListAdapter extends BaseAdapter {
	private CommentListAdapter(GameDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Public-facing constructor; the byte argument is ignored and it simply delegates to the
	 * private one.
	 */
	CommentListAdapter(GameDetailActivity activity, byte unused) {
		this(activity);
	}

	final GameDetailActivity activity;

	@Override
	public final int getCount() {
		// Size is read live from the activity's list on each call, so a change there is only seen
		// after refresh.
		return GameDetailActivity.getComments(this.activity).size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the comment object.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	public final void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.activity.layoutInflater.inflate(
					R.layout.game_commentdetail_listitem, parent, false);
			// The view is stored as its own tag, so a recycled view read back from the tag is the
			// same inflated row.
			convertView.setTag(convertView);
		} else {
			convertView = (View) convertView.getTag();
		}
		TextView nickNameTv = (TextView) convertView
				.findViewById(R.id.nickName);
		// Position indexes the same list getCount measured; its elements are cast to GameComment.
		nickNameTv.setText(((GameComment) GameDetailActivity.getComments(
				this.activity).get(position)).getNickName());
		TextView commentText = (TextView) convertView
				.findViewById(R.id.commentText);
		commentText.setText(((GameComment) GameDetailActivity.getComments(
				this.activity).get(position)).getComments());
		return convertView;
	}
}
