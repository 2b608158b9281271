/*
 * Shows a FindView as the whole content of a tab inside a group activity, refreshes its data each
 * time the activity resumes, and turns the Back key into a switch to the host's first tab.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.view.FindView;

public class FindActivity extends BaseActivity
{
  FindView findView2;

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The parent activity, not this one, becomes the view's context.
    this.findView2 = new FindView(getParent());
    setContentView(this.findView2);
  }

  public void onResume()
  {
    super.onResume();
    if (this.findView2 != null)
      this.findView2.refreshData();
  }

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
