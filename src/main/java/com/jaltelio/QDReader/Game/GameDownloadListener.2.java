package com.jaltelio.QDReader.Game;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.model.GameItemHolder;
import com.jaltelio.QDReader.Game.service.DownloadQueue;
import com.jaltelio.QDReader.Game.service.GameViewCallback;

final class GameDownloadListener implements GameViewCallback
{
	final GameMoreActivity activity;
	private final int position;
	
	GameDownloadListener(GameMoreActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void updateProgress(GameItemHolder holder, int progress, int max){
            if(progress!=0&&progress<max&&DownloadQueue.getInstance().isRunning()){
            	holder.buttonInstall.setText("继续");
            	holder.buttonCancel.setVisibility(View.GONE);
            	
            }else if (progress!=0&&progress<max&&DownloadQueue.getInstance().isRunning()==false){
            	
            	holder.buttonInstall.setText("停止");
            	holder.buttonCancel.setVisibility(View.VISIBLE);
            	holder.progress.setVisibility(View.VISIBLE);
            	holder.progress.setMax(max);
            	holder.progress.setProgress(progress);
            	holder.prognum.setText(String.valueOf((int)((float)progress/max*100))+"%");
            }else if (progress!=0&& progress==max){
            	

           	 holder.buttonInstall.setText("安装");
           	 holder.progress.setVisibility(View.GONE);
             holder.buttonCancel.setVisibility(View.GONE);
             Toast.makeText(GameMoreActivity.getContext(activity), "下载完毕", 5000).show();
             
         	 activity.sendGameVoteLog(GameMoreActivity.getGameList(activity).get(position).getGameId(),
         			 GameMoreActivity.getGameList(activity).get(position).getPackageName(),
         			 GameMoreActivity.getGameList(activity).get(position).getVersion(),
         			"GameMore", "GameMore", 
         			"downLoadGame", "", "");
            
            }
        

    }
    
    @Override
 	public final void bindView(GameItemHolder holder)
    {
    	holder.buttonInstall.setText("重试");
    	//清除下载模块；
    	
    	for(int i=0;i<GameMoreActivity.getProgressHolders(activity).size();i++)
    	{
    		DownloadQueue.getInstance().clearMembers();
    		//初始化页面按钮
    		GameMoreActivity.updateButtonText(activity, GameMoreActivity.getProgressHolders(activity).get(i).buttonInstall, i);
    	}
    	
     	 
    	 Toast.makeText(GameMoreActivity.getContext(activity), "下载失败", 5000).show();
    
    }
 	
}
