package com.jaltelio.QDReader.ui.dialog;

/**
 * The two buttons of a reader dialog view.
 */
public interface DialogCallback
{
  void onConfirm();

  void onCancel();
}
