/*
 * Checks how the home screen moves between screens. It covers opening and closing the sliding
 * menu, categories that start other activities, the menu buttons, the back key's two-press exit,
 * paging through menu items, and the mobile-network picture dialog. Every started activity is
 * checked against the manifest through opened(). openedFor() builds a single menu item and reduces
 * whatever switchContent starts to one comparable string. Several tests rely on startHome() having
 * loaded the 16-row menu from the server.
 */
package com.veldania.souyue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.content.pm.*;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.ListView;

import com.veldania.souyue.activity.*;
import com.veldania.souyue.adapter.LeftMenuAdapter;
import com.veldania.souyue.module.*;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.lib.SlidingMenu;
import com.veldania.souyue.utils.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

/** The home screen's menu, buttons, back key, paging and start-up dialog. */
public class HomeNavigationTest extends AppTest {
	/** The screen just opened, which the manifest declares. */
	Intent opened() {
		// The resolveActivity check fails the test if the app starts an activity that the manifest
		// does not declare.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertNotNull(home.getPackageManager().resolveActivity(next, 0));
		return next;
	}

	String openedFor(String category) {
		HomePageItem it = new HomePageItem();
		it.category_$eq(category);
		it.keyword_$eq("房产");
		it.srpId_$eq("101");
		it.entId_$eq("88");
		// Position 5 is passed with the item, so only the item's category decides what opens.
		home.switchContent(it, 5);
		Intent next = shadowOf(home).getNextStartedActivity();
		// Gives null when nothing was started, the action for an implicit intent, the source_url
		// extra when a web page is opened, and otherwise the activity's class name.
		return next == null ? null : next.getComponent() == null ? next.getAction() : next.hasExtra("source_url")
				? next.getStringExtra("source_url") : next.getComponent().getClassName();
	}

	/**
	 * A registered user, userType "1" with id 7, shown in the menu head through updataUserName().
	 */
	void registered() {
		User user = new User();
		user.userType_$eq("1");
		user.userId_$eq(7);
		user.name_$eq("张三");
		SYUserManager.getInstance().setUser(user);
		home.updataUserName();
	}

	@Test
	public void menuOpensClosesAndShowsChosenItem() {
		startHome();
		SlidingMenu sm = home.getSlidingMenu();
		// The actions button toggles the menu: one click opens it, a second closes it.
		home.onActionsButtonClick(null);
		assertTrue(sm.isMenuShowing());
		home.onActionsButtonClick(null);
		assertFalse(sm.isMenuShowing());
		// With touch mode 2, a swipe at height 400 leaves the menu closed.
		sm.setTouchModeAbove(2);
		swipe(sm, 400);
		assertFalse(sm.isMenuShowing());
		sm.setTouchModeAbove(1);
		sm.setFadeScrollTop(300);
		sm.setFadeScrollBottom(500);
		// With touch mode 1 and fade scroll bounds 300 to 500, a swipe at height 400 still leaves
		// it closed, while one at 600 opens it.
		swipe(sm, 400);
		assertFalse(sm.isMenuShowing());
		swipe(sm, 600);
		assertTrue(sm.isMenuShowing());
		((ListView) view(home, R.id.actions)).performItemClick(null, 1, 1);
		assertFalse(sm.isMenuShowing());
		// Tapping row 1 closes the menu and shows the loading view until news has loaded.
		assertEquals(View.VISIBLE, view(home, R.id.ll_data_loading).getVisibility());
		waitFor(() -> view(home, R.id.ll_data_loading).getVisibility() == View.GONE);
		assertEquals("新闻", text(home, R.id.title_fragment_bar_title));
	}

