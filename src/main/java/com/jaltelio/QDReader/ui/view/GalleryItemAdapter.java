/*
 * Supplies the views for the recommendation slide gallery from CompleteView's galleryData, one
 * item per JSON object, using the position as both item and id. Each view shows the description
 * with <br> tags removed, the book name, the author with a suffix, and a cover loaded by BookId
 * through the view's activity helper. Views are inflated once with a CategoryViewHolder in their
 * tag and then reused.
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

public final class GalleryItemAdapter extends BaseAdapter {
	final CompleteView outer;

	public GalleryItemAdapter(CompleteView g) {
		super();
		outer = g;
	}

	@Override
	public final int getCount() {
		return outer.galleryData != null ? outer.galleryData.length() : 0;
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
	public final View getView(final int position, View view, ViewGroup parent) {
		JSONObject json;
		try {
			json = outer.galleryData.getJSONObject(position);
		} catch (Exception e1) {
			e1.printStackTrace();
			json = null;
		}
		
		// A missing or non-object entry makes getView return null instead of a view.
		if(json==null){
			return null;
		}
		
		if (view == null) {
			view = outer.layoutInflater.inflate(R.layout.recommend_gallery_item, null);
			Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			
			CategoryViewHolder holder = new CategoryViewHolder(outer, (byte)0);
			holder.iconView = (ImageView) view.findViewById(R.id.recommend_header_cover);
			holder.lineView = (TextView) view.findViewById(R.id.book_infor);
			holder.countText = (TextView) view.findViewById(R.id.book_name);
			holder.nameText = (TextView) view.findViewById(R.id.book_author);
			view.setTag(holder);
		}
		// A recycled view already carries its holder, so only the texts and the cover are
		// refreshed.
		CategoryViewHolder holder = (CategoryViewHolder) view.getTag();
		
		String description = json.optString("Description");
		description = description.replaceAll("<br>","");
		holder.lineView.setText(description);
		
		holder.countText.setText(json.optString("BookName"));
		holder.nameText.setText(json.optString("AuthorName")+"/\u8457");
		
		CompleteView.getActivityHelper(outer).loadCover(json.optInt("BookId"), holder.iconView);
		
		return view;
	}

}
