/*
 * Starts a background load each time the user changes a selection on an AdapterView in FindView.
 * The first callback is skipped, because Android reports the initial selection when the view is
 * laid out. Each later callback runs a DelayedLoadRunnable with the chosen position on a new
 * thread.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectionListener
  implements AdapterView.OnItemSelectedListener
{
  final FindView findView;
  private boolean initialized;

  ItemSelectionListener(FindView view)
  {
    findView = view;
    this.initialized = false;
  }

  /**
   * Static accessor that lets DelayedLoadRunnable reach the owning FindView.
   */
  static FindView getOuter(ItemSelectionListener listener)
  {
    return listener.findView;
  }

  // The first callback is the initial selection and does not trigger a load.
  @Override
  public final void onItemSelected(AdapterView adapterView, View view, int position, long id)
  {
    if (this.initialized)
    {
      new Thread(new DelayedLoadRunnable(this, position)).start();
    }
    this.initialized = true;
  }

  @Override
  public final void onNothingSelected(AdapterView adapterView)
  {
  }
}
