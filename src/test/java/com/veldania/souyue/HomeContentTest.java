/*
 * Checks what the home screen loads from the server for each menu item. The helpers pick rows the
 * way a user does, through the sliding menu, and find the fragment that a category shows. Tests
 * then compare the menu's rows, tab titles, list sizes and visible views with the answers the
 * server gives. Some tests call HomeActivity's success and error callbacks directly to check how
 * stale, empty or failed answers are handled.
 */
package com.veldania.souyue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.activity.HomeActivity;
import com.veldania.souyue.adapter.LeftMenuAdapter;
import com.veldania.souyue.fragment.*;
import com.veldania.souyue.module.*;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The home screen's menu and each item's content, loaded from the server stand-in. */
public class HomeContentTest extends AppTest {
	/** Chooses a menu row as a user does: opens the menu and taps the row. */
	void choose(String title) {
		// Opens the menu first so the tap reaches a visible list. The row's position is passed as
		// both position and id.
		home.showMenu();
		for (int i = 0; i < menu().getCount(); i++)
			if (menu().getItem(i).title().equals(title)) {
				((ListView) view(home, R.id.actions)).performItemClick(null, i, i);
				// Returns only after the new item's content has finished loading.
				waitFor(() -> view(home, R.id.ll_data_loading).getVisibility() == View.GONE);
				return;
			}
		// An unknown title fails the test and names that title.
		fail(title);
	}

	/** The rows that a content page of the given type lists, once loaded. */
	ListView list(Class<? extends Fragment> type) {
		// The one-element array lets the lambda keep the fragment it finds. The loop keeps the
		// last matching fragment that has a view, and the wait ends only once its list has rows.
		Fragment[] f = new Fragment[1];
		waitFor(() -> {
			for (Fragment it : home.getSupportFragmentManager().getFragments())
				if (it != null && it.getClass() == type && it.getView() != null)
					f[0] = it;
			return f[0] != null && ((ListView) f[0].getView()).getCount() > 0;
		});
		return (ListView) f[0].getView();
	}

	@Test
	public void startShowsMenuAndFirstItem() {
		startHome();
		LeftMenuAdapter menu = menu();
		assertEquals("推荐", text(home, R.id.title_fragment_bar_title));
		// The menu fills in stages, so the test waits for all 16 rows before reading positions 3,
		// 4, 12 and 13.
		waitFor(() -> menu.getCount() == 16);
		// the trade item and the shown categories stay, video does not; a guest's selfCreate is my favourite
		assertEquals("商贸", menu.getItem(3).title());
		assertEquals("favorite", menu.getItem(4).category());
		assertEquals(home.getString(R.string.my_favorite), menu.getItem(4).title());
		assertEquals(home.getString(R.string.my_subscribe), menu.getItem(12).title());
		assertEquals("我的订阅组", menu.getItem(13).title());
		assertEquals(0, menu.selectedPosition);
		assertEquals(Arrays.asList("头条", "热点"), tabs(view(home, R.id.innerTabPageIndicator)));
		// A guest is userType "0" and still has a token.
		assertEquals("0", SYUserManager.getInstance().getUser().userType());
		assertTrue(SYUserManager.getInstance().getUser().token().length() > 0);
	}

	@Test
	public void onlyANewGuestReplacesTheUser() {
		startHome();
		String token = SYUserManager.getInstance().getUser().token();
		HomePage page = new HomePage();
		// A page answer with no guest data leaves the stored user and its token as they were.
		home.homepage30mySuccess(page);
		assertEquals(token, SYUserManager.getInstance().getUser().token());
		page.guestToken_$eq("g99");
		page.guestId_$eq(99);
		// A page answer with a guest token and id replaces the user, so the new userId shows.
		home.homepage30mySuccess(page);
		assertEquals(99, SYUserManager.getInstance().getUser().userId());
	}

