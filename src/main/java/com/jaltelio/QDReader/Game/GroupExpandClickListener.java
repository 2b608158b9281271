/*
 * Click handler for a group header that expands the group at the stored position in the view
 * manager's expandable list. The expanded state is captured when the listener is built, so a click
 * on an open group does nothing and never collapses it.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class GroupExpandClickListener implements View.OnClickListener {

    private final boolean isExpanded;
    private final int groupPosition;
    final GameListAdapter owner;

    GroupExpandClickListener(GameListAdapter owner1, boolean isExpanded1, int groupPosition1) {
        owner = owner1;
        isExpanded = isExpanded1;
        groupPosition = groupPosition1;
    }

    @Override
    public final void onClick(View v) {
        if (!isExpanded)
            QDGameViewManage.getExpandableListView(GameListAdapter.getViewManager(owner)).expandGroup(groupPosition);
    }
}
