/*
 * Relays system and login broadcasts to the download service. Screen-on resumes and screen-off
 * pauses the download queue, and a completed login stores the new token as a cookie for the site
 * domain.
 */
package com.jaltelio.QDReader.service.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jaltelio.QDReader.util.CookieUtil;

final class DownloadReceiver extends BroadcastReceiver
{
  final DownloadService service;

  DownloadReceiver(DownloadService paramDownloadService)
  {
    this.service = paramDownloadService;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if (paramIntent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_ON"))
    {
      this.service.downloadController.resumeDownloads();
    }
    else if (paramIntent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_OFF"))
    {
      this.service.downloadController.pauseDownloads();
    }
    else if (paramIntent.getAction().equalsIgnoreCase("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE"))
    {
      String str = paramIntent.getStringExtra("CmfuToken");
      CookieManager localCookieManager = CookieManager.getInstance();
      localCookieManager.setAcceptCookie(true);
      try
      {
        // drop stale cookies when the token has piled up more than once
        String cookie = localCookieManager.getCookie("rd.example");
        // A failure while reading or counting cookies is only logged, and the new token cookie is
        // still set below.
        int cmfuCount = CookieUtil.countOccurrences(cookie, "cmfuToken");
        if (cmfuCount >= 2)
          localCookieManager.removeAllCookie();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      localCookieManager.setCookie("rd.example", str + "; domain=.rd.example");
      // Flushes the cookie store so the new cookie is written out.
      CookieSyncManager.getInstance().sync();
    }
  }
}
