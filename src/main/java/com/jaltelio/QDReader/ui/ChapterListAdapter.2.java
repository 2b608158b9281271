package com.jaltelio.QDReader.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.TagInfo;
import com.jaltelio.QDReader.ui.view.SectionedAdapter;
import com.jaltelio.QDReader_C128373.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Chapter list adapter grouped into volume sections by matching volume codes, ignoring case.
 */
final class ChapterListAdapter extends SectionedAdapter {
	final QDDirectoryActivity directoryActivity;
	SimpleDateFormat dateFormat;
	LayoutInflater inflater;
	Drawable iconDrawable;

	public ChapterListAdapter(QDDirectoryActivity qDDirectoryActivity) {
		super();
		// updateTime is in milliseconds, since it is passed straight to Date.
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.directoryActivity = qDDirectoryActivity;
		this.inflater = LayoutInflater.from(qDDirectoryActivity);
		this.iconDrawable = qDDirectoryActivity.getResources().getDrawable(
				R.drawable.icon_v);
	}

	@Override
	public final Object getItem(int position) {
		return getChapterItem(position);
	}

	@Override
	public final int getCount() {
		return directoryActivity.content.size();
	}

	private ChapterItem getChapterItem(int position) {
		return (ChapterItem) directoryActivity.content.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	protected final void bindSectionHeader(View headerView, int position,
			boolean displaySectionHeader) {
		if (displaySectionHeader) {
			headerView.findViewById(R.id.bookdirectory_qd_group).setVisibility(
					View.VISIBLE);
			TextView sectionView = (TextView) headerView
					.findViewById(R.id.bookdirectory_qd_group);
			String sectionTitle = getChapterNames()[getSectionForPosition(position)];
			sectionView.setText(sectionTitle);
		} else {
			headerView.findViewById(R.id.bookdirectory_qd_group).setVisibility(
					View.GONE);
		}
	}

	@Override
	public final View getView(int position, View convertView) {
		ChapterViewHolder holder;
		// Recycled rows reuse the holder stored in the view tag instead of repeating findViewById.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.bookdirectory_qd_item, null);
			holder = new ChapterViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.txtChapterName);
			holder.downloadView = (TextView) convertView
					.findViewById(R.id.txtIsDownload);
			holder.updateTimeView = (TextView) convertView
					.findViewById(R.id.txtUpdateTime);
			holder.groupView = (TextView) convertView
					.findViewById(R.id.bookdirectory_qd_group);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.bookdirectory_qd_item);
			convertView.setTag(holder);
		} else {
			holder = (ChapterViewHolder) convertView.getTag();
		}

		ChapterItem chapter = getChapterItem(position);
		holder.nameView.setText(chapter.chapterName);

		// Drawables are cleared for non-VIP chapters because recycled rows may still show the VIP
		// icon.
		if (chapter.isVip == 1) {
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(
					iconDrawable, null, null, null);
			holder.nameView.setCompoundDrawablePadding(6);
		} else {
			holder.nameView
					.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
							null);
		}

		if (chapter.isDownloaded == 1)
			holder.downloadView.setText("已下载");
		else
			holder.downloadView.setText("未下载");

		// An update time of 0 means no time is known, so the text is cleared.
		if (chapter.updateTime == 0L) {
			holder.updateTimeView.setText("");
		} else {
			Date date = new Date(chapter.updateTime);
			holder.updateTimeView.setText("更新时间:" + dateFormat.format(date));
		}

		// The row of the currently open chapter is disabled; all other rows are re-enabled.
		if (position == directoryActivity.currentChapterIndex)
			holder.itemLayout.setEnabled(false);
		else
			holder.itemLayout.setEnabled(true);

		return convertView;
	}

	@Override
	public final void applyHeaderAlpha(View header, int position, int alpha) {
		TextView textview = (TextView) header;
		String text = getChapterNames()[getSectionForPosition(position)];
		textview.setText(text);
		textview.getBackground().setAlpha(alpha);
		// This gives black text at the header alpha, for example alpha 255 gives 0xFF000000 and
		// alpha 128 gives 0x80000000.
		textview.setTextColor(alpha << 24);
	}

	@Override
	public final int getPositionForSection(int position) {
		// The section index is clamped to the tag range before lookup.
		if (position < 0)
			position = 0;
		if (position >= directoryActivity.tags.size())
			position = directoryActivity.tags.size() - 1;

		TagInfo tag = (TagInfo) directoryActivity.tags.get(position);
		// Returns the first chapter in the section's volume, or 0 when no chapter matches.
		for (int i = 0; i < directoryActivity.content.size(); i++) {
			ChapterItem item = (ChapterItem) directoryActivity.content.get(i);
			if (tag.volumeCode.equalsIgnoreCase(item.volumeCode)) {
				return i;
			}
		}

		return 0;
	}

	@Override
	public final int getSectionForPosition(int position) {
		ChapterItem item = (ChapterItem) directoryActivity.content
				.get(position);
		// Returns the index of the first tag with this chapter's volume code, or 0 when none
		// matches.
		for (int i = 0; i < directoryActivity.tags.size(); i++) {
			TagInfo tag = (TagInfo) directoryActivity.tags.get(i);
			if (tag.volumeCode.equalsIgnoreCase(item.volumeCode))
				return i;
		}

		return 0;
	}

	/**
	 * Builds a new array of volume names in tag order on every call.
	 */
	private String[] getChapterNames() {
		String[] tagnames = new String[directoryActivity.tags.size()];
		for (int i = 0; i < directoryActivity.tags.size(); i++) {
			TagInfo tag = (TagInfo) directoryActivity.tags.get(i);
			tagnames[i] = tag.volumeName;
		}
		return tagnames;
	}
}
