package com.jaltelio.QDReader.Game.service;

/**
 * Observer of DownloadQueue: told the URL of the package that is downloading now, so a screen can
 * find its row and hand the queue that row's views and progress listener.
 */
public interface GameCallback
{
	void onResult(String url);
}
