/*
 * Opens the main frame's third tab, taps its tiles and checks which screen each tile starts and
 * what its book list shows. It then runs the shake screen on its own, feeding it accelerometer
 * events. openFind and tile share one pattern: tap, read the next started intent, launch it, and
 * read the rows of its BookStore_BookList through BookStoreTest's find and rows.
 */
package com.jaltelio.QDReader.store;

import static com.jaltelio.QDReader.store.BookStoreTest.find;
import static com.jaltelio.QDReader.store.BookStoreTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.ui.v3.ShakeActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** The Find tab's tiles and the shake screen they lead to. */
@RunWith(RobolectricTestRunner.class)
public class FindShakeTest {

	/**
	 * The third main button shows the tab hosted under the id find. After the 1500 ms run, that
	 * activity is taken from the local activity manager.
	 */
	static Activity openFind() {
		StandInServer.ensureStarted();
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		AppRunner.run(500);
		main.findViewById(R.id.main_btn3).performClick();
		AppRunner.run(1500);
		AppRunner.nextStarted(0);
		return main.getLocalActivityManager().getActivity("find");
	}

	/** Taps the tile, launches what it starts and gives the rows of its book list. */
	static String tile(Activity find, int tile, Class<?> expected) throws Exception {
		// Fails as soon as the tile starts a screen of another class, before anything is launched.
		find.findViewById(tile).performClick();
		Intent next = AppRunner.nextStarted(500);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		Activity screen = AppRunner.launch(next);
		AppRunner.run(1500);
		// Takes the screen's first BookStore_BookList, then the first ListView inside it, and
		// gives that list's rows.
		return rows(find(find(screen.getWindow().getDecorView(), BookStore_BookList.class), ListView.class));
	}

	@Test
	public void findTilesOpenTheirBookLists() throws Exception {
		Activity find = openFind();
		// The find tab's own list must have more than two adapter entries before any tile is
		// tried.
		assertTrue(find(find.getWindow().getDecorView(), ListView.class).getAdapter().getCount() > 2);
		String top24 = tile(find, R.id.layout3, HotBookActivity.class);
		assertTrue(top24, top24.contains("雾港灯塔"));
		String updates = tile(find, R.id.layout6, HotBookActivity.class);
		assertTrue(updates, updates.length() > 0);
		String filtered = tile(find, R.id.layout1, FilterActivity.class);
		assertTrue(filtered, filtered.contains("雾港灯塔"));
		find.findViewById(R.id.layout7).performClick();
		assertEquals(ShakeActivity.class.getName(), AppRunner.nextStarted(500).getComponent().getClassName());
	}

	@Test
	public void shakeFindsBooksAndTheDrawerKeepsThem() throws Exception {
		StandInServer.ensureStarted();
		// the host plays the two raw sounds
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Activity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		SensorManager sensors = (SensorManager) shake.getSystemService(Context.SENSOR_SERVICE);
		// One accelerometer reading of 20, 0 and 9.8 is built once and sent again for each shake.
		SensorEvent event = SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER),
				new float[] { 20f, 0f, 9.8f }).build();
		ListView found = (ListView) shake.findViewById(R.id.shake_list);
		SlidingDrawer drawer = (SlidingDrawer) shake.findViewById(R.id.slidingdrawer);
		// The results list is not the drawer's content, so it can be checked as shown while the
		// drawer stays closed.
		assertFalse(drawer.getContent() == found);
		String books = "";
		// each shake shows the next three books on the screen itself (the drawer stays closed)
		for (int i = 0; i < 3; i++) {
			shadowOf(sensors).sendSensorEventToListeners(event);
			AppRunner.run(1500);
			assertTrue("shake " + (i + 1), found.isShown() && found.getHeight() > 0);
			assertEquals(3, found.getAdapter().getCount());
			// books starts empty, so the first shake only needs rows with text. Each later shake
			// must differ from the one before it.
			assertFalse(books.equals(rows(found)));
			books = rows(found);
		}
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		assertEquals(ShowBookActivity.class.getName(), AppRunner.nextStarted(500).getComponent().getClassName());

		// Opening the drawer shows shake_recore_list, which must not be empty after the three
		// shakes.
		drawer.open();
		String history = rows((ListView) shake.findViewById(R.id.shake_recore_list));
		assertTrue(books + " / " + history, history.length() > 0);
	}
}
