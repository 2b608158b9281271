/*
 * Starts a refresh on its DropDownToRefreshListView when clicked, unless the list already reports
 * that it is refreshing, so repeated clicks during a refresh do nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class RefreshClickListener
implements View.OnClickListener
{
  final DropDownToRefreshListView listView;

  private RefreshClickListener(DropDownToRefreshListView paramDropDownToRefreshListView)
  {
    this.listView = paramDropDownToRefreshListView;
  }

  /**
   * The byte argument is ignored.
   */
  RefreshClickListener(DropDownToRefreshListView paramDropDownToRefreshListView, byte paramByte)
  {
    this(paramDropDownToRefreshListView);
  }

  @Override
  public final void onClick(View paramView)
  {
    if (!DropDownToRefreshListView.isRefreshing(this.listView))
      this.listView.startRefreshing();
  }
}
