package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.FormatUtils;
import com.jaltelio.QDReader.model.BookInfo;
import com.jaltelio.QDReader_C128373.R;

/**
 * Adapter over owner.buyThread; a null list counts as empty. getItem and getItemId both return the
 * position.
 */
final class BookListAdapter extends BaseAdapter {
    boolean isHd;
    final BookStoreCompleteView owner;
    BookInfo currentItem = null;

    public BookListAdapter(BookStoreCompleteView completeView) {
        this.owner = completeView;
        // HD is on only when "SettingHD" equals "1", ignoring case. The default is "0".
        this.isHd = SettingsAccess.getString(this.owner.activity.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
    }

    @Override
    public final int getCount() {
        return this.owner.buyThread != null ? this.owner.buyThread.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup globalparent) {
        // currentItem is adapter state that every getView call overwrites.
        this.currentItem = (BookInfo) this.owner.buyThread.get(position);
        if (this.currentItem == null) {
            return null;
        }
        View book = view;
        CompleteViewHolder holder;
        // A new row looks up each child once and wires the four navigation buttons to the owner's
        // navClickListener. The holder is then cached in the tag.
        if (book == null) {
            book = this.owner.contentContainer.inflate(R.layout.bookstore_complete_view_item, null);
            holder = new CompleteViewHolder();
            holder.coverImage = (ImageView) book.findViewById(R.id.bookstore_booklist_item_cover);
            holder.titleText = (TextView) book.findViewById(R.id.bookstore_booklist_item_name);
            holder.countText = (TextView) book.findViewById(R.id.bookstore_booklist_item_author);
            holder.nameText = (TextView) book.findViewById(R.id.bookstore_booklist_item_chapter);
            holder.sourceText = (TextView) book.findViewById(R.id.bookstore_booklist_item_extra);
            holder.indexText = (TextView) book.findViewById(R.id.bookstore_booklist_item_index);
            holder.authorText = (TextView) book.findViewById(R.id.bookstore_booklist_item_wordcount);
            holder.extraText = (TextView) book.findViewById(R.id.bookdirectory_qd_group);
            holder.container = (LinearLayout) book.findViewById(R.id.bookstore_complete_nav);
            holder.sumView = (RelativeLayout) book.findViewById(R.id.recommend_title);
            holder.categoryView = (TextView) book.findViewById(R.id.group_title);
            holder.arrowIcon = (ImageView) book.findViewById(R.id.arror1);
            holder.moreIcon = (ImageView) book.findViewById(R.id.arror2);
            holder.adIcon = (ImageView) book.findViewById(R.id.arror3);
            // arrowIcon starts visible, so a siteId outside the three listed shows only it. Arrows
            // are chosen only at inflation, so a recycled row keeps its earlier choice.
            holder.arrowIcon.setVisibility(0);
            holder.thumbnail = (ImageView) book.findViewById(R.id.hui);
            holder.container.findViewById(R.id.classics).setOnClickListener(this.owner.navClickListener);
            holder.container.findViewById(R.id.finish).setOnClickListener(this.owner.navClickListener);
            holder.container.findViewById(R.id.mm).setOnClickListener(this.owner.navClickListener);
            holder.container.findViewById(R.id.all_book).setOnClickListener(this.owner.navClickListener);
            // Show only the arrow of the section that is currently selected
            if (this.owner.siteId == 11723) {
                holder.arrowIcon.setVisibility(0);
                holder.moreIcon.setVisibility(4);
                holder.adIcon.setVisibility(4);
            } else if (this.owner.siteId == 11724) {
                holder.arrowIcon.setVisibility(4);
                holder.moreIcon.setVisibility(0);
                holder.adIcon.setVisibility(4);
            } else if (this.owner.siteId == 11806) {
                holder.arrowIcon.setVisibility(4);
                holder.moreIcon.setVisibility(4);
                holder.adIcon.setVisibility(0);
            }
            book.setTag(holder);
        } else {
            holder = (CompleteViewHolder) book.getTag();
        }
        // Only the first row shows the navigation bar. Visibility is set on every bind because
        // rows are recycled.
        if (position == 0) {
            holder.container.setVisibility(0);
        } else {
            holder.container.setVisibility(8);
        }
        // Any exception while binding is printed, and the row is returned partly bound.
        try {
            String buyBookUrl = this.currentItem.contentContainer;
            holder.sumView.setVisibility(8);
            String bookName = this.currentItem.amount500View;
            // Names longer than 8 characters are cut to 8 plus "...". For example, a 10-character
            // name becomes its first 8 characters followed by "...", shown as
            // "[content]ABCDEFGH...".
            if (bookName.length() > 8) {
                bookName = new StringBuilder(String.valueOf(bookName.substring(0, 8))).append("...").toString();
            }
            holder.titleText.setText(new StringBuilder("[").append(this.currentItem.content).append("]").append(bookName).toString());
            String time = FormatUtils.CookieUtil.formatTime(this.currentItem.bookshelfView);
            holder.nameText.setVisibility(0);
            holder.nameText.setText(time);
            if (this.currentItem.content != null) {
                holder.countText.setText(new StringBuilder(String.valueOf(this.currentItem.amount1000View)).append(" 著").toString());
            } else {
                holder.countText.setText(new StringBuilder(String.valueOf(this.currentItem.amount1000View)).append(" 著").toString());
            }
            // No-image mode shows the bundled default cover instead of loading amount200View.
            if (this.owner.noImageMode) {
                holder.coverImage.setImageResource(R.drawable.defaultcover);
            } else {
                BookStoreCompleteView.getBookStoreLoader(this.owner).loadImage(this.currentItem.amount200View, holder.coverImage);
            }
            // Source, index and word-count fields are always hidden in this list.
            holder.sourceText.setVisibility(8);
            holder.indexText.setVisibility(8);
            holder.authorText.setVisibility(8);
            // amount100View 0 hides the cover and author line, and 1 shows them. Any other value
            // leaves whatever the recycled row had.
            if (this.currentItem.amount100View == 0) {
                holder.coverImage.setVisibility(8);
                holder.countText.setVisibility(8);
            } else if (this.currentItem.amount100View == 1) {
                holder.coverImage.setVisibility(0);
                holder.countText.setVisibility(0);
            }
            // The thumbnail shows when either categoryView or sumView equals 1.
            if (this.currentItem.categoryView == 1 || this.currentItem.sumView == 1) {
                holder.thumbnail.setVisibility(0);
            } else {
                holder.thumbnail.setVisibility(8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return book;
    }
}
