/*
 * Supplies rows for two list screens, picked by which constructor ran: the buy-chapter list, drawn
 * from JSON objects with a checkbox per chapter, and the directory list, drawn from ChapterItem
 * objects or plain names. getCount and getView branch on directoryActivity being non-null. Each
 * row caches its child views in a ChapterViewHolder stored as the view tag. Selection is not kept
 * here: checkboxes are redrawn from the activity's chapterId and selectedPositions on every bind.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.VolumeInfo;
import com.jaltelio.QDReader_C128373.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Rows mirror activity.chapters (the chapters to buy); each item and id is just its position.
 * Built for a DirectoryActivity it lists that page's chapters instead: an online book's chapters
 * with a volume header where a volume starts, or the chapter names of a local book.
 */
final class ChapterListAdapter extends BaseAdapter {
    /**
     * Buy mode leaves dateFormat, inflater and iconDrawable null; its rows are inflated with the
     * activity's own inflater instead.
     */
    public ChapterListAdapter(BuyChapterActivity ac) {
        activity = ac;
        directoryActivity = null;
    }

    /**
     * Directory mode needs its own inflater, date format and VIP icon, all taken from the given
     * context.
     */
    public ChapterListAdapter(Context context, DirectoryActivity directory) {
        activity = null;
        directoryActivity = directory;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.inflater = LayoutInflater.from(context);
        this.iconDrawable = context.getResources().getDrawable(R.drawable.icon_v);
    }

    final BuyChapterActivity activity;
    final DirectoryActivity directoryActivity;
    SimpleDateFormat dateFormat;
    LayoutInflater inflater;
    Drawable iconDrawable;

    @Override
    public final int getCount() {
        // An online chapter list takes precedence; a local book falls back to chapterNames, and
        // with neither the list is empty.
        if (directoryActivity != null) {
            if (directoryActivity.chapterList != null)
                return directoryActivity.chapterList.size();
            return directoryActivity.chapterNames == null ? 0 : directoryActivity.chapterNames.size();
        }
        return activity.chapters.length();
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (directoryActivity != null)
            return getDirectoryView(position, convertView);
        String cName = "";
        String cPrice = "";
        int id = 0;
        // Fields read before a failure keep their values and the rest stay at these defaults; e.g.
        // a row without AddPrice keeps priceId -1, which hides the pricing label.
        int priceId = -1;

        try {
            // 章节名,价格,Id,作者定价Id
            cName = activity.chapters.getJSONObject(position).getString("ChapterName");
            // The price gets the 点 unit suffix, e.g. a Price of 12 is shown as 12点.
            cPrice = activity.chapters.getJSONObject(position).getString("Price") + "点";
            id = activity.chapters.getJSONObject(position).getInt("ChapterId");
            priceId = activity.chapters.getJSONObject(position).getInt("AddPrice");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ChapterViewHolder holder;
        if (convertView == null) {

            convertView = activity.inflater.inflate(R.layout.buychapter_item, null);
            holder = new ChapterViewHolder();
            holder.nameView = ((TextView) convertView.findViewById(R.id.txtChapterName));
            holder.checkBox = ((CheckBox) convertView.findViewById(R.id.cbxBatchSelect));
            holder.priceView = (TextView) convertView.findViewById(R.id.txtChapterPrice);
            holder.priceTypeView = (TextView) convertView.findViewById(R.id.price_type);
            convertView.setTag(holder);
        }

        // Read back from the tag in both branches, so fresh and recycled rows are bound the same
        // way.
        holder = (ChapterViewHolder) convertView.getTag();

        holder.nameView.setText(cName);
        holder.priceView.setText(cPrice);
        // Only AddPrice 1 shows the author-set pricing label; otherwise the view is hidden, so a
        // recycled row doesn't keep it.
        if( priceId == 1){
            holder.priceTypeView.setText("作者自主定价");
            holder.priceTypeView.setVisibility(View.VISIBLE);
        }else{
            holder.priceTypeView.setVisibility(View.GONE);
        }

        // The chapter being read is always drawn checked, whatever selectedPositions holds, which
        // is why ChapterItemClickListener ignores taps on it.
        if (id == activity.chapterId) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(activity.selectedPositions.contains(Integer.valueOf(position)));
        }

        return convertView;
    }

    private View getDirectoryView(int position, View convertView) {
        ChapterViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bookdirectory_qd_item, null);
            holder = new ChapterViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.txtChapterName);
            holder.downloadView = (TextView) convertView.findViewById(R.id.txtIsDownload);
            holder.updateTimeView = (TextView) convertView.findViewById(R.id.txtUpdateTime);
            holder.groupView = (TextView) convertView.findViewById(R.id.bookdirectory_qd_group);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.bookdirectory_qd_item);
            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }

        // The row at the current chapter index is disabled.
        holder.itemLayout.setEnabled(position != directoryActivity.chapterIndex);
        if (directoryActivity.chapterList == null) {
            // Local books show only the name; the icon, download status, update time and volume
            // header are cleared or hidden because a recycled view may still carry them.
            holder.nameView.setText((String) directoryActivity.chapterNames.get(position));
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.downloadView.setVisibility(View.GONE);
            holder.updateTimeView.setVisibility(View.GONE);
            holder.groupView.setVisibility(View.GONE);
            return convertView;
        }

        ChapterItem chapter = (ChapterItem) directoryActivity.chapterList.get(position);
        holder.nameView.setText(chapter.chapterName);
        // A volume header is shown above the first chapter of each volume.
        ChapterItem previous = position > 0 ? (ChapterItem) directoryActivity.chapterList.get(position - 1) : null;
        String volumeName = getVolumeName(chapter.volumeCode);
        // Example: volume codes A, A, B at positions 0 to 2 give headers at 0 and 2, provided both
        // codes appear in tags; the comparison ignores case.
        if (volumeName != null && (previous == null || !chapter.volumeCode.equalsIgnoreCase(previous.volumeCode))) {
            holder.groupView.setVisibility(View.VISIBLE);
            holder.groupView.setText(volumeName);
        } else {
            holder.groupView.setVisibility(View.GONE);
        }

        // VIP chapters get the icon left of the name with 6 px padding; other rows have their
        // drawables cleared.
        if (chapter.isVip == 1) {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            holder.nameView.setCompoundDrawablePadding(6);
        } else {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (chapter.isDownloaded == 1)
            holder.downloadView.setText("已下载");
        else
            holder.downloadView.setText("未下载");

        // An update time of 0 leaves the text empty; any other value is read as milliseconds and
        // formatted as yyyy-MM-dd HH:mm:ss.
        if (chapter.updateTime == 0L) {
            holder.updateTimeView.setText("");
        } else {
            Date date = new Date(chapter.updateTime);
            holder.updateTimeView.setText("更新时间:" + dateFormat.format(date));
        }
        return convertView;
    }

    /** Name of the volume with this code, ignoring case, or null. */
    private String getVolumeName(String volumeCode) {
        // A null code or a missing tag list gives null, so no header is shown; with duplicate
        // codes, the first tag wins.
        if (volumeCode == null || directoryActivity.tags == null)
            return null;
        for (int i = 0; i < directoryActivity.tags.size(); i++) {
            VolumeInfo tag = (VolumeInfo) directoryActivity.tags.get(i);
            if (volumeCode.equalsIgnoreCase(tag.volumeCode))
                return tag.volumeName;
        }
        return null;
    }
}
