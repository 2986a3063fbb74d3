/*
 * Keeps one shared, ordered list of open activities so that they can all be closed at once.
 * Screens are added and removed as they come and go, and exit() finishes every one that is still
 * listed, then empties the list.
 */
package com.veldania.souyue.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's open screens, added and removed by MainApplication. */
public class VeldaNiaActivityMgr {
	private static final VeldaNiaActivityMgr instance = new VeldaNiaActivityMgr();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static VeldaNiaActivityMgr getInstance() {
		return instance;
	}

	public void add(Activity a) {
		activities.add(a);
	}

	public void remove(Activity a) {
		activities.remove(a);
	}

	public void exit() {
		// Walks a copy of the list so that a remove() made while an activity finishes cannot break
		// the loop.
		for (Activity a : new ArrayList<Activity>(activities))
			a.finish();
		activities.clear();
	}
}
