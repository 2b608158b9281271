/*
 * Holds the state of one game file download, shared through static accessors between the
 * DownloadRunnable that start launches and the DownloadPollTask that reports progress. The
 * constructor places the temp file in the item's directory and starts the state count at the
 * item's file size. requestContentLength asks the server for the size. A non-200 reply or any
 * exception sends -1 to the handler and sets state to -1.
 */
package com.jaltelio.QDReader.Game;

import android.os.Handler;

import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.Game.service.DownloadItem;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;

import org.apache.http.HttpResponse;

public final class GameFileDownloader
{
	private int contentLength;
	private boolean cancelled = false;
	private boolean failed = false;
	private Handler handler;
	private File file;
	private int state;
	private DownloadItem config;

	// Accessors used by the download runnables.
	static File getFile(GameFileDownloader downloader)
	{
		return downloader.file;
	}

	static int getState(GameFileDownloader downloader)
	{
		return downloader.state;
	}

	static void setState(GameFileDownloader downloader, int state)
	{
		downloader.state = state;
	}

	static Handler getHandler(GameFileDownloader downloader)
	{
		return downloader.handler;
	}

	static int getContentLength(GameFileDownloader downloader)
	{
		return downloader.contentLength;
	}

	static DownloadItem getConfig(GameFileDownloader downloader)
	{
		return downloader.config;
	}

	static boolean isCancelled(GameFileDownloader downloader)
	{
		return downloader.cancelled;
	}

	static void markCancelled(GameFileDownloader downloader)
	{
		downloader.cancelled = true;
	}

	public GameFileDownloader(DownloadItem item, Handler handler)
	{
		this.handler = handler;
		File dir = new File(item.getDirectoryPrefix());
		this.file = new File(dir, item.getTempFileName());
		// State begins at the size already recorded on the item; the poll task treats the download
		// as done once state equals contentLength.
		this.state = item.getFileSize();
		this.config = item;
	}

	static boolean isFailed(GameFileDownloader downloader)
	{
		return downloader.failed;
	}

	static void markFailed(GameFileDownloader downloader)
	{
		downloader.failed = true;
	}

	static int queryContentLength(GameFileDownloader downloader)
	{
		return downloader.requestContentLength();
	}

	private int requestContentLength() {
        try {
            HttpResponse response = NetworkUtil.getHttpClient(BaseApplication.getInstance()).execute(NetworkUtil.buildRequest(this.config.getUrl(), BaseApplication.getInstance(), false));
            if (response.getStatusLine().getStatusCode() == 200)
            {
                // The long length is cast to int; a negative length, which the entity gives when
                // the size is unknown, stays negative.
                this.contentLength = ((int)response.getEntity().getContentLength());
            }
            else
            {
                this.handler.sendEmptyMessage(-1);
                this.state = -1;
            }
        }
        catch (Exception e)
        {
            this.handler.sendEmptyMessage(-1);
            this.state = -1;
        }
        // On failure contentLength keeps its previous value, 0 if it was never set, so callers see
        // the failure through state being -1.
        return this.contentLength;
    }

    public final void start()
    {
        new Thread(new DownloadRunnable(this)).start();
    }
}
