/*
 * Reads the app's versionCode from the package manager, using MainApplication's shared instance as
 * the context.
 */
package com.veldania.souyue.utils;

import android.content.pm.PackageManager;

import com.veldania.souyue.MainApplication;

public class VersionUtils {
	public static int getVersionCode() {
		MainApplication app = MainApplication.getInstance();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The app always looks itself up, so this branch only keeps the compiler satisfied;
			// callers then see 0.
			return 0;
		}
	}
}
