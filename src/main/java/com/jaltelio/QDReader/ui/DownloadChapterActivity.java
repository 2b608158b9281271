/*
 * Shows a book's chapter list for download, in an ascending or descending order that is saved as a
 * setting and switched from the options menu. onCreate gets the book from the "QDBookId" extra and
 * loads its chapters. It reverses them when the "IsDirectoryDesc" setting is "1", then wires the
 * list adapter and the item click listener. The menu later flips the same flag, saves it and
 * reverses the list in place, so the list order follows the descending flag.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.model.Setting;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;
import java.util.Collections;

public class DownloadChapterActivity extends BaseActivity {

    /**
     * Chapter list from ChapterDataAccess. It is reversed in place whenever descending changes,
     * and the adapter is notified after the reversal made from the menu.
     */
    ArrayList chapters;
    BookItem bookInfo;
    ListView chapterList;
    DownloadChapterListAdapter chapterAdapter;

    TextView titleView;
    Button backButton;
    /**
     * True when the list is reversed relative to the order getChapterList returns. It is false by
     * default and stays false when no "IsDirectoryDesc" setting is stored.
     */
    public boolean descending;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        Intent intent = this.getIntent();
        int bookId = intent.getIntExtra("QDBookId", -1);
        // A missing extra yields -1, so any id of zero or below cancels and finishes before the
        // layout is set, and no view field is assigned.
        if (bookId <= 0) {
            this.setResult(RESULT_CANCELED, intent);
            this.finish();
        } else {

            bookInfo = this.getDataAccess().getBook(bookId, application.getQdUserId());
            // Falls back to the record stored under user id -100 when the current user has no copy
            // of this book.
            if (bookInfo == null)
                bookInfo = this.getDataAccess().getBook(bookId, -100L);

            setContentView(R.layout.downloadchapter);
            titleView = (TextView) findViewById(R.id.txtbooknames);

            backButton = (Button) findViewById(R.id.btnBack);

            backButton.setOnClickListener(new BackClickListener(this));
            titleView.setText(bookInfo.bookName);
            chapterList = (ListView) findViewById(R.id.lstChapterlist);

            ChapterDataAccess chapterData = ChapterDataAccess.getInstance(application, bookInfo.qdBookId, bookInfo.userId);
            chapters = chapterData.getChapterList();

            Setting descItem = this.getDataAccess().getSetting(
                    "IsDirectoryDesc");
            // Any stored value other than "1" (compared ignoring case) keeps ascending order.
            if (descItem != null) {
                descending = descItem.value
                        .equalsIgnoreCase("1");
            }

            if (descending) {
                Collections.reverse(chapters);
            }

            chapterAdapter = new DownloadChapterListAdapter(this, this);

            chapterList.setAdapter(chapterAdapter);

            chapterList.setOnItemClickListener(new ChapterItemClickListener(this,bookId));


        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The single menu entry offers the opposite of the current order
        if (descending) {
            if (menu.size() > 0)
                menu.getItem(0).setTitle("正序");
            else
                menu.add(0, 1, 0, "正序");
        } else {
            if (menu.size() > 0)
                menu.getItem(0).setTitle("倒序");
            else
                menu.add(0, 1, 0, "倒序");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        // Id 1 is the single entry added or retitled in onPrepareOptionsMenu.
        if (item.getItemId() == 1) {
            descending = !descending;
            this.getDataAccess().setSetting(
                    "IsDirectoryDesc",
                    descending ? "1" : "0");
            // Reversing in place instead of reloading works because the list is still in the old
            // order, so one reversal brings it in line with the flag just toggled.
            Collections.reverse(chapters);
            chapterAdapter.notifyDataSetChanged();
        }
        return super.onMenuItemSelected(featureId, item);
    }
}
