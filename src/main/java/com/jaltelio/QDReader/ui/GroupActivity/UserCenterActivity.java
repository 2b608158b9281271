/*
 * Shows a UserCenterView as the tab's content and refreshes it in onCreate and again on every
 * resume, so a first launch refreshes it twice. The Back key is consumed and passed to a
 * MainGroupActivity host as a switch to its first tab.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.view.UserCenterView;

public class UserCenterActivity extends BaseActivity
{
  UserCenterView userCenterView;

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    userCenterView = new UserCenterView(this);
    this.userCenterView.refresh();
    setContentView(this.userCenterView);
  }

  protected void onResume()
  {
    super.onResume();
    if (this.userCenterView == null)
      this.userCenterView = new UserCenterView(this);
    this.userCenterView.refresh();
  }

  protected void onPause()
  {
    super.onPause();
  }

  protected void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * Key code 4 is Back; any other key returns false.
   */
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    if (paramInt == 4)
    {
      Activity localActivity = getParent();
      if ((localActivity != null) && ((localActivity instanceof MainGroupActivity)))
        ((MainGroupActivity)getParent()).switchTab(0);
      bool = true;
    }
    return bool;
  }
}
