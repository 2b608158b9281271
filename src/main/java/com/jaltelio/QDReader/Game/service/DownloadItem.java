/*
 * Describes one queued download and derives its local paths from the last segment of the URL under
 * a fixed external-storage directory. For a url ending in /x/game.apk, getFilePath gives the
 * directory plus /game.apk and getTempFilePath the directory plus /game.apk.qdtmp; a URL with no
 * '/' uses the whole URL as the name.
 */
package com.jaltelio.QDReader.Game.service;

import android.os.Environment;

import java.io.File;
import java.io.Serializable;

public final class DownloadItem
  implements Serializable
{
  public int gameId;
  
  public DownloadItem(Integer gameId, String name, String url)
  {
    this.gameId = gameId.intValue();
    this.name = name;
    this.url = url;
    // Field initializers run before this body, so directory is already set; the returned size is
    // discarded, and File.length gives 0 when no temp file exists.
    getFileSize();
  }

  public String directory = Environment.getExternalStorageDirectory().toString() + "/QDReader/Game";
  public boolean finished = false;
  public String name = "";
  public String savePath;
  public String url;
  
  public final String getDirectoryPrefix()
  {
    return this.directory + "/";
  }
  
  public final String getFilePath()
  {
    return this.directory + "/" + this.url.substring(this.url.lastIndexOf('/') + 1);
  }
  
  // size of the partially downloaded temporary file
  public final int getFileSize()
  {
    return (int)new File(getTempFilePath()).length();
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  public final String getSavePath()
  {
    return this.savePath;
  }
  
  public final String getTempFileName()
  {
    return this.url.substring(this.url.lastIndexOf('/') + 1) + ".qdtmp";
  }
  
  public final String getTempFilePath()
  {
    return this.directory + "/" + this.url.substring(this.url.lastIndexOf('/') + 1) + ".qdtmp";
  }
  
  public final String getUrl()
  {
    return this.url;
  }
  
  public final void setSavePath(String savePath)
  {
    this.savePath = savePath;
  }
}
