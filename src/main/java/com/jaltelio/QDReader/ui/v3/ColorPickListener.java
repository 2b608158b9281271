/*
 * Color picker callback that stores the picked color as a decimal string. It writes to
 * SettingFontColor when built in font-color mode and to SettingBackColor otherwise.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.dialog.ColorChangeListener;

final class ColorPickListener implements ColorChangeListener {

    final ReadStyleActivity activity;

    private final boolean fontColorMode;

    ColorPickListener(ReadStyleActivity activity, boolean flag)
    {
        this.activity = activity;
        fontColorMode = flag;
    }

    @Override
    public void onColorChanged(int i)
    {
        if (fontColorMode)
        {
            activity.getDataAccess().setSetting("SettingFontColor", (new StringBuilder(String.valueOf(i))).toString());
        } else
        {
            activity.getDataAccess().setSetting("SettingBackColor", (new StringBuilder(String.valueOf(i))).toString());
            // Picking a background color also overwrites SettingBackImage with "-999" in the same
            // call, so both settings change together.
            activity.getDataAccess().setSetting("SettingBackImage", "-999");
        }
    }

}
