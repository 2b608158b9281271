/*
 * Feeds the discovery gallery from the FindView's pointData JSON array. The count is the array
 * length, or 0 when pointData is null. Each view shows one entry's book name, description and
 * cover. Item and id are both just the position. Rows are inflated once and then reused through a
 * GalleryViewHolder stored as the view's tag.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

import org.json.JSONObject;

final class GalleryAdapter extends BaseAdapter
  {
    
	FindView owner;
	private GalleryAdapter(FindView findView)
	{
		owner = findView;
	}
	
	/**
	 * The byte parameter is ignored; it only gives this package-visible constructor a signature
	 * distinct from the private one.
	 */
	GalleryAdapter(FindView findView, byte ignored)
  {
	  this(findView);
  }

@Override
public final int getCount()
    {
      if (owner.pointData != null)
        return owner.pointData.length();
      return 0;
    }

    @Override
    public final Object getItem(int position)
    {
      return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int i)
    {
      return i;
    }

    @Override
    public final View getView(int position, View convertView,
        ViewGroup parent)
    {
      // If the entry at this position is missing or is not an object, jsonObject stays null and
      // the adapter returns null instead of a view.
      JSONObject jsonObject = null;
      try
      {
        jsonObject = owner.pointData.getJSONObject(position);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      if (jsonObject == null)
      {
          convertView = null;
      }
      else
      {
        if (convertView == null)
        {
          convertView = owner.inflater.inflate(
              R.layout.find_view_gallery_item, null);
          // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the item fills the gallery's width and
          // takes the height of its content.
          convertView
              .setLayoutParams(new Gallery.LayoutParams(
                  -1, -2));
          GalleryViewHolder galleryViewHolder = new GalleryViewHolder(owner, (byte) 0);
          galleryViewHolder.cover = ((ImageView) convertView
              .findViewById(R.id.book_cover));
          galleryViewHolder.infoText = ((TextView) convertView
              .findViewById(R.id.book_infor));
          galleryViewHolder.nameText = ((TextView) convertView
              .findViewById(R.id.book_name));
          convertView.setTag(galleryViewHolder);
        }
        // A recycled convertView is expected to carry the GalleryViewHolder set when it was first
        // inflated.
        GalleryViewHolder holder = (GalleryViewHolder) convertView
            .getTag();
        // Literal <br> tags are removed from the description; optString yields an empty string
        // when a key is absent.
        holder.infoText.setText(jsonObject.optString(
            "Description").replaceAll("<br>", ""));
        holder.nameText.setText(jsonObject
            .optString("BookName"));
        // optInt yields 0 when BookId is absent, so the cover request then uses book id 0.
        FindView.getDataManager(owner).loadCover(
            jsonObject.optInt("BookId"), holder.cover);
      }
      return convertView;
    }
  }
