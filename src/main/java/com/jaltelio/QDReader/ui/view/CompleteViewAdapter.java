/*
 * Supplies one list row per BookInfo in the owning CompleteView's bookItemList, reading the list
 * and most settings and click listeners directly from that owner. For each row, getView first
 * decides whether a group header is needed by comparing groupId with the previous entry. It then
 * reuses or builds a BookStoreViewHolder and fills the row with the header, two optional
 * ad-and-grid sections, the book text and the cover. Binding goes through shared fields,
 * owner.currentBookItem and this adapter's string fields, so after each call they describe the
 * last row bound.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.util.CookieUtil;
import com.jaltelio.QDReader.model.BookInfo;
import com.jaltelio.QDReader_C128373.R;

final class CompleteViewAdapter extends BaseAdapter {
    /**
     * Scratch fields rewritten on every getView call; they hold the group name, shortened book
     * name and formatted description of the most recently bound row.
     */
    String bookName;
    String shortName;
    boolean hdEnabled;
    final CompleteView owner;
    String updateTime;

    public CompleteViewAdapter(CompleteView completeView) {
        super();
        owner = completeView;
        // True only when the stored SettingHD value equals "1" ignoring case; a missing setting
        // falls back to "0" and gives false.
        this.hdEnabled = SettingsAccess.getString(completeView.bookStoreActivity.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return this.owner.bookItemList != null ? this.owner.bookItemList.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed position rather than the BookInfo, so callers must index bookItemList
        // themselves.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        System.currentTimeMillis();
        // The group header is shown unless the previous item belongs to the same group
        int showHeader;
        // The row's book is written to the owner and read back from there for the rest of this
        // call.
        this.owner.currentBookItem = (BookInfo) this.owner.bookItemList.get(position);
        // Example: groupIds 5, 5, 7 give headers at positions 0 and 2 only.
        if (position > 0) {
            BookInfo previous = (BookInfo) this.owner.bookItemList.get(position - 1);
            if (previous.groupId == this.owner.currentBookItem.groupId) {
                showHeader = 0;
            } else {
                showHeader = 1;
            }
        } else {
            showHeader = 1;
        }

        if (this.owner.currentBookItem == null) {
            return null;
        } else {
            BookStoreViewHolder holder;
            // A recycled view with a holder tag skips inflation; otherwise the layout is inflated
            // with no parent and every child is looked up once and cached in the tag.
            if (convertView != null && convertView.getTag() != null) {
                holder = (BookStoreViewHolder) convertView.getTag();
            } else {
                convertView = this.owner.layoutInflater.inflate(R.layout.bookstore_complete_view_item, (ViewGroup) null);
                holder = new BookStoreViewHolder();
                holder.adImage = (ImageView) convertView.findViewById(R.id.bookstore_booklist_item_cover);
                holder.bannerSubtitle = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_name);
                holder.headerTextView = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_author);
                holder.titleView = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_chapter);
                holder.adTextView = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_extra);
                holder.rankTextView = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_index);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_wordcount);
                holder.bannerTitle = (TextView) convertView.findViewById(R.id.bookdirectory_qd_group);
                holder.coverLayout = (RelativeLayout) convertView.findViewById(R.id.bookstore_booklist_booklayout);
                holder.bannerLayout = (RelativeLayout) convertView.findViewById(R.id.recommend_title);
                holder.loadMoreView = (TextView) convertView.findViewById(R.id.group_title);
                holder.bannerImage = (ImageView) convertView.findViewById(R.id.add_book);
                holder.moreTextView = (TextView) convertView.findViewById(R.id.more);
                holder.adView = (AdView) convertView.findViewById(R.id.recommend_ad);
                holder.recommendGridView = (GridView) convertView.findViewById(R.id.top_grid);
                BookStoreViewHolder.setGridView(holder, (GridView) convertView.findViewById(R.id.recommend_grid));
                // The add-book image is made visible once, when the row is created, and nothing
                // below changes it.
                holder.bannerImage.setVisibility(View.VISIBLE);
                convertView.setTag(holder);
            }

            try {
                this.bookName = this.owner.currentBookItem.groupName;
                // Header rows show the group name; other rows hide the whole banner so a recycled
                // header row loses it.
                if (showHeader != 0) {
                    holder.bannerLayout.setVisibility(View.VISIBLE);
                    holder.loadMoreView.setText(this.bookName);
                } else {
                    holder.bannerLayout.setVisibility(View.GONE);
                }

                // The first ad slot and the footer grid appear only on the first tab at
                // secondGroupStart; the grid gets its adapter and click listener only when the
                // owner has a footer grid adapter.
                if (position == this.owner.secondGroupStart && this.owner.isFirstTab) {
                    holder.adView.setVisibility(View.VISIBLE);
                    holder.adView.setPositionMark("bookstore2");
                    holder.adView.loadAd();
                    BookStoreViewHolder.getGridView(holder).setVisibility(View.VISIBLE);
                    if (CompleteView.getFooterGridAdapter(this.owner) != null) {
                        BookStoreViewHolder.getGridView(holder).setAdapter(CompleteView.getFooterGridAdapter(this.owner));
                        BookStoreViewHolder.getGridView(holder).setOnItemClickListener(this.owner.bookListItemClickListener);
                    }
                } else {
                    // Hiding both in the else branch clears them from recycled rows that showed
                    // them before.
                    BookStoreViewHolder.getGridView(holder).setVisibility(View.GONE);
                    holder.adView.setVisibility(View.GONE);
                }

                if (position == this.owner.thirdIndex && this.owner.isFirstTab) {
                    holder.adView.setVisibility(View.VISIBLE);
                    holder.adView.setPositionMark("bookstore3");
                    holder.adView.loadAd();
                    holder.recommendGridView.setVisibility(View.VISIBLE);
                    if (CompleteView.getTabHelper(this.owner) != null) {
                        holder.recommendGridView.setAdapter(CompleteView.getTabHelper(this.owner));
                        holder.recommendGridView.setOnItemClickListener(this.owner.topItemClickListener);
                    }
                } else {
                    holder.recommendGridView.setVisibility(View.GONE);
                    // Both blocks set adView visibility, so this check keeps the second block from
                    // hiding the ad the first one just showed; if secondGroupStart equals
                    // thirdIndex, the bookstore3 mark and load run last and win.
                    if (position != this.owner.secondGroupStart) {
                        holder.adView.setVisibility(View.GONE);
                    }
                }

                this.shortName = this.owner.currentBookItem.bookName;
                // Names longer than 8 characters keep their first 8 plus "...", so a 10-character
                // name shows 8 characters and the dots, while an 8-character name is unchanged.
                if (this.shortName.length() > 8) {
                    this.shortName = this.owner.currentBookItem.bookName.substring(0, 8) + "...";
                }

                this.updateTime = this.owner.currentBookItem.description.trim();
                this.updateTime = CookieUtil.formatText(this.updateTime);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(this.updateTime);
                if (this.owner.currentBookItem.categoryName != null) {
                    holder.headerTextView.setText(this.owner.currentBookItem.authorName + " 著");
                } else {
                    holder.headerTextView.setText(this.owner.currentBookItem.authorName + " 著");
                }

                // With useNoImage set, the bundled default cover is shown instead of loading one
                // by bookId.
                if (this.owner.useNoImage) {
                    holder.adImage.setImageResource(R.drawable.defaultcover);
                } else {
                    CompleteView.getActivityHelper(this.owner).loadCover(this.owner.currentBookItem.bookId, holder.adImage);
                }

                // The extra, index and word-count views are hidden on every row.
                holder.adTextView.setVisibility(View.GONE);
                holder.rankTextView.setVisibility(View.GONE);
                holder.subtitleView.setVisibility(View.GONE);
                // A value of 0 hides the cover and author, 1 shows them, and any other value
                // leaves their visibility as the recycled view had it; the name line is always
                // prefixed with the category in brackets, such as "[Fantasy]" followed by the
                // short name.
                if (this.owner.currentBookItem.isShowCover == 0) {
                    holder.adImage.setVisibility(View.GONE);
                    holder.headerTextView.setVisibility(View.GONE);
                    holder.bannerSubtitle.setText("[" + this.owner.currentBookItem.categoryName + "]" + this.shortName);
                } else if (this.owner.currentBookItem.isShowCover == 1) {
                    holder.adImage.setVisibility(View.VISIBLE);
                    holder.headerTextView.setVisibility(View.VISIBLE);
                    holder.bannerSubtitle.setText("[" + this.owner.currentBookItem.categoryName + "]" + this.shortName);
                }

                // Each clickable view carries the row position as its tag so the owner's shared
                // listeners can tell which row was clicked.
                holder.bannerImage.setTag(position);
                holder.bannerImage.setOnClickListener(this.owner.tagClickListener);
                holder.moreTextView.setTag(position);
                holder.moreTextView.setOnClickListener(this.owner.footClickListener);
                holder.bannerLayout.setTag(position);
                holder.bannerLayout.setOnClickListener(this.owner.footClickListener);
                holder.coverLayout.setTag(position);
                holder.coverLayout.setOnClickListener(this.owner.galleryClickListener);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }
}
