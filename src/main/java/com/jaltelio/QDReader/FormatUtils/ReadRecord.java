package com.jaltelio.QDReader.FormatUtils;

/**
 * A book's purchase record for the reader: value is the lease expiry time (Long, ms), text the
 * comma-separated ids of the bought chapters.
 */
public final class ReadRecord
{
  public Long value;
  public String text;
}