	@Test
	public void otherCategoriesOpenTheirScreens() {
		startHome();
		// With the static SUPERSEARCHURL cleared, opening an srp item must read it from the saved
		// online parameters.
		home.getSharedPreferences("umeng_online_params", 0).edit().putString("SUPERSEARCHURL", "http://s/").commit();
		MainApplication.SUPERSEARCHURL = null;
		// Menu row 5 is the srp item whose keyword is 房产 and whose srpId is 101.
		home.switchContent(menu().getItem(5), 5);
		Intent srp = opened();
		assertEquals(SRPActivity.class.getName(), srp.getComponent().getClassName());
		assertEquals("房产", srp.getStringExtra("keyword"));
		assertEquals("101", srp.getStringExtra("srpId"));
		assertEquals("http://s/", MainApplication.SUPERSEARCHURL);
		assertEquals(SelfCreateActivity.class.getName(), openedFor("selfCreate"));
		assertEquals(PlazaHomeActivity.class.getName(), openedFor("square"));
		// Discount and business items open web pages; a business page URL starts with entHome and
		// id=88 from entId.
		assertEquals(UrlConfig.entSquare, openedFor("discount"));
		assertTrue(openedFor("business").startsWith(UrlConfig.entHome + "?id=88"));
		// An "app" item opens the bible page until some app resolves ACTION_APPBIBLE; after that,
		// the intent with that action is started.
		assertEquals(UrlConfig.bible, openedFor("app"));
		ResolveInfo bible = new ResolveInfo();
		bible.activityInfo = new ActivityInfo();
		bible.activityInfo.packageName = "com.veldania.appbible";
		bible.activityInfo.name = "Bible";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(HomeActivity.ACTION_APPBIBLE), bible);
		assertEquals(HomeActivity.ACTION_APPBIBLE, openedFor("app"));
		// A URL item ends in main.aspx for a guest, and has ?userid=7 appended once the user is
		// registered.
		assertTrue(openedFor("url").endsWith("main.aspx"));
		registered();
		assertTrue(openedFor("url").endsWith("main.aspx?userid=7"));
		// A weibo item starts nothing and only writes to the "fan" log tag.
		assertNull(openedFor("weibo"));
		assertFalse(ShadowLog.getLogsForTag("fan").isEmpty());
	}

	@Test
	public void menuButtonsOpenScreens() {
		startHome();
		// ids[i] must open screens[i]; both add-subscribe buttons lead to the same list.
		int[] ids = { R.id.bt_home_qr_scan, R.id.bt_home_setting_subscribe, R.id.bt_home_edit_subscribe, R.id.user_info,
				R.id.bt_add_subscribe, R.id.bt_home_add_subscribe, R.id.img_btn_title_fragment_bar_search };
		Class<?>[] screens = { ScaningActivity.class, SettingActivity.class, SettingSubListActivity.class, LoginActivity.class,
				SubscribeListActivity.class, SubscribeListActivity.class, SearchActivity.class };
		for (int i = 0; i < ids.length; i++) {
			view(home, ids[i]).performClick();
			assertEquals(screens[i].getName(), opened().getComponent().getClassName());
		}
		registered();
		// Once registered, the user row opens the account screen instead of login.
		view(home, R.id.user_info).performClick();
		assertEquals(UserAccountActivity.class.getName(), opened().getComponent().getClassName());
	}

	@Test
	public void backKeyOpensMenuThenExitsOnSecondPressWithinTwoSeconds() throws Exception {
		startHome();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// The first back press opens the menu, and the second toasts exit_app.
		home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.getSlidingMenu().isMenuShowing());
		home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertEquals(home.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
		// Waits past the two-second window, so the third press does not finish the activity; the
		// next two quick presses do.
		Thread.sleep(2100);
		home.onKeyUp(KeyEvent.KEYCODE_BACK, back); // too late: starts over
		assertFalse(home.isFinishing());
		home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}

	@Test
	public void pagingMovesThroughMenuItems() {
		startHome();
		LeftMenuAdapter menu = menu();
		waitFor(() -> menu.getCount() == 16);
		// At position 0 there is no earlier item, so the selection stays.
		home.onBeginListener(); // before the first item: nothing
		assertEquals(0, menu.selectedPosition);
		home.onEndListener();
		waitFor(() -> view(home, R.id.ll_data_loading).getVisibility() == View.GONE);
		assertEquals("新闻", text(home, R.id.title_fragment_bar_title));
		home.onBeginListener();
		waitFor(() -> view(home, R.id.ll_data_loading).getVisibility() == View.GONE);
		assertEquals(0, menu.selectedPosition);
		// tabs: one a page, a tap shows its page
		ViewGroup strip = (ViewGroup) ((ViewGroup) view(home, R.id.innerTabPageIndicator)).getChildAt(0);
		assertEquals(2, strip.getChildCount());
		strip.getChildAt(1).performClick();
		// Tapping the second tab moves the pager to page 1 and marks that tab selected.
		assertEquals(1, ((ViewPager) view(home, R.id.contentView_page)).getCurrentItem());
		assertTrue(strip.getChildAt(1).isSelected());
		// past the heading row to the first subscription, and back stops at a non-content item
		menu.setSelectedPosition(11);
		home.onEndListener();
		assertEquals(13, menu.selectedPosition);
		home.onBeginListener();
		assertEquals(13, menu.selectedPosition);
	}

	@Test
	public void mobileNetworkDialogOffersNoPictureMode() {
		network(ConnectivityManager.TYPE_MOBILE);
		// Each pass resets pictures to on and starts a new home screen on a mobile network. The
		// positive button turns pictures off, while the negative one keeps them on.
		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			SettingsManager.getInstance().setLoadImgAble(true);
			home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
			waitFor(() -> menu().getCount() == 16);
			assertEquals(button == DialogInterface.BUTTON_NEGATIVE, SettingsManager.getInstance().getLoadImgAble());
		}
	}

	@Test
	public void reloadsOnPictureChangeAndOnFlags() throws Exception {
		SettingsManager.getInstance().setLoadImgAble(false);
		network(ConnectivityManager.TYPE_MOBILE);
		startHome();
		// With pictures already off, a mobile network shows no dialog.
		assertNull(ShadowAlertDialog.getLatestDialog());
		// a reload makes the menu anew
		HomePageItem first = menu().getItem(0);
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// A connectivity broadcast that does not change the picture choice leaves the same menu
		// item objects.
		settle(200);
		assertSame(first, menu().getItem(0));
		network(ConnectivityManager.TYPE_WIFI);
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Moving to WiFi changes that choice, so the menu is built anew.
		waitFor(() -> menu().getItem(0) != first);
		HomePageItem second = menu().getItem(0);
		SYSharedPreferences.getInstance().putBoolean("update", true);
		// A set "update" flag makes resume reload the menu and then clears the flag.
		controller.pause().resume();
		waitFor(() -> menu().getItem(0) != second);
		assertFalse(SYSharedPreferences.getInstance().getBoolean("update", false));
	}

	@Test
	public void pushOpensPushedPage() {
		Intent intent = new Intent().putExtra("push_info", UrlConfig.bible);
		// A push_info extra at start opens that URL in WebSrcViewActivity.
		home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		Intent next = opened();
		assertEquals(WebSrcViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(UrlConfig.bible, next.getStringExtra("source_url"));
	}
}
