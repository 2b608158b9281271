/*
 * Runs the main screen of the reader. A bottom bar of tabs swaps embedded child activities,
 * started through the LocalActivityManager, into one frame container, and an edit bar replaces
 * that tab bar while the bookshelf is being edited. onCreate binds the views, routes every tab and
 * edit-button click to one shared listener, posts a startup task to the activity's handler, and
 * counts app launches in settings. Static helpers let companion classes (handler, tasks,
 * listeners) reach private state and start intent handling, background sync and status refresh.
 * onNewIntent opens books, queues downloads and switches tabs, and onDestroy stops the download
 * service and closes the settings database.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.FormatUtils.FeedbackChecker;
import com.jaltelio.QDReader.cpa.CpaTracker;
import com.jaltelio.QDReader.util.AppSettings;
import com.jaltelio.QDReader.download.LoadingDialog;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.Dialogs.SpecialDialog;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.GroupActivity.FindActivity;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C128373.R;
import com.snda.account.login.listener.ActionListener;

import org.json.JSONObject;

public class MainGroupActivity extends BaseActivity {
	Button deleteButton;
	RelativeLayout tab5Layout;
	CpaTracker cpaTracker;
	private Context context;
	Button moveButton;
	Button selectAllButton;
	ImageView tab4NoticeView;
	Button updateNotifyButton;
	/**
	 * Starts at zero and is not read or written anywhere else in this class.
	 */
	long lastBackTime=0;
	FrameLayout contentContainer;
	Button downloadButton;
	/**
	 * Shared handler built around this activity; onCreate posts the startup task to it and
	 * companion classes reach it through getHandler.
	 */
	private Handler handler8 = new MainGroupHandler(this);
	TextView tab2View;
	LoadingDialog loadingDialog;
	TextView tab3View;
	ImageView tab5NoticeView;
    long loginStartTime;
    com.jaltelio.QDReader.common.UserSettingUploader userSettingUploader;
    android.app.ProgressDialog updateProgress;
	TextView tab1View;
    LinearLayout editBar;
    LinearLayout navBar;
	TextView tab4View;

	TextView tab5View;
	
    /**
     * One listener serves all five tabs and all five edit-bar buttons, so it must tell them apart
     * by the clicked view.
     */
    View.OnClickListener tabClickListener = new MainGroupClickListener(this);
    ActionListener activityListener = new MainGroupLoginCallback(this);

    /**
     * Gives companion classes the private context, which onCreate sets to this activity; before
     * onCreate runs it is null.
     */
    static Context getContext(MainGroupActivity activity) {
        return activity.context;
    }

    static Handler getHandler(MainGroupActivity activity) {
        return activity.handler8;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The shared application object carries screen size, device id, balance and the user id
        // that other methods here read and write.
        application=(BaseApplication)getApplication();
		

	    cpaTracker=new CpaTracker(this);

	    //没有标题
	    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
	                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
	    
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        	    
	    setContentView(R.layout.main);
	    this.context=this;
	   
	    trackEvent("OpenApp", "", "", "OpenApp", "", application.deviceId);

	    // Screen size is stored on the application object so the other screens can read it.
	    application.screenHeight =getWindowManager().getDefaultDisplay().getHeight();
	    application.screenWidth =getWindowManager().getDefaultDisplay().getWidth();

	    navBar = (LinearLayout) findViewById(R.id.main_bottom_nav);
	    tab1View = (TextView)findViewById(R.id.main_btn1);
	    tab2View = (TextView)findViewById(R.id.main_btn2);
	    tab3View = (TextView)findViewById(R.id.main_btn3);
	    tab4View = (TextView)findViewById(R.id.main_btn4);
		tab5View = (TextView)findViewById(R.id.main_btn5);

	    contentContainer = (FrameLayout)findViewById(R.id.main_container);

	    tab4NoticeView = (ImageView)findViewById(R.id.main_btn4_notice);

		tab5Layout = (RelativeLayout)findViewById(R.id.main_layout5);
		tab5NoticeView = (ImageView)findViewById(R.id.main_btn5_notice);

		// The fifth (game) tab stays hidden unless the "ShowGame" config value equals "1",
		// ignoring case; refreshMainStatus can later make it visible but never hides it.
		tab5Layout.setVisibility(View.GONE);
		FeedbackChecker fc=new FeedbackChecker(this);
		String showGame=fc.getConfigValue("ShowGame");
		if(showGame!=null && showGame.equalsIgnoreCase("1"))
			tab5Layout.setVisibility(View.VISIBLE);

	    tab1View.setOnClickListener(tabClickListener);
	    tab2View.setOnClickListener(tabClickListener);
	    tab3View.setOnClickListener(tabClickListener);
	    tab4View.setOnClickListener(tabClickListener);
	    tab5View.setOnClickListener(tabClickListener);

	    editBar = (LinearLayout) findViewById(R.id.main_bottom_edit);
	    selectAllButton = (Button)findViewById(R.id.main_edit_selectall);
	    downloadButton = (Button)findViewById(R.id.main_edit_download);
	    updateNotifyButton = (Button)findViewById(R.id.main_edit_updatenotify);
	    moveButton = (Button)findViewById(R.id.main_edit_move);
	    deleteButton = (Button)findViewById(R.id.main_edit_delete);

	    selectAllButton.setOnClickListener(tabClickListener);
	    downloadButton.setOnClickListener(tabClickListener);
	    updateNotifyButton.setOnClickListener(tabClickListener);
	    moveButton.setOnClickListener(tabClickListener);
	    deleteButton.setOnClickListener(tabClickListener);


	    // The edit bar stays hidden until updateEditMode is called with isEditing true.
	    editBar.setVisibility(View.GONE);

	    // The startup work is posted rather than run inline, so it runs as a later message after
	    // onCreate has returned.
	    handler8.post(new StartupTask(this));
	    
		// The launch counter is kept as a string with default "0": a stored "4" becomes "5". Any
		// parse or storage failure is swallowed and that launch is simply not counted.
		try{
			String s=SettingsAccess.getString(getDataAccess(), "SettingOpenAppTimes", "0");
			int times=Integer.parseInt(s)+1;
			SettingsAccess.putString(getDataAccess(), "SettingOpenAppTimes", String.valueOf(times));
		}
		catch(Exception ex){}
    }

    /**
     * Hands the app-list upload task to the inherited background runner.
     */
    static void scheduleDelayedWork(MainGroupActivity activity) {
        activity.runInBackground(new AppListUploadTask(activity));
    }

    /**
     * The first call only records the install time and returns, so no settings upload happens on
     * the first launch. Later calls upload when no upload time has been stored yet or the last one
     * is at least 30 days old.
     */
    static void checkInstallAndUpload(MainGroupActivity activity){
        String s= SettingsAccess.getString(activity.getDataAccess(), "SettingInstallTime", null);
        if(s==null){
            long t=System.currentTimeMillis();
            SettingsAccess.putString(activity.getDataAccess(), "SettingInstallTime", String.valueOf(t));
            return;
        }
        String us=SettingsAccess.getString(activity.getDataAccess(), "SettingLastUploadUserSettingTimeNew", null);
        if(us==null){
            activity.syncUserSettings();
        }
        else {
            long ut = Long.valueOf(us);
            // 30*24*60*60 is 2,592,000, which still fits in an int; the final 1000L makes the
            // product a long, 2,592,000,000 ms, which would overflow int arithmetic.
            if (System.currentTimeMillis() - ut >= 30 * 24 * 60 * 60 * 1000L) {
                activity.syncUserSettings();
            }
        }
    }

    private void  syncUserSettings(){
        this.runInBackground(new UserSettingUploadTask(this));
    }

    /**
     * Builds a cancelable loading dialog whose callback is UpdateCheckCallback, then starts the
     * refresh task in the background; show() is not called in this method.
     */
    public final void showLoadingDialog()
    {
        this.loadingDialog=new LoadingDialog(this);
        loadingDialog.cancelable =true;
        loadingDialog.setCallback(new UpdateCheckCallback(this));
        this.runInBackground(new ActivityRefreshTask(this));
    }

    static void handleIntent(MainGroupActivity activity, Intent intent) {
        activity.handleOpenIntent(intent);
    }

    /**
     * Three independent checks, so a single intent can open more than one book.
     */
    private void handleOpenIntent(Intent intent) {

        if (intent.getData() != null) {
            String path = intent.getData().getPath();
            // The extension match ignores case: "/sdcard/Novel.TXT" matches. The file is added to
            // the library and, if that yields a book, opened at chapter 0.
            if (path.toLowerCase().endsWith(".umd")
                    || path.toLowerCase().endsWith(".txt")
                    || path.toLowerCase().endsWith(".epub")
                    || path.toLowerCase().endsWith(".chm")) {

                BookItem bi = BookManager.addLocalBook(path, 0, getDataAccess());
                if (bi != null) {
                    openBook(bi.bookId, 0);
                }

            }
        }

        if (intent.hasExtra("ShortCutBookId")) {
            int bookId = intent.getIntExtra("ShortCutBookId", -1);
            // -1 is the default for a missing extra, so only positive ids open a book.
            if (bookId > 0) {
                openBook(bookId, 0);
            }
        }

        if (intent.hasExtra("OpenQDBookId")) {
            int bookId = intent.getIntExtra("OpenQDBookId", -1);

            if (bookId > 0) {
                // The book is looked up for the current user, so an id outside that user's library
                // is ignored.
                BookItem bookItem = getDataAccess().getBook(bookId, application.getQdUserId());
                if (bookItem != null) {
                    int chapterId = 0;
                    if (intent.hasExtra("OpenQDBookChapterId"))
                        chapterId = intent.getIntExtra("OpenQDBookChapterId", 0);
                    openBook(bookItem.bookId, chapterId);

                }
            }
        }


    }


    static void handleDownloadIntentStatic(MainGroupActivity activity, Intent intent) {
        activity.handleDownloadIntent(intent);
    }

    /**
     * Only intents that carry the IsDownloadAll flag and a positive QDBookId are acted on. The
     * service intent names DownloadService explicitly, asks for DownloadType 1 with an empty book
     * name, and then the bookshelf tab is shown.
     */
    private void handleDownloadIntent(Intent intent) {


        if (intent != null && intent.hasExtra("IsDownloadAll")) {
            int qdBookId = intent.getIntExtra("QDBookId", -1);
            if (qdBookId > 0) {
                Intent serviceIntent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
                serviceIntent.setClass(this, DownloadService.class);
                serviceIntent.putExtra("QDBookId", qdBookId);
                serviceIntent.putExtra("BookName", "");
                serviceIntent.putExtra("DownloadType", 1);
                startService(serviceIntent);
                switchTab(0);
            }
        }
    }

    /**
     * Nothing happens for an unknown id. A book with status -1 opens ShowBookActivity by its
     * qdBookId and logs a GetBook event; any other status opens a reader.
     */
    private void openBook(int bookId,int chapterId) {

        BookItem bookItem=this.getDataAccess().getBook(bookId);
        if(bookItem!=null) {

            if(bookItem.status==-1){
                int qdBookId = bookItem.qdBookId;
                dismissDialog(progressDialog);
                Intent intent1 = new Intent();
                intent1.putExtra("QDBookId", qdBookId);
                intent1.setClass(this, ShowBookActivity.class);

                this.trackEvent("OpenBook","","","GetBook",String.valueOf(qdBookId),this.application.deviceId);
                startActivity(intent1);

            }
            else {

                    Intent intent1 = new Intent();
                    intent1.putExtra("BookId", bookId);

                    // The chapter extra is added only when positive, so 0 leaves the reader at its
                    // default position.
                    if (chapterId > 0)
                        intent1.putExtra("ChapterIndex", chapterId);

                    // "chm" books, matched ignoring case, go to the HTML reader; every other type
                    // goes to the text reader.
                    if (bookItem.bookType.equalsIgnoreCase("chm"))
                        intent1.setClass(this, HtmlReadActivity.class);
                    else
                        intent1.setClass(this, TextReadActivity.class);

                    startActivity(intent1);

            }
        }
    }

    /**
     * Hands the data-load task to the inherited background runner.
     */
    static void scheduleInit(MainGroupActivity activity){
        activity.runInBackground(new DataLoadTask(activity));
    }

    /**
     * Each of the four blocks has its own try, so a failure in one is logged and the later blocks
     * still run.
     */
    static void refreshMainStatus(MainGroupActivity activity){

        FeedbackChecker fc=new FeedbackChecker(activity);
        JSONObject jobj=fc.fetchFeedback();
        if (jobj != null) {
            try {
                String lastPostId = jobj.getString("FeedBackLastPostId");
                String lp = SettingsAccess
                        .getString(activity.getDataAccess(),
                                "FeedBackLastPostId", "0");
                // Post ids are compared as numbers: a server "120" against a stored "95" sets
                // SettingFeedBackNew to "1" and stores 120. An equal or lower id changes nothing.
                int postId1 = Integer.parseInt(lastPostId);
                int postId2 = Integer.parseInt(lp);
                if (postId1 > postId2) {
                    SettingsAccess.putString(activity.getDataAccess(),
                            "SettingFeedBackNew", "1");
                    SettingsAccess.putString(activity.getDataAccess(),
                            "FeedBackLastPostId", lastPostId);
                }

                // Balance is copied to the application object only when the response carries it.
                if (jobj.has("Balance")) {
                    activity.application.balance = jobj.getInt("Balance");
                }

                // The special dialog is built from the nested config object and is shown only
                // while its settings flag still reads "0".
                if(jobj.has("X360Leidian")){
                    JSONObject config=jobj.optJSONObject("X360Leidian");
                    if(config!=null){
                        String checked= SettingsAccess.getString(activity.getDataAccess(),
                                "SettingShow360LeidianDialog", "0");
                        if("0".equals(checked)){
                            SpecialDialog d=new SpecialDialog(activity,config);
                            d.show();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        try{
            // The search is hidden only when the bookshelf is the current tab; otherwise this
            // helper returns null.
            BooksViewActivity bv=activity.currentBooksViewActivity();

            if(bv!=null){
                bv.onSearchHidden();
            }

        }
        catch(Exception ex){ex.printStackTrace();}


        try{
            String showGame=fc.getConfigValue("ShowGame");
            if(showGame!=null && showGame.equalsIgnoreCase("1"))
            {
                activity.tab5Layout.setVisibility(View.VISIBLE);
            }
        }
        catch(Exception ex){ex.printStackTrace();}

        try{
            String showGameNew=fc.getConfigValue("ShowGameNew");
            // The notice dot on the fifth tab appears whenever ShowGameNew differs from the stored
            // SettingShowGameNew, which defaults to "0".
            if(showGameNew!=null ) {
                String settingValue = SettingsAccess
                        .getString(activity.getDataAccess(),
                                "SettingShowGameNew", "0");

                if(!showGameNew.equalsIgnoreCase(settingValue))
                {
                    activity.tab5NoticeView.setVisibility(View.VISIBLE);
                }
            }
        }
        catch(Exception ex){ex.printStackTrace();}

    }

    public final void switchTab(int index){
        Intent intent=new Intent();
        this.showTabActivity(index, intent);
    }
    
    /**
     * Indices 0–3 map to the bookshelf, store, find and user-center tabs. Any other index starts
     * nothing, yet it is still saved as SettingMainScreen and the tab states are left unchanged.
     */
    private void showTabActivity(int index,Intent intent)
    {
        if(index==0)
        {
            intent.setClass(this, BooksViewActivity.class);
            this.startTabActivity("booksview", intent);
        }
        else if(index==1)
        {
            intent.setClass(this, BookStoreActivity.class);
            this.startTabActivity("bookstore", intent);


        }
        else if(index==2)
        {
            intent.setClass(this, FindActivity.class);
            this.startTabActivity("find", intent);
        }
        else  if(index==3)
        {
            intent.setClass(this, UserCenterActivity.class);
            this.startTabActivity("usercenter", intent);
        }

        SettingsAccess.putString(this.getDataAccess(), "SettingMainScreen", String.valueOf(index));



        // The selected tab is disabled and gets its pressed icon while the other three are
        // enabled; the fifth tab is not touched here.
        switch (index) {
            case 0:
                this.tab1View.setEnabled(false);
                this.tab2View.setEnabled(true);
                this.tab3View.setEnabled(true);
                this.tab4View.setEnabled(true);

                tab1View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v3_main_icon1_pressed, 0, 0);
                tab2View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v3_main_icon2, 0, 0);
                tab3View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v3_main_icon3, 0, 0);
                tab4View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v3_main_icon4, 0, 0);

                break;
            case 1:
                this.tab1View.setEnabled(true);
                this.tab2View.setEnabled(false);
                this.tab3View.setEnabled(true);
                this.tab4View.setEnabled(true);


                tab1View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v3_main_icon1, 0, 0);
                tab2View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v3_main_icon2_pressed, 0, 0);
                tab3View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v3_main_icon3, 0, 0);
                tab4View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v3_main_icon4, 0, 0);

                break;
            case 2:
                this.tab1View.setEnabled(true);
                this.tab2View.setEnabled(true);
                this.tab3View.setEnabled(false);
                this.tab4View.setEnabled(true);

                tab1View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v3_main_icon1, 0, 0);
                tab2View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v3_main_icon2, 0, 0);
                tab3View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v3_main_icon3_pressed, 0, 0);
                tab4View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v3_main_icon4, 0, 0);

                break;
            case 3:
                this.tab1View.setEnabled(true);
                this.tab2View.setEnabled(true);
                this.tab3View.setEnabled(true);
                this.tab4View.setEnabled(false);


                tab1View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v3_main_icon1, 0, 0);
                tab2View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v3_main_icon2, 0, 0);
                tab3View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v3_main_icon3, 0, 0);
                tab4View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v3_main_icon4_pressed, 0, 0);


                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Book opening and download handling run before the MainScreen check, so a single intent
        // can do all three.
        this.handleOpenIntent(intent);
        handleDownloadIntent(intent);
        String msg="onNewIntent:IsDownloadAll:"+intent.hasExtra("IsDownloadAll");



    	if(intent!=null && intent.hasExtra("MainScreen"))
    	{
			// The incoming intent itself is reused, so its extras reach the child activity; the
			// tab defaults to 0 when the value is missing.
			showTabActivity(intent.getIntExtra("MainScreen", 0),intent);	
    	}

    }
    

    @Override
    protected void onDestroy()
    {
		// Each cleanup step has its own try, so one failure is logged and does not skip the
		// others.
		dismissDialog(progressDialog);


        
        try {
           stopService(new Intent(this, DownloadService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            this.application.clearRecentUrls();
        }
        catch(Exception ex){ex.printStackTrace();}
        
        // super.onDestroy runs before the database close, so the settings database is closed last.
        super.onDestroy();


		try{
			AppSettings.closeDb(this.application);
			// After closing the local settings database, a delete on the content URI suffixed
			// "closedb" is sent through the content resolver.
			Uri contentUri = Uri.parse(application.getContentUri()
					+ "closedb");
			this.getContentResolver().delete(contentUri, null, null);
		}
		catch(Exception ex){ex.printStackTrace();}


    }

    private void startTabActivity(String tag, Intent intent) {
    	
    	// booksViewOpenCount rises each time the bookshelf tab is shown, not only the first time.
    	if(tag.equals("booksview")){
    		application.booksViewOpenCount++;
    	}
    	
        Window window = getLocalActivityManager().startActivity(tag, intent);
        // If the manager returns no window, the current content stays in place.
        if (window != null) {
            contentContainer.removeAllViews();
            contentContainer.addView(window.getDecorView());
        }
    }

    /**
     * Asks for confirmation first; the actual exit is done by MainGroupExitListener when the user
     * confirms.
     */
    public final void confirmExit()
    {
       DialogInterface.OnClickListener dcl=new MainGroupExitListener(this);
        
        showConfirmDialog("退出提示", "确定要退出青林阅览吗?", dcl);
          
    }
    

    public final void showConfirmDialog(String title, String msg,
                    DialogInterface.OnClickListener confirmClickListener)
    {
		// Skipped while the activity is finishing, so no dialog is built on a window that is going
		// away.
		if(!this.isFinishing())
		{
	        new AlertDialog.Builder(this).setTitle(title)
	            .setIcon(android.R.drawable.ic_dialog_info)
	            .setMessage(msg)
	            .setPositiveButton("确认", confirmClickListener)
	            .setNegativeButton("取消", null).show();
		}        
    }


    
    /**
     * Every key goes to the current embedded tab activity, and its result is returned.
     * super.onKeyDown is never called, so with no child activity, or on an exception, the key
     * reports unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	
    	try{
    		//当前Activity
    		String id = getLocalActivityManager().getCurrentId();    		
    		LocalActivityManager activityManager = getLocalActivityManager();
    		Activity activity = activityManager.getActivity(id);
    		if (activity != null) {
    			return activity.onKeyDown(keyCode, event);
    		}
    	}
    	catch(Exception ex){ex.printStackTrace();}
    	
        return false;
    }





    /**
     * The select-all label is reset on every call. deleteMode true shows download and
     * update-notify and hides move; false does the reverse. isEditing swaps the tab bar for the
     * edit bar.
     */
    public final void updateEditMode(boolean isEditing, boolean deleteMode, CategoryRecord rec){
          selectAllButton.setText("全选");
          if(deleteMode){
              this.downloadButton.setVisibility(View.VISIBLE);
              this.updateNotifyButton.setVisibility(View.VISIBLE);

              this.moveButton.setVisibility(View.GONE);
          }
          else{
              this.downloadButton.setVisibility(View.GONE);
              this.updateNotifyButton.setVisibility(View.GONE);
              this.moveButton.setVisibility(View.VISIBLE);
          }

          if(isEditing){
              navBar.setVisibility(View.GONE);
              editBar.setVisibility(View.VISIBLE);
          }
          else {
              navBar.setVisibility(View.VISIBLE);
              editBar.setVisibility(View.GONE);
          }

          // A category with id -10 hides download and update-notify whatever deleteMode says; rec
          // must not be null.
          if(rec.id==-10){
              downloadButton.setVisibility(View.GONE);
              this.updateNotifyButton.setVisibility(View.GONE);
          }
    }

    static BooksViewActivity findBooksViewActivity(MainGroupActivity activity){
        BooksViewActivity bv=activity.currentBooksViewActivity();
        return bv;
    }

    /**
     * Returns the child activity only while "booksview" is the current tag, and null for any other
     * tab.
     */
    private BooksViewActivity currentBooksViewActivity(){
        String id = getLocalActivityManager().getCurrentId();
        if(id.equalsIgnoreCase("booksview")){
            LocalActivityManager activityManager = getLocalActivityManager();
            return (BooksViewActivity)activityManager.getActivity(id);
        }
        return null;
    }

}