	@Test
	public void contentByCategory() {
		startHome();
		choose("新闻");
		// A news category shows a single page and hides the tab strip; a keyword category shows
		// its two tabs.
		assertEquals(1, ((ViewPager) view(home, R.id.contentView_page)).getAdapter().getCount());
		assertEquals(2, list(RssFragment.class).getCount());
		assertEquals(View.GONE, view(home, R.id.innerTabPageIndicator).getVisibility());
		choose("财经");
		assertEquals(Arrays.asList("股票", "基金"), tabs(view(home, R.id.innerTabPageIndicator)));
		assertEquals(2, list(SubFolderKeywordFragment.class).getCount());
		choose("空栏目");
		// A category with no subscriptions shows the empty fragment, whose view is a TextView
		// carrying you_do_not_subscribe.
		waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EmptyOrErrorFragment
				&& f.getView() != null && ((TextView) f.getView()).getText().toString().equals(home.getString(R.string.you_do_not_subscribe))));
		choose(home.getString(R.string.my_favorite));
		assertEquals(View.VISIBLE, view(home, R.id.contentView_favorite).getVisibility());
		assertEquals(2, list(FavoriteFragment.class).getCount());
		choose("商贸");
		// The trade item is shown as a fragment tagged "trade".
		assertNotNull(home.getSupportFragmentManager().findFragmentByTag("trade"));
	}

	@Test
	public void picturesOnlyWhenImgable() {
		// With pictures switched off on a mobile network, RSS rows hide their images.
		SettingsManager.getInstance().setLoadImgAble(false);
		network(ConnectivityManager.TYPE_MOBILE);
		startHome();
		choose("新闻");
		ListView list = list(RssFragment.class);
		// A manual layout makes the list create its row views, so getChildAt(0) is not null.
		list.layout(0, 0, 480, 800);
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.rss_item_img).getVisibility());
	}

	@Test
	public void staleKeywordAnswerIsDropped() {
		startHome();
		choose("财经");
		GroupKeywordItem k = new GroupKeywordItem();
		// The instance initializer redirects the status to a URL for id s1, which is not the
		// keyword group that was chosen.
		AjaxStatus stale = new AjaxStatus() {
			{
				redirect(UrlConfig.HOST + "/system?id=s1");
			}
		};
		home.groupKeywordsSuccess(Arrays.asList(k), stale);
		home.sysRecomentsOfMySuccess(Arrays.asList(k), stale);
		// Both answers are for a URL the screen no longer waits on, so they are dropped and the
		// tabs stay as they were.
		assertEquals(Arrays.asList("股票", "基金"), tabs(view(home, R.id.innerTabPageIndicator)));
	}

	@Test
	public void errorsShowRetryViews() {
		// Built with create() only, so nothing waits for loading and the error callback runs on a
		// fresh screen.
		home = Robolectric.buildActivity(HomeActivity.class).create().get();
		home.onHttpError("homepage30", new AjaxStatus(-101, "network error"));
		assertEquals(home.getString(R.string.net_error_retry), text(home, R.id.tv_loading));
		// Tapping the retry view reloads the menu until all 16 rows are back.
		view(home, R.id.ll_data_loading).performClick();
		waitFor(() -> menu().getCount() == 16);

		home.onHttpError("homepage30my", new AjaxStatus(-101, "network error"));
		TextView footer = view(home, R.id.sub_refresh_tv);
		assertEquals(home.getString(R.string.sub_reload_fail), footer.getText().toString());
		ListView list = view(home, R.id.actions);
		// The footer text's grandparent is the footer row, clicked at the list's last position;
		// the footer first switches to loading_ing and then hides once reloading ends.
		list.performItemClick((View) footer.getParent().getParent(), list.getCount() - 1, 0);
		assertEquals(home.getString(R.string.loading_ing), footer.getText().toString());
		waitFor(() -> view(home, R.id.sub_refresh_root).getVisibility() == View.GONE);
	}

	@Test
	public void menuHeadShowsARegisteredUser() {
		startHome();
		ImageView head = view(home, R.id.head_pic);
		assertEquals(home.getString(R.string.home_user_state), text(home, R.id.actions_user_name));
		// A guest shows home_user_state and the default head picture.
		assertEquals(R.drawable.default_head, shadowOf(head.getDrawable()).getCreatedFromResId());
		User user = new User();
		user.userType_$eq("1");
		user.name_$eq("张三");
		user.image_$eq(UrlConfig.HOST + "/img/head.png");
		SYUserManager.getInstance().setUser(user);
		// Pausing and resuming makes the menu head read the new user again; the head then turns
		// into a BitmapDrawable once the image at HOST has loaded.
		controller.pause().resume();
		assertEquals("张三", text(home, R.id.actions_user_name));
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void editSuccessToastsAndOldPagerKeepsContentItemsWithUrls() {
		startHome();
		home.groupDeleteSuccess(null);
		// A successful group delete toasts edit_succ.
		assertEquals(home.getString(R.string.edit_succ), ShadowToast.getTextOfLatestToast());
		HomePageItem sys = new HomePageItem(), noUrl = new HomePageItem(), srp = new HomePageItem();
		sys.category_$eq("system");
		sys.url_$eq("u");
		noUrl.category_$eq("rss");
		srp.category_$eq("srp");
		srp.url_$eq("u");
		// An inner adapter instance needs home as its outer object. Of the three items, only the
		// system item with a URL counts as a page: the RSS item lacks a URL, and the srp item is
		// left out even though it has one.
		HomeActivity.HomePagerAdapter pages = home.new HomePagerAdapter(home.getSupportFragmentManager());
		pages.setDatas(Arrays.asList(sys, noUrl, srp));
		assertEquals(1, pages.getCount());
	}
}
