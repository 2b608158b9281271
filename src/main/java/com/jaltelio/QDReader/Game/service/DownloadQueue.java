/*
 * Keeps one shared app-wide record of pending downloads and of the state of the running one, and
 * relays changes to screens. Download code adds and removes DownloadItem entries keyed by URL and
 * sets the status text, which is pushed to the registered GameCallback. It also reports progress,
 * which is forwarded with the current GameItemHolder to the GameViewCallback. A screen should call
 * setCurrentItem before notifyListener or updateProgress, since both hand currentItem to the
 * listener.
 */
package com.jaltelio.QDReader.Game.service;

import com.jaltelio.QDReader.Game.GameItemHolder;

import java.util.HashMap;
import java.util.Map;

public final class DownloadQueue
{
  public static DownloadQueue instance;
  private GameViewCallback listener;
  private GameCallback observer;
  /**
   * Maps each item's URL to its DownloadItem, so adding a second item with the same URL replaces
   * the first.
   */
  private Map members;
  private GameItemHolder currentItem;
  private int index;
  private int position;
  private boolean running = false;
  private String statusText = "";
  private boolean enabled = true;
  private boolean loading = false;
  
  public DownloadQueue() {
	members = new HashMap();
  }

  public final void addMember(DownloadItem paramDownloadItemEntry)
  {
    members.put(paramDownloadItemEntry.getUrl(), paramDownloadItemEntry);
  }

  public final void removeMember(DownloadItem paramDownloadItemEntry)
  {
    members.remove(paramDownloadItemEntry.getUrl());
  }

  public final Map getMembers()
  {
    return members;
  }
  
  public final void clearMembers()
  {
    members.clear();
  }
  
  public final boolean isEnabled()
  {
	  return enabled;
  }
  
  public final void setEnabled(boolean state)
  {
	  this.enabled = state;
  }
  
  public final boolean isLoading()
  {
	  return loading;
  }
  
  public final void setLoading(boolean state)
  {
	  this.loading = state;
  }

  public final String getStatusText()
  {
    return statusText;
  }

  public final void setStatusText(String statusText)
  {
	this.statusText = statusText;
    if (observer != null)
      observer.onResult(statusText);
  }

  public final boolean isRunning()
  {
    return running;
  }

  public final void setRunning(boolean state)
  {
    running = state;
  }

  /**
   * The single shared queue is created on the first call and reused after that.
   */
  public static DownloadQueue getInstance()
  {
    if (instance == null) {
      instance = new DownloadQueue();
    }
    return instance;
  }
  
  public final void notifyListener()
  {
    if (listener != null)
      listener.bindView(currentItem);
  }

  public final void setCurrentItem(GameItemHolder itemEntry)
  {
    currentItem = null;
    currentItem = itemEntry;
  }

  public final void setListener(GameViewCallback holder)
  {
    listener = null;
    listener = holder;
  }

  public final void setObserver(GameCallback callback)
  {
    observer = null;
    observer = callback;
  }
  /**
   * Stores status in position, then passes both values with the current item to the listener; with
   * no listener set, only position changes.
   */
  public final void updateProgress(int status, int progress)
  {
	  position = status;
    if (listener != null)
    	listener.updateProgress(currentItem, status, progress);
  }
}
