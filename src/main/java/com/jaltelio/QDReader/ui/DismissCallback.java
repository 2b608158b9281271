/*
 * Declares a no-argument onDismiss hook that implementers run on dismissal.
 */
package com.jaltelio.QDReader.ui;

public interface DismissCallback
{
	void onDismiss();
}
