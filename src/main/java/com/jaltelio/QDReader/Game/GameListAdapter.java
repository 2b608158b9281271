/*
 * Expandable-list adapter that shows game categories as groups and rows of up to two games as
 * children. All data comes from QDGameViewManage's static accessors: group titles, per-group child
 * lists, the inflater and the image loader. The adapter holds no data of its own, so changes to
 * those lists appear on the next refresh of the list. Each game image gets a click listener bound
 * to its GameItem, and each group header gets listeners for its more button and for expanding.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.model.GameItem;
import com.jaltelio.QDReader_C128373.R;

import java.util.List;

public final class GameListAdapter extends BaseExpandableListAdapter
{
  final QDGameViewManage viewManager;

  static QDGameViewManage getViewManager(GameListAdapter adapter)
  {
    return adapter.viewManager;
  }

  public GameListAdapter(QDGameViewManage paramQDGameViewManage)
  {
    this.viewManager = paramQDGameViewManage;
  }

  @Override
  public final Object getChild(int groupPosition, int childPosition)
  {
    // Group position indexes the outer list of child lists; child position indexes the GameItem
    // list inside it.
    return ((List)QDGameViewManage.getChildLists(this.viewManager).get(groupPosition)).get(childPosition);
  }

  @Override
  public final long getChildId(int paramInt1, int paramInt2)
  {
    // The id is only the child position, so ids repeat across groups; hasStableIds returns false
    // accordingly.
    return paramInt2;
  }

  @Override
  public final int getChildrenCount(int groupPosition)
  {
    // childLists must have at least as many entries as groupTitles, because this is called for
    // every group position up to getGroupCount.
    return ((List)QDGameViewManage.getChildLists(this.viewManager).get(groupPosition)).size();
  }

  @Override
  public final View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    View localView;
    if (paramView == null)
    {
      paramView = QDGameViewManage.getInflater(this.viewManager).inflate(R.layout.game_listchild_layout, paramViewGroup, false);
      localView = paramView;
      // The tag is the row view itself, so getTag on a recycled view returns that same view.
      paramView.setTag(localView);
    }
    else
    {
      localView = (View)paramView.getTag();
    }
    ImageView localImageView1 = (ImageView)localView.findViewById(R.id.imgOne);
    ImageView localImageView2 = (ImageView)localView.findViewById(R.id.imgTwo);
    TextView localTextView1 = (TextView)localView.findViewById(R.id.gameNameOne);
    TextView localTextView2 = (TextView)localView.findViewById(R.id.markText);
    TextView localTextView3 = (TextView)localView.findViewById(R.id.gameNameTwo);
    TextView localTextView4 = (TextView)localView.findViewById(R.id.markTextTwo);
    ImageView localImageView3 = (ImageView)localView.findViewById(R.id.heartImgTwo);
    // Each child item carries up to two games. The second is shown only when getGameName2() is
    // non-null.
    GameItem localGameItem1 = (GameItem)((List)QDGameViewManage.getChildLists(this.viewManager).get(paramInt1)).get(paramInt2);
    QDGameViewManage.getGameLoader(this.viewManager).loadImage(localGameItem1.getImageUrl(), localImageView1);
    localTextView1.setText(localGameItem1.getGameName());
    localTextView2.setText(localGameItem1.getEndOrseNum());
    // The first and second games use different listener classes, each bound to the same GameItem.
    localImageView1.setOnClickListener(new GameItemClickListener2(this, localGameItem1));
    if (localGameItem1.getGameName2() != null)
    {
      localImageView2.setVisibility(View.VISIBLE);
      localTextView3.setVisibility(View.VISIBLE);
      localTextView4.setVisibility(View.VISIBLE);
      localImageView3.setVisibility(View.VISIBLE);
      localTextView3.setText(localGameItem1.getGameName2());
      localTextView4.setText(localGameItem1.getEndOrseNum2());
      QDGameViewManage.getGameLoader(this.viewManager).loadImage(localGameItem1.getImageUrl2(), localImageView2);
      localImageView2.setOnClickListener(new GameItemOpenClickListener(this, localGameItem1));
    }
    else
    {
      // 4 is View.INVISIBLE, which keeps the second column's space. Recycled rows must be reset
      // here because they may have shown a second game before.
      localImageView2.setVisibility(4);
      localTextView3.setVisibility(4);
      localTextView4.setVisibility(4);
      localImageView3.setVisibility(4);
    }
    return localView;
  }

  @Override
  public final Object getGroup(int groupPosition)
  {
    return QDGameViewManage.getGroupTitles(this.viewManager).get(groupPosition);
  }

  @Override
  public final int getGroupCount()
  {
    // Group count comes from the titles list alone; see getChildrenCount for the matching size
    // rule.
    return QDGameViewManage.getGroupTitles(this.viewManager).size();
  }

  @Override
  public final long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  @Override
  public final View getGroupView(int groupPosition, boolean isExpanded, View paramView, ViewGroup paramViewGroup)
  {
    View localView;
    if (paramView == null)
    {
      paramView = QDGameViewManage.getInflater(this.viewManager).inflate(R.layout.game_parent_layout, paramViewGroup, false);
      localView = paramView;
      paramView.setTag(localView);
    }
    else
    {
      localView = (View)paramView.getTag();
    }
    ((TextView)localView.findViewById(R.id.gameTypeName)).setText((CharSequence)QDGameViewManage.getGroupTitles(this.viewManager).get(groupPosition));
    ((ImageView)localView.findViewById(R.id.moreGame)).setOnClickListener(new TabClickListener(this, groupPosition));
    // isExpanded is captured when the header is bound, so the listener acts on the state at bind
    // time. The more button's listener is likewise fixed to this group position.
    localView.setOnClickListener(new GroupExpandClickListener(this, isExpanded, groupPosition));
    return localView;
  }

  @Override
  public final boolean hasStableIds()
  {
    return false;
  }

  @Override
  public final boolean isChildSelectable(int paramInt1, int paramInt2)
  {
    return true;
  }
}
