/*
 * Fetches images by URL through a disk cache, naming each file with a hash of the URL, and an
 * in-memory map of soft references that getDrawable checks first. getDrawable never blocks on the
 * network. When the image is neither in memory nor on disk, it starts an ImageDownloadThread with
 * a DrawableRequest wrapping the callback and returns null. getBitmap is synchronous: it downloads
 * into the cache file on the calling thread, then decodes that file. Both paths use the same
 * cacheDir and hashed names, so a file written by one is found by the other.
 */
package com.jaltelio.QDReader.FormatUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.ui.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public final class ImageDownloader
  {
    private BaseActivity activity;
    private String cacheDir;
    /**
     * Keyed by image URL; getDrawable casts each value to a SoftReference holding a Drawable, so
     * entries of any other type would fail there.
     */
    private HashMap drawableCache;

    static HashMap getDrawableCache(ImageDownloader downloader)
    {
      return downloader.drawableCache;
    }

    public ImageDownloader(BaseActivity paramBaseActivity)
    {
      this.activity = paramBaseActivity;
      this.drawableCache = new HashMap();
      // Cache file names are appended directly to this string, so it must end with a path
      // separator for files to land inside the directory.
      this.cacheDir = this.activity.application.getSettingsHelper().getCacheDir();
    }

    private Bitmap loadCachedBitmap(String paramString)
    {
      Bitmap localBitmap = null;
      // The file name depends only on the URL's bytes in the default charset, so the same URL
      // always maps to the same cache file.
      String str = HashUtil.hash(paramString.getBytes());
      try
      {
        File localFile = new File(this.cacheDir);
        // A failure to create the directory is only logged; the existence check below then finds
        // no file, and the method returns null.
        if (!localFile.exists())
          localFile.mkdirs();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      String fullName = this.cacheDir + str;
      File file = new File(fullName);
      if (!file.exists())
        return localBitmap;
      FileInputStream localFileInputStream = null;
      try
      {
        localFileInputStream = new FileInputStream(file);
        // decodeStream yields null for data it cannot decode, so a corrupt cache file behaves like
        // a miss.
        localBitmap = BitmapFactory.decodeStream(localFileInputStream);
      }
      catch (Exception localException2)
      {
        localException2.printStackTrace();
      }
      finally
      {
        if (localFileInputStream != null)
        {
          try
          {
            localFileInputStream.close();
          }
          catch (IOException localIOException2)
          {
            localIOException2.printStackTrace();
          }
        }
      }
      return localBitmap;
    }

    public final Drawable getDrawable(String imageUrl, ChargeDataCallback callback)
    {
      Drawable drawable;
      
      // A cleared soft reference returns null here and falls through to the disk and network path
      // instead of returning.
      if (drawableCache.containsKey(imageUrl)) {
        drawable = (Drawable) ((SoftReference) drawableCache.get(imageUrl)).get();
        if (drawable != null)
          return drawable;
  	}
      
      DrawableRequest request = new DrawableRequest(this, callback, imageUrl);
      // A disk hit is wrapped into a new drawable and returned directly; it is not added to
      // drawableCache in this method.
      Bitmap bitmap = loadCachedBitmap(imageUrl);
      if (bitmap == null) {
        (new ImageDownloadThread(this, imageUrl, request)).start();
        // Callers must handle null: the image comes later through the request handed to the
        // download thread.
        drawable = null;
      } else 
        drawable = new BitmapDrawable(bitmap);
      return drawable;
    }

    /**
     * Network I/O runs on the calling thread, so this must not be called where blocking is
     * disallowed.
     */
    public final Bitmap getBitmap(String paramString)
    {
      Bitmap localBitmap = null;
      String str = HashUtil.hash(paramString.getBytes());
      try
      {
        File localFile = new File(this.cacheDir);
        if (!localFile.exists())
          localFile.mkdirs();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      File file = new File(this.cacheDir + str);
      // fetch the image into the cache file when it is not cached yet
      if (!file.exists())
      {
        HttpClient localHttpClient = NetworkUtil.getHttpClient(this.activity);
        HttpGet localHttpGet = new HttpGet(paramString);
        try
        {
          HttpResponse localHttpResponse = localHttpClient.execute(localHttpGet);
          int statusCode = localHttpResponse.getStatusLine().getStatusCode();
          // On a non-200 status no file is created and null is returned, so the next call retries
          // the download.
          if (statusCode != 200)
          {
            Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + paramString);
            return localBitmap;
          }
          HttpEntity localHttpEntity = localHttpResponse.getEntity();
          if (localHttpEntity != null)
          {
            InputStream localInputStream = null;
            FileOutputStream localFileOutputStream = null;
            try
            {
              localInputStream = localHttpEntity.getContent();
              localFileOutputStream = new FileOutputStream(file);
              byte[] buffer = new byte[32768];
              // Copies in 32 KB chunks until read reports end of stream (-1) or no bytes.
              while (true)
              {
                int read = localInputStream.read(buffer);
                if (read <= 0)
                  break;
                localFileOutputStream.write(buffer, 0, read);
              }
            }
            finally
            {
              // The nested finally closes the output file even if closing the input stream throws.
              try
              {
                if (localInputStream != null)
                  localInputStream.close();
              }
              finally
              {
                if (localFileOutputStream != null)
                  localFileOutputStream.close();
              }
            }
          }
        }
        catch (IOException | IllegalStateException localException1)
        {
          // The partly written file is deleted so that a truncated image is not read back as a
          // cache hit later.
          localHttpGet.abort();
          file.delete();
        }
        catch (Exception localException2)
        {
          // Other exceptions only abort the request; any file already written is kept and decoded
          // below.
          localHttpGet.abort();
        }
      }
      // Decodes either the just-downloaded or the already-cached file. If no file exists, for
      // example after an empty entity or a deleted download, opening it throws, the error is
      // logged, and null is returned.
      FileInputStream localFileInputStream = null;
      try
      {
        localFileInputStream = new FileInputStream(file);
        localBitmap = BitmapFactory.decodeStream(localFileInputStream);
      }
      catch (Exception localException3)
      {
        localException3.printStackTrace();
      }
      finally
      {
        if (localFileInputStream != null)
        {
          try
          {
            localFileInputStream.close();
          }
          catch (IOException localIOException)
          {
            localIOException.printStackTrace();
          }
        }
      }
      return localBitmap;
    }
  }
