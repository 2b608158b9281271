/*
 * Adapter that shows the GameDetailActivity's list of image URLs as a gallery, inflating one item
 * layout per cell and loading each URL into its ImageView through the activity's helper. It reads
 * the list from the activity on every call, so refresh must be called after that list changes.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltelio.QDReader_C128373.R;

final class GameDetailGalleryAdapter
        extends BaseAdapter
{
    private GameDetailGalleryAdapter(GameDetailActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    GameDetailGalleryAdapter(GameDetailActivity activity, byte magic)
    {
        this(activity);
    }

    public final int getCount()
    {
        return GameDetailActivity.getImageUrls(activity).size();
    }

    public final Object getItem(int position)
    {
        return GameDetailActivity.getImageUrls(activity).get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final void refresh()
    {
        notifyDataSetChanged();
    }

    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        if(view == null)
        {
            view = activity.layoutInflater.inflate(R.layout.game_index_galleryitem, viewgroup, false);
            // The tag holds the view itself, so a recycled view is read back from its tag and
            // reused unchanged.
            view.setTag(view);
        } else
        {
            view = (View)view.getTag();
        }
        ImageView imageview = (ImageView)view.findViewById(R.id.galleryImg);
        // The image is loaded again on every bind, including for recycled views.
        activity.activityHelper.loadImage((String)GameDetailActivity.getImageUrls(activity).get(position), imageview);
        return view;
    }

    final GameDetailActivity activity;
}
