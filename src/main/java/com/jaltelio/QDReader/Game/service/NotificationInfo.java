/*
 * Mutable state of one GameService download: its name, URL, file path, notification with its id,
 * and progress.
 */
package com.jaltelio.QDReader.Game.service;

import android.app.Notification;

public final class NotificationInfo
{
  public String taskName;
  
  public NotificationInfo(GameService service)
  {
    this.gameService = service;
  }
  
  public String downloadUrl;
  public String filePath;
  final GameService gameService;
  public Notification notification;
  public int notificationId;
  public int progress;
}
