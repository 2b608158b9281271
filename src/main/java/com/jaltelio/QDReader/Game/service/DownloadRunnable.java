/*
 * Adapts GameService.downloadApk for one NotificationInfo into a Runnable, so a thread or executor
 * can run that download.
 */
package com.jaltelio.QDReader.Game.service;

final class DownloadRunnable
  implements Runnable
{
  final GameService gameService;
  private final NotificationInfo task;
  
  DownloadRunnable(GameService service, NotificationInfo task)
  {
    this.gameService = service;
    this.task = task;
  }
  
  @Override
  public final void run()
  {
    GameService.downloadApk(this.gameService, this.task);
  }
}
