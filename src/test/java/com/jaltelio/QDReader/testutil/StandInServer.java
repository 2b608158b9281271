package com.jaltelio.QDReader.testutil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the book service stand-in (stubs/server, stubs.server.BookServer) on 127.0.0.1:80 once
 * per JVM. The server class is loaded through the system class loader, so every Robolectric
 * sandbox shares the one instance. If another test JVM already serves the port, that one is used.
 */
public final class StandInServer {
	private static final String SERVER = "stubs.server.BookServer";

	private StandInServer() {
	}

	public static synchronized void ensureStarted() {
		for (int attempt = 0; ; attempt++) {
			try {
				call("startDefault");
				return;
			} catch (RuntimeException e) {
				if (!(rootCause(e) instanceof BindException))
					throw e;
				if (answers("/__standin/ping"))
					return;
				// another test JVM holds the port while its server starts or stops
				if (attempt == 20)
					throw e;
				try {
					Thread.sleep(150);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/** Puts balances, shelves, purchases and comments back to the data files. */
	public static synchronized void reset() {
		ensureStarted();
		if (Boolean.TRUE.equals(call("isRunning"))) {
			call("resetDefault");
		} else {
			answers("/__standin/reset");
		}
	}

	/**
	 * Stops the in-process server (to see the app's error path); ensureStarted() brings it back.
	 * False when the port is served by another JVM (nothing stopped).
	 */
	public static synchronized boolean stop() {
		boolean own = Boolean.TRUE.equals(call("isRunning"));
		call("stopDefault");
		return own;
	}

	private static Object call(String method) {
		try {
			Class<?> c = Class.forName(SERVER, true, ClassLoader.getSystemClassLoader());
			return c.getMethod(method).invoke(null);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static Throwable rootCause(Throwable t) {
		while (t.getCause() != null) {
			t = t.getCause();
		}
		return t;
	}

	private static boolean answers(String path) {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", 80), 2000);
			s.setSoTimeout(5000);
			OutputStream out = s.getOutputStream();
			out.write(("GET " + path + " HTTP/1.0\r\nHost: localhost\r\n\r\n").getBytes("US-ASCII"));
			out.flush();
			InputStream in = s.getInputStream();
			byte[] head = new byte[12];
			int n = in.read(head);
			return n > 9 && new String(head, 0, n, "US-ASCII").startsWith("HTTP/1.1 200");
		} catch (IOException e) {
			return false;
		}
	}
}
