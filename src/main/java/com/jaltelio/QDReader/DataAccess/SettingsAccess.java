/*
 * Reads and writes string settings by mark through a DataAccessHelper; a null helper makes reads
 * return the default and writes do nothing.
 */
package com.jaltelio.QDReader.DataAccess;

import com.jaltelio.QDReader.model.Setting;

public final class SettingsAccess
{
  //标记->值：
  public static String getString(DataAccessHelper dataAccess, String mark, String defaultValue)
  {
    Setting setting = null;
    if (dataAccess != null)
      setting = dataAccess.getSetting(mark);
    // Both a missing setting and a null helper give defaultValue.
    if (setting != null)
      return setting.value;
    else
      return defaultValue;
  }

  public static void putString(DataAccessHelper dataAccess, String mark, String value)
  {
    if (dataAccess != null)
      dataAccess.setSetting(mark, value);
  }
}
