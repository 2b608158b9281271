/*
 * Mirrors download progress and failure callbacks for one game row onto its GameItemHolder. It
 * runs in one of two modes fixed by the constructor: the my-games page (manager set, activity
 * null) or the more list (activity set, manager null). Partial progress switches the action button
 * between "继续" and "停止" and fills the bar. Completion sets "安装", shows a toast and logs a download
 * event for the row's game. Failure resets every row's button after clearing the shared
 * DownloadQueue, then shows a failure toast.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.service.DownloadQueue;
import com.jaltelio.QDReader.Game.service.GameViewCallback;

/**
 * Listener for one game's download. On the my-games page position indexes installedGames on tab 0
 * and updateGames on tab 1, so it must be valid for the list of the current tab; on the more list
 * it indexes that list's games.
 */
final class GameDownloadListener implements GameViewCallback {
	/**
	 * Key that updateItemStatus uses to record this row's button label. It is null in more-list
	 * mode.
	 */
	private final String gameKey;
	private final int position; 
	final QDMyGameViewManage manager;

	GameDownloadListener(QDMyGameViewManage manage, String key, int index) {
		manager = manage;
		gameKey = key;
		position = index;
		// Each constructor must assign every final field. Leaving activity null sends both
		// callbacks down the my-games branches.
		activity = null;
	}

	/**
	 * A non-null value selects more-list mode in both updateProgress and bindView.
	 */
	final GameMoreActivity activity;

	GameDownloadListener(GameMoreActivity activity, int position) {
        this.activity = activity;
        this.position = position;
        manager = null;
        gameKey = null;
    }

	@Override
	public final void updateProgress(GameItemHolder holder, int progress, int max) {
		// More-list rows read their games from the activity's list rather than the manager's, so
		// they take a separate path.
		if (activity != null) {
			updateMoreProgress(holder, progress, max);
			return;
		}
		// Progress of 0, or progress above max, matches none of the branches and leaves the row
		// unchanged.
		if (progress != 0 && progress < max && DownloadQueue.getInstance().isRunning()) {
			holder.actionButton.setText("继续");
			holder.container.setVisibility(8);
			QDMyGameViewManage.updateItemStatus(this.manager, this.gameKey, "继续");
		} else if (progress != 0 && progress < max && !DownloadQueue.getInstance().isRunning()) {
			holder.actionButton.setText("停止");
			holder.container.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.setMax(max);
			holder.progressBar.setProgress(progress);
			// The percentage is computed in float and then truncated. For example, 37 of 80 gives
			// 46.25 and shows 46%.
			holder.percentText.setText(String.valueOf((int) ((float) progress / max * 100.0F)) + "%");
		} else if (progress != 0 && progress == max) {
			holder.actionButton.setText("安装");
			holder.progressBar.setVisibility(8);
			holder.container.setVisibility(8);
			Toast.makeText(QDMyGameViewManage.getHostContext(this.manager), "下载完毕", 5000).show();
			// && short-circuits on the tab test, so only the current tab's list is indexed with
			// position.
			if (QDMyGameViewManage.getCurrentTab(manager) == 0 && manager.installedGames.get(position) != null) {
				((GameBaseActivity)QDMyGameViewManage.getHostContext(this.manager)).sendGameVoteLog(
						manager.installedGames.get(position).getGameId(), 
						manager.installedGames.get(position).getPackageName(), 
						manager.installedGames.get(position).getVersion(),
						"MyGameAll", "MyGameAll", "downLoadGame", "", "");
			}
			
			if (QDMyGameViewManage.getCurrentTab(manager) == 1 && manager.updateGames.get(position) != null) {
				((GameBaseActivity)QDMyGameViewManage.getHostContext(this.manager)).sendGameVoteLog(
						manager.updateGames.get(position).getGameId(),
						manager.updateGames.get(position).getPackageName(),
						manager.updateGames.get(position).getVersion(),
						"MyGameUpdate", "MyGameUpdate", "downLoadGame", "", "");
			}
			// Records "安装" for this key so the row's state survives a rebind.
			QDMyGameViewManage.updateItemStatus(this.manager, this.gameKey, "安装");
		} 
	}

