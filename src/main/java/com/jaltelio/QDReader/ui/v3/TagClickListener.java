package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.model.CategoryRecord;

final class TagClickListener implements View.OnClickListener
{
    final TagOwner owner;

    TagClickListener(TagOwner own)
    {
      this.owner = own;
    }
    public final void onClick(View view)
    {
      CategoryRecord localTagInfo = (CategoryRecord)view.getTag();
      TagOwner.getTagHandler(this.owner).onTagClick(localTagInfo);
    }
}
