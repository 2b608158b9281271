/*
 * Reads and writes per-chapter cache data for a book. Chapter files live in a per-user directory
 * named by book id, in a binary ".qd" form and a text ".cpt" form. When a file is absent, each
 * reader falls back to the chapter store from ChapterDataAccess. The binary file holds two
 * little-endian length-prefixed blocks: the first, once decrypted, ends in a comma-separated
 * number that readCachedLong returns, and the second is the payload that readCachedBytes returns.
 * saveChapterStatus uses that number to mark a chapter's download state, and all methods are
 * static and read the app singleton for the user id and storage paths.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.util.AppSettings;
import com.jaltelio.QDReader.FormatUtils.CryptoUtil;
import com.jaltelio.QDReader.FormatUtils.HashUtil;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ChapterCache
{
  /**
   * Decrypts the block, decodes it as UTF-8 and parses the field after the last comma, so a
   * plaintext of "x,y,1234" yields 1234, and text without a comma is parsed whole. Null, empty,
   * undecryptable or non-numeric input yields 0, with the exception only logged.
   */
  private static long parseCachedLong(byte[] paramArrayOfByte)
  {
    long l = 0L;
    if ((paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      try
      {
        byte[] arrayOfByte = CryptoUtil.decrypt(paramArrayOfByte, "YOUR_16_BYTE_KEY");
        String str1 = new String(arrayOfByte, "UTF-8");
        if (str1.length() != 0)
        {
          // the value is stored as the last comma-separated field
          String[] arrayOfString = str1.split(",");
          String str2 = arrayOfString[(-1 + arrayOfString.length)];
          l = Long.parseLong(str2);
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    return l;
  }

  /**
   * Same decoding as parseCachedLong, except the input arrives as a hex string that is first
   * turned into bytes. Any failure, including bad hex, leaves the result at 0.
   */
  public static long parseEncodedLong(String paramString)
  {
    long l = 0L;
    if ((paramString != null) && (paramString.length() != 0))
    {
      try
      {
        byte[] arrayOfByte1 = HashUtil.hexToBytes(paramString);
        byte[] arrayOfByte2 = CryptoUtil.decrypt(arrayOfByte1, "YOUR_16_BYTE_KEY");
        String[] arrayOfString = new String(arrayOfByte2, "UTF-8").split(",");
        String str = arrayOfString[(-1 + arrayOfString.length)];
        l = Long.parseLong(str);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    return l;
  }

  /**
   * Follows exactly the same steps as parseEncodedLong, so both return the same value for the same
   * input.
   */
  public static long parseAltEncodedLong(String paramString)
  {
    long l = 0L;
    if ((paramString != null) && (paramString.length() != 0))
    {
      try
      {
        byte[] arrayOfByte1 = HashUtil.hexToBytes(paramString);
        byte[] arrayOfByte2 = CryptoUtil.decrypt(arrayOfByte1, "YOUR_16_BYTE_KEY");
        String[] arrayOfString = new String(arrayOfByte2, "UTF-8").split(",");
        String str = arrayOfString[(-1 + arrayOfString.length)];
        l = Long.parseLong(str);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    return l;
  }

  /**
   * Joins the text and the number as "text,number" and encrypts the result, the layout the parse
   * methods split on the last comma. A null text becomes "null" through String.valueOf, and an
   * encryption failure returns an empty string.
   */
  public static String encodeLongSuffix(String paramString, long paramLong)
  {
    String str1;
    try
    {
      StringBuilder localStringBuilder = new StringBuilder(String.valueOf(paramString)).append(",").append(paramLong);
      String str2 = localStringBuilder.toString();
      str1 = CryptoUtil.encrypt(str2, "YOUR_16_BYTE_KEY");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      str1 = "";
    }
    return str1;
  }

  /**
   * Reads only the first block of the ".qd" file and decodes it with parseCachedLong. Without the
   * file, it asks the chapter store for the same bytes. It returns 0 when nothing is found or
   * decoding fails.
   */
  public static long readCachedLong(int paramInt1, int paramInt2)
  {
    long l = 0L;
    byte[] arrayOfByte = null;
    String str = getCacheFilePath(paramInt1, paramInt2);
    File localFile = new File(str);
    if (localFile.exists())
    {
      FileInputStream localFileInputStream = null;
      try
      {
        localFileInputStream = new FileInputStream(localFile);
        if (localFileInputStream.available() > 0)
        {
          // the file starts with a little-endian length prefix
          int k = readLittleEndianInt(localFileInputStream);
          // A length larger than the file itself, or above 500000 bytes, marks the file as
          // damaged, so the file is deleted and 0 is returned. For example, a 2000-byte file
          // claiming 9000 bytes is removed.
          if (k > Math.min(localFile.length(), 500000L))
          {
            localFile.delete();
            return l;
          }
          arrayOfByte = new byte[k];
          localFileInputStream.read(arrayOfByte, 0, k);
        }
        localFileInputStream.close();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        AppSettings.close(localFileInputStream);
      }
    }
    else
    {
      BaseApplication localBaseApplication = BaseApplication.getInstance();
      arrayOfByte = ChapterDataAccess.getInstance(localBaseApplication, paramInt1, localBaseApplication.getQdUserId()).getChapterBytes(paramInt2);
    }
    // Also reached after an exception or an empty file, in which case the array is still null and
    // 0 is returned.
    if ((arrayOfByte != null) && (arrayOfByte.length > 0))
      l = parseCachedLong(arrayOfByte);
    return l;
  }

  /**
   * Returns the second block of the ".qd" file, or the chapter store's data when the file is
   * missing. It returns null when the file is empty, damaged or unreadable.
   */
  public static byte[] readCachedBytes(int paramInt1, int paramInt2)
  {
    byte[] arrayOfByte = null;
    String str = getCacheFilePath(paramInt1, paramInt2);
    File localFile = new File(str);
    if (localFile.exists())
    {
      FileInputStream localFileInputStream = null;
      try
      {
        localFileInputStream = new FileInputStream(str);
        if (localFileInputStream.available() > 0)
        {
          int j = readLittleEndianInt(localFileInputStream);
          if (j > Math.min(localFile.length(), 500000L))
          {
            localFile.delete();
            return arrayOfByte;
          }
          // skip the first length-prefixed block, then read the second one
          localFileInputStream.read(new byte[j], 0, j);
          int n = readLittleEndianInt(localFileInputStream);
          // The second length is checked for negative values as well as size, and a bad value
          // deletes the file and returns null.
          if ((n < 0) || (n > Math.min(localFile.length(), 500000L)))
          {
            localFileInputStream.close();
            localFile.delete();
            return null;
          }
          arrayOfByte = new byte[n];
          localFileInputStream.read(arrayOfByte, 0, n);
        }
        localFileInputStream.close();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        AppSettings.close(localFileInputStream);
      }
    }
    else
    {
      BaseApplication localBaseApplication = BaseApplication.getInstance();
      arrayOfByte = ChapterDataAccess.getInstance(localBaseApplication, paramInt1, localBaseApplication.getQdUserId()).getChapterData(paramInt2);
    }
    return arrayOfByte;
  }

  /**
   * Reads the ".cpt" file as GB2312 text and strips fixed markup from it by position, removing
   * only the first occurrence of each marker. It then turns every "<p>" into a newline and drops
   * the link tags. Without the file, the chapter store's text is returned; an exception leaves
   * whatever text had been read so far, or null.
   */
  public static String readCachedText(int paramInt1, int paramInt2)
  {
    String str2 = null;
    try
    {
      String str3 = getCptFilePath(paramInt1, paramInt2);
      File localFile = new File(str3);
      if (localFile.exists())
      {
        str2 = AppSettings.readFile(localFile, "GB2312");
        StringBuffer localStringBuffer = new StringBuffer(str2);
        // strip the script wrapper and the site markup from the cached text
        if (localStringBuffer.indexOf("document.write(") >= 0)
        {
          StringBuffer localStringBuffer2 = localStringBuffer.delete(0, 16);
          localStringBuffer = localStringBuffer2.delete(-3 + localStringBuffer2.length(), -1 + localStringBuffer2.length());
        }
        int j = localStringBuffer.indexOf("<a href=http://www.rd.example>");
        // Each marker is removed only when found past the first character, since indexOf gives -1
        // when the marker is absent and a hit at index 0 is not treated as a match.
        if (j > 0)
          localStringBuffer = localStringBuffer.delete(j, j + 30);
        int k = localStringBuffer.indexOf("</a>");
        if (k > 0)
          localStringBuffer = localStringBuffer.delete(k, k + 4);
        int m = localStringBuffer.indexOf("<div style=\"display:none\">text.example发布</div>");
        if (m > 0)
          localStringBuffer = localStringBuffer.delete(m, 46 + m);
        String str4 = localStringBuffer.toString();
        String str5 = str4.replaceAll("<p>", "\n");
        String str6 = str5.replaceAll("<a>", "");
        str2 = str6.replaceAll("</a>", "");
      }
      else
      {
        BaseApplication localBaseApplication = BaseApplication.getInstance();
        str2 = ChapterDataAccess.getInstance(localBaseApplication, paramInt1, localBaseApplication.getQdUserId()).getChapterText(paramInt2);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return str2;
  }

  /**
   * Records a chapter's download state. A VIP chapter whose cached number is positive is marked 2
   * with that number as its size, and every other chapter is marked 1 with size 0. The item is
   * written back through the chapter store of the chosen user.
   */
  public static void saveChapterStatus(int paramInt, long paramLong, ChapterItem paramChapterItem)
  {
    BaseApplication localBaseApplication = BaseApplication.getInstance();
    // a book read before it is on the user's shelf keeps its chapter store under user -100
    if ((localBaseApplication.getDataAccess().getBook(paramInt, paramLong) == null) && (localBaseApplication.getDataAccess().getBook(paramInt, -100L) != null))
      paramLong = -100L;
    long l;
    // The assignment inside the condition runs only for VIP chapters, because && skips
    // readCachedLong when isVip is 0.
    if ((paramChapterItem.isVip != 0) && ((l = readCachedLong(paramInt, paramChapterItem.chapterId)) > 0L))
    {
      paramChapterItem.isDownloaded = 2;
      paramChapterItem.cachedSize = l;
    }
    else
    {
      paramChapterItem.isDownloaded = 1;
      paramChapterItem.cachedSize = 0L;
    }
    ChapterDataAccess.getInstance(BaseApplication.getInstance(), paramInt, paramLong).updateChapterStatus(paramChapterItem.chapterId, paramChapterItem.isDownloaded, paramChapterItem.cachedSize);
  }

  /**
   * Builds "<chapter dir>/<chapterId>.qd" under the current user's chapter directory for the book.
   * The directory is created first so the caller can write there; both branches pass the current
   * user id.
   */
  public static String getCacheFilePath(int paramInt1, int paramInt2)
  {
    BaseApplication localBaseApplication = BaseApplication.getInstance();
    BookItem localBookItem = localBaseApplication.getDataAccess().findBook(paramInt1);
    long l = localBaseApplication.getQdUserId();
    File localFile;
    if (localBookItem != null)
      localFile = new File(localBaseApplication.getSettingsHelper().getChapterPath(l, paramInt1));
    else
      localFile = new File(localBaseApplication.getSettingsHelper().getChapterPath(localBaseApplication.getQdUserId(), paramInt1));
    if (!localFile.exists())
      localFile.mkdirs();
    return localFile.getAbsolutePath() + "/" + paramInt2 + ".qd";
  }

  /**
   * Builds the ".cpt" path like getCacheFilePath, except that a book absent from findBook and not
   * on the current user's shelf is placed under user -100, matching saveChapterStatus.
   */
  public static String getCptFilePath(int paramInt1, int paramInt2)
  {
    BaseApplication localBaseApplication = BaseApplication.getInstance();
    BookItem localBookItem = localBaseApplication.getDataAccess().findBook(paramInt1);
    long l = localBaseApplication.getQdUserId();
    File localFile;
    if (localBookItem != null)
      localFile = new File(localBaseApplication.getSettingsHelper().getChapterPath(l, paramInt1));
    else if (localBaseApplication.getDataAccess().getBook(paramInt1, localBaseApplication.getQdUserId()) == null)
      localFile = new File(localBaseApplication.getSettingsHelper().getChapterPath(-100L, paramInt1));
    else
      localFile = new File(localBaseApplication.getSettingsHelper().getChapterPath(localBaseApplication.getQdUserId(), paramInt1));
    if (!localFile.exists())
      localFile.mkdirs();
    return localFile.getAbsolutePath() + "/" + paramInt2 + ".cpt";
  }

  public static String buildChapterUrl(int paramInt1, int paramInt2)
  {
    String str;
    // Book ids above 50000000 use the content API with query parameters. Other ids use a static
    // text file in a numbered folder chosen by id modulo 8 plus 1; for example, book 1234567 gives
    // 1234567 % 8 = 7, so folder 8.
    if (paramInt1 > 50000000)
    {
      str = "http://4.if.rd.example/Yuncheng/GetContent.ashx?bookId=" + paramInt1 + "&chapterId=" + paramInt2;
    }
    else
    {
      int i = paramInt1 % 8 + 1;
      str = "http://files.rd.example/Author" + i + "/" + paramInt1 + "/" + paramInt2 + ".txt";
    }
    return str;
  }

  /**
   * Appends the app's device id as the third query parameter, after the book and chapter ids.
   */
  public static String buildVipContentUrl(int paramInt1, int paramInt2)
  {
    return "http://4.if.rd.example/api/IGetVipContent.ashx?b=" + paramInt1 + "&c=" + paramInt2 + "&i=" + BaseApplication.getInstance().deviceId;
  }

  /**
   * Reads four bytes and decodes them low byte first, so the hex bytes 10 27 00 00 give 0x2710 =
   * 10000.
   */
  private static int readLittleEndianInt(InputStream paramInputStream)
    throws IOException
  {
    byte[] arrayOfByte = new byte[4];
    paramInputStream.read(arrayOfByte);
    ByteBuffer localByteBuffer1 = ByteBuffer.wrap(arrayOfByte);
    localByteBuffer1.order(ByteOrder.LITTLE_ENDIAN);
    return localByteBuffer1.getInt();
  }
}