	@Override
	public final void bindView(GameItemHolder holder) {
		if (activity != null) {
			bindMoreView(holder);
			return;
		}
		// This is the failure path: the row shows "重试" and the same label is recorded for its key.
		holder.actionButton.setText("重试");
		QDMyGameViewManage.updateItemStatus(this.manager, this.gameKey, "重试");
		if (QDMyGameViewManage.getCurrentTab(this.manager) == 0) {
			int i = 0;
			while (i < this.manager.installedGames.size()) {
				// The clear runs once per row. With an empty list the loop body never runs, so the
				// queue is not cleared.
				DownloadQueue.getInstance().clearMembers();
				// Holders are indexed in step with installedGames, so gameItemHolders needs at
				// least as many entries as that list.
				QDMyGameViewManage.refreshGameButton(this.manager, this.manager.gameItemHolders.get(i).actionButton, i);
				i++;
			}
		} else if (QDMyGameViewManage.getCurrentTab(this.manager) == 1) {
			int i = 0;
			while (i < this.manager.updateGames.size()) {
				DownloadQueue.getInstance().clearMembers();
				QDMyGameViewManage.refreshUpdateButton(this.manager, this.manager.updateItemHolders.get(i).actionButton, i);
				// The update-all label is reset along with each row, since the failed download
				// leaves nothing in progress.
				QDMyGameViewManage.getUpdateAllText(this.manager).setText("更新全部");
				i++;
			}
		}

		Toast.makeText(QDMyGameViewManage.getHostContext(this.manager), "下载失败", 5000).show();
	}

    private void updateMoreProgress(GameItemHolder holder, int progress, int max){
            if(progress!=0&&progress<max&&DownloadQueue.getInstance().isRunning()){
            	holder.actionButton.setText("继续");
            	holder.container.setVisibility(View.GONE);
            	
            }else if (progress!=0&&progress<max&&DownloadQueue.getInstance().isRunning()==false){
            	
            	holder.actionButton.setText("停止");
            	holder.container.setVisibility(View.VISIBLE);
            	holder.progressBar.setVisibility(View.VISIBLE);
            	holder.progressBar.setMax(max);
            	holder.progressBar.setProgress(progress);
            	// Same float-then-truncate percentage as the my-games path.
            	holder.percentText.setText(String.valueOf((int)((float)progress/max*100))+"%");
            }else if (progress!=0&& progress==max){
            	

           	 holder.actionButton.setText("安装");
           	 holder.progressBar.setVisibility(View.GONE);
             holder.container.setVisibility(View.GONE);
             Toast.makeText(GameMoreActivity.getContext(activity), "下载完毕", 5000).show();
             
         	 // position must still be a valid index into the activity's list when the download
         	 // finishes.
         	 activity.sendGameVoteLog(GameMoreActivity.getGameList(activity).get(position).getGameId(),
         			 GameMoreActivity.getGameList(activity).get(position).getPackageName(),
         			 GameMoreActivity.getGameList(activity).get(position).getVersion(),
         			"GameMore", "GameMore", 
         			"downLoadGame", "", "");
            
            }
        

    }
    
    private void bindMoreView(GameItemHolder holder)
    {
    	holder.actionButton.setText("重试");
    	//清除下载模块；
    	
    	for(int i=0;i<GameMoreActivity.getProgressHolders(activity).size();i++)
    	{
    		// The queue is cleared on each iteration, so it is cleared once the loop has run for
    		// at least one holder.
    		DownloadQueue.getInstance().clearMembers();
    		//初始化页面按钮
    		GameMoreActivity.updateButtonText(activity, GameMoreActivity.getProgressHolders(activity).get(i).actionButton, i);
    	}
    	
     	 
    	 Toast.makeText(GameMoreActivity.getContext(activity), "下载失败", 5000).show();
    
    }
 	
}
