/*
 * Measures and empties the app's cache folder by walking it recursively; it can also clear the
 * WebView databases and folder.
 */
package com.veldania.souyue.utils;

import com.veldania.souyue.MainApplication;

import java.io.File;
import java.util.Locale;

/** The app's cache folder: its size as text, and emptying it. */
public class CacheUtils {
	public static String getSize() {
		double size = size(MainApplication.getInstance().getCacheDir());
		// Under 1 MiB it reports KB: 524288 bytes gives "512.00KB", while 3145728 gives "3.00MB".
		if (size < 1024 * 1024)
			return String.format(Locale.US, "%.2fKB", size / 1024);
		return String.format(Locale.US, "%.2fMB", size / 1024 / 1024);
	}

	private static long size(File f) {
		File[] files = f.listFiles();
		// listFiles is null for a plain file, so its length is counted.
		if (files == null)
			return f.length();
		long n = 0;
		for (File c : files)
			n += size(c);
		return n;
	}

	public static void clear() {
		delete(MainApplication.getInstance().getCacheDir(), false);
	}

	public static void clearWebViewCache() {
		MainApplication app = MainApplication.getInstance();
		app.deleteDatabase("webview.db");
		app.deleteDatabase("webviewCache.db");
		delete(app.getDir("webview", 0), false);
	}

	private static void delete(File f, boolean self) {
		File[] files = f.listFiles();
		if (files != null)
			for (File c : files)
				delete(c, true);
		// Roots are passed with self false, so the folder itself stays.
		if (self)
			f.delete();
	}
}
