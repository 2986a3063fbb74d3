/*
 * Keeps a static reference to the running Application for code without a Context. Lifecycle
 * callbacks registered at startup add each created activity to the activity manager singleton and
 * remove it when that activity is destroyed.
 */
package com.veldania.souyue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.veldania.souyue.utils.VeldaNiaActivityMgr;

public class MainApplication extends Application {
	public static String SUPERSEARCHURL;
	private static MainApplication instance;

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		// keeps the open screens so that VeldaNiaActivityMgr can finish them all
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {
				VeldaNiaActivityMgr.getInstance().add(a);
			}

			public void onActivityDestroyed(Activity a) {
				VeldaNiaActivityMgr.getInstance().remove(a);
			}

			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		});
	}
}
