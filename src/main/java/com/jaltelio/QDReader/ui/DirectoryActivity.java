/*
 * Table-of-contents screen that shows chapters or bookmarks in one ListView and returns the user's
 * pick to the caller through the result intent. QDBookId greater than zero marks an online book.
 * Its chapters come from ChapterDataAccess and can be listed in reverse, with that order saved as
 * the "IsDirectoryDesc" setting. Other books take their rows from the intent's "directory" array
 * or from stored bookmark names. A txt book that is not a shortcut is split into chapters on a
 * background thread behind a progress dialog. chapterIndex is mirrored on each reversal, and the
 * static methods expose private steps to the page's helper classes.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.FormatUtils.CryptoUtil;
import com.jaltelio.QDReader.model.Setting;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookmarkItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DirectoryActivity extends BaseActivity
{


	// 按钮
	public Button dirButton;
	public Button backButton;
	public Button bookmarkButton;
	ImageView syncButton;
	
	public TextView emptyView;
	public TextView directoryText;
	public TextView chapterCountText;
	
	Handler messageHandler;

	
	// 标题
	public String bookName;
	public int bookId;
	public int chapterIndex;
	int qdBookId;
	int tabIndex=0;
	public boolean isTxt;
	public boolean isDescending;
	
	// ListView
	public ListView directoryList; 
	ChapterListAdapter adapter; 

	List chapterNames;

    ProgressDialog progressDialog3;
    
    Thread chapterThread;
    Thread downloadThread;
	public String filePath;
    String lastSyncTime=null;
    
	// 数据
    BookItem bookInfo;
    ArrayList chapterList;
    // volumes of the online book, for the list's volume headers
    ArrayList tags;
    // run when the user retries after a failed update
    DismissCallback dismissCallback;
    
    ArrayList bookmarkList;

	public DirectoryActivity()
	{
		messageHandler = new DirectoryHandler(this);

	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState); 
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        
        Intent intent = getIntent();
       
        // A missing BookId gives -1; the checks below use QDBookId greater than zero to choose the
        // online-book branch.
        bookId = intent.getIntExtra("BookId", -1);
        bookName = intent.getStringExtra("bookName");

     
        // Arrays.asList gives a fixed-size list backed by the array, so nothing may be added to
        // it; loadChapterNames swaps in a fresh ArrayList instead.
        if(intent.getStringArrayExtra("directory").length>0)
        	chapterNames = Arrays.asList(intent.getStringArrayExtra("directory"));
        else
        	chapterNames=new ArrayList();
        
        chapterIndex = intent.getIntExtra("chapterIndex", 0);
        qdBookId = intent.getIntExtra("QDBookId", 0);
        filePath = intent.getStringExtra("FilePath");
        isTxt = intent.getIntExtra("IsTxt", 0)==1;

        lastSyncTime = this.getRandomSaying();
        
    	if(qdBookId>0)
    	{
    		 // The order setting is read only for online books; with no stored setting the list
    		 // stays ascending.
    		 Setting descInfo = getDataAccess().getSetting("IsDirectoryDesc");
    		 if(descInfo!=null)
    			isDescending = descInfo.value.equalsIgnoreCase("1");
    		
    	}

        setContentView(R.layout.bookdirectory);

        dirButton = (Button)findViewById(R.id.btnDir);
        directoryText = (TextView)findViewById(R.id.txtDir);
        chapterCountText = (TextView)findViewById(R.id.txtDirCount);
        backButton = (Button)this.findViewById(R.id.btnBack);
        backButton.setOnClickListener(new BackButtonListener(this));

        dirButton.setOnClickListener(new DirectoryButtonListener(this));

        bookmarkButton = (Button)this.findViewById(R.id.btnBookMark);
        bookmarkButton.setOnClickListener(new BookmarkButtonListener(this));
        
	    
	    if(qdBookId>0)
	    {
	    	bookInfo=getDataAccess().getBook(bookId);
	    	if(bookInfo!=null)
	    	{
	    		ChapterDataAccess chapterAccess = ChapterDataAccess.getInstance(application, qdBookId, application.getQdUserId());
	    		chapterList = chapterAccess.getChapterList();
	    		tags = chapterAccess.getTags();
	    		
	    		if(isDescending)
	    		{
	    			// Collections.reverse changes the list returned by getChapterList in place,
	    			// and the index is mirrored to point at the same chapter; with 10 chapters,
	    			// index 2 becomes 10 - 2 - 1 = 7.
	    			Collections.reverse(chapterList);
	    			chapterIndex = chapterList.size() - chapterIndex - 1;
	    		}
	    	}
	    	
	        // Online books show the directory title and hide the chapter and bookmark tab buttons;
	        // other books do the reverse.
	        directoryText.setVisibility(View.VISIBLE);
	    	bookmarkButton.setVisibility(View.GONE);
	    	dirButton.setVisibility(View.GONE);
	    }
	    else
	    {
	        directoryText.setVisibility(View.GONE);
	    	bookmarkButton.setVisibility(View.VISIBLE);
	    	dirButton.setVisibility(View.VISIBLE);
	    }
        
	    emptyView = (TextView)findViewById(R.id.txtEmpty);
       
	    directoryList = (ListView)this.findViewById(R.id.bookdirectorylist);
	    
	    syncButton= (ImageView)findViewById(R.id.btnSync);
	    syncButton.setOnClickListener(new SyncButtonListener(this));

    
	    // tabIndex starts at 0, so the screen opens on the chapter tab before the list is built.
	    updateTabButtons();
	    showChapterList();
        
        if(this.isTxt){
            BookItem book = getDataAccess().getBook(bookId);
            // A book that is not a shortcut gets its chapters split in the background; a shortcut
            // instead takes its rows from stored bookmark names.
            if(book.isShortcut==0){
            	// Any earlier progress dialog is closed first, so two never stack.
            	if(progressDialog3 != null) {
            	    DialogUtil.dismiss(progressDialog3);
            	    progressDialog3 = null;
            	}
                
                // The trailing true, true make the dialog indeterminate and cancelable.
                progressDialog3 = ProgressDialog.show(this, null, "正在智能断章,请稍候...", true,  
                        true);  
            	
            	// onChaptersSaved is the step that closes this dialog and refreshes the list when
            	// the work is done.
            	this.chapterThread = new Thread(new ChapterLoadRunnable(this, book));
            	chapterThread.start();
            }else{
            	this.loadChapterNames();
            }
        }
	    if(this.qdBookId>0&&this.chapterList!=null)
	    	this.chapterCountText.setText("("+(this.chapterIndex+1)+"/"+this.chapterList.size()+")");
    }

    // Static entry points used by the page's listener, handler and task classes
    static void callRefreshDirectory(DirectoryActivity activity)
    {
        activity.refreshDirectory();
    }
    
    /**
     * Reloads the chapters and volumes from storage and redraws the list; it needs the adapter
     * that showChapterList sets, and it does nothing when the book row is missing.
     */
    private void refreshDirectory()
    {

	    bookInfo=getDataAccess().getBook(bookId);
    	if(bookInfo!=null)
    	{
    		ChapterDataAccess chapterAccess = ChapterDataAccess.getInstance(application, qdBookId, application.getQdUserId());
    		chapterList = chapterAccess.getChapterList();
    		tags = chapterAccess.getTags();
    		
    		if(isDescending)
    		{
    			Collections.reverse(chapterList);
    			// Each call reverses the freshly loaded list and mirrors chapterIndex again.
    			chapterIndex = chapterList.size() - chapterIndex - 1;
    			
    		}
    		adapter.notifyDataSetChanged();
    		
    	}
    }

    static void callLoadChapterNames(DirectoryActivity activity)
    {
        activity.loadChapterNames();
    }

    /**
     * Rebuilds the rows from the chapter names of the book's stored bookmarks, replacing any list
     * taken from the intent.
     */
    private void loadChapterNames()
    {
	    bookmarkList=getDataAccess().getBookmarks(bookId);
	    chapterNames = new ArrayList();
	    for(int i=0; i<bookmarkList.size(); i++){
	    	BookmarkItem record = (BookmarkItem)bookmarkList.get(i);
	    	chapterNames.add(record.chapterName);
	    }
	    
        if (chapterNames != null && chapterNames.size() > 0)
            emptyView.setVisibility(View.GONE);
        else
        {
        	emptyView.setVisibility(View.VISIBLE);
        	emptyView.setText("暂无目录");
        }
        
        // The adapter must already exist from showChapterList.
        adapter.notifyDataSetChanged();
    }

    static void callUpdateTabButtons(DirectoryActivity activity)
    {
        activity.updateTabButtons();
    }
    
    private void updateTabButtons()
    {

	    // Tab 0 is the chapter tab: its own button is disabled to mark it as current, and the sync
	    // icon appears only for online books.
	    if(tabIndex == 0) {
	    	dirButton.setEnabled(false);
	    	bookmarkButton.setEnabled(true);
	    	if(this.qdBookId>0)
	    		syncButton.setVisibility(View.VISIBLE);
	    	else
	    		syncButton.setVisibility(View.GONE);
	    }
	    else{
	    	dirButton.setEnabled(true);
	    	bookmarkButton.setEnabled(false);
	    	syncButton.setVisibility(View.GONE);
	    }
    }
    
    public final void showChapterList() {
	       // A new adapter is created on each call, which is how the order toggle in the options
	       // menu redraws the list.
	       adapter = new ChapterListAdapter(this, this);  
	       directoryList.setAdapter(adapter);  
	       directoryList.setOnItemClickListener(new ChapterItemClickListener(this));
	       directoryList.setOnCreateContextMenuListener(new DirectoryContextMenuListener(this));   
	       // Scrolling to three rows above the current chapter leaves some rows of context above
	       // it.
	       directoryList.setSelection(chapterIndex-3); 
	       
        if (chapterNames != null && chapterNames.size() > 0)
            emptyView.setVisibility(View.GONE);
        else
        {
        	emptyView.setVisibility(View.VISIBLE);
        	emptyView.setText("暂无目录");
        }
 
    }

    public final void showBookmarkList() {
    	
    	// The stored bookmarks are copied into an array for BookmarkListAdapter, and the click and
    	// context-menu handlers are switched to their bookmark versions.
    	ArrayList items = this.getDataAccess().getBookmarks(this.bookId);
    	
    	BookmarkItem[] bookmarks = new BookmarkItem[items.size()];
    	for(int i=0; i<items.size(); i++)
    		bookmarks[i] = (BookmarkItem)items.get(i);
    	
    	BookmarkListAdapter bookmarkAdapter = new BookmarkListAdapter(this, this, bookmarks);
    	
    	directoryList.setAdapter(bookmarkAdapter);
    	directoryList.setOnItemClickListener(new DirectoryItemClickListener(this));
    	directoryList.setOnCreateContextMenuListener(new BookmarkContextMenuListener(this));  
    	
    	if(bookmarks.length>0)
    		emptyView.setVisibility(View.GONE);
    	else
    	{
    		emptyView.setVisibility(View.VISIBLE);
    		emptyView.setText("暂无书签");
    	}
	       
	       
    }

    private void showConfirmDialog(String title, String info, DialogInterface.OnClickListener listener) {
        // No dialog is shown for a finishing activity; the null negative listener just closes the
        // dialog.
        if(!isFinishing()) {
            new AlertDialog.Builder(this).setTitle(title).setIcon(
                    android.R.drawable.ic_dialog_info).setMessage(info)
                    .setPositiveButton("确认", listener)
                    .setNegativeButton("取消", null).show();
        }        
    }
	   
    @Override
    public boolean onContextItemSelected(final MenuItem item) {

    	// Group 3 deletes one bookmark and group 4 deletes all, each after confirmation; group 5
    	// acts on a chapter's download mark.
    	if(item.getGroupId() == 3) {
	       	showConfirmDialog("删除当前书签", "真的要删除当前书签吗？", 
	    			new DirectoryMenuItemListener(this, item));
       }

    	if(item.getGroupId() == 4) {
	       	showConfirmDialog("删除所有书签", "真的要删除所有书签吗？", 
	       			new DeleteAllBookmarksListener(this, item));
       }

    	if(item.getGroupId() == 5) {
    		if(this.chapterList==null || this.chapterList.size()==0)
    	    	return super.onContextItemSelected(item);
    		int index = item.getItemId();
    		// In descending order the item id is mirrored before the lookup; with 50 chapters, id
    		// 0 becomes 49.
    		if(this.isDescending)
    			index = this.chapterList.size()-index-1;
    		// An id outside the list falls through with no change.
    		if(index>=this.chapterList.size() || index<0)
    	    	return super.onContextItemSelected(item);
    		
    		ChapterItem chapterItem = (ChapterItem)this.chapterList.get(index);
    		
    		ChapterDataAccess chapterAccess = ChapterDataAccess.getInstance(application, this.qdBookId, application.getQdUserId());
    		// The chapter's download mark is set with 0, and refreshDirectory then reloads the
    		// list so the row reflects it.
    		chapterAccess.markDownloaded(chapterItem.chapterId, 0);
    		
    		this.refreshDirectory();
       }

    	return super.onContextItemSelected(item);
	}
    
	   
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){

    	// Only online books get a menu. On the first call the menu is empty, so item 1 (the order
    	// toggle) and item 2 (update the whole book) are added. Later calls only retitle item 0
    	// with the order the toggle switches to.
    	if(this.qdBookId>0)
    	{
    		if(this.isDescending){
    			if(menu.size()>0)
    				menu.getItem(0).setTitle("正序");
    			else{
    				menu.add(Menu.NONE, 1, Menu.NONE, "正序");
    				menu.add(Menu.NONE, 2, Menu.NONE, "更新本书");
    			}
    		}
    		else{
    			if(menu.size()>0)
    				menu.getItem(0).setTitle("倒序");
    			else{
    				menu.add(Menu.NONE, 1, Menu.NONE, "倒序");
    				menu.add(Menu.NONE, 2, Menu.NONE, "更新本书");
    			}
    		}
    	}
        return super.onCreateOptionsMenu(menu);
    } 
    
    @Override
    public boolean onMenuItemSelected(int featureId,MenuItem item){

        // Only group 0 is handled, which is Menu.NONE, the group the items were added with.
        switch(item.getGroupId()){
        case 0:
        	switch(item.getItemId()) 	{
        	case 2:
        		// Update: the launching intent is returned with IsDownloadAll set to the string
        		// "1", and the screen closes.
        		Intent result=getIntent();
        		result.putExtra("IsDownloadAll", "1");
        		this.setResult(RESULT_OK, result);
    	       	finish(); 

        		break;
        	case 1:
        		// Toggle: it flips the order, saves it as "1" or "0", reverses the list in place,
        		// mirrors chapterIndex and rebuilds the adapter.
        		isDescending = !isDescending;

    	        getDataAccess().setSetting("IsDirectoryDesc", isDescending ? "1" : "0");

        		
        		Collections.reverse(this.chapterList);
        		this.chapterIndex = this.chapterList.size() - this.chapterIndex -1;
        		this.showChapterList();
        		break;
        	}
        	break;
        }
        return super.onMenuItemSelected(featureId,item);
    }


    static void startDirectoryUpdate(DirectoryActivity activity) {
    	UiMarker downloader = new DirectoryActivityBinder(activity);
        // Each call starts a new DirectoryUpdateTask thread with a fresh binder and replaces the
        // reference in downloadThread.
        activity.downloadThread = new Thread(new DirectoryUpdateTask(activity,downloader));
        activity.downloadThread.start();
    }
    
    /** The retry after a failed whole-list download: downloads the list again. */
    static void onDownloadDismissed(DirectoryActivity activity) {
        activity.downloadThread = new Thread(new DirectoryDownloadTask(activity, new DirectoryActivityBinder(activity)));
        activity.downloadThread.start();
    }

    /** The txt chapters are stored: the progress dialog goes and the list shows them. */
    static void onChaptersSaved(DirectoryActivity activity) {
        DialogUtil.dismiss(activity.progressDialog3);
        // The field is cleared so the dismiss-before-show check in onCreate never acts on a closed
        // dialog.
        activity.progressDialog3 = null;
        activity.adapter.notifyDataSetChanged();
    }

    /** A chapter row: back to the reader at that chapter ("GoToChapter"). */
    static final class ChapterItemClickListener implements AdapterView.OnItemClickListener {
        final DirectoryActivity activity;

        ChapterItemClickListener(DirectoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemClick(AdapterView parent, View view, int position, long id) {
            // In descending order the row is mirrored back to the chapter index.
            int index = position;
            if (activity.isDescending && activity.chapterList != null)
                index = activity.chapterList.size() - position - 1;
            // The launching intent is reused as the result, so its extras go back along with
            // GoToChapter.
            Intent intent = activity.getIntent();
            intent.putExtra("GoToChapter", index);
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Returns the decrypted bytes, or null after printing the stack trace when CryptoUtil.decrypt
     * throws, so callers must check for null.
     */
    public static byte[] decryptBytes(byte abyte0[], String s)
    {
        byte abyte1[] = null;
        try{
        	abyte1 = CryptoUtil.decrypt(abyte0, s);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return abyte1;
    }

}
