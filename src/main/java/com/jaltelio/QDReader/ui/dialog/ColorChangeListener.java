package com.jaltelio.QDReader.ui.dialog;

/**
 * Receives the colour picked in ColorPickerDialog.
 */
public interface ColorChangeListener
{
  void onColorChanged(int color);
}
