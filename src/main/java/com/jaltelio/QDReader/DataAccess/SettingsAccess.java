package com.jaltelio.QDReader.DataAccess;

import com.jaltelio.QDReader.model.AuthorInfo;

public final class SettingsAccess
{
  //标记->值：
  public static String getString(DataAccessHelper dataAccess, String mark, String defaultValue)
  {
    // A null helper or an unknown mark yields defaultValue.
    AuthorInfo authorInfo = null;
    if (dataAccess != null)
      authorInfo = dataAccess.getAuthorInfo(mark);
    if (authorInfo != null)
      return authorInfo.value;
    else
      return defaultValue;
  }

  /**
   * With a null helper the write is dropped silently.
   */
  public static void putString(DataAccessHelper dataAccess, String mark, String value)
  {
    if (dataAccess != null)
      dataAccess.put(mark, value);
  }
}
