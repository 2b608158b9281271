/*
 * When a bookmark in the directory list is tapped, returns its chapter index and offset to the
 * caller. The pair is put as an int array under GoToToPosition in the activity's own intent, with
 * result -1 (RESULT_OK), and the activity then finishes. The tapped position indexes adapter.items
 * directly.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookmarkItem;

final class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
    final DirectoryActivity activity;

    DirectoryItemClickListener(DirectoryActivity ac) {
        activity = ac;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        BookmarkListAdapter adapter = (BookmarkListAdapter) activity.directoryList.getAdapter();
        BookmarkItem item = adapter.items[position];
        int[] goToPosition = { item.chapterIndex, item.offset };
        Intent intent = activity.getIntent();
        intent.putExtra("GoToToPosition", goToPosition);
        activity.setResult(-1, intent);
        activity.finish();
    }
}
