/*
 * Shared base for the app's screens, run as an activity group. It keeps per-screen helpers: a
 * soft-reference bitmap cache, a four-thread pool created when first needed, two trackers, and a
 * notification manager kept once fetched. onDestroy releases all of these. Book actions show a
 * progress dialog, on the hosting parent activity when there is one, and pass the work to
 * runInBackground. Login starts the login screen with request code 100; onActivityResult handles
 * that result and, on success, fires loginCallback once.
 */
package com.jaltelio.QDReader.ui;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.DataAccessHelper;
import com.jaltelio.QDReader.components.Tracker;
import com.jaltelio.QDReader.core.buyThread;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.widget.Toaster;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader.util.AppSettings;
import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader_C128373.R;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseActivity extends ActivityGroup
{
  public BaseApplication application;
  public Toaster toaster;
  public BookcaseActionListener bookcaseCallback;
  /**
   * Named after the runtime subclass, so each screen reports under its own class name.
   */
  public final PageTracker pageTracker = new PageTracker(getClass().getSimpleName());
  public final AdManager adManager = new AdManager();

  public buyThread buyThread;
  Tracker tracker;
  Tracker cmfuTracker;
  public ProgressDialog progressDialog;
  private ExecutorService executor;
  /**
   * Maps an image file path to a SoftReference holding its decoded Bitmap; loadBitmap fills it and
   * onDestroy recycles and empties it.
   */
  public HashMap bitmapCache = new HashMap();
  private HashMap secondaryBitmapCache;
  private String[] sayings;
  public NotificationManager notificationManager;
  public Bitmap normalDot;
  public Bitmap highlightDot;
  public DismissCallback loginCallback;
  Handler handler = new BaseActivityHandler(this);

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
	  super.onCreate(savedInstanceState);
	  // openBook reads the user id through this field, so it must not be called before onCreate
	  // has run.
	  application=(BaseApplication)getApplication();
	  toaster=new Toaster();
  }

  @Override
  protected void onDestroy()
  {
	  if (tracker != null)
		  tracker.close();
	  if (cmfuTracker != null)
		  cmfuTracker.close();
	  
	  // shutdown lets tasks already submitted finish but refuses new ones; a later runInBackground
	  // call builds a fresh pool instead.
	  try
	  {
		  if (executor != null)
			  executor.shutdown();
	  }
	  catch (Throwable e)
	  {
		  e.printStackTrace();
	  }
	  // Each still-reachable bitmap is recycled so its pixel memory is freed now rather than at a
	  // later GC; references the GC already cleared give null and are skipped. Bitmaps handed out
	  // by loadBitmap must not be drawn after this.
	  for (SoftReference ref : (Collection<SoftReference>)bitmapCache.values())
	  {
		  Bitmap bitmap = (Bitmap)ref.get();
		  if (bitmap != null)
			  bitmap.recycle();
	  }
	  bitmapCache.clear();
	  if (secondaryBitmapCache != null)
	  {
		  for (SoftReference ref : (Collection<SoftReference>)secondaryBitmapCache.values())
		  {
			  Bitmap bitmap = (Bitmap)ref.get();
			  if (bitmap != null)
				  bitmap.recycle();
		  }
		  secondaryBitmapCache.clear();
	  }
	  System.gc();
	  super.onDestroy();
  }

  /**
   * Decodes again when there is no entry, when the soft reference was cleared, or when the bitmap
   * was recycled. If decodeFile fails, null is returned and stored, so the next call retries.
   */
  public final Bitmap loadBitmap(String imgUrl)
  {
	  Bitmap bitmap = null;
	  SoftReference ref = (SoftReference)bitmapCache.get(imgUrl);
	  if (ref != null)
	  {
		  bitmap = (Bitmap)ref.get();
	  }
	  if (bitmap == null || bitmap.isRecycled())
	  {
		  bitmap = BitmapFactory.decodeFile(imgUrl);
		  bitmapCache.put(imgUrl, new SoftReference(bitmap));
	  }
	  return bitmap;
  }

  @Override
  protected void onStop()
  {
	  super.onStop();
  }

	public final void checkLogin()
	{
		// The login screen is started with request code 100, which is the code onActivityResult
		// checks for.
		if (!isLoggedIn())
		{
			Intent intent = new Intent();
			intent.setClass(this, LoginPopupwindowActivity.class);
			startActivityForResult(intent, 100);
		} else
		{
			DialogUtil.showLoggedInDialog(this);
		}
	}

	public static boolean isLoggedIn()
	{
		String ck = CmfuTokenHolder.getToken();
		if (ck == null)
			return false;
		// A token counts as logged in only if it contains the substring "cmfuToken"; a null token
		// returns false.
		return (ck.indexOf("cmfuToken") >= 0);
	}

	public final void addToBookshelf(int bookId, String title, boolean open)
	{
	  // The trailing true, true make the dialog indeterminate and cancelable; the message is a
	  // wait text followed by a random saying.
	  progressDialog = ProgressDialog.show(getParent() == null ? this : getParent(), "", "正在加入书架,请稍候\n" + getRandomSaying(), true, true);
	  runInBackground(new AddToShelfTask(this,bookId,title,open));
	}

	public final void openBook(int bookId)
	{
		BookItem book = getDataAccess().getBook(bookId, application.getQdUserId());

		// A stored book with downloadedCount of 0 or more opens straight in the reader. A missing
		// book, or one with a negative count, is first handled by FetchDataRunnable in the
		// background.
		if (book != null && book.downloadedCount >= 0)
		{
			Intent intent = new Intent();
			intent.putExtra("QDBookId", bookId);
			intent.setClass(this, TextReadActivity.class);
			startActivity(intent);
		} else
		{
			progressDialog = ProgressDialog.show(getParent() == null ? this : getParent(), "", "正在打开,请稍候\n" + getRandomSaying(), true, true);
			runInBackground(new FetchDataRunnable(this, bookId));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100)
		{
			// 0 is RESULT_CANCELED, so backing out of login shows the failure toast; result codes
			// other than 0 and RESULT_OK show nothing.
			if (resultCode == 0)
			{
                toaster.show(this, this.getResources().getString(R.string.denglushibai), Toast.LENGTH_LONG);
			} else if (resultCode == RESULT_OK)
			{
				toaster.show(this, this.getResources().getString(R.string.dengluchenggong), Toast.LENGTH_LONG);
				if (loginCallback != null)
				{
					loginCallback.onDismiss();
					// Cleared after the call so one successful login runs the callback at most
					// once.
					loginCallback = null;
				}
			}
		}
	}
	
	public final void trackEvent(String category, String action, String label, String value, String pageName, String referer)
	{
		// Both trackers are created on first use and receive the same event; onDestroy closes
		// them.
		if (tracker == null)
		{
			tracker = new Tracker(this);
		}
		tracker.track(category, action, label, value, pageName, referer);
		if (cmfuTracker == null)
			cmfuTracker = new Tracker(this);
		cmfuTracker.track(category, action, label, value, pageName, referer);
		String debugMessage = "CmfuTracker," + category + "," + action + "," + label + "," + value + "," + pageName + "," + referer;
	}
	
	public DataAccessHelper getDataAccess()
	{
	  return ((BaseApplication)getApplication()).getDataAccess();
  }
  
	public final int dpToPx(float dpValue)
	{
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 11 dp gives
		// 16.5 + 0.5 = 17 px.
		return (int)(dpValue * scale + 0.5f);
	}
	public final int pxToDp(float pxValue)
	{
		final float scale = getResources().getDisplayMetrics().density;
		// At density 2, 25 px gives 12.5 + 0.5 = 13 dp.
		return (int)(pxValue / scale + 0.5f);
	}

	public final void openUri(String url)
	{
		if (url != null)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}
	}

	public final void openBrowser(String url)
	{
		if (url != null)
		{
			Intent intent = new Intent();
			intent.setClass(this, BrowserActivity.class);
			intent.putExtra("Url", url);
			startActivity(intent);
		}
	}

	public final String getRandomSaying()
	{
		if (sayings == null)
		{
			// The asset is read once and split on '|', and each piece is one saying; later calls
			// reuse the array.
			sayings = new String(AppSettings.readAssetBytes(this, "mingju.txt")).split("\\|");
		}
		Random rand = new Random();
		int sentence = rand.nextInt(sayings.length);
		return "每日一句:" + sayings[sentence];
	}
	
    public final void runInBackground(final Runnable action)
    {
        // The pool is rebuilt if onDestroy shut it down. At most four tasks run at once and the
        // rest wait in its queue.
        if (executor == null || executor.isShutdown())
            executor = Executors.newFixedThreadPool(4);
        executor.submit(action);
    }
	
    public final void showNotification(String title, String content) {
    	// An empty Intent is passed as the tap target.
    	postNotification(title, content, new Intent());
    }

    public final void postNotification(String title, String content, Intent messageIntent) {
    	if (notificationManager == null) 
    		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    	// The icon given here is replaced by the app icon on the next line, and assigning
    	// FLAG_AUTO_CANCEL replaces any other flags.
    	Notification notification = new Notification(android.R.drawable.stat_sys_warning,title,System.currentTimeMillis());//状态栏的显示图标，显示的文字，显示的时间
    	notification.icon = R.drawable.icon;
    	notification.flags = Notification.FLAG_AUTO_CANCEL;//点击清除按钮或点击通知后会自动消失
    	// FLAG_ONE_SHOT lets this pending intent be sent only once.
    	PendingIntent pIntent = PendingIntent.getActivity(this, 0, messageIntent, PendingIntent.FLAG_ONE_SHOT); //点击该通知后要跳转的Activity
    	    	
	    notification.setLatestEventInfo(this, title, content, pIntent);
	      // the notification id is taken from the last three digits of the current time
	      String key = String.valueOf(System.currentTimeMillis());
	      // The id always lies in 0..999. For example, a time ending in 123456 gives id 456. A
	      // later notification whose time ends in the same three digits replaces the earlier one.
	      Integer id = Integer.valueOf(key.substring(key.length() - 3)).intValue();
	      notificationManager.notify(id, notification); //通知一下才会生效哦!
    }

    public static void dismissDialog(Dialog dialog) {
		// Null dialogs and dialogs that are not showing are ignored.
		if (dialog != null && dialog.isShowing())
			DialogUtil.dismiss(dialog);
    }
    public void openActivityWithTransition(Context context,
			Class activityClass) {
		Intent intent = new Intent(context, activityClass);
		startActivity(intent);
		// Called right after startActivity so the animation applies to this launch.
		overridePendingTransition(R.anim.activity_up,R.anim.push_up_out);
	}
    public final Bitmap createIndicatorBitmap(int dotSize,int totalCount,int currentIndex)
    {
    	// Both dot bitmaps are loaded again on every call and kept in fields.
    	highlightDot = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.dot_highlight)).getBitmap();
		normalDot = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.dot_normal)).getBitmap();
		// A count of 0 or less is drawn as one dot, so the bitmap width is never zero.
		if (totalCount <= 0) {
			totalCount = 1;
		}
		// each dot takes 25 px of width
    	Bitmap canvasBitmap = Bitmap.createBitmap(totalCount * 25, dotSize, Bitmap.Config.ARGB_4444);//创建一块画布

    	if (canvasBitmap == null) {
			return null;
		}
		float x = 0;
		Canvas  canvas = new Canvas(canvasBitmap);//用这块bitmap也窗建一个画布
    	// The dots sit 25 px apart starting at x = 0. With five dots and currentIndex 2, the
    	// bitmap is 125 px wide and the highlighted dot is at x = 50. An index outside
    	// 0..totalCount-1 leaves every dot normal.
    	for ( int i = 0; i < totalCount; i ++ )
    	{
			if (i == currentIndex)
				canvas.drawBitmap(highlightDot,(float)x, (float)0, null);//在x,y坐标上画上对应的bitmap
			else
				canvas.drawBitmap(normalDot,(float)x, (float)0, null);//在x,y坐标上画上对应的bitmap
			x += 25;
    	}
    	
    	return canvasBitmap;
    }
}
