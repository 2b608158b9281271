/*
 * Handles clicks in the user center. The settings button calls openMore on the owner, the
 * recommend button calls UserCenterView.doNothing, and any other view is ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

final class UserCenterClickListener
implements View.OnClickListener
{
  UserCenterClickListener(UserCenterView userCenterView)
  {
	  owner = userCenterView;
  }
  
  UserCenterView owner;
  
  @Override
  public final void onClick(View view)
  {
    if (view.getId() == R.id.usercenter_setting_btn)
    {
      owner.openMore();
      return;
    }
    if (view.getId() == R.id.btnRecommend)
    {
      UserCenterView.doNothing();
      return;
    }
  }
}
