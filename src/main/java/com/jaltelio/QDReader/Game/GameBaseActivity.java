/*
 * Base activity for the game screens: it sets up shared helpers and screen metrics on creation and
 * offers file and package utilities around one download folder. onCreate fills in the inflater,
 * the BagDataManager and ActivityHelper, the folder path under external storage and the screen
 * size. Every file helper resolves names against that folder, so each one depends on onCreate
 * having run. Finishing plays exit animations unless finishImmediately is used, and vote logs are
 * built as a query URL and sent by a VoteLogTask in the background.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.download.ActivityHelper;
import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GameBaseActivity  extends BaseActivity{
    public DisplayMetrics displayMetrics;
    public LayoutInflater layoutInflater;
    public BagDataManager layoutHelper;
    public ActivityHelper activityHelper;
    public int screenWidth;
    public int screenHeight;
    private Context context;
    private Intent intent;
    private String downloadDir;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        this.layoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = this;
        // Helpers are created only while still null, so values set before onCreate are kept.
        if(layoutHelper == null){
        	layoutHelper = new BagDataManager((BaseActivity) this.context);
        }
        if(activityHelper == null){
        	activityHelper = new ActivityHelper((BaseActivity) this.context);
        }
        // The file helpers below join names to this path with a slash; it is null until onCreate
        // runs.
        downloadDir = Environment.getExternalStorageDirectory().toString() + "/QDReader/Game";
        initMetrics();
    }

    public final void initMetrics() {
        this.displayMetrics = new DisplayMetrics();
        this
                .getWindowManager()
                .getDefaultDisplay()
                .getMetrics(this.displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
    }

    @Override
    public final void openActivityWithTransition(Context context, Class cls) {
        startActivity(new Intent(context, cls));
        overridePendingTransition(R.anim.activity_visible,
                R.anim.activity_gone);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_gone,
                R.anim.activity_anim);
    }

    /**
     * Skips the exit animation that the overridden finish adds.
     */
    public final void finishImmediately() {
        super.finish();
    }

    public static void hideLayout(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    public final void startPackageActivity(String pkgName, String className) {
        // One Intent is reused across calls; each call only replaces its target component.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClassName(pkgName, className);
        if (intent != null) {
            startActivity(intent);
        }
    }
    public final boolean isPackageInstalled(String packageName) {
        // Matches by exact name against every installed package; a null package list gives false.
        List<PackageInfo> packages = this.context.getPackageManager()
                .getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();// 初始化列表
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                packageNames.add(packages.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }
    
    public final void installApk(String apkName){
        String filePathToInstall = downloadDir + "/" +  apkName;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The APK path becomes a content URI through the FileProvider authority, and read
        // permission is granted so the installer can open it.
        intent.setDataAndType(FileProvider.getUriForFile(this, "com.jaltelio.QDReader.files", new File(filePathToInstall)), "application/vnd.android.package-archive");
        startActivity(intent);
    }  
    
    public final boolean isFileExists(String name){
    	String folder = downloadDir + "/" + name;
    	File file = new File(folder);
    	return (file.exists() && file.isFile());
    }
    
    @Override
    public boolean deleteFile(String name){
    	String folder = downloadDir + "/" + name;
    	File file = new File(folder);
    	if (file.exists())
    	{
    		return file.delete();
    	}
    	// A missing file counts as deleted and returns true.
    	return true;
    }
    
    public final List listDownloadedFiles()
    {
    	List<String> fileList = new ArrayList<String>();
    	File file = new File(downloadDir + "/");
    	// listFiles gives null when the folder is absent or unreadable, and then the returned list
    	// stays empty.
    	File[] files = file.listFiles();
    	if (files != null)
    		for(File ff:files)
    		{
    			String fullPath = ff.getAbsolutePath();
    			String name = fullPath.substring(fullPath.lastIndexOf('/') + 1);
    			if (name.contains(".qdtmp"))
    			{
    				// Names holding ".qdtmp" lose their last six characters, so a partial
    				// "game.apk.qdtmp" is listed as "game.apk" and matches the finished file's
    				// name; if both files exist the name appears twice.
    				name = name.substring(0, name.length() - 6);
    			}
    			fileList.add(name);
    		}
    	return fileList;
    }

    
	public final void sendGameVoteLog(
			String gameID,
			String packageName, 
			String currentVersion, 
			String currentURL, 
			String currentName, 
			String nextURL, String nextPlT, String nextValue)
	{
        // Only the URL and name values are encoded; the ids, version and next values are appended
        // as given.
        String str = "http://vote.example/gamearea/ADDgameVoteLog.ashx?gid=" + gameID + 
        		"&pname=" + packageName + "&gv=" + currentVersion + "&curl=" + Uri.encode(currentURL) + 
        		"&cname=" + Uri.encode(currentName) + 
        		"&nurl=" + Uri.encode(nextURL) +
        		"&np1=" + nextPlT + 
        		"&nv1=" + nextValue;
		
		((BaseActivity)context).runInBackground(new VoteLogTask(this, str));
	}


}
