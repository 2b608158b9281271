/*
 * Feeds the profile's book gallery from the owner's galleryItems JSON array. The count and the
 * items come straight from that array. Each cell is an 80 x 110 dp ImageView whose cover the
 * loader fills by BookId, unless the owner is in no-image mode.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jaltelio.QDReader.download.ActivityHelper;

import org.json.JSONObject;

/**
 * Covers of the profile's book gallery (galleryItems rows with BookId).
 */
final class GalleryAdapter extends BaseAdapter {
    final UserCenterView owner;
    private final ActivityHelper coverLoader;

    GalleryAdapter(UserCenterView userCenterView) {
        this.owner = userCenterView;
        this.coverLoader = new ActivityHelper(userCenterView.activity);
    }

    @Override
    public final int getCount() {
        // A null array counts as empty, so the gallery shows no cells before the data arrives.
        return owner.galleryItems == null ? 0 : owner.galleryItems.length();
    }

    @Override
    public final Object getItem(int position) {
        return owner.galleryItems.optJSONObject(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when the gallery hands one back; only a new cell needs its size
        // and scale type set.
        ImageView cover = (ImageView) convertView;
        if (cover == null) {
            cover = new ImageView(owner.activity);
            cover.setLayoutParams(new Gallery.LayoutParams(owner.activity.dpToPx(80.0f), owner.activity.dpToPx(110.0f)));
            cover.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        JSONObject item = (JSONObject) getItem(position);
        if (item != null && !owner.noImageMode) {
            coverLoader.loadCover(item.optInt("BookId"), cover);
        }
        return cover;
    }
}
