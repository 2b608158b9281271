/*
 * Backs a Gallery with the activity's recommendItems JSON array, one view per element, showing
 * description, title, author and cover. Views are inflated once with a RecommendViewHolder in
 * their tag and reused when the gallery passes them back; getItem and getItemId return the
 * position itself.
 */
package com.jaltelio.QDReader.ui.v3;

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
  final ChannelActivity activity;

  public RecommendGalleryAdapter(ChannelActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final int getCount()
  {
    // Until recommendItems is set the gallery shows nothing.
    return this.activity.recommendItems != null ? this.activity.recommendItems.length() : 0;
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
    JSONObject item;
    try
    {
      item = this.activity.recommendItems.getJSONObject(position);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      item = null;
    }
    // When the element at position cannot be read as a JSON object, null is returned instead of a
    // view.
    if (item == null)
    {
      convertView = null;
    }
    else
    {
      if (convertView == null)
      {
        convertView = this.activity.inflater.inflate(R.layout.recommend_gallery_item, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        convertView.setLayoutParams(new Gallery.LayoutParams(-1, -2));
        RecommendViewHolder newHolder = new RecommendViewHolder(this.activity, (byte)0);
        newHolder.cover = ((ImageView)convertView.findViewById(R.id.recommend_header_cover));
        newHolder.description = ((TextView)convertView.findViewById(R.id.book_infor));
        newHolder.bookName = ((TextView)convertView.findViewById(R.id.book_name));
        newHolder.authorName = ((TextView)convertView.findViewById(R.id.book_author));
        convertView.setTag(newHolder);
      }
      RecommendViewHolder holder = (RecommendViewHolder)convertView.getTag();
      holder.description.setText(item.optString("Description"));
      holder.bookName.setText(item.optString("BookName"));
      // The author name gets "/著" appended, so an author "X" shows as "X/著".
      holder.authorName.setText(new StringBuilder(String.valueOf(item.optString("AuthorName"))).append("/著").toString());
      // Cover loading goes to the activity's data helper by BookId; a missing BookId yields 0.
      ChannelActivity.getDataHelper(this.activity).loadCover(item.optInt("BookId"), holder.cover);
    }
    return convertView;
  }
}
