/*
 * Holds one filter option's code, title and value, linked to the FinishedBookFilterView passed at
 * construction.
 */
package com.jaltelio.QDReader.ui.v3.view;

public final class FilterData
{
  public String code;
  public String title;
  public String value;
  final FinishedBookFilterView owner;

  public FilterData(FinishedBookFilterView paramFinishedBookFilterView)
  {
    this.owner = paramFinishedBookFilterView;
  }
}
