/*
 * Supplies list rows for two screens from one adapter: a complete-book list backed by the
 * BookStoreCompleteView's allBookList of BookInfo records, and a user-center list backed by a JSON
 * array held by BookStore_UserCenter_BookList. The constructor used sets exactly one of the two
 * owners. getCount and getView test userCenterList first and take the JSON path when it is set.
 * Both paths keep a holder in the row's tag, so views are looked up only when a row is inflated;
 * later binds reuse the holder. Covers come from the owner's loader, or a default drawable in
 * no-image mode. Exceptions while binding are printed, and the row is returned with whatever was
 * already set.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.util.CookieUtil;
import org.json.JSONObject;
import com.jaltelio.QDReader.model.BookInfo;
import com.jaltelio.QDReader_C128373.R;

final class BookListAdapter extends BaseAdapter {
    boolean isHd;
    /**
     * Set only by the complete-view constructor and null in user-center mode.
     */
    final BookStoreCompleteView owner;
    /**
     * Set only by the user-center constructor; whether it is null is the single switch between the
     * two row paths.
     */
    final BookStore_UserCenter_BookList userCenterList;
    /**
     * Read once in the user-center constructor (true when the SettingHD setting equals "1",
     * ignoring case); it fixes the cover size of rows inflated later.
     */
    boolean settingHd;
    /**
     * The record bound by the latest complete-view getView call; it is overwritten on every bind.
     */
    BookInfo currentItem = null;

    public BookListAdapter(BookStoreCompleteView completeView) {
        this.owner = completeView;
        this.userCenterList = null;
        this.isHd = SettingsAccess.getString(this.owner.activity.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
    }

  public BookListAdapter(BookStore_UserCenter_BookList paramBookStore_UserCenter_BookList)
  {
    this.owner = null;
    this.userCenterList = paramBookStore_UserCenter_BookList;
    this.settingHd = SettingsAccess.getString(paramBookStore_UserCenter_BookList.activity.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
  }

    @Override
    public final int getCount() {
        if (this.userCenterList != null)
            return getUserCenterCount();
        // A null book list counts as empty rather than throwing.
        return this.owner.allBookList != null ? this.owner.allBookList.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the BookInfo record; item ids are
        // positions too.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup globalparent) {
        if (this.userCenterList != null)
            return getUserCenterView(position, view, globalparent);
        this.currentItem = (BookInfo) this.owner.allBookList.get(position);
        if (this.currentItem == null) {
            return null;
        }
        View book = view;
        CompleteViewHolder holder;
        if (book == null) {
            // Runs only when no recycled row is offered, so the holder, listeners and arrow
            // visibility below are set once per inflated row.
            book = this.owner.layoutInflater.inflate(R.layout.bookstore_complete_view_item, null);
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
            holder.bookLayout = (RelativeLayout) book.findViewById(R.id.recommend_title);
            holder.headerText = (TextView) book.findViewById(R.id.group_title);
            holder.sideImage = (ImageView) book.findViewById(R.id.arror1);
            holder.moreIcon = (ImageView) book.findViewById(R.id.arror2);
            holder.adIcon = (ImageView) book.findViewById(R.id.arror3);
            // The first arrow starts visible; if siteId matches none of the three values, it stays
            // visible and the other two keep their layout defaults.
            holder.sideImage.setVisibility(0);
            holder.thumbnail = (ImageView) book.findViewById(R.id.hui);
            // All four navigation buttons share the owner's navClickListener, which tells them
            // apart.
            holder.container.findViewById(R.id.classics).setOnClickListener(this.owner.navClickListener);
            holder.container.findViewById(R.id.finish).setOnClickListener(this.owner.navClickListener);
            holder.container.findViewById(R.id.mm).setOnClickListener(this.owner.navClickListener);
            holder.container.findViewById(R.id.all_book).setOnClickListener(this.owner.navClickListener);
            // Show only the arrow of the section that is currently selected
            if (this.owner.siteId == 11723) {
                holder.sideImage.setVisibility(0);
                holder.moreIcon.setVisibility(4);
                holder.adIcon.setVisibility(4);
            } else if (this.owner.siteId == 11724) {
                holder.sideImage.setVisibility(4);
                holder.moreIcon.setVisibility(0);
                holder.adIcon.setVisibility(4);
            } else if (this.owner.siteId == 11806) {
                holder.sideImage.setVisibility(4);
                holder.moreIcon.setVisibility(4);
                holder.adIcon.setVisibility(0);
            }
            book.setTag(holder);
        } else {
            holder = (CompleteViewHolder) book.getTag();
        }
        // Only row 0 shows the navigation bar; both branches set visibility because a recycled row
        // may have been row 0 before.
        if (position == 0) {
            holder.container.setVisibility(0);
        } else {
            holder.container.setVisibility(8);
        }
        // Any exception from here on, such as a null bookName, is printed, and the row keeps the
        // values set so far.
        try {
            holder.bookLayout.setVisibility(8);
            String bookName = this.currentItem.bookName;
            // Names longer than 8 characters keep their first 8 and gain "..."; a 10-character
            // name becomes 8 characters plus "...", an 8-character name is unchanged.
            if (bookName.length() > 8) {
                bookName = new StringBuilder(String.valueOf(bookName.substring(0, 8))).append("...").toString();
            }
            holder.titleText.setText(new StringBuilder("[").append(this.currentItem.categoryName).append("]").append(bookName).toString());
            // The description goes through CookieUtil.formatText and is shown in the chapter text
            // view, which is made visible on every bind.
            String time = CookieUtil.formatText(this.currentItem.description);
            holder.nameText.setVisibility(0);
            holder.nameText.setText(time);
            if (this.currentItem.categoryName != null) {
                holder.countText.setText(new StringBuilder(String.valueOf(this.currentItem.authorName)).append(" 著").toString());
            } else {
                holder.countText.setText(new StringBuilder(String.valueOf(this.currentItem.authorName)).append(" 著").toString());
            }
            if (this.owner.noImageMode) {
                holder.coverImage.setImageResource(R.drawable.defaultcover);
            } else {
                // The cover is loaded by bookId through the owner's loader; in no-image mode the
                // default cover is set instead and no load starts.
                BookStoreCompleteView.getBookStoreLoader(this.owner).load(this.currentItem.bookId, holder.coverImage);
            }
            holder.sourceText.setVisibility(8);
            holder.indexText.setVisibility(8);
            holder.authorText.setVisibility(8);
            // 0 hides the cover and author line and 1 shows them; any other value leaves whatever
            // a recycled row had.
            if (this.currentItem.isShowCover == 0) {
                holder.coverImage.setVisibility(8);
                holder.countText.setVisibility(8);
            } else if (this.currentItem.isShowCover == 1) {
                holder.coverImage.setVisibility(0);
                holder.countText.setVisibility(0);
            }
            // The thumbnail image shows when either the unit-buy flag or the unit-lease flag is 1.
            if (this.currentItem.enableBookUnitBuy == 1 || this.currentItem.enableBookUnitLease == 1) {
                holder.thumbnail.setVisibility(0);
            } else {
                holder.thumbnail.setVisibility(8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return book;
    }

  private int getUserCenterCount()
  {
    // A missing JSON array counts as zero rows.
    if (this.userCenterList.bookJsonArray != null)
      return this.userCenterList.bookJsonArray.length();
    return 0;
  }

  private View getUserCenterView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    JSONObject localJSONObject;
    try
    {
      // An index past the array or a non-object entry throws here; the exception is printed and
      // the JSON object becomes null.
      localJSONObject = this.userCenterList.bookJsonArray.getJSONObject(paramInt);
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
      localJSONObject = null;
    }
    if (localJSONObject == null)
    {
      paramView = null;
    }
    else
    {
      if (paramView == null)
      {
        paramView = this.userCenterList.inflater.inflate(R.layout.bookstore_booklist_item, null);
        BookListItemHolder localBookListItemHolder = new BookListItemHolder((byte)0);
        localBookListItemHolder.coverView = ((ImageView)paramView.findViewById(R.id.bookstore_booklist_item_cover));
        localBookListItemHolder.nameView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_name));
        localBookListItemHolder.authorView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_author));
        localBookListItemHolder.chapterView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_chapter));
        localBookListItemHolder.timeView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_time));
        localBookListItemHolder.extraView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_extra));
        localBookListItemHolder.indexView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_index));
        int i;
        int j;
        // Cover size is 120×150 dp in HD mode and 40×50 dp otherwise, converted by dpToPx; it is
        // set only on inflation.
        if (this.settingHd)
        {
          i = this.userCenterList.activity.dpToPx(120.0F);
          j = this.userCenterList.activity.dpToPx(150.0F);
        }
        else
        {
          i = this.userCenterList.activity.dpToPx(40.0F);
          j = this.userCenterList.activity.dpToPx(50.0F);
        }
        localBookListItemHolder.coverView.setLayoutParams(new RelativeLayout.LayoutParams(i, j));
        paramView.setTag(localBookListItemHolder);
      }
      BookListItemHolder itemHolder = (BookListItemHolder)paramView.getTag();
      try
      {
        // A missing key makes getString or getInt throw; the catch below then leaves the rest of
        // the row as it was, including any recycled text.
        itemHolder.authorView.setText("作者：" + localJSONObject.getString("AuthorName"));
        // Shows whichever of the free and VIP latest chapters has the larger id; on a tie the VIP
        // chapter wins. For ids 120 and 118, the free chapter and its time are shown.
        if (localJSONObject.getInt("LastUpdateChapterID") > localJSONObject.getInt("LastVipUpdateChapterId"))
        {
          itemHolder.chapterView.setText("最新：" + localJSONObject.getString("LastUpdateChapterName"));
          long l = localJSONObject.getLong("LastChapterUpdateTime");
          itemHolder.timeView.setText(CookieUtil.formatTime(l));
        }
        else
        {
          itemHolder.chapterView.setText("最新：" + localJSONObject.getString("LastVipUpdateChapterName"));
          long l = localJSONObject.getLong("LastVipChapterUpdateTime");
          itemHolder.timeView.setText(CookieUtil.formatTime(l));
        }
        if (this.userCenterList.noImageMode)
          itemHolder.coverView.setImageResource(R.drawable.defaultcover);
        else
          BookStore_UserCenter_BookList.getCoverLoader(this.userCenterList).loadCover(localJSONObject.getInt("BookId"), itemHolder.coverView);
        itemHolder.nameView.setText(localJSONObject.getString("BookName"));
        // Rows whose JSON has "ExtraName" show the extra text and a rank; the others hide both
        // views so recycled rows lose stale values.
        if (localJSONObject.has("ExtraName"))
        {
          itemHolder.extraView.setVisibility(0);
          itemHolder.indexView.setVisibility(0);
          itemHolder.extraView.setText(localJSONObject.getString("ExtraName") + localJSONObject.getString("ExtraValue"));
          // The rank is 1-based: position 0 shows "1".
          itemHolder.indexView.setText(String.valueOf(paramInt + 1));
        }
        else
        {
          itemHolder.extraView.setVisibility(8);
          itemHolder.indexView.setVisibility(8);
        }
        // Background and padding (10 dp left, 5 dp top and bottom, none right) are set on every
        // bind, but only when every key above was read.
        paramView.setBackgroundResource(R.drawable.listitembg);
        paramView.setPadding(this.userCenterList.activity.dpToPx(10.0F), this.userCenterList.activity.dpToPx(5.0F), 0, this.userCenterList.activity.dpToPx(5.0F));
      }
      catch (Exception localException2)
      {
        localException2.printStackTrace();
      }
    }
    return paramView;
  }
}
