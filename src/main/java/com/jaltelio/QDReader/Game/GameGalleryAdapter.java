/*
 * Adapter for the game index banner gallery. Its count comes from QDGameViewManage's banner item
 * list, and each cell inflates the gallery item layout and loads that item's image URL through the
 * manage's game loader.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltelio.QDReader_C128373.R;

final class GameGalleryAdapter extends BaseAdapter
{
    private GameGalleryAdapter(QDGameViewManage viewManage)
    {
        manage = viewManage;
    }

    GameGalleryAdapter(QDGameViewManage viewManage, byte unused)
    {
        this(viewManage);
    }

    public final int getCount()
    {
        return QDGameViewManage.getBannerItems(manage).size();
    }

    public final Object getItem(int position)
    {
        // Returns the boxed position, not the banner item; GameBannerClickListener looks the item
        // up by position itself.
        return Integer.valueOf(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
        {
            convertView = QDGameViewManage.getInflater(manage).inflate(R.layout.game_index_galleryitem, parent, false);
            // The view is tagged with itself, so recycling just reads the same view back.
            convertView.setTag(convertView);
        } else
        {
            convertView = (View)convertView.getTag();
        }
        ImageView imageview = (ImageView)convertView.findViewById(R.id.galleryImg);
        QDGameViewManage.getGameLoader(manage).loadImage(QDGameViewManage.getBannerItems(manage).get(position).getImageUrl(), imageview);
        return convertView;
    }

    final QDGameViewManage manage;
}
