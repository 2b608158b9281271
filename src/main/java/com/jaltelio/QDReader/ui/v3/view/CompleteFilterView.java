/*
 * Builds a filter popup: it inflates the popup layout, adds it at wrap-content width and
 * match-parent height, finds the filter container and the ok, reset and cancel buttons, puts a
 * FinishedBookFilterView in the container and builds its options, then hands every button to one
 * shared click listener.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader_C128373.R;

public final class CompleteFilterView extends LinearLayout
{
  public boolean showing;
  /** A filter option was picked or the filter reset since the popup opened. */
  public boolean changed;

  TextView cancelButton;
  /**
   * One listener instance, made with this view, serves the ok, reset and cancel buttons alike.
   */
  private OnClickListener clickListener = new FilterClickListener(this);
  LinearLayout.LayoutParams containerParams;
  LinearLayout filterContainer;
  AllFinishedBookActivity filterActivity;
  FinishedBookFilterView filterView;
  BookFilterPopupView filterCallback;
  LayoutInflater layoutInflater;
  TextView okButton;
  LinearLayout popupView;
  TextView resetButton;

  public CompleteFilterView(Context paramContext, BookFilterPopupView paramBookFilterPopupView)
  {
    super(paramContext);
    // The cast throws ClassCastException unless the context is an AllFinishedBookActivity, so this
    // view can only be built from that screen.
    this.filterActivity = ((AllFinishedBookActivity)paramContext);
    this.filterCallback = paramBookFilterPopupView;
    this.layoutInflater = LayoutInflater.from(this.filterActivity);
    // Inflating with a null parent drops the layout root's own layout params, which is why
    // containerParams is supplied when the popup is added.
    this.popupView = ((LinearLayout)this.layoutInflater.inflate(R.layout.complete_filter_pop, null));
    this.containerParams = new LinearLayout.LayoutParams(-2, -1);
    addView(this.popupView, this.containerParams);
    this.filterContainer = ((LinearLayout)this.popupView.findViewById(R.id.fifterContainer));
    this.okButton = ((TextView)this.popupView.findViewById(R.id.filterview_ok_btn));
    this.resetButton = ((TextView)this.popupView.findViewById(R.id.filterview_reset_btn));
    this.cancelButton = ((TextView)this.popupView.findViewById(R.id.filterview_cancel_btn));
    this.filterView = new FinishedBookFilterView(this.filterActivity, this.filterCallback, this);
    this.filterContainer.addView(this.filterView);
    this.filterView.buildFilterViews();
    this.okButton.setOnClickListener(this.clickListener);
    this.resetButton.setOnClickListener(this.clickListener);
    this.cancelButton.setOnClickListener(this.clickListener);
  }
}
