package com.jaltelio.QDReader.ui.view;

/**
 * Told by DragableSpace which page shows after a swipe or a snap.
 */
public interface ActionCallback
{
	void onScreenChanged(int index);
}
