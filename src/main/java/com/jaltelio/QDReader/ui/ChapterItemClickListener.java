package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;

final class ChapterItemClickListener implements AdapterView.OnItemClickListener {
    final BuyChapterActivity activity;

    ChapterItemClickListener(BuyChapterActivity ac) {
        activity = ac;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ChapterViewHolder holder = (ChapterViewHolder) view.getTag();

        // ListView positions count header rows; selectedPositions holds indices into chapters, so
        // headers are subtracted.
        int pos = position - activity.bookListView.getHeaderViewsCount();
        int cid = 0;
        try {
            // the current chapter stays selected
            cid = activity.chapters.getJSONObject(pos).getInt("ChapterId");
            if (cid == activity.currentChapterId) {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The checkbox is updated directly, without refreshing the adapter.
        if (activity.selectedPositions.contains(Integer.valueOf(pos))) {
            activity.selectedPositions.remove(Integer.valueOf(pos));
            holder.checkBox.setChecked(false);
        } else {
            activity.selectedPositions.add(Integer.valueOf(pos));
            holder.checkBox.setChecked(true);
        }
    }
}
