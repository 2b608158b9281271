/*
 * Gives the game tests a controlled Android host. prepareDownloads mounts external storage, sets
 * its free space, picks Wi-Fi or mobile as the active network and empties the QDReader/Game
 * folder. gameDir and served locate the downloaded copy and the served copy of a package.
 * recordRequests and assertVoteLog watch the HTTP client's header log for usage-log requests, and
 * installPackage registers an installed package with the package manager.
 */
package com.jaltelio.QDReader.Game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** The host's part of the game tests: external storage, free space, the network type and installed packages. */
final class GameHost {
	private GameHost() {
	}

	static void prepareDownloads(boolean wifi) {
		com.jaltelio.QDReader.testutil.AppRunner.forgetStoragePaths();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 100000 blocks with 50000 free and 50000 available; GameDownloadTest overrides this with
		// 0 free to simulate a full card.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		File dir = gameDir();
		// listFiles gives null while the folder doesn't exist yet; only the files directly inside
		// it are deleted.
		File[] old = dir.listFiles();
		if (old != null)
			for (File f : old)
				f.delete();
	}

	static File gameDir() {
		return new File(Environment.getExternalStorageDirectory(), "QDReader/Game");
	}

	static byte[] served(String apk) throws Exception {
		return Files.readAllBytes(new File("stubs/server/data/games", apk).toPath());
	}

	/**
	 * Runs the main looper until done holds (a download's last progress may come from the service's
	 * 3.5 s poll), at most about 8 s.
	 */
	static void runUntil(java.util.function.BooleanSupplier done) {
		long end = System.currentTimeMillis() + 8000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			com.jaltelio.QDReader.testutil.AppRunner.run(200);
	}

	private static final Logger HEADERS = Logger.getLogger("org.apache.http.headers");
	/**
	 * The client's threads add to SENT through the handler while tests read it, hence a
	 * synchronized list.
	 */
	private static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());
	private static Handler recorder;

	/** From now on, keeps the request lines the app's HTTP client sends (its own header log). */
	static void recordRequests() {
		// Each call starts from an empty SENT, but the handler is attached only once and stays on
		// the logger across tests.
		SENT.clear();
		// Lowering the logger to FINE lets records at that level reach the handler.
		HEADERS.setLevel(Level.FINE);
		if (recorder == null) {
			recorder = new Handler() {
				public void publish(LogRecord r) {
					// Only GET request lines are kept, so a POST can never match assertVoteLog.
					if (r.getMessage() != null && r.getMessage().startsWith(">> GET "))
						SENT.add(r.getMessage());
				}

				public void flush() {
				}

				public void close() {
				}
			};
			HEADERS.addHandler(recorder);
		}
	}

	/** Waits for a usage log (ADDgameVoteLog) request holding all the given parts. */
	static void assertVoteLog(String... parts) {
		runUntil(() -> voteLog(parts) != null);
		// The second check after the wait makes a timeout fail with every line seen so far.
		if (voteLog(parts) == null)
			throw new AssertionError("no usage log with " + Arrays.toString(parts) + " in " + SENT);
	}

	private static String voteLog(String... parts) {
		// Iterating over a synchronized list must hold its lock, or an add from another thread can
		// throw ConcurrentModificationException.
		synchronized (SENT) {
			for (String line : SENT) {
				// A line matches only if it is a usage-log request and contains every part; with
				// no parts, the first usage-log request matches.
				boolean all = line.contains("/gamearea/ADDgameVoteLog.ashx?");
				for (String p : parts)
					all &= line.contains(p);
				if (all)
					return line;
			}
		}
		return null;
	}

	static void installPackage(String name, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.versionCode = versionCode;
		// Registers the package with Robolectric's package manager at the given version code.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
