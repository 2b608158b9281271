/*
 * Shows a book's chapter directory, with a loading panel first and then the grouped chapter list.
 * loadChapters starts a ChapterLoadTask in the background. The task fills chapterItems,
 * groupItems, volumeItems and book, then posts to handler. DirectoryHandler hides the loading
 * panel and, on success, calls updateList, which creates the adapter and click listener on its
 * first call. These package-private fields are the state shared by the adapter, listener, task and
 * handler.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.VolumeInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

/**
 * 章节目录列表
 */
public final class ChapterDirectoryView extends LinearLayout
{
	/**
	 * The constructor casts the context to BaseActivity, so any other context type throws.
	 */
	BaseActivity activity;
	LayoutInflater inflater;
	LinearLayout loadingView;
	public GroupListView listView;

	int bookId;
	BookItem book;
	ArrayList volumeItems;
	ArrayList groupItems;
	ArrayList chapterItems;
	ChapterAdapter adapter;
	/**
	 * Handler() binds to the Looper of the thread constructing this view.
	 */
	Handler handler = new DirectoryHandler(this);

	public ChapterDirectoryView(Context context, int paramInt)
	{
		super(context);
		this.activity = ((BaseActivity) context);
		this.bookId = paramInt;
		this.inflater = LayoutInflater.from(this.activity);
		LinearLayout localLinearLayout = (LinearLayout) this.inflater.inflate(R.layout.showbook_directory, null);
		// -1 for both sizes is MATCH_PARENT.
		addView(localLinearLayout, new LinearLayout.LayoutParams(-1, -1));
		this.loadingView = ((LinearLayout) localLinearLayout.findViewById(R.id.bookstore_loading));
		this.listView = ((GroupListView) localLinearLayout.findViewById(R.id.bookdirectorylist));
		// The list is passed only for layout params; the header is not attached to it.
		this.listView.setPinnedHeaderView(LayoutInflater.from(this.activity).inflate(R.layout.v3_bookdirectory_qd_group, this.listView, false));
		TextView localTextView = (TextView) this.loadingView.findViewById(R.id.current_action);
		// Appends a saying from the activity on a new line under the loading text.
		localTextView.setText(localTextView.getText() + "\n" + this.activity.getRandomSaying());
		this.loadingView.setVisibility(View.VISIBLE);
		this.listView.setVisibility(View.GONE);
	}

	public final void loadChapters()
	{
		// Does nothing once chapterItems is set, so later calls start no second task.
		if (this.chapterItems == null)
			this.activity.runInBackground(new ChapterLoadTask(this));
	}

	public final void updateList()
	{
		// Adds one group with empty code and name, so the adapter's section lookups always have at
		// least one section.
		if ((this.groupItems == null) || (this.groupItems.size() == 0))
		{
			VolumeInfo localTagInfo = new VolumeInfo();
			localTagInfo.volumeCode = "";
			localTagInfo.volumeName = "";

			this.groupItems = new ArrayList();
			this.groupItems.add(localTagInfo);
		}
		// The adapter and listener are made once; later calls only refresh the rows.
		if (this.adapter == null)
		{
			this.adapter = new ChapterAdapter(this);
			this.listView.setAdapter(this.adapter);
			this.listView.setOnItemClickListener(new ChapterClickListener(this));
		}
		if (this.adapter != null)
			this.adapter.notifyDataSetChanged();
	}
}
