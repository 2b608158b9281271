package com.jaltelio.QDReader.ui.widget;

/**
 * Told the colour picked for the reader's text or background.
 */
public interface ColorSelectListener
{
    void onColorSelected(int color);
}
