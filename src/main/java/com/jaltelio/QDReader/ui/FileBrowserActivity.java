/*
 * Lets the user browse external storage for .txt, .umd, .epub and .chm files and put each one on
 * or take it off the local bookshelf. Browsing lists one directory at a time through showFiles,
 * and navigateUp and the back key climb toward the root. Scanning starts when updateScanButton
 * runs with scanState 1: it clears the list and starts a thread. scanDirectory walks the tree and
 * sends each directory path and each found book file to the shared handler as messages.
 * selectedPaths is filled at creation from stored books whose Type is not 'qd', and
 * toggleBookshelf keeps it in step with the database.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.FileItem;
import com.jaltelio.QDReader_C128373.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public class FileBrowserActivity extends BaseActivity
{
    TextView pathText;
    ListView fileListView;
    Button scanButton;
    Button backButton;
    public ArrayList selectedPaths;
    ArrayList fileItems;
    public File currentDir;
    public FileListAdapter adapter;
    /**
     * 0 makes updateScanButton relist currentDir, and 1 makes it start a scan thread; onKeyDown
     * resets it to 0 to leave a scan.
     */
    int scanState = 0;
    public int categoryId = 0;
    Handler handler;
    /**
     * updateScanButton and onKeyDown check this first. scanDirectory does nothing while it is
     * false, so clearing it ends a walk at the next call.
     */
    boolean isResultMode;
    
    public FileBrowserActivity()
    {
    	scanState = 0;
    	categoryId = 0;
    	// A Handler made here is bound to the looper of the thread that constructs the activity,
    	// not to the scan thread.
    	handler = new ScanMessageHandler(this);
    	isResultMode = false;
    }
    
    /**
     * The result-mode branch only relabels the button and clears the flag, so a second call falls
     * through to scanState. State 0 relists currentDir. State 1 empties the list, resets
     * currentDir to the storage root and starts ScanRunnable on a new thread.
     */
    public final void updateScanButton() {
        if (isResultMode) {
        	scanButton.setText("返回文件夹");
        	isResultMode = false;
        }
        else if (scanState == 0) {
            scanButton.setText("扫描文件");
            if (currentDir.isDirectory()) {
                showFiles(currentDir.listFiles());
            }
        }
        else if (scanState == 1) {
            scanButton.setText("停止扫描");
            fileItems = new ArrayList<Object>();
            adapter.notifyDataSetChanged();
            currentDir = android.os.Environment.getExternalStorageDirectory();
            new Thread(new ScanRunnable(this)).start();
        }
    }
    
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // 1 and 2048 are Window.FEATURE_NO_TITLE and FLAG_FORCE_NOT_FULLSCREEN. requestFeature
        // must run before setContentView.
        this.getWindow().requestFeature(1);
        this.getWindow().setFlags(2048, 2048);
        this.setContentView(R.layout.filebrowser);
        // This is -1 when the launching intent carries no categoryId.
        this.categoryId = this.getIntent().getIntExtra("categoryId", -1);
        this.pathText = (TextView)this.findViewById(R.id.filepath);
        this.fileListView = (ListView)this.findViewById(R.id.localfilelist);
        this.scanButton = (Button)this.findViewById(R.id.btnSearchFiles);
        this.backButton = (Button)this.findViewById(R.id.btnBack);
        this.selectedPaths = new ArrayList();
        final String orderFiled = SettingsAccess.getString(this.getDataAccess(), "SettingSortField", "LastReadTime desc");
        // Every stored book whose Type is not 'qd' puts its path into selectedPaths, so
        // toggleBookshelf treats that path as already added.
        final ArrayList<BookItem> bookItems = (ArrayList<BookItem>)this.getDataAccess().queryBooks("Type <> 'qd'", -1L);
        for (final BookItem i : bookItems) {
            this.selectedPaths.add(i.filePath);
        }
        this.currentDir = android.os.Environment.getExternalStorageDirectory();
        this.fileListView.setOnItemClickListener(new ItemClickListener(this));
        this.scanButton.setOnClickListener(new ScanButtonClickListener(this));
        this.backButton.setOnClickListener(new BackButtonClickListener(this));
        // With scanState 0 and isResultMode false, this lists the storage root.
        this.updateScanButton();
        // selectedPaths was just created, so it cannot be null here; the empty check is true only
        // when the query found no such books.
        if (this.selectedPaths == null || this.selectedPaths.size() == 0) {
            this.handler.post(new EmptyListRunnable(this));
        }
    }
    
    /**
     * Flips a path on or off the shelf and always returns true. Removal deletes the stored book
     * found by path. If no book is found, the path stays in selectedPaths and no toast shows, yet
     * the box is still unchecked. Adding calls addLocalBook, and when that returns a book and
     * defaultCat > 0, saves that category on it. The path is marked and the box checked even if
     * addLocalBook returned null.
     */
    static boolean toggleBookshelf(final FileBrowserActivity activity,final String path,final CheckBox checkFile,final int defaultCat) {
        if (activity.selectedPaths.contains(path)) {
            final BookItem book = activity.getDataAccess().getBookByPath(path);
            if (book != null) {
                final ArrayList<BookItem> books = new ArrayList<BookItem>();
                books.add(book);
                BookManager.deleteBooks(books, activity.getDataAccess());
                activity.selectedPaths.remove(path);
                activity.toaster.show(activity, "已从本地书架移除", 0);
            }
            checkFile.setChecked(false);
            checkFile.setButtonDrawable(R.drawable.unchecked);
        }
        else {
            final BookItem added = BookManager.addLocalBook(path, 0, activity.getDataAccess());
            // the import entry of a local group puts the file into that group
            if (added != null && defaultCat > 0) {
                added.categoryId = defaultCat;
                activity.getDataAccess().saveBook(added);
            }
            activity.selectedPaths.add(path);
            activity.toaster.show(activity, "已添加至本地书架", 0);
            checkFile.setChecked(true);
            checkFile.setButtonDrawable(R.drawable.checked);
        }
        return true;
    }
    
    static void showFilesFor(final FileBrowserActivity activity,final File[] files) {
        activity.showFiles(files);
    }
    
    /**
     * Rebuilds fileItems from scratch: an up-one-level entry (type 0), then directories (1), then
     * .txt, .umd, .epub and .chm files (2 to 5), matched case-insensitively; all other files are
     * dropped. A null array leaves only the up entry and skips the sort. currentDir must already
     * be the listed directory, because it feeds the path label.
     */
    private void showFiles(File[] files) {
        this.fileItems = new ArrayList();
        final FileItem backItem = new FileItem();
        backItem.name = "上一层";
        backItem.type = 0;
        this.fileItems.add(backItem);
        if (files != null) {
            final DecimalFormat df = new DecimalFormat("#0.0");
            for (int i = 0; i < files.length; ++i) {
                final File f = files[i];
                if (f.isDirectory()) {
                    FileItem item = new FileItem();
                    item.type = 1;
                    item.name = f.getName();
                    item.path = f.getAbsolutePath();
                    this.fileItems.add(item);
                }
                else if (f.getName().toLowerCase().endsWith(".txt")) {
                    final FileItem item2 = new FileItem();
                    item2.type = 2;
                    item2.name = f.getName();
                    item2.path = f.getAbsolutePath();
                    // Size in KB with one decimal: 2560 bytes gives 2560/1024 = 2.5, shown as
                    // "2.5k", and 100 bytes gives 0.0977, shown as "0.1k".
                    item2.size = String.valueOf(df.format(f.length() * 1.0 / 1024.0)) + "k";
                    this.fileItems.add(item2);
                }
                else if (f.getName().toLowerCase().endsWith(".umd")) {
                    final FileItem item3 = new FileItem();
                    item3.type = 3;
                    item3.name = f.getName();
                    item3.path = f.getAbsolutePath();
                    item3.size = String.valueOf(df.format(f.length() * 1.0 / 1024.0)) + "k";
                    this.fileItems.add(item3);
                }
                else if (f.getName().toLowerCase().endsWith(".epub")) {
                    final FileItem item4 = new FileItem();
                    item4.type = 4;
                    item4.name = f.getName();
                    item4.path = f.getAbsolutePath();
                    item4.size = String.valueOf(df.format(f.length() * 1.0 / 1024.0)) + "k";
                    this.fileItems.add(item4);
                }
                else if (f.getName().toLowerCase().endsWith(".chm")) {
                    final FileItem item5 = new FileItem();
                    item5.type = 5;
                    item5.name = f.getName();
                    item5.path = f.getAbsolutePath();
                    item5.size = String.valueOf(df.format(f.length() * 1.0 / 1024.0)) + "k";
                    this.fileItems.add(item5);
                }
            }
            // The up entry is sorted along with the rest, so where it ends up depends on
            // FileNameComparator.
            Collections.sort(this.fileItems, new FileNameComparator(this, (byte)0));
        }
        // Each listing gets a new adapter instead of a change notification.
        this.adapter = new FileListAdapter(this, this);
        this.fileListView.setAdapter(this.adapter);
        this.pathText.setText("路径:" + this.currentDir.getAbsolutePath());
    }
    
    static boolean goToParentFor(final FileBrowserActivity activity) {
        return activity.navigateUp();
    }
    
    /**
     * Returns false at the filesystem root, which has no parent. currentDir moves to the parent
     * before the isDirectory check, so a parent that is not a directory still changes currentDir
     * while the method returns false.
     */
    private boolean navigateUp() {
        if (this.currentDir.getParent() != null) {
            this.currentDir = new File(this.currentDir.getParent());
            if (this.currentDir.isDirectory()) {
                this.showFiles(this.currentDir.listFiles());
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean bHandled = false;
        // 4 is KeyEvent.KEYCODE_BACK. Back first leaves result mode, then stops a scan, then
        // climbs one directory, and closes the activity only when navigateUp fails. Other keys
        // return false.
        if (keyCode == 4) {
            bHandled = true;
            if (this.isResultMode) {
                this.updateScanButton();
            }
            else if (this.scanState == 1) {
                // The reset has to come before updateScanButton so that it takes the browsing
                // branch; it relists currentDir, which the scan start had set to the storage root.
                this.scanState = 0;
                this.updateScanButton();
            }
            else if (!this.navigateUp()) {
                this.finish();
            }
        }
        return bHandled;
    }
    
    // 递归扫描：what=2 发送当前目录路径，what=0 发送找到的书籍文件
    public final void scanDirectory(final File path) {
        // This runs on every recursive call, so clearing isResultMode stops the walk before the
        // next entry.
        if (!this.isResultMode) {
            return;
        }
        // Each directory is reported before its children, depth first, and recursion depth follows
        // directory depth.
        if (path.isDirectory()) {
            final Message m = new Message();
            m.what = 2;
            m.obj = path.getAbsolutePath();
            this.handler.sendMessage(m);
            final File[] files = path.listFiles();
            // listFiles gives null for a directory it cannot read, and such a directory is
            // skipped.
            if (files != null) {
                for (int i = 0; i < files.length; ++i) {
                    this.scanDirectory(files[i]);
                }
            }
        }
        else if (path.getName().toLowerCase().endsWith(".txt")) {
            final DecimalFormat df = new DecimalFormat("#0.0");
            final FileItem item = new FileItem();
            item.type = 2;
            item.name = path.getName();
            item.path = path.getAbsolutePath();
            // Uses the same KB formatting as showFiles, so 2560 bytes becomes "2.5k".
            item.size = String.valueOf(df.format(path.length() * 1.0 / 1024.0)) + "k";
            final Message msg = new Message();
            msg.what = 0;
            msg.obj = item;
            this.handler.sendMessage(msg);
        }
        else if (path.getName().toLowerCase().endsWith(".umd")) {
            final DecimalFormat df = new DecimalFormat("#0.0");
            final FileItem item = new FileItem();
            item.type = 3;
            item.name = path.getName();
            item.path = path.getAbsolutePath();
            item.size = String.valueOf(df.format(path.length() * 1.0 / 1024.0)) + "k";
            final Message msg = new Message();
            msg.what = 0;
            msg.obj = item;
            this.handler.sendMessage(msg);
        }
        else if (path.getName().toLowerCase().endsWith(".epub")) {
            final DecimalFormat df = new DecimalFormat("#0.0");
            final FileItem item = new FileItem();
            item.type = 4;
            item.name = path.getName();
            item.path = path.getAbsolutePath();
            item.size = String.valueOf(df.format(path.length() * 1.0 / 1024.0)) + "k";
            final Message msg = new Message();
            msg.what = 0;
            msg.obj = item;
            this.handler.sendMessage(msg);
        }
        else if (path.getName().toLowerCase().endsWith(".chm")) {
            final DecimalFormat df = new DecimalFormat("#0.0");
            final FileItem item = new FileItem();
            item.type = 5;
            item.name = path.getName();
            item.path = path.getAbsolutePath();
            item.size = String.valueOf(df.format(path.length() * 1.0 / 1024.0)) + "k";
            final Message msg = new Message();
            msg.what = 0;
            msg.obj = item;
            this.handler.sendMessage(msg);
        }
    }
}
