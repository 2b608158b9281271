/*
 * Reacts to channel spinner selections by starting a background thread that runs
 * DelayedUiUpdateRunnable with the chosen position.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.AdapterView;

final class ChannelSpinnerSelectListener
        implements AdapterView.OnItemSelectedListener
{
  final ChannelActivity activity;
  /**
   * False until the first onItemSelected call, so the selection the spinner reports when it is
   * first laid out is skipped.
   */
  private boolean initialized;

  ChannelSpinnerSelectListener(ChannelActivity activity)
  {
    this.activity = activity;
    this.initialized = false;
  }

  static ChannelActivity getActivity(ChannelSpinnerSelectListener css)
  {
    return css.activity;
  }

  public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long rowid)
  {
    if (initialized)
    {
      // A new thread starts for each selection after the first, and nothing here cancels earlier
      // threads.
      new Thread(new DelayedUiUpdateRunnable(this, position)).start();
    }
    this.initialized = true;
  }

  public final void onNothingSelected(AdapterView<?> adapterView)
  {
  }
}
