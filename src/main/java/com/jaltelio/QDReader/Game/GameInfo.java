/*
 * Holds the descriptive data of one game as twelve plain String properties, each with a getter and
 * a setter that read or overwrite one field. No value is checked or derived: setters store what
 * they get, null included, and getters hand back the stored reference, so every field is null
 * until its setter runs.
 */
package com.jaltelio.QDReader.Game;

public final class GameInfo
{
  /**
   * Fields are independent of each other; nothing here ties id, packageName or downloadUrl
   * together, so callers must keep them consistent themselves.
   */
  private String author;
  private String category;
  private String description;
  private String downloadUrl;
  private String iconUrl;
  private String id;
  private String packageName;
  private String publisher;
  private String screenshot;
  private String size;
  private String title;
  private String version;
  
  public final String getAuthor()
  {
    return this.author;
  }
  
  public final String getCategory()
  {
    return this.category;
  }
  
  public final String getDescription()
  {
    return this.description;
  }
  
  public final String getDownloadUrl()
  {
    // The URL is stored as given; no scheme or format check happens here.
    return this.downloadUrl;
  }
  
  public final String getIconUrl()
  {
    return this.iconUrl;
  }
  
  public final String getId()
  {
    return this.id;
  }
  
  public final String getPackageName()
  {
    return this.packageName;
  }
  
  public final String getPublisher()
  {
    return this.publisher;
  }
  
  public final String getScreenshot()
  {
    return this.screenshot;
  }
  
  public final String getSize()
  {
    return this.size;
  }
  
  public final String getTitle()
  {
    return this.title;
  }
  
  public final String getVersion()
  {
    return this.version;
  }
  
  /**
   * Setters may run in any order and any number of times; the last call wins.
   */
  public final void setAuthor(String author)
  {
    this.author = author;
  }
  
  public final void setCategory(String category)
  {
    this.category = category;
  }
  
  public final void setDescription(String description)
  {
    this.description = description;
  }
  
  public final void setDownloadUrl(String downloadUrl)
  {
    this.downloadUrl = downloadUrl;
  }
  
  public final void setIconUrl(String iconUrl)
  {
    this.iconUrl = iconUrl;
  }
  
  public final void setId(String id)
  {
    this.id = id;
  }
  
  public final void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }
  
  public final void setPublisher(String publisher)
  {
    this.publisher = publisher;
  }
  
  public final void setScreenshot(String screenshot)
  {
    this.screenshot = screenshot;
  }
  
  public final void setSize(String size)
  {
    this.size = size;
  }
  
  public final void setTitle(String title)
  {
    this.title = title;
  }
  
  public final void setVersion(String version)
  {
    this.version = version;
  }
}
