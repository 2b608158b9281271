/*
 * Shows a download's state in a GameDetailActivity's views through the GameViewCallback interface.
 * bindView sets a label on the action button and shows a toast. updateProgress switches the action
 * button, progress container, progress bar and delete button between three layouts. The layout
 * depends on the byte counts and on whether the shared DownloadQueue singleton is running.
 */
package com.jaltelio.QDReader.Game;

import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.service.DownloadQueue;
import com.jaltelio.QDReader.Game.service.GameViewCallback;

final class DownloadCallback
        implements GameViewCallback
{
    DownloadCallback(GameDetailActivity activity)
    {
        this.activity = activity;
    }

    public final void bindView(GameItemHolder gameItemHolder)
    {
        gameItemHolder.actionButton.setText("\u91CD\u8BD5");
        Toast.makeText(GameDetailActivity.getContext(activity), "\u4E0B\u8F7D\u5931\u8D25", 5000).show();
    }

    public final void updateProgress(GameItemHolder gameItemHolder, int downloaded, int total)
    {
        // Only react when the queue is working on this activity's game
        if(GameDetailActivity.getGameAppUrl(activity).equals(DownloadQueue.getInstance().getStatusText()))
        {
            // In the setVisibility calls below, 0 is View.VISIBLE and 8 is View.GONE. A downloaded
            // count of 0 matches no branch, so nothing changes before data arrives, and total 0
            // with downloaded 0 also falls through.
            if(downloaded != 0 && downloaded < total && DownloadQueue.getInstance().isRunning())
            {
                gameItemHolder.actionButton.setText("\u7EE7\u7EED");
                gameItemHolder.container.setVisibility(8);
                gameItemHolder.container.setVisibility(8);
                GameDetailActivity.getDeleteBtn(activity).setVisibility(0);
            } else
            if(downloaded != 0 && downloaded < total && !DownloadQueue.getInstance().isRunning())
            {
                gameItemHolder.actionButton.setText("\u505C\u6B62");
                gameItemHolder.container.setVisibility(0);
                TextView percentView = gameItemHolder.percentText;
                // The percent is truncated, not rounded: 250 of 1000 gives 0.25 * 100 = 25, shown
                // as "25%", and 999 of 1000 gives 99.9, shown as "99%".
                percentView.setText((new StringBuilder(String.valueOf((int)((float)downloaded / (float)total * 100F)))).append("%").toString());
                GameDetailActivity.getProgressBar(activity).setVisibility(0);
                GameDetailActivity.getProgressBar(activity).setMax(total);
                GameDetailActivity.getProgressBar(activity).setProgress(downloaded);
                GameDetailActivity.getDeleteBtn(activity).setVisibility(8);
            } else
            if(downloaded != 0 && downloaded == total)
            {
                gameItemHolder.actionButton.setText("\u5B89\u88C5");
                GameDetailActivity.getProgressBar(activity).setVisibility(8);
                gameItemHolder.container.setVisibility(8);
                GameDetailActivity.getDeleteBtn(activity).setVisibility(0);
                Toast.makeText(GameDetailActivity.getContext(activity), "\u4E0B\u8F7D\u5B8C\u6BD5", 5000).show();
                activity.sendGameVoteLog(GameDetailActivity.getGameId(activity), GameDetailActivity.getGamePackageName(activity), GameDetailActivity.getVersionText(activity).getText().toString(), "showGame", "showGame", "downLoadGame", "", "");
            }
        }
    }

    final GameDetailActivity activity;
}
