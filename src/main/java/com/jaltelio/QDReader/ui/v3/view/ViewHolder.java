package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The looked-up views of a bookmark row (ChapterAdapter).
 */
final class ViewHolder
{
  TextView chapterName;
  TextView downloadStatus;
  TextView updateTime;
  TextView groupTitle;
  LinearLayout itemLayout;
  CheckBox checkBox;
}
