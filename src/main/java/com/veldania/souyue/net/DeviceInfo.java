/*
 * Reads the app's version name from PackageManager through the application singleton, so
 * MainApplication.onCreate must already have run.
 */
package com.veldania.souyue.net;

import android.content.pm.PackageManager;

import com.veldania.souyue.MainApplication;

public class DeviceInfo {
	/** The app's version name, or def when it can't be read. */
	public static String getAppVersion(String def) {
		MainApplication app = MainApplication.getInstance();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return def;
		}
	}
}
