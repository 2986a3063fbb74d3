/*
 * Tells whether any activity accepts an intent with the given action, counting only matches that
 * support the default category.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class ActivityUtils {
	public static boolean isIntentAvailable(Context context, String action) {
		return context.getPackageManager().queryIntentActivities(new Intent(action),
				PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}
}
