/*
 * Supplies gallery cells for a CompleteView from its galleryData JSON array. The count equals the
 * array length, or zero while it is null, and an item and its id are both just the position. Each
 * cell's CategoryViewHolder receives the cover, description, book name and author for that
 * position.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

import org.json.JSONObject;

public final class RecommendGalleryAdapter extends BaseAdapter
{
  final CompleteView completeView;

  public RecommendGalleryAdapter(CompleteView completeView)
  {
    this.completeView = completeView;
  }

  @Override
  public final int getCount()
  {
    return this.completeView.galleryData != null ? this.completeView.galleryData.length() : 0;
  }

  @Override
  public final Object getItem(int position)
  {
    return Integer.valueOf(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    JSONObject bookJson;
    try
    {
      // getJSONObject throws for a missing or non-object entry; the exception is printed and the
      // position yields a null view.
      bookJson = this.completeView.galleryData.getJSONObject(position);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      bookJson = null;
    }
    if (bookJson == null)
    {
      convertView = null;
    }
    else
    {
      CategoryViewHolder holder;
      // A holder is built and stored in the tag only for freshly inflated cells; recycled cells
      // reuse the one from their tag.
      if (convertView == null)
      {
        convertView = this.completeView.layoutInflater.inflate(R.layout.recommend_gallery_item, null);
        // -1 and -2 give full width and wrap-content height inside the Gallery.
        convertView.setLayoutParams(new Gallery.LayoutParams(-1, -2));
        holder = new CategoryViewHolder(this.completeView, (byte)0);
        holder.iconView = ((ImageView)convertView.findViewById(R.id.recommend_header_cover));
        holder.lineView = ((TextView)convertView.findViewById(R.id.book_infor));
        holder.countText = ((TextView)convertView.findViewById(R.id.book_name));
        holder.nameText = ((TextView)convertView.findViewById(R.id.book_author));
        convertView.setTag(holder);
      }
      else
      {
        holder = (CategoryViewHolder)convertView.getTag();
      }
      // Strips literal "<br>" tags, so "A<br>B" shows as "AB"; countText gets the book name and
      // nameText the author.
      holder.lineView.setText(bookJson.optString("Description").replaceAll("<br>", ""));
      holder.countText.setText(bookJson.optString("BookName"));
      // The author name is followed by the suffix "/著".
      holder.nameText.setText(bookJson.optString("AuthorName") + "/著");
      // The cover is fetched by BookId through the view's activity helper into the icon view.
      CompleteView.getActivityHelper(this.completeView).loadCover(bookJson.optInt("BookId"), holder.iconView);
    }
    return convertView;
  }
}
