/*
 * Feeds a sectioned book list from two JSON arrays held by ChannelActivity: recommendData gives
 * one title string per section, and galleryData holds, at the same index, an array of book objects
 * for that section. Group and child views are inflated once and then recycled, with a holder kept
 * in the view's tag so later binds skip the findViewById lookups. Each book row shows or hides its
 * lines by which keys the book's JSON carries, loads a cover, and wires a detail click plus an
 * add-book button tagged with the book's position across all sections. The HD setting is read once
 * in the constructor and decides cover and text sizes.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.ui.view.BaseSectionAdapter;
import com.jaltelio.QDReader.util.CookieUtil;
import com.jaltelio.QDReader_C128373.R;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelListAdapter extends BaseSectionAdapter {
	final ChannelActivity channelActivity;
	boolean hdMode;

	@Override
	public final Object getGroup(int section) {
		return getGroupName(section);
	}

	@Override
	public final View getChildView(int position, int section,
			View convertView) {
		return this.getBookView(position, section, convertView);
	}

	/**
	 * Titles are reused through TitleHolder in the tag, so only the text changes when a view is
	 * recycled.
	 */
	@Override
	public final View getGroupView(final Object item,
			final View convertView) {
		View view;
		TitleHolder holder;
		final String value = (String) item;
		if (convertView == null) {
			view = this.channelActivity.inflater.inflate(
					R.layout.channel_title_new, null);
			holder = new TitleHolder(this);
			holder.titleText = (TextView) view
					.findViewById(R.id.group_title);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (TitleHolder) view.getTag();
		}
		holder.titleText.setText(value);
		return view;
	}

	@Override
	public final Object getChild(int position, int section) {
		return this.getBookJson(position, section);
	}

	/**
	 * Returns the title at index i of recommendData, or null when the lookup throws a
	 * JSONException such as an index out of range.
	 */
	private String getGroupName(int i) {
		try {
			return (String) this.channelActivity.recommendData
					.get(i);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Looks up galleryData[group][child]; a JSONException from either lookup gives null, which
	 * makes getBookView return null for that row.
	 */
	private JSONObject getBookJson(int child, int group) {
		try {
			return this.channelActivity.galleryData.getJSONArray(group)
					.getJSONObject(child);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	static ChannelActivity getActivity(
			ChannelListAdapter channellistadapter) {
		return channellistadapter.channelActivity;
	}

	public ChannelListAdapter(ChannelActivity channelActivity) {
		this.channelActivity = channelActivity;
		// True only for "1", compared ignoring case, with "0" as the default when the setting is
		// unset.
		this.hdMode = SettingsAccess.getString(
				channelActivity.getDataAccess(), "SettingHD", "0")
				.equalsIgnoreCase("1");
	}

	@Override
	public final int getGroupCount() {
		// No titles means no sections, even if galleryData is set.
		if (this.channelActivity.recommendData == null) {
			return 0;
		}
		return this.channelActivity.recommendData.length();
	}

	@Override
	public final int getChildrenCount(int group) {
		int count = 0;
		// Both arrays must be present and non-empty; a group index beyond galleryData throws
		// inside the try and leaves the count at 0.
		if (this.channelActivity.galleryData == null
				|| this.channelActivity.recommendData == null
				|| this.channelActivity.galleryData.length() == 0
				|| this.channelActivity.recommendData.length() == 0) {
			return count;
		}
		try {
			count = this.channelActivity.galleryData.getJSONArray(group)
					.length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

	private View getBookView(int position, int section,
			View convertView) {
		BookListViewHolder holder;
		View view;
		JSONObject json = getBookJson(position, section);
		if (json == null) {
			return null;
		} else if (convertView == null) {
			view = this.channelActivity.inflater.inflate(
					R.layout.bookstore_booklist_item, null);
			holder = new BookListViewHolder(this);
			holder.arrowImage = (ImageView) view
					.findViewById(R.id.bookstore_booklist_item_cover);
			holder.priceText = (TextView) view
					.findViewById(R.id.bookstore_booklist_item_name);
			holder.countText = (TextView) view
					.findViewById(R.id.bookstore_booklist_item_author);
			holder.nameText = (TextView) view
					.findViewById(R.id.bookstore_booklist_item_chapter);
			holder.timeText = (TextView) view
					.findViewById(R.id.bookstore_booklist_item_time);
			holder.authorText = (TextView) view
					.findViewById(R.id.bookstore_booklist_item_extra);
			holder.tagText = (TextView) view
					.findViewById(R.id.bookstore_booklist_item_index);
			holder.ratingText = (TextView) view
					.findViewById(R.id.bookstore_booklist_item_wordcount);
			holder.statusText = (TextView) view
					.findViewById(R.id.bookstore_booklist_item_unitCount);
			holder.unitSaleCountView = (TextView) view
					.findViewById(R.id.bookstore_booklist_item_unitSaleCount);
			holder.addBookView = (ImageView) view
					.findViewById(R.id.add_book);
			holder.container = (LinearLayout) view
					.findViewById(R.id.last_layout);
			holder.coverImage = (ImageView) view
					.findViewById(R.id.hui);
			// Sizes are fixed at inflation, so a recycled row keeps the cover and text sizes it
			// was created with: a 120x150 dp cover in HD mode, 48x60 dp otherwise.
			int coverWidth;
			int coverHeight;
			if (this.hdMode) {
				coverWidth = this.channelActivity.dpToPx(120.0f);
				coverHeight = this.channelActivity.dpToPx(150.0f);
				holder.priceText.setTextSize(20.0f);
				holder.countText.setTextSize(18.0f);
				holder.nameText.setTextSize(16.0f);
			} else {
				coverWidth = this.channelActivity.dpToPx(48.0f);
				coverHeight = this.channelActivity.dpToPx(60.0f);
				holder.priceText.setTextSize(17.0f);
				holder.countText.setTextSize(14.0f);
				holder.nameText.setTextSize(12.0f);
			}
			// Replaces the cover's layout params with the computed pixel size.
			holder.arrowImage.setLayoutParams(new RelativeLayout.LayoutParams(
					coverWidth, coverHeight));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (BookListViewHolder) view.getTag();
		}
		// A missing key read with getString, getInt or getLong throws here; the exception is
		// printed and the row keeps whatever was bound up to that point, still getting its click
		// listener below.
		try {
			// A recycled row may have hidden these for its last book.
			holder.countText.setVisibility(0);
			holder.nameText.setVisibility(0);
			holder.timeText.setVisibility(0);
			// 0 and 8 are View.VISIBLE and View.GONE.
			if (!json.has("AuthorName")) {
				holder.countText.setVisibility(8);
			} else {
				holder.countText.setText("" + json.getString("AuthorName"));
			}

			// A review count replaces the author text and hides the chapter and time lines;
			// nothing later makes those two visible again, so they stay hidden for such books.
			if (json.has("ReviewPostCnt")) {
				holder.countText
						.setText(""
								+ json.getString("ReviewPostCnt"));
				holder.nameText.setVisibility(8);
				holder.timeText.setVisibility(8);
			}

			// With neither CategoryName nor BookName the author line is hidden too; otherwise the
			// book name goes through CookieUtil.truncate with a limit of 8 into priceText, which
			// is bound to the item_name view.
			if (!json.has("CategoryName") && !json.has("BookName")) {
				holder.countText.setVisibility(8);
			} else {
				if (json.has("CategoryName")) {
					json.has("BookName");
				}
				if (json.has("BookName")) {
					holder.priceText.setText(CookieUtil.truncate(
							json.getString("BookName"), 8));
				}
			}
			if (!json.has("LastUpdateChapterID")
					&& !json.has("LastVipUpdateChapterId")) {
				holder.nameText.setVisibility(8);
				holder.timeText.setVisibility(8);
			} else {
				// The higher chapter id wins: with LastUpdateChapterID 120 and
				// LastVipUpdateChapterId 95 the free chapter's name and time are shown; equal ids
				// pick the VIP chapter, and a missing free id counts as 0.
				int freeId = 0;
				if (json.has("LastUpdateChapterID")) {
					freeId = json.getInt("LastUpdateChapterID");
				}
				int vipId = json.optInt("LastVipUpdateChapterId");
				// A Description that is absent or the literal string "null" falls back to the
				// chapter line; any other Description replaces it.
				if (!json.has("Description")
						|| json.optString("Description").equals("null")) {
					if (freeId > vipId) {
						holder.nameText
								.setText(""
										+ json.getString("LastUpdateChapterName"));
						long time = json.getLong("LastChapterUpdateTime");
						String timeString = CookieUtil.formatTime(time);
						// An empty formatted time clears the time text instead of leaving an old
						// value in a recycled row.
						if (timeString.length() > 0) {
							holder.timeText.setText(""
									+ CookieUtil.formatTime(time) + "");
						} else {
							holder.timeText.setText("");
						}
					} else {
						holder.nameText
								.setText(""
										+ json.getString("LastVipUpdateChapterName"));
						long time = json.getLong("LastVipChapterUpdateTime");
						String timeString = CookieUtil.formatTime(time);
						if (timeString.length() > 0) {
							holder.timeText.setText(""
									+ CookieUtil.formatTime(time) + "");
						} else {
							holder.timeText.setText("");
						}
					}
				} else {
					holder.nameText.setText(json.getString("Description"));
				}
			}
			// No-image mode shows the bundled default cover; otherwise the cover is loaded by
			// BookId into the same ImageView.
			if (this.channelActivity.noImageMode) {
				holder.arrowImage
						.setImageResource(R.drawable.defaultcover);
			} else {
				ChannelActivity.getDataHelper(this.channelActivity)
						.loadCover(json.getInt("BookId"), holder.arrowImage);
			}
			// The last_layout container shows when either the extra line or the word count has
			// data.
			if (!json.has("ExtraName") && !json.has("WordsCount")) {
				holder.container.setVisibility(8);
			} else {
				holder.container.setVisibility(0);
			}
			// The extra line is ExtraName followed directly by ExtraValue, so ExtraValue must
			// exist once ExtraName does.
			if (json.has("ExtraName")) {
				holder.authorText.setVisibility(0);
				holder.tagText.setVisibility(8);
				holder.authorText.setText(json.getString("ExtraName")
						+ json.getString("ExtraValue"));
				holder.tagText.setText(String.valueOf(position + 1));
			} else {
				holder.authorText.setVisibility(8);
				holder.tagText.setVisibility(8);
			}
			if (json.has("WordsCount")) {
				int wordCount = json.getInt("WordsCount");
				// A zero or negative word count hides the count as if the key were missing.
				if (wordCount > 0) {
					holder.ratingText.setVisibility(0);
					holder.ratingText.setText(CookieUtil
							.formatWordCount(wordCount));
				} else {
					holder.ratingText.setVisibility(8);
				}
			} else {
				holder.ratingText.setVisibility(8);
			}
			// optInt yields 0 for absent flags, so the view bound to R.id.hui shows only when unit
			// buying or leasing is set to 1.
			if (json.optInt("EnableBookUnitBuy") == 1
					|| json.optInt("EnableBookUnitLease") == 1) {
				holder.nameText.setText(Html.fromHtml(""));
				holder.coverImage.setVisibility(0);
			} else {
				holder.coverImage.setVisibility(8);
			}
			// Unit counts show only when their keys exist; otherwise recycled rows hide them
			// again.
			if (json.has("UnitBuyCount")) {
				holder.unitSaleCountView.setVisibility(0);
				holder.unitSaleCountView.setText(""
						+ json.getString("UnitBuyCount") + "");
			} else {
				holder.unitSaleCountView.setVisibility(8);
			}
			if (json.has("UnitCount")) {
				holder.statusText.setVisibility(0);
				holder.statusText.setText(""
						+ json.getString("UnitCount") + "");
			} else {
				holder.statusText.setVisibility(8);
			}
			// Background and padding are reapplied on every bind: 10 dp left, 5 dp top and bottom,
			// none on the right.
			view.setBackgroundResource(R.drawable.listitembg);
			view.setPadding(this.channelActivity.dpToPx(10.0f), this.channelActivity
							.dpToPx(5.0f), 0,
					this.channelActivity.dpToPx(5.0f));
			// the tag is the book's index in the activity's bookArray (all groups in list order)
			int index = position;
			// For section 2, position 3, with sections 0 and 1 holding 5 and 4 books, the tag is 3
			// + 5 + 4 = 12; each earlier section is counted again on every bind.
			for (int g = 0; g < section; g++)
				index += getChildrenCount(g);
			holder.addBookView.setTag(Integer.valueOf(index));
			// Every add button shares the activity's listener; the Integer tag is the per-row
			// value attached to it.
			holder.addBookView
					.setOnClickListener(this.channelActivity.onItemClickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set outside the try so even a partly bound row gets a detail listener with this book's
		// JSON.
		view.setOnClickListener(new BookDetailClickListener(this, json));
		return view;
	}

}
