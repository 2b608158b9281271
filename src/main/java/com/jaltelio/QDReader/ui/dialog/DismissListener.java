package com.jaltelio.QDReader.ui.dialog;

/**
 * Told when a dialog view is done and its dialog should close.
 */
public interface DismissListener
{
  void onDismiss();
}
