/*
 * Base for the Robolectric tests: before each test it starts server.AppServer and fakes a
 * connected WiFi network. Helpers then start HomeActivity, drive the main looper until the screen
 * is ready, read views, and play touches. startHome() fills the shared controller and home fields
 * that menu() and the subclasses rely on, so it must run before them. Waiting works by advancing
 * the looper clock and sleeping in 20 ms steps, so background threads can finish too.
 */
package com.veldania.souyue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.veldania.souyue.activity.HomeActivity;
import com.veldania.souyue.adapter.LeftMenuAdapter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;

/** Runs each test against the server stand-in, on WiFi, with HomeActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Set by startHome(); tests use it for lifecycle steps such as pause().resume().
	 */
	protected ActivityController<HomeActivity> controller;
	protected HomeActivity home;

	@Before
	public void startServer() {
		server.AppServer.start();
		network(ConnectivityManager.TYPE_WIFI);
	}

	/** The active network: a ConnectivityManager type, or none when negative. */
	public static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection; otherwise the network is reported
		// connected and available.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Starts the app and waits until the home screen shows its first item and the subscriptions, so that it takes taps. */
	protected HomeActivity startHome() {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		// Both the loading view and the subscription refresh footer must be gone; before that, the
		// menu rows and their clicks are not ready.
		waitFor(() -> view(home, R.id.ll_data_loading).getVisibility() == View.GONE
				&& view(home, R.id.sub_refresh_root).getVisibility() == View.GONE);
		return home;
	}

	protected LeftMenuAdapter menu() {
		// The menu list has a header or footer, so its adapter is a HeaderViewListAdapter;
		// unwrapping gives the LeftMenuAdapter whose positions the tests use.
		return (LeftMenuAdapter) ((HeaderViewListAdapter) ((ListView) view(home, R.id.actions)).getAdapter()).getWrappedAdapter();
	}

	/** Lets the main looper and the background work run for about ms milliseconds. */
	public static void settle(int ms) throws InterruptedException {
		// Rounds down to 20 ms steps: settle(500) runs 25 steps, and anything under 20 runs none.
		for (int i = 0; i < ms / 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	public static void waitFor(Callable<Boolean> cond) {
		try {
			// Polls at most 250 times, about five seconds, then checks once more. An exception
			// thrown by cond is wrapped in a RuntimeException. The AssertionError for a timeout is
			// not an Exception, so it passes through the catch unchanged.
			for (int i = 0; i < 250 && !cond.call(); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				Thread.sleep(20);
			}
			if (!cond.call())
				throw new AssertionError("timed out");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T view(Activity a, int id) {
		return (T) a.findViewById(id);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The titles of a tab strip's tabs. */
	public static List<String> tabs(View indicator) {
		// The indicator's first child holds one view per tab.
		ViewGroup strip = (ViewGroup) ((ViewGroup) indicator).getChildAt(0);
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			View tab = strip.getChildAt(i);
			// A tab is either a TextView itself or a layout that holds one with id navi_title.
			t.add(((TextView) (tab instanceof TextView ? tab : tab.findViewById(R.id.navi_title))).getText().toString());
		}
		return t;
	}

	/** A finger drawn rightwards across v at height y. */
	public static void swipe(View v, int y) {
		long t = SystemClock.uptimeMillis();
		// Goes down at x=20, makes seven moves from x=60 to x=300 in steps of 40, each timed x ms
		// after the down, and lifts at x=300 at t+320.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		for (int x = 60; x <= 300; x += 40)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 300, y, 0));
	}
}
