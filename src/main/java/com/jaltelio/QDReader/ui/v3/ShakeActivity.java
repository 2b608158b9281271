/*
 * Turns accelerometer shakes into background book searches and keeps a drawer of earlier results.
 * The sensor listener is registered in onResume and unregistered in onPause and onStop, so shakes
 * count only while the screen is in front. onSensorChanged drops events that come within 100 ms of
 * the last one handled and treats any axis above 14 as a shake. shakeBusy then blocks further
 * shakes until showDrawerList or handleError clears it. Static accessors give separate listener
 * and callback classes access to the private image helper, match sound and hasResult flag, and
 * onDestroy releases both MediaPlayers.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens to the accelerometer while in the foreground. A strong shake starts a background search
 * for a book and then shows the results on the screen; the drawer holds the shake history.
 */
public class ShakeActivity extends BaseActivity implements SensorEventListener {
	private SensorManager sensorManager;
	/**
	 * Written only through setDrawerOpened.
	 */
	private Boolean hasResult = false;
	JSONObject responseJson;
	JSONArray bookArray;
	private SlidingDrawer slidingDrawer;
	private ImageView handleImage;
	private Button backButton;
	private MediaPlayer shakeSound;
	private MediaPlayer matchSound;
	private com.jaltelio.QDReader.download.ActivityHelper helper;
	LayoutInflater inflater;
	/**
	 * Created on the first showDrawerList call and reused after that.
	 */
	ShakeDrawerAdapter drawerAdapter;// 保存随机抽取的书籍信息
	ProgressDialog searchDialog;// 搜索书籍时的进度条
	int currentIndex = 0;
	ImageView shakeImage;// 摇一摇的动画
	ListView drawerList;
	/**
	 * Updated for every event that passes the 100 ms gate, not only for real shakes.
	 */
	private long lastShakeTime;
	int shakeCount = 3;
	/**
	 * True from the moment a shake is accepted until showDrawerList or handleError resets it, so
	 * overlapping searches are not started.
	 */
	private boolean shakeBusy = false;
	/**
	 * Raw list that loadRecentBooks replaces with the stored shake history.
	 */
	ArrayList recentBooks = new ArrayList();
	RecentBooksAdapter recentAdapter;
	ListView recordList;

