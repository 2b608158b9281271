package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

final class ChargePointSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final MessageChargeActivity activity;

  ChargePointSelectListener(MessageChargeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    // Both lists are read at the same position, so they must stay index-aligned with the
    // spinner entries.
    this.activity.goodsId = ((String)this.activity.goodsIds.get(position));
    this.activity.selectedAmount = ((Integer)this.activity.amounts.get(position));
    // The label is rebuilt on each selection to show the amount just picked.
    this.activity.priceView.setText(Html.fromHtml("充值阅读币: <font color='red'>" + this.activity.selectedAmount + "</font>阅读币"));
  }

  @Override
  public final void onNothingSelected(AdapterView parent)
  {
  }
}
