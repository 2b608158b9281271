/*
 * Performs the app's HTTP calls and reports whether a network or Wi-Fi connection is up. get and
 * getBytes build a GET through buildRequest, and post builds a form POST; both pass through
 * prepare, which adds the cookie and gzip headers, and then through execute, which runs the
 * request on a new client and returns the body bytes. get and post turn those bytes into a string
 * with decode. The only shared state is the cached userAgent, which every client built by
 * getHttpClient sends.
 */
package com.jaltelio.QDReader.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;

import com.jaltelio.QDReader.DataAccess.DataAccessHelper;
import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.account.CmfuTokenHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * The app's HTTP access (Apache HttpClient): every request carries the app's user agent and the
 * login cookie (CmfuTokenHolder); text GETs ask for gzip when the setting SettingGZip is "1".
 * Text answers are returned as strings, null on any failure or a status other than 200.
 */
public class NetworkUtil
{
	/**
	 * Stays null until getUserAgent builds the full string once; after that the same value is
	 * returned for every later call and context.
	 */
	static String userAgent;

	public static boolean isNetworkAvailable(Context context)
	{
		try
		{
			// Any exception here, including a null context, makes the method answer false rather
			// than throw.
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public static boolean isWifi(Context context)
	{
		try
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// The connection must be both connected and of type Wi-Fi, so a connected mobile
			// network gives false.
			return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** Setting SettingGZip, "1" (on) when not stored yet. */
	public static boolean isGzipEnabled(Context context)
	{
		// Without a context the setting can't be read, so gzip is off; with one, a setting never
		// stored counts as on through the default "1".
		if (context == null)
			return false;
		return "1".equals(SettingsAccess.getString(new DataAccessHelper(context), "SettingGZip", "1"));
	}

	/** WebView user agent + " QDReaderAndroid/<versionName>/<versionCode>/<Source>". */
	public static String getUserAgent(Context context)
	{
		// Only a call with a context can build the string; a null context before any successful
		// build returns null, and getHttpClient then sets no user agent.
		if (userAgent == null && context != null)
		{
			String ua = "";
			try
			{
				ua = WebSettings.getDefaultUserAgent(context);
			}
			catch (Throwable e)
			{
				// getDefaultUserAgent can throw where no WebView is available, so the JVM's
				// http.agent property, or "", is used instead.
				ua = System.getProperty("http.agent", "");
			}
			try
			{
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				String source = SettingsAccess.getString(new DataAccessHelper(context), "Source", "");
				userAgent = ua + " QDReaderAndroid/" + info.versionName + "/" + info.versionCode + "/" + source;
			}
			catch (Exception e)
			{
				// The bare agent is returned without caching it, so the next call tries to build
				// the full string again.
				return ua;
			}
		}
		return userAgent;
	}

	public static DefaultHttpClient getHttpClient(Context context)
	{
		HttpParams params = new BasicHttpParams();
		// Timeouts are in milliseconds: 20 s to connect and 30 s of silence while reading.
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		String ua = getUserAgent(context);
		if (ua != null)
			HttpProtocolParams.setUserAgent(params, ua);
		// Each request gets its own client; execute shuts its connection manager down when the
		// request ends.
		return new DefaultHttpClient(params);
	}

	/** A GET with the login cookie; gzip asks the server for a compressed answer. */
	public static HttpGet buildRequest(String url, Context context, boolean gzip)
	{
		HttpGet get = new HttpGet(url);
		prepare(get, context, gzip);
		return get;
	}

	static void prepare(HttpRequestBase request, Context context, boolean gzip)
	{
		// The token is loaded again before every request, and an empty token means no Cookie
		// header is sent.
		CmfuTokenHolder.load(context);
		String token = CmfuTokenHolder.getToken();
		if (token.length() > 0)
			request.addHeader("Cookie", token);
		// This header only asks for gzip; execute unpacks the body only when the response's
		// Content-Encoding says gzip.
		if (gzip)
			request.addHeader("Accept-Encoding", "gzip");
	}

	public static String get(Context context, String url)
	{
		byte[] data = getBytes(context, url);
		return data == null ? null : decode(data);
	}

	public static byte[] getBytes(Context context, String url)
	{
		try
		{
			// Any exception from building, sending or reading the request is printed and turned
			// into null.
			return execute(context, buildRequest(url, context, isGzipEnabled(context)));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static String post(Context context, String url, List<? extends NameValuePair> params)
	{
		try
		{
			HttpPost post = new HttpPost(url);
			prepare(post, context, isGzipEnabled(context));
			// The form pairs are URL-encoded as UTF-8 in the body.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			byte[] data = execute(context, post);
			return data == null ? null : decode(data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	static byte[] execute(Context context, HttpRequestBase request) throws Exception
	{
		DefaultHttpClient client = getHttpClient(context);
		try
		{
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			// A non-200 status and a missing body both give null, the same answer callers get for
			// a network failure.
			if (response.getStatusLine().getStatusCode() != 200 || entity == null)
				return null;
			InputStream in = entity.getContent();
			Header encoding = response.getFirstHeader("Content-Encoding");
			// The response header decides, compared case-insensitively, so a gzip body is unpacked
			// even when the request did not ask for it.
			if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip"))
				in = new GZIPInputStream(in);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// Reading stops when read returns -1 at end of stream; the 8 KB buffer is copied chunk
			// by chunk.
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			in.close();
			return out.toByteArray();
		}
		finally
		{
			// Runs on every exit, including the early null return and exceptions, so no client
			// stays open.
			client.getConnectionManager().shutdown();
		}
	}

	static String decode(byte[] data)
	{
		try
		{
			// The body is always taken as UTF-8; any decode failure gives null.
			return new String(data, "UTF-8");
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
