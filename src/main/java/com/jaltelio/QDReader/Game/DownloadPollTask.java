/*
 * Polls a GameFileDownloader in a loop that runs while the shared DownloadQueue is disabled,
 * waking every 3.5 seconds. Each pass re-enables the queue once the downloader's state equals its
 * content length, or once it is cancelled or failed, and that ends the loop. Otherwise the pass
 * reports progress to the downloader's handler.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import com.jaltelio.QDReader.Game.service.DownloadQueue;

final class DownloadPollTask implements Runnable
{
  final GameFileDownloader downloader;

  DownloadPollTask(GameFileDownloader downloader)
  {
    this.downloader = downloader;
  }

    @Override
    public final void run() {
        while (DownloadQueue.getInstance().isEnabled() == false)
        {
        	
            try {
            	  Thread.sleep(3500L);
                
            	// Completion is not checked against cancel or fail, so the pass that reaches the
            	// full length still posts a final progress message before the loop stops.
            	if (GameFileDownloader.getState(this.downloader) == GameFileDownloader.getContentLength(this.downloader))
            	{
            		DownloadQueue.getInstance().setEnabled(true);
            		
            	}
            	 if(GameFileDownloader.isCancelled(this.downloader))
            	 {
            		 DownloadQueue.getInstance().setEnabled(true);
            	 }
            	 if(GameFileDownloader.isFailed(this.downloader)) 
            	 {
            		 DownloadQueue.getInstance().setEnabled(true);
            	 }
            	 
            	 if (GameFileDownloader.isCancelled(this.downloader) || GameFileDownloader.isFailed(this.downloader))
            	 {
                }else{
                	 // Progress goes out as what 1, with the current state and the content length
                	 // in the two args and the DownloadItem as obj.
                	 Message message = new Message();
                     message.what = 1;
                     message.arg1 = GameFileDownloader.getState(this.downloader);
                     message.arg2 = GameFileDownloader.getContentLength(this.downloader);
                     message.obj = GameFileDownloader.getConfig(this.downloader);
                     GameFileDownloader.getHandler(this.downloader).sendMessage(message);
                	 	
                 }
            	

				
			} catch (InterruptedException e) {
				// An interrupt does not stop polling; the loop goes on until the queue is enabled.
				e.printStackTrace();
			}
            
            
        }
        
        
    }
}
