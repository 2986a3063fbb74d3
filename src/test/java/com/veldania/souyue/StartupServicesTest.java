/*
 * Checks the services HomeActivity starts: the update check and its dialog, the push service
 * switch, location updates, and AQueryHelper's fallback to a saved copy when the network fails.
 * The update check is signed with token(), and dialogs are found by comparing ShadowAlertDialog's
 * latest dialog before and after an action. The location test drives the shadow LocationManager
 * and then looks for the coordinates among the clients that server.AppServer has recorded. The
 * history test runs its own local HTTP server and then stops it.
 */
package com.veldania.souyue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.location.*;

import com.amap.api.location.AMapLocation;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.sun.net.httpserver.HttpServer;
import com.tuita.sdk.PushService;
import com.veldania.souyue.activity.*;
import com.veldania.souyue.service.download.Md5Util;
import com.veldania.souyue.trade.net.*;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.utils.SYSharedPreferences;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.InetSocketAddress;

/** The update check, push and location at start. */
public class StartupServicesTest extends AppTest {
	String token() {
		// The MD5 of two string resources joined together; the update check takes it as its token.
		return Md5Util.getMD5Str(home.getString(R.string.IGID) + home.getString(R.string.KW));
	}

	/** The dialog that the update check shows, or null when none shows within the given seconds. */
	static Dialog dialogAfter(int seconds, Runnable r) throws InterruptedException {
		Dialog before = ShadowAlertDialog.getLatestDialog();
		r.run();
		// Polls up to seconds × 10 times with settle(100), which is five 20 ms steps; five seconds
		// gives 50 polls.
		for (int i = 0; i < seconds * 10 && ShadowAlertDialog.getLatestDialog() == before; i++)
			settle(100);
		// The same dialog object as before means no new dialog showed.
		return ShadowAlertDialog.getLatestDialog() == before ? null : ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void olderVersionGetsUpdateDialog() throws Exception {
		startHome();
		// Version "0.9" with the right token brings the update dialog, and its positive button
		// queues exactly one download.
		AlertDialog dialog = (AlertDialog) dialogAfter(5, () -> home.loadOrHistoryData(0, "0.9", token()));
		assertEquals(home.getString(R.string.app_update_dialog_title), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DownloadManager dm = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
		waitFor(() -> shadowOf(dm).getRequestCount() == 1);
		// the same version, or a wrong token: no dialog
		assertNull(dialogAfter(1, () -> home.loadOrHistoryData(1, "1.0", token())));
		assertNull(dialogAfter(1, () -> home.loadOrHistoryData(0, "0.9", "x")));
	}

	@Test
	public void settingsCheckSaysNoUpdateOrStaysQuietOnFailure() throws Exception {
		startHome();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		view(settings, R.id.rv_setting_checkversion).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		// A manual check with nothing newer toasts registerActivity_has_no_update.
		assertEquals(settings.getString(R.string.registerActivity_has_no_update), ShadowToast.getTextOfLatestToast());
		settings.onloadOrHistoryDataCallback("u", null, new AjaxStatus(AjaxStatus.NETWORK_ERROR, "network error"));
		// A network failure adds no toast, so the count stays at 1.
		assertEquals(1, ShadowToast.shownToastCount());
		AlertDialog dialog = (AlertDialog) dialogAfter(5, () -> settings.loadOrHistoryData(0, "0.9", token()));
		// The negative button dismisses the update dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void pushFollowsItsSwitch() {
		// PUSH_ONLINE is false only while the home screen starts, so push runs in test mode.
		TradeUrlConfig.PUSH_ONLINE = false;
		startHome();
		TradeUrlConfig.PUSH_ONLINE = true;
		assertTrue(PushService.isRunning());
		assertTrue(PushService.isTest());
		// With pushSwitch off, a new home screen leaves the push service stopped.
		SYSharedPreferences.getInstance().putBoolean("pushSwitch", false);
		PushService.setTest(home, false);
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertFalse(PushService.isRunning());
		assertFalse(PushService.isTest());
	}

	@Test
	public void locationIsSavedAndSent() {
		// Location needs both the coarse permission and an enabled network provider before the
		// screen registers a listener.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		startHome();
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(23.13);
		l.setLongitude(113.26);
		shadowOf(lm).simulateLocation(l);
		SYSharedPreferences sp = SYSharedPreferences.getInstance();
		// The fix is stored as strings, and the listener is removed once it arrives.
		waitFor(() -> "23.13".equals(sp.getString("KEY_LAT", null)));
		assertEquals("113.26", sp.getString("KEY_LNG", null));
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		// The same latitude must also reach the server.
		waitFor(() -> server.AppServer.clients().stream().anyMatch(c -> "23.13".equals(c.get("lat"))));
		// a place with no province is saved under its city
		home.locationListener.onLocationChanged(new AMapLocation(l, "", "广州"));
		assertEquals("广州", sp.getString("KEY_PROVINCE", null));
		assertEquals("广州", sp.getString("KEY_CITY", null));
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
		// A new screen registers again, and pausing it removes the listener.
		controller.pause(); // pausing stops the updates
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		// With no active network, a new screen registers no listener.
		network(-1);
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void historyCopyWhenTheNetworkFails() throws Exception {
		startHome();
		// Port 0 lets the system pick a free port; the handler answers "saved" with its length of
		// 5 given up front.
		HttpServer once = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		once.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 5);
			ex.getResponseBody().write("saved".getBytes());
			ex.close();
		});
		once.start();
		String url = "http://127.0.0.1:" + once.getAddress().getPort() + "/x";
		assertEquals("200 saved", load(url, false));
		once.stop(0);
		// With the server stopped, a refreshing load fails, while a non-refreshing one hands back
		// the saved copy with 200.
		assertNotEquals("200 saved", load(url, true));
		assertEquals("200 saved", load(url, false));
	}

	/** The status code and the text that AQueryHelper hands back for url. */
	String load(String url, boolean refresh) {
		// The one-element array lets the callback store its answer; the body is read only for code
		// 200.
		String[] got = new String[1];
		AQueryHelper.loadOrHistoryData(new AQuery(home), url, new ILoadData() {
			public void loadOrHistoryData() {}

			public void onloadOrHistoryDataCallback(String u, File file, AjaxStatus status) {
				got[0] = status.getCode() + " " + (status.getCode() == 200 ? TradeFileUtils.readDataFromFile(file) : "");
			}
		}, refresh);
		waitFor(() -> got[0] != null);
		return got[0];
	}
}
