/*
 * Fills the genre grid of AllFinishedFifterActivity with 13 fixed genre names, marking each cell
 * from the activity's sort option at the same index and giving it a SortGenreItemClickListener
 * that holds the cell's check image and position.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

final class SortGenreGridAdapter extends BaseAdapter
{
  final AllFinishedFifterActivity activity;
  /**
   * Entry i of the activity's sort options must describe genres[i], since getView reads both with
   * one index.
   */
  private String[] genres = { "玄幻", "奇幻", "武侠", "仙侠", "都市", "青春", "历史", "军事", "游戏", "竞技", "科幻", "灵异", "女生" };

  /**
   * Static accessor giving other classes in the package this adapter's activity.
   */
  static AllFinishedFifterActivity getActivity(SortGenreGridAdapter adapter)
  {
    return adapter.activity;
  }

  private SortGenreGridAdapter(AllFinishedFifterActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The byte only selects this package-visible constructor; its value is ignored.
   */
  SortGenreGridAdapter(AllFinishedFifterActivity activity, byte unused)
  {
    this(activity);
  }

  @Override
  public final int getCount()
  {
    return this.genres.length;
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
    View itemView = AllFinishedFifterActivity.getInflater(this.activity).inflate(R.layout.bookstore_sort_popugridview_item, null);
    ((TextView)itemView.findViewById(R.id.sortNameText)).setText(this.genres[position]);
    ImageView checkedImage = (ImageView)itemView.findViewById(R.id.chechedImg);
    // Visibility 0 is VISIBLE and 4 is INVISIBLE, so an unchecked cell keeps the space of its
    // mark.
    if (((SortOption)AllFinishedFifterActivity.getSortOptions(this.activity).get(position)).isChecked())
      checkedImage.setVisibility(0);
    else
      checkedImage.setVisibility(4);
    itemView.setOnClickListener(new SortGenreItemClickListener(this, checkedImage, position));
    return itemView;
  }
}