	/**
	 * Created on the main thread, so messages posted to it run on the UI thread.
	 */
	Handler searchHandler = new ShakeHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.shake_layout);

		inflater = LayoutInflater.from(this);
		helper = new com.jaltelio.QDReader.download.ActivityHelper(this);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		handleImage = (ImageView) findViewById(R.id.handle);
		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		backButton = (Button) findViewById(R.id.btnBack);

		slidingDrawer.setVisibility(View.VISIBLE);
		drawerList = (ListView) findViewById(R.id.shake_list);
		shakeImage = (ImageView) findViewById(R.id.shake_image);
		// MediaPlayer.create returns null when creation fails, which is why playback and release
		// check for null.
		shakeSound = MediaPlayer.create(this.getApplication(),
				R.raw.shake_sound_male);
		matchSound = MediaPlayer.create(this.getApplication(),
				R.raw.shake_match);
		recordList = (ListView) findViewById(R.id.shake_recore_list);

		backButton.setOnClickListener(new ShakeBackClickListener(this));
		slidingDrawer.setOnDrawerOpenListener(new ShakeDrawerOpenListener(this));
		slidingDrawer
				.setOnDrawerCloseListener(new ShakeDrawerCloseListener(this));
		slidingDrawer
				.setOnDrawerScrollListener(new ShakeDrawerScrollListener(this));

		recordList.setOnItemClickListener(new ShakeRecordItemClickListener(this));
		drawerList.setOnItemClickListener(new ShakeBookItemClickListener(this));
	}

	public final void showDrawerList() {
		drawerList.setVisibility(View.VISIBLE);
		drawerList.startAnimation(AnimationUtils.loadAnimation(ShakeActivity.this, R.anim.transout));
		if (drawerAdapter == null)
			drawerAdapter = new ShakeDrawerAdapter(this, (byte) 0);
		drawerList.setAdapter(drawerAdapter);
		drawerAdapter.notifyDataSetChanged();
		// Clearing the flag here lets the next shake start a new search once results are shown.
		shakeBusy = false;

	}

	public final void loadRecentBooks() {
		recentBooks = getDataAccess().getRecentBooks();
		// A new adapter is built on each call, so the list always reflects the latest recentBooks.
		recentAdapter = new RecentBooksAdapter(this, (byte) 0);
		recordList.setAdapter(recentAdapter);
	}

    //摇一摇事件
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		// Events arriving under 100 ms after the last handled one are ignored; everything else
		// goes through the shake check.
		if ((currentTime - lastShakeTime) < 100)
			return;
		lastShakeTime = currentTime;

		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Values are in m/s², and gravity alone (about 9.8) stays below 14, so only a sharp
			// movement on some axis passes.
			if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math
					.abs(values[2]) > 14) && !shakeBusy) {
				// The drawer is closed and the old results hidden before the new search begins.
				if (slidingDrawer.isOpened())
					slidingDrawer.close();
				drawerList.setVisibility(View.INVISIBLE);
				shakeBusy = true;

				// 播放摇一摇的声音
				try {
					if (shakeSound != null) {
						// After stop the player must be prepared again before start, which also
						// replays the sound from the beginning.
						shakeSound.stop();
						shakeSound.prepare();

						shakeSound.start();
					}
					// The dialog is indeterminate and cancelable. An exception from stop or
					// prepare skips both this dialog and the background search.
					searchDialog = ProgressDialog.show(this, "",
							"正在搜寻你可能喜欢的书\n" + getRandomSaying(), true, true);
					runInBackground(new ShakeSearchCallback(this));
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The shake animation runs whether or not the sound and search started.
				shakeImage.startAnimation(AnimationUtils.loadAnimation(
						ShakeActivity.this,
						R.anim.shake));
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Paired with the unregister calls in onPause and onStop, so the sensor is active only
		// while the activity is in the foreground.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onStop() {
		sensorManager.unregisterListener(this);
		super.onStop();
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Each player is released and set to null so no later call uses a released player.
		if (shakeSound != null) {
			shakeSound.release();
			shakeSound = null;
		}
		if (matchSound != null) {
			matchSound.release();
			matchSound = null;
		}
		super.onDestroy();
	}
	
	/** The covers of the result and history rows. */
	static com.jaltelio.QDReader.download.ActivityHelper getImageLoader(ShakeActivity activity) {
		return activity.helper;
	}

	static MediaPlayer getMatchSound(ShakeActivity activity) {
		// Returns null once onDestroy has released the player.
		return activity.matchSound;
	}

	static void setDrawerOpened(ShakeActivity activity, Boolean opened) {
		activity.hasResult = opened;
	}

	/** Where the shake results are recorded (the shake history). */
	final com.jaltelio.QDReader.DataAccess.DataAccessHelper getRecordStore() {
		// Returns the same store used by getDataAccess, through a package-visible name.
		return getDataAccess();
	}

	/**
	 * Result -1 (no more books to suggest) or no answer: the next shake may search again, from the
	 * first page.

	 */
	final void handleError() {
		currentIndex = 0;
		shakeBusy = false;
		// A toast appears only when the last response holds a non-empty "Message"; optString gives
		// an empty string when the key is missing.
		if (responseJson != null && responseJson.optString("Message").length() > 0)
			Toast.makeText(this, responseJson.optString("Message"), Toast.LENGTH_SHORT).show();
	}

	public final void openBookDetail(int bookId){
		Intent intent = new Intent();

		// ShowBookActivity receives the book id under the "QDBookId" extra.
		intent.putExtra("QDBookId", bookId);

		intent.setClass(ShakeActivity.this, ShowBookActivity.class);
		startActivity(intent);
	}

}
