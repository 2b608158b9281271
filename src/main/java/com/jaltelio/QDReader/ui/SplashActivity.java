/*
 * Shows the launch screen and starts background setup. onCreate builds one of two screens: a
 * full-screen cover image from assets with a caption, or the inflated splash layout whose three
 * views are shown or hidden by application.source. Either way it then starts SplashInitTask on a
 * new thread, passing this activity. jumpAfterDelay posts SplashNavigator one second later on a
 * handler made on the main thread. initLocalBook imports the bundled book into storage once,
 * guarded by a stored flag, and then always runs BookManager.importBundledBooks.
 */
package com.jaltelio.QDReader.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.DataAccess.DataAccessHelper;
import com.jaltelio.QDReader.util.AppSettings;
import com.jaltelio.QDReader.FormatUtils.SettingsHelper;
import com.jaltelio.QDReader.FormatUtils.StringLookup;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.Setting;
import com.jaltelio.QDReader_C128373.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Splash screen. It picks a layout from application.source and whether bundled book assets
 * exist, then starts SplashInitTask on its own thread.
 */
public class SplashActivity extends BaseActivity {
	private SettingsHelper splashHelper;
	SettingsHelper settingsHelper;
	LinearLayout qhSplashLayout;
	LinearLayout leidianLayout;
	ImageView splitLine;
	/**
	 * Decoded from the "bigcover.jpg" asset only in the custom-cover branch and kept so onDestroy
	 * can recycle it; it stays null when the layout branch is used.
	 */
	Bitmap coverBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingsHelper = new SettingsHelper(this);
		// The custom cover screen needs bundled assets and a source starting with neither of the
		// two excluded prefixes; every other case takes the layout branch below.
		if (application.hasBooksAssets() && !application.source.startsWith("360leidian")  &&  !application.source.startsWith("360ldxm")) {
			try {
				RelativeLayout relativeLayout=new RelativeLayout(this);
				// Both dimensions fill the parent, so together with FIT_XY the cover stretches
				// over the whole screen without keeping its aspect ratio.
				RelativeLayout.LayoutParams relativeParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
				RelativeLayout.LayoutParams textParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
				textParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
				// The caption is centred horizontally at the bottom, lifted 100 pixels from the
				// edge, because margins are in raw pixels.
				textParams.bottomMargin=100;
				ImageView bookCoverImageView=new ImageView(this);
				InputStream coverStream=getAssets().open("bigcover.jpg");
				// The inner finally closes the asset stream even if decoding throws; an
				// IOException from open or close goes to the outer catch.
				try {
					coverBitmap=BitmapFactory.decodeStream(coverStream);
				} finally {
					coverStream.close();
				}
				bookCoverImageView.setImageBitmap(coverBitmap);
				bookCoverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				relativeLayout.addView(bookCoverImageView,relativeParams);
				TextView textView=new TextView(this);
				// This is the default caption; two source prefixes replace it and any other source
				// keeps it.
				textView.setText("特供：360手机助手电子书频道");
				if (application.source.startsWith("sougou"))
					textView.setText("特供：搜狗手机助手电子书频道");
				else if (application.source.startsWith("anzhi")){
					textView.setText("特供：安智市场电子书频道");
				}
				textView.setTextColor(Color.WHITE);
				textView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.logo_360bg));
				relativeLayout.addView(textView,textParams);
				setContentView(relativeLayout);
			} catch (IOException e) {
				e.printStackTrace();				
				setContentView(R.layout.splash_new_layout);
				qhSplashLayout = (LinearLayout) findViewById(R.id.qh_splash);
				leidianLayout = (LinearLayout) findViewById(R.id.splash_360leidian);
				splitLine = (ImageView) findViewById(R.id.split_line);

				// Only an exact "360" or "36", ignoring case, shows the qh panel alone; a prefix
				// match is not enough.
				if(application.source.equalsIgnoreCase("360") || application.source.equalsIgnoreCase("36")){
					qhSplashLayout.setVisibility(View.VISIBLE);
					leidianLayout.setVisibility(View.GONE);
					splitLine.setVisibility(View.GONE);
				}else if(application.source.startsWith("360leidian")){
					qhSplashLayout.setVisibility(View.GONE);
					leidianLayout.setVisibility(View.VISIBLE);
					splitLine.setVisibility(View.VISIBLE);
				}else{				
					qhSplashLayout.setVisibility(View.GONE);
					leidianLayout.setVisibility(View.GONE);
					splitLine.setVisibility(View.GONE);
				}
			}
		} else {
			setContentView(R.layout.splash_new_layout);
			settingsHelper = new SettingsHelper(this);
			splashHelper = new SettingsHelper(this);			
			
			TextView mingyanTextView= (TextView) findViewById(R.id.mingyan);

			// Stored HTML is rendered with Html.fromHtml; a null or empty setting falls back to
			// the built-in markup.
			String splashText = settingsHelper.getSetting("SplashTextViewHtml");
			if(splashText == null || splashText.length() == 0){
				splashText = "<div><font size=\"36\" color=\"#6d5050\">大千世界，万道争锋</font></div>";
			}
			mingyanTextView.setText(Html.fromHtml(splashText));
			
			qhSplashLayout = (LinearLayout) findViewById(R.id.qh_splash);
			leidianLayout = (LinearLayout) findViewById(R.id.splash_360leidian);
			splitLine = (ImageView) findViewById(R.id.split_line);

			if(application.source.equalsIgnoreCase("360") || application.source.equalsIgnoreCase("36")){
				qhSplashLayout.setVisibility(View.VISIBLE);
				leidianLayout.setVisibility(View.GONE);
				splitLine.setVisibility(View.GONE);
			}else if(application.source.startsWith("360leidian") || application.source.startsWith("360ldxm")){
				qhSplashLayout.setVisibility(View.GONE);
				leidianLayout.setVisibility(View.VISIBLE);
				splitLine.setVisibility(View.VISIBLE);
			}else{				
				qhSplashLayout.setVisibility(View.GONE);
				leidianLayout.setVisibility(View.GONE);
				splitLine.setVisibility(View.GONE);
			}
		}
		// The task starts only after a content view is set, on a plain thread, so it must not
		// touch views directly.
		Thread splashInitTask9 = new Thread(new SplashInitTask(this));
		splashInitTask9.start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so anything posted here runs
	 * on the main thread even when posted from the init thread.
	 */
	Handler handler9 = new Handler();

	public final void jumpAfterDelay() {
		Runnable splashNavigator = new SplashNavigator(this);
		// Navigation is deferred by 1000 ms so the splash stays visible for at least that long
		// after this call.
		handler9.postDelayed(splashNavigator, 1000);
	}

	/**
	 * Dismissed in onDestroy when non-null.
	 */
	ProgressDialog progressDialog5;
	/**
	 * One-time import of the book bundled under assets "book/". The "InitLocalBook" setting equal
	 * to "1" skips it. BookManager.importBundledBooks runs on every call.
	 */
	static void initLocalBook(SplashActivity activity) {
		Context context = activity.getApplicationContext();
		DataAccessHelper dataAccess = activity.getDataAccess();
		// A null setting means the import never ran; any value other than "1" (case-insensitive)
		// also triggers it.
		Setting setting = dataAccess.getSetting("InitLocalBook");

		if (setting == null || !setting.value.equalsIgnoreCase("1")) {
			ChapterDataAccess chapterDA = null;
			// The labelled block lets a missing book.txt jump straight to the finally, so the flag
			// is still set, without passing through the catch.
			loadBook:
			try {
				try {
					byte[] buffer = AppSettings.readAssetBytes(context, "book/book.txt");
					if (buffer == null) {
						// no bundled book: still mark as done and sync below
						break loadBook;
					}

					String data = new String(buffer);
					JSONObject obj = new JSONObject(data);
					BookItem book = new BookItem();
					// File and cover paths derive from BookId; for example, BookId 1234 gives
					// bookDir + "1234.qd" and coverDir + "1234.jpg".
					book.bookId = obj.getInt("BookId");
					book.qdBookId = book.bookId;
					book.bookName = obj.getString("BookName");
					book.sortOrder = 0;
					book.filePath = activity.application.getSettingsHelper().getBookDir() + book.bookId + ".qd";
					book.bookType = "qd";
					book.addTime = System.currentTimeMillis();
					book.author = obj.getString("Author");
					book.coverPath = activity.application.getSettingsHelper().getCoverDir() + book.bookId + ".jpg";
					book.readState = 0;
					book.bookStatus = obj.getString("BookStatus");
					book.addTime = System.currentTimeMillis();
					// The book row is saved before the cover and chapters. A later failure leaves
					// the row in place, and the flag is still set.
					dataAccess.saveBook(book);

					InputStream is = null;
					FileOutputStream out = null;
					int num;
					try {
						is = context.getResources().getAssets().open("book/cover.jpg");
						out = new FileOutputStream(new File(book.coverPath));
						byte[] bufferCover = new byte[1024];

						// Copies in 1 KB chunks until read returns -1; the finally also closes the
						// streams if an exception cuts the loop short.
						while (true) {
							if ((num = is.read(bufferCover)) >= 0) {
								out.write(bufferCover, 0, num);

							} else {
								is.close();
								out.close();
								break;
							}
						}
					} catch (Exception e) {
						// Cover copy errors are only logged, so the chapter import still runs.
						e.printStackTrace();
					} finally {
						AppSettings.close(is);
						AppSettings.close(out);
					}

					// The chapter store for this book is opened here and closed in the outer
					// finally.
					chapterDA = ChapterDataAccess.getInstance(context, book.bookId, 0L);
					JSONArray arr = obj.getJSONArray("Chapters");

					int size = arr.length();
					ArrayList<ChapterItem> list = new ArrayList<ChapterItem>();
					// Each element uses short keys: c id, n name, v vip flag, p price, t update
					// time, w word count, vc volume code. A missing key throws JSONException,
					// which ends the import.
					for (int i = 0; i < size; i++) {
						JSONObject obj2 = (JSONObject) arr.opt(i);
						ChapterItem chapter = new ChapterItem();

						chapter.chapterId = obj2.getInt("c");
						chapter.chapterName = obj2.getString("n");
						chapter.isVip = obj2.getInt("v");
						chapter.price = obj2.getInt("p");
						chapter.updateTime = obj2.getLong("t");
						chapter.wordsCount = obj2.getInt("w");
						chapter.volumeCode = obj2.getString("vc");
						list.add(chapter);
					}
					chapterDA.insertChapters(list);

					// Content files are named by decimal chapter id; for example,
					// "book/chapters/1057" becomes the content of chapter 1057 and marks it
					// downloaded. A non-numeric name throws and ends the import.
					String chapters[] = context.getResources().getAssets().list("book/chapters");
					// All content writes and download marks go into one transaction on the chapter
					// store.
					chapterDA.beginTransaction();
					for (String file : chapters) {
						int id = Integer.valueOf(file);
						byte[] data2 = AppSettings.readAssetBytes(context, "book/chapters/" + file);
						String content = new String(data2, "UTF-8");
						chapterDA.saveContent(id, content);
						chapterDA.markDownloaded(id, 1);
					}
					chapterDA.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} finally {
				if (chapterDA != null) {
					chapterDA.close();
				}
				// Set whether the import succeeded, failed or found no book.
				dataAccess.setSetting("InitLocalBook", "1");
			}
		}
		// Outside the flag check, so it runs on every call.
		BookManager.importBundledBooks(activity.getApplicationContext(), activity.getDataAccess());
	}
	@Override
	protected void onDestroy() {
		if (progressDialog5 != null) {
			dismissDialog(progressDialog5);
		}
		// Frees the bitmap's pixel memory; the cover view must not be drawn after this.
		if (coverBitmap != null) {
			coverBitmap.recycle();
		}
		super.onDestroy();
	}

	/**
	 * Delegates unchanged to StringLookup.lookup.
	 */
	public static String lookupString(String input, String key) {
		return StringLookup.lookup(input, key);
	}
}
