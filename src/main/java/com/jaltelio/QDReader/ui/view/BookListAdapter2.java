/*
 * Binds a JSON array of books held by a BookStore_BookList to list rows. getCount reads the array
 * length. getView inflates a row once, caches its views in a BookListItemHolder tag, and then
 * refills or re-hides each field for every position from whichever JSON keys that book carries.
 * Row and text sizes follow the HD setting read in the constructor. Covers come from the list's
 * cover loader unless noImageMode is set. Each add-book button is tagged with its row position and
 * given the list's shared itemClickListener, which reads that tag back.
 */
package com.jaltelio.QDReader.ui.view;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.CookieUtil;
import com.jaltelio.QDReader_C128373.R;

import org.json.JSONObject;

public final class BookListAdapter2 extends BaseAdapter {
	final BookStore_BookList bookList;
	/**
	 * Set once at construction: true only when setting "SettingHD" is "1" in any case. The default
	 * "0" gives false, so a changed setting takes effect only in a new adapter.
	 */
	boolean hdMode;

	public BookListAdapter2(BookStore_BookList list) {
		super();
		this.bookList = list;
		this.hdMode = com.jaltelio.QDReader.DataAccess.SettingsAccess.getString(bookList.activity.getDataAccess(),
                "SettingHD", "0").equalsIgnoreCase("1");
	}

