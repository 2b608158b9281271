/*
 * Runs one resumable file download on a background thread and reports to the downloader's handler.
 * It reads how many bytes are already written (the state) and the total length, then either
 * reports completion at once or requests the rest with a Range header and writes it into the file
 * from that offset. While copying it starts a DownloadPollTask and checks the DownloadQueue
 * singleton's flags after each chunk; those flags both stop the loop and decide when progress goes
 * out. Handler codes seen here: 1 progress, 4 not enough free storage, 5 stopped short, -1 error
 * with state set to -1.
 */
package com.jaltelio.QDReader.Game;

import android.os.Environment;
import android.os.Message;
import android.os.StatFs;

import com.jaltelio.QDReader.Game.service.DownloadQueue;
import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownloadRunnable implements Runnable {

    final GameFileDownloader owner;

    DownloadRunnable(GameFileDownloader owner1) {
        owner = owner1;
    }
    @Override
    public final void run() {
        try {
            // The state counts bytes already in the file, so it serves as the resume offset for
            // both the seek and the Range start.
            long currentLength = GameFileDownloader.getState(owner);
            // endLength is the total size; comparing it with the written count below decides
            // whether anything is left to fetch.
            int endLength = GameFileDownloader.queryContentLength(owner);
            // the size query failed and has already reported it (what -1)
            if (GameFileDownloader.getState(owner) == -1)
                return;

            // Example: 1000 of 1000 bytes written means the file is complete, so a single progress
            // message with arg1 equal to arg2 is sent and no request is made.
            if (currentLength == endLength) {
                Message message = new Message();
                message.what = 1;
                message.arg1 = GameFileDownloader.getState(owner);
                message.arg2 = GameFileDownloader.getContentLength(owner);
                message.obj = GameFileDownloader.getConfig(owner);
                GameFileDownloader.getHandler(owner).sendMessage(message);
                return;
            } else {
                DefaultHttpClient client = NetworkUtil.getHttpClient(BaseApplication.getInstance());
                HttpGet get = NetworkUtil.buildRequest(GameFileDownloader.getConfig(owner).getUrl(), BaseApplication.getInstance(), false);

                // resume from the bytes already written to the file
                get.addHeader("Range", "bytes=" + currentLength
                        + "-"
                        + endLength);
                HttpResponse response = client.execute(get);
                int statusCode = response.getStatusLine().getStatusCode();
                // 206 answers the Range request; a plain 200 is accepted only when starting at
                // byte 0, since then the full body lines up with the file start. Any other status
                // lands in the catch block and ends as code -1.
                if (statusCode != 206 && !(currentLength == 0 && statusCode == 200))
                    throw new RuntimeException("Unexpected status " + statusCode);
                // A total of zero or less means the size is unknown, which throws and takes the
                // error path.
                if (GameFileDownloader.getContentLength(owner) > 0) {
                    InputStream inputStream = response.getEntity().getContent();
                    byte buffer[] = new byte[8192];
                    GameDownloadHelper.reset();
                    // "rwd" mode writes file content synchronously to the device on each write;
                    // the seek places new bytes right after those kept from an earlier run.
                    RandomAccessFile randomAccessFile = new RandomAccessFile(GameFileDownloader.getFile(owner), "rwd");
                    try {
                    randomAccessFile.seek(currentLength);

                    // The value stays -1 when external storage is not mounted, which fails the
                    // space check below for any positive total.
                    long availSize = -1L;
                    String status = Environment.getExternalStorageState();
                    if (status.equals("mounted")) {
                        File path = Environment.getExternalStorageDirectory();
                        StatFs stat = new StatFs(path.getPath());
                        long blockSize = stat.getBlockSize();
                        long availableBlocks = stat.getAvailableBlocks();
                        // Free bytes are available blocks times block size, computed as long to
                        // avoid int overflow on large volumes.
                        availSize = availableBlocks * blockSize;
                    }

                    // Free space is compared with the whole total length; this early return still
                    // passes through the finally block, which closes both streams.
                    if (availSize < GameFileDownloader.getContentLength(owner)) {
                        GameFileDownloader.getHandler(owner).sendEmptyMessage(4);
                        return;
                    }
                       if (GameFileDownloader.getState(owner) < GameFileDownloader.getContentLength(owner)) {
                        int c = 0;
                        // The queue flag is cleared and a DownloadPollTask is started before the
                        // copy; the loop then reads the queue's running and loading flags after
                        // every chunk.
                        DownloadQueue.getInstance().setEnabled(false);
                          new Thread(new DownloadPollTask(owner)).start();
                        // The loop ends either when DownloadQueue reports running or when the
                        // stream returns -1.
                        while (!DownloadQueue.getInstance().isRunning()) {
                            int length = inputStream.read(buffer);
                            if (length != -1) {
                                randomAccessFile.write(buffer, 0, length);
                                // The state grows by each chunk, keeping it equal to the file
                                // offset written so far.
                                GameFileDownloader.setState(owner, GameFileDownloader.getState(owner) + length);
                                GameFileDownloader.getState(owner);
                                GameFileDownloader.getContentLength(owner);
                                // c forces the first chunk to produce one progress message
                                // regardless of the loading flag.
                                if (c == 0) {
                                    c = 1;
                                    Message message = new Message();
                                    message.what = 1;
                                    message.arg1 = GameFileDownloader.getState(owner);
                                    message.arg2 = GameFileDownloader.getContentLength(owner);
                                    message.obj = GameFileDownloader.getConfig(owner);
                                    GameFileDownloader.getHandler(owner).sendMessage(message);
                                }

                                // Later progress messages go out only when the loading flag is
                                // set, and the flag is cleared after each send, so the update rate
                                // follows whatever sets that flag.
                                if (DownloadQueue.getInstance().isLoading()) {
                                    Message message = new Message();
                                    message.what = 1;
                                    message.arg1 = GameFileDownloader.getState(owner);
                                    message.arg2 = GameFileDownloader.getContentLength(owner);
                                    message.obj = GameFileDownloader.getConfig(owner);
                                    GameFileDownloader.getHandler(owner).sendMessage(message);
                                    DownloadQueue.getInstance().setLoading(false);

                                    if (!DownloadQueue.getInstance().isEnabled()) {
                                          DownloadQueue.getInstance().setEnabled(false);
                                    }
                                }
                            } else {
                                break;
                            }
                        }
                        // If the loop stopped early or the stream ended short of the total,
                        // message 5 is sent and the download is marked failed.
                        if (DownloadQueue.getInstance().isRunning()
                                || GameFileDownloader.getState(owner) < GameFileDownloader.getContentLength(owner)) {
                            GameFileDownloader.getHandler(owner).sendEmptyMessage(5);
                            GameFileDownloader.markFailed(owner);
                        }
                    } else {
                        return;
                    }
                    } finally {
                        // Both streams are closed on every exit from this try, including the early
                        // returns for low space and for a total already reached.
                        randomAccessFile.close();
                        inputStream.close();
                    }
                } else {
                    throw new RuntimeException("Unkown file size ");
                }
            }

        } catch (Exception e) {
            // Any exception, from the status and size checks or from I/O, sends -1, sets state to
            // -1 and marks the download cancelled.
            e.printStackTrace();
            GameFileDownloader.getHandler(owner).sendEmptyMessage(-1);
            GameFileDownloader.setState(owner, -1);
            GameFileDownloader.markCancelled(owner);
        }
    }
}
