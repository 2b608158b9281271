/*
 * Binds the owning directory view's chapter list to rows of a sectioned list. Section headers come
 * from the owner's volume list when it has entries, and from its group list otherwise. The adapter
 * keeps no chapter data of its own: every call reads owner.chapterItems, volumeItems and
 * groupItems again, so those fields must be filled before the list asks for rows. A chapter maps
 * to its section by matching unitId against volumes, or volumeCode (ignoring case) against groups.
 * A section maps back to the first chapter row that matches. Rows are reused through a
 * ChapterViewHolder stored as the row view's tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ChapterSummary;
import com.jaltelio.QDReader.model.VolumeInfo;
import com.jaltelio.QDReader_C128373.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ChapterAdapter extends SectionedAdapter
{
	final ChapterDirectoryView owner;
	/**
	 * Loaded once in the constructor, then drawn left of the name of every chapter whose isVip is
	 * 1.
	 */
	Drawable icon;
	/**
	 * Formats updateTime, which new Date(long) reads as milliseconds since the epoch.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public ChapterAdapter(ChapterDirectoryView paramChapterDirectoryView)
	{
		this.owner = paramChapterDirectoryView;
		this.icon = this.owner.activity.getResources().getDrawable(R.drawable.icon_v);
	}

	@Override
	public final int getCount()
	{
		// Reports zero rows while chapterItems has not been assigned yet.
		return this.owner.chapterItems != null ? this.owner.chapterItems.size() : 0;
	}

	@Override
	public final long getItemId(int paramInt)
	{
		// The row position doubles as the item id.
		return paramInt;
	}

	private ChapterItem getChapter(int paramInt)
	{
		return ((ChapterItem) this.owner.chapterItems.get(paramInt));
	}

	@Override
	protected final void updateGroupView(View paramView, int paramInt, boolean paramBoolean)
	{
		// When true, the row shows its section's name. When false, the label is hidden so a
		// recycled row does not keep an older header.
		if (paramBoolean)
		{
			paramView.findViewById(R.id.bookdirectory_qd_group).setVisibility(View.VISIBLE);
			((TextView)paramView.findViewById(R.id.bookdirectory_qd_group)).setText(getSectionNames()[getSectionForPosition(paramInt)]);
			return;
		}
		paramView.findViewById(R.id.bookdirectory_qd_group).setVisibility(View.GONE);
	}

	@Override
	public final void setHeaderAlpha(View paramView, int paramInt1, int paramInt2)
	{
		// The pinned header view is a TextView whose background must be non-null; alpha follows
		// Drawable.setAlpha's 0 to 255 range.
		TextView localTextView = (TextView)paramView;
		localTextView.setText(getSectionNames()[getSectionForPosition(paramInt1)]);
		localTextView.getBackground().setAlpha(paramInt2);
	}

	@Override
	public final View getView(int paramInt, View paramView)
	{
		View localView;
		ChapterViewHolder localChapterViewHolder;
		// A new row is inflated only when no recycled view is offered; the holder then caches its
		// child views.
		if (paramView == null)
		{
			localView = this.owner.inflater.inflate(R.layout.v3_bookdirectory_qd_item, null);
			localChapterViewHolder = new ChapterViewHolder();
			localChapterViewHolder.nameView = ((TextView)localView.findViewById(R.id.txtChapterName));
			localChapterViewHolder.downloadView = ((TextView)localView.findViewById(R.id.txtIsDownload));
			localChapterViewHolder.timeView = ((TextView)localView.findViewById(R.id.txtUpdateTime));
			localChapterViewHolder.groupView = ((TextView)localView.findViewById(R.id.bookdirectory_qd_group));
			localChapterViewHolder.itemLayout = ((LinearLayout)localView.findViewById(R.id.bookdirectory_qd_item));
			localChapterViewHolder.checkBox = ((CheckBox)localView.findViewById(R.id.cbx));
			localView.setTag(localChapterViewHolder);
		}
		else
		{
			localChapterViewHolder = (ChapterViewHolder)paramView.getTag();
			localView = paramView;
		}
		ChapterItem localChapterItem = getChapter(paramInt);
		localChapterViewHolder.nameView.setText(localChapterItem.chapterName);
		// Any isVip value other than 1 clears the drawables, because a recycled row may still
		// carry the icon.
		if (localChapterItem.isVip == 1)
		{
			localChapterViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(this.icon, null, null, null);
			// Compound drawable padding is in pixels.
			localChapterViewHolder.nameView.setCompoundDrawablePadding(6);
		}
		else
		{
			localChapterViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		if (localChapterItem.isDownloaded == 1)
			localChapterViewHolder.downloadView.setText("");
		else
			localChapterViewHolder.downloadView.setText("");
		localChapterViewHolder.downloadView.setVisibility(View.GONE);
		// An updateTime of 0 shows an empty time instead of the epoch date.
		if (localChapterItem.updateTime == 0L)
		{
			localChapterViewHolder.timeView.setText("");
		}
		else
		{
			Date localDate = new Date(localChapterItem.updateTime);
			localChapterViewHolder.timeView.setText("" + this.dateFormat.format(localDate));
		}
		// The checkbox and enabled state are reset on every bind, whatever the recycled row had.
		localChapterViewHolder.checkBox.setVisibility(View.GONE);
		localChapterViewHolder.itemLayout.setEnabled(true);
		return localView;
	}

	/**
	 * Builds a fresh array on each call, with one entry per volume title or per group volumeName.
	 * Index i is section i for both getSectionForPosition and getPositionForSection. Without
	 * volumes, groupItems must be non-null; updateList gives it at least one placeholder.
	 */
	private String[] getSectionNames()
	{
		if ((this.owner.volumeItems != null) && (this.owner.volumeItems.size() > 0))
		{
			String[] arrayOfString2 = new String[this.owner.volumeItems.size()];
			for (int i = 0; i < this.owner.volumeItems.size(); i++)
				arrayOfString2[i] = ((ChapterSummary) this.owner.volumeItems.get(i)).title;
			return arrayOfString2;
		}
		String[] arrayOfString1 = new String[this.owner.groupItems.size()];
		for (int j = 0; j < this.owner.groupItems.size(); j++)
			arrayOfString1[j] = ((VolumeInfo) this.owner.groupItems.get(j)).volumeName;
		return arrayOfString1;
	}

	@Override
	public final int getPositionForSection(int paramInt)
	{
		// A negative section index is clamped to 0.
		int i = paramInt;
		if (paramInt < 0)
			i = 0;
		// Sections are volumes when there are any, otherwise tag groups
		if ((this.owner.volumeItems != null) && (this.owner.volumeItems.size() > 0))
		{
			// An index past the end is clamped to the last volume: with 3 volumes, section 5 gives
			// k = 2.
			int k = i >= this.owner.volumeItems.size() ? this.owner.volumeItems.size() - 1 : i;
			ChapterSummary localChapterSummary = (ChapterSummary)this.owner.volumeItems.get(k);
			// Linear scan for the first chapter with the volume's unitId.
			for (int m = 0; m < this.owner.chapterItems.size(); m++)
			{
				if (localChapterSummary.unitId == getChapter(m).unitId)
					return m;
			}
		}
		else
		{
			// Relies on groupItems holding at least one entry, as updateList ensures; with an
			// empty list the index would be -1.
			int k = i >= this.owner.groupItems.size() ? this.owner.groupItems.size() - 1 : i;
			VolumeInfo localTagInfo = (VolumeInfo)this.owner.groupItems.get(k);
			for (int m = 0; m < this.owner.chapterItems.size(); m++)
			{
				if (localTagInfo.volumeCode.equalsIgnoreCase(getChapter(m).volumeCode))
					return m;
			}
		}
		// Also the result when no chapter belongs to the chosen section.
		return 0;
	}

	@Override
	public final int getSectionForPosition(int paramInt)
	{
		// Takes the first section whose unitId or volumeCode matches the chapter's; a chapter
		// matching none falls into section 0.
		ChapterItem localChapterItem = getChapter(paramInt);
		if ((this.owner.volumeItems != null) && (this.owner.volumeItems.size() > 0))
		{
			for (int i = 0; i < this.owner.volumeItems.size(); i++)
			{
				if (((ChapterSummary) this.owner.volumeItems.get(i)).unitId == localChapterItem.unitId)
					return i;
			}
		}
		else
		{
			for (int k = 0; k < this.owner.groupItems.size(); k++)
			{
				if (((VolumeInfo)this.owner.groupItems.get(k)).volumeCode.equalsIgnoreCase(localChapterItem.volumeCode))
					return k;
			}
		}
		return 0;
	}

	@Override
	public final Object getItem(int paramInt)
	{
		// Returns the ChapterItem at that row.
		return getChapter(paramInt);
	}
}