	public final int getCount() {
		// A null array means nothing is loaded yet, so the list shows zero rows.
		if (bookList.bookArray != null) {
			return bookList.bookArray.length();
		}
		return 0;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		JSONObject jo;
		int chapterId;
		// Any exception, such as a JSONException when a key read with getString, getInt or getLong
		// is missing, is printed, and the row is returned as filled up to that point.
		try {

			jo = bookList.bookArray.getJSONObject(position);
			if (jo == null) {
				return null;
			}

			// Only a fresh row is inflated and sized. A recycled convertView already carries its
			// holder in its tag, so this setup runs once per row view.
			if (rowView == null) {
				int wdith = 0;
				int height = 0;
				BookListItemHolder holder;
				rowView = bookList.inflater.inflate(R.layout.bookstore_booklist_item, null);
				holder = new BookListItemHolder();
				holder.coverView = ((ImageView) rowView.findViewById(R.id.bookstore_booklist_item_cover));
				holder.nameView = ((TextView) rowView.findViewById(R.id.bookstore_booklist_item_name));
				holder.authorView = ((TextView) rowView.findViewById(R.id.bookstore_booklist_item_author));
				holder.chapterView = ((TextView) rowView.findViewById(R.id.bookstore_booklist_item_chapter));
				holder.timeView = ((TextView) rowView.findViewById(R.id.bookstore_booklist_item_time));
				holder.extraView = ((TextView) rowView.findViewById(R.id.bookstore_booklist_item_extra));
				holder.indexView = ((TextView) rowView.findViewById(R.id.bookstore_booklist_item_index));
				holder.wordCountView = ((TextView) rowView.findViewById(R.id.bookstore_booklist_item_wordcount));
				holder.unitCountView = ((TextView) rowView.findViewById(R.id.bookstore_booklist_item_unitCount));
				holder.unitBuyCountView = ((TextView) rowView.findViewById(R.id.bookstore_booklist_item_unitSaleCount));
				holder.addBookView = (ImageView) rowView.findViewById(R.id.add_book);
				holder.lastLayout = ((LinearLayout) rowView.findViewById(R.id.last_layout));
				holder.huiView = ((ImageView) rowView.findViewById(R.id.hui));
				// HD rows use a 120x150 dp cover and 20/18/16 sp text. Normal rows use a 48x60 dp
				// cover and 17/14/12 sp text. Both covers keep a 4:5 ratio.
				if (hdMode) {
					wdith = bookList.activity.dpToPx(120.0F);
					height = bookList.activity.dpToPx(150.0F);
					holder.nameView.setTextSize(20);
					holder.authorView.setTextSize(18);
					holder.chapterView.setTextSize(16);
					holder.unitCountView.setTextSize(16);
					holder.unitBuyCountView.setTextSize(16);
				} else {
					wdith = bookList.activity.dpToPx(48.0F);
					height = bookList.activity.dpToPx(60.0F);
					holder.nameView.setTextSize(17);
					holder.authorView.setTextSize(14);
					holder.chapterView.setTextSize(12);
					holder.unitCountView.setTextSize(12);
					holder.unitBuyCountView.setTextSize(12);
				}
				holder.coverView.setLayoutParams(new RelativeLayout.LayoutParams(wdith, height));
				rowView.setTag(holder);
			}

			BookListItemHolder holder = (BookListItemHolder) rowView.getTag();
			// A recycled row may have hidden these for its last book.
			holder.authorView.setVisibility(View.VISIBLE);
			holder.chapterView.setVisibility(View.VISIBLE);
			holder.timeView.setVisibility(View.VISIBLE);
			if (jo.has("AuthorName")) {
				holder.authorView.setText("" + jo.getString("AuthorName"));
			} else {
				holder.authorView.setVisibility(View.GONE);
			}

			// This step runs after the AuthorName step, so the review count overwrites the author
			// text. If AuthorName is absent, the author view stays gone and the count is set but
			// not shown. Chapter and time are hidden here, and the chapter block below never makes
			// them visible again.
			if (jo.has("ReviewPostCnt")) {
				holder.authorView.setText("" + jo.getString("ReviewPostCnt"));
				holder.chapterView.setVisibility(View.GONE);
				holder.timeView.setVisibility(View.GONE);
			}

			// With showCategory set and both keys present, the name reads "[Category]" before the
			// book name. The book name is always passed through CookieUtil.truncate with 8.
			if (jo.has("CategoryName") || jo.has("BookName")) {
				if (jo.has("CategoryName") && jo.has("BookName") && (this.bookList.showCategory)) {
					holder.nameView.setText("[" + jo.getString("CategoryName") + "]" + CookieUtil.truncate(jo.getString("BookName"), 8));
				} else if (jo.has("BookName"))
					holder.nameView.setText(CookieUtil.truncate(jo.getString("BookName"), 8));
			} else {
				// When neither key is present, the author line is hidden.
				holder.authorView.setVisibility(View.GONE);
			}
			// Chooses between the free and the VIP latest chapter, unless a usable Description
			// replaces both.
			if (jo.has("LastUpdateChapterID") || jo.has("LastVipUpdateChapterId")) {
				chapterId = 0;
				if (jo.has("LastUpdateChapterID")) {
					chapterId = jo.getInt("LastUpdateChapterID");
				}
				// optInt gives 0 when the key is missing.
				int vipChapterId = jo.optInt("LastVipUpdateChapterId");
				// The literal text "null" counts as no description.
				if (jo.has("Description") && !jo.optString("Description").equals("null")) {
					holder.chapterView.setText(jo.getString("Description"));
				} else if (chapterId > vipChapterId) {
					holder.chapterView.setText("" + jo.getString("LastUpdateChapterName"));
					long time = jo.getLong("LastChapterUpdateTime");
					// When CookieUtil.formatDate yields an empty string, the time text is set to
					// empty.
					if (CookieUtil.formatDate(time).length() > 0)
						holder.timeView.setText("" + CookieUtil.formatDate(time) + "");
					else
						holder.timeView.setText("");
				} else {
					holder.chapterView.setText("" + jo.getString("LastVipUpdateChapterName"));
					long time = jo.getLong("LastVipChapterUpdateTime");
					if (CookieUtil.formatDate(time).length() > 0)
						holder.timeView.setText("" + CookieUtil.formatDate(time) + "");
					else {
						holder.timeView.setText("");
					}
				}
			} else {
				holder.chapterView.setVisibility(View.GONE);
				holder.timeView.setVisibility(View.GONE);
			}
			// noImageMode shows the bundled default cover and skips the loader. Otherwise BookId
			// is required and the cover loader fills the ImageView.
			if (bookList.noImageMode) {
				holder.coverView.setImageResource(R.drawable.defaultcover);
			} else {
				BookStore_BookList.getCoverLoader(bookList).loadCover(jo.getInt("BookId"), holder.coverView);
			}
			// The bottom layout shows when at least one of the two fields handled below has data.
			if (jo.has("ExtraName") || jo.has("WordsCount")) {
				holder.lastLayout.setVisibility(View.VISIBLE);
			} else {
				holder.lastLayout.setVisibility(View.GONE);
			}
			// The label and value are joined with no separator, and ExtraValue must exist once
			// ExtraName does. The index text is set to the 1-based position, but its view stays
			// hidden in both branches.
			if (jo.has("ExtraName")) {
				holder.extraView.setVisibility(View.VISIBLE);
				holder.indexView.setVisibility(View.GONE);

				holder.extraView.setText(jo.getString("ExtraName") + jo.getString("ExtraValue"));

				holder.indexView.setText(position + 1 + "");
			} else {
				holder.extraView.setVisibility(View.GONE);
				holder.indexView.setVisibility(View.GONE);
			}
			// A count of zero or below hides the view, the same as a missing key.
			if (jo.has("WordsCount")) {
				int wordCount = jo.getInt("WordsCount");
				if (wordCount > 0) {
					holder.wordCountView.setVisibility(View.VISIBLE);
					holder.wordCountView.setText(CookieUtil.formatWordCount(wordCount));
				} else {
					holder.wordCountView.setVisibility(View.GONE);
				}
			} else {
				holder.wordCountView.setVisibility(View.GONE);
			}
			// If either the unit-buy or the unit-lease flag equals 1, the chapter text is cleared
			// and huiView is shown. A missing flag reads as 0.
			if ((jo.optInt("EnableBookUnitBuy") == 1) || (jo.optInt("EnableBookUnitLease") == 1)) {
				holder.chapterView.setText(Html.fromHtml(""));
				holder.huiView.setVisibility(View.VISIBLE);
			} else {
				holder.huiView.setVisibility(View.GONE);
			}
			// Each of these two counts shows only when its key exists, which hides leftovers from
			// a recycled row.
			if (jo.has("UnitBuyCount")) {
				holder.unitBuyCountView.setVisibility(View.VISIBLE);
				holder.unitBuyCountView.setText("" + jo.getString("UnitBuyCount") + "");
			} else {
				holder.unitBuyCountView.setVisibility(View.GONE);
			}
			if (jo.has("UnitCount")) {
				holder.unitCountView.setVisibility(View.VISIBLE);
				holder.unitCountView.setText("" + jo.getString("UnitCount") + "");
			} else {
				holder.unitCountView.setVisibility(View.GONE);
			}
			// Background and padding (10 dp left, 5 dp top and bottom, none right) are set on
			// every bind, not only at inflation.
			rowView.setBackgroundResource(R.drawable.listitembg);
			rowView.setPadding(bookList.activity.dpToPx(10.0F), bookList.activity.dpToPx(5.0F), 0, bookList.activity.dpToPx(5.0F));

			// BookListClickListener parses this position tag to find the book in bookArray.
			holder.addBookView.setTag(Integer.valueOf(position));
			holder.addBookView.setOnClickListener(bookList.itemClickListener);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowView;
	}
}
