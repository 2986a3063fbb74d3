/*
 * Drives the trade section of the home screen under Robolectric. Every test starts with openTrade,
 * which keeps the TradeIndexFragment tagged "trade" in the field trade. navi taps one of that
 * fragment's bar buttons and returns the CommonNaviFragment then in trade_index_content, which cn
 * looks up again. pager and page reach that fragment's ViewPager and the list of one page. Tests
 * set the static TradeUrlConfig.TEMPLATE, so template puts it back to 1 after each one.
 */
package com.veldania.souyue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.trade.activity.MapNavigationActivity;
import com.veldania.souyue.trade.adapter.SupplyAdapter;
import com.veldania.souyue.trade.fragment.*;
import com.veldania.souyue.trade.model.ProductCenter;
import com.veldania.souyue.trade.net.TradeUrlConfig;

import org.junit.*;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The trade section, chosen from the home screen's menu. */
public class TradeTest extends AppTest {
	TradeIndexFragment trade;

	@After
	public void template() {
		// supplyRowsFollowTheTemplate ends with TEMPLATE at 3, and without this reset the next
		// test would build supply rows with that template.
		TradeUrlConfig.TEMPLATE = 1;
	}

	void openTrade() {
		startHome();
		home.showMenu();
		((ListView) view(home, R.id.actions)).performItemClick(null, 3, 3);
		// The item click at position 3, id 3, picks the fourth row of the actions list. This
		// condition holds only once the fragment tagged "trade" also has a view, so callers can
		// look up its buttons at once.
		waitFor(() -> (trade = (TradeIndexFragment) home.getSupportFragmentManager().findFragmentByTag("trade")) != null
				&& trade.getView() != null);
	}

	/** Taps a button of the bar and waits for its CommonNaviFragment to load. */
	CommonNaviFragment navi(int button) {
		View b = trade.getView().findViewById(button);
		// An already selected button is taken to keep the shown fragment, so old is null and any
		// loaded fragment meets the wait. Otherwise the wait needs a fragment other than the one
		// shown before the tap, so it cannot pass on the old page.
		CommonNaviFragment old = b.isSelected() ? null : cn();
		b.performClick();
		waitFor(() -> cn() != old && cn().getView() != null
				&& cn().getView().findViewById(R.id.load_root).getVisibility() == View.GONE);
		assertTrue(b.isSelected());
		return cn();
	}

	CommonNaviFragment cn() {
		return (CommonNaviFragment) trade.getChildFragmentManager().findFragmentById(R.id.trade_index_content);
	}

	ViewPager pager(CommonNaviFragment cn) {
		return (ViewPager) cn.getView().findViewById(R.id.trade_viewpager);
	}

	/** The list of page i, once loaded. */
	ListView page(CommonNaviFragment cn, int i) {
		pager(cn).setCurrentItem(i, false);
		// Page fragments are taken by index, so this relies on the child fragment manager listing
		// them in pager order.
		Fragment f = cn.getChildFragmentManager().getFragments().get(i);
		waitFor(() -> f.getView() != null);
		ListView list = (ListView) (f.getView() instanceof ListView ? f.getView() : f.getView().findViewById(R.id.trade_list));
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void enquiriesTabsAndPages() {
		openTrade();
		CommonNaviFragment cn = navi(R.id.trade_btn_inquery);
		View strip = cn.getView().findViewById(R.id.trade_pagerIndicator);
		assertEquals(Arrays.asList("全部", "机械", "纺织", "建材"), tabs(strip));
		assertEquals(4, pager(cn).getAdapter().getCount());
		assertEquals(4, page(cn, 0).getCount()); // the empty key: all news
		assertEquals(2, page(cn, 1).getCount());
		// the strip lies in the home screen's fade-scroll band
		int[] at = new int[2], content = new int[2];
		strip.getLocationInWindow(at);
		home.getSlidingMenu().getLocationInWindow(content);
		// The strip's top in the window, minus the sliding menu's top, must equal the title bar's
		// height: with a 50 px bar, the strip starts 50 px below the menu's top.
		assertEquals(view(home, R.id.title_fragment_bar_included).getHeight(), at[1] - content[1]);
	}

	@Test
	public void typesGiveTheirPages() {
		openTrade();
		CommonNaviFragment cn = navi(R.id.trade_btn_supply);
		assertEquals(Arrays.asList("全部", "钢材", "布料"), tabs(cn.getView().findViewById(R.id.trade_pagerIndicator)));
		assertEquals(3, page(cn, 0).getCount());
		assertEquals(2, page(cn, 1).getCount());
		cn = navi(R.id.trade_btn_contact);
		assertEquals(Arrays.asList("理事单位", "会员单位"), tabs(cn.getView().findViewById(R.id.trade_pagerIndicator)));
		assertEquals(2, pager(cn).getAdapter().getCount());
		// tabs and pages stay in step
		ViewGroup strip = (ViewGroup) ((ViewGroup) cn.getView().findViewById(R.id.trade_pagerIndicator)).getChildAt(0);
		// Tabs are checked both ways. A tap on tab 1 must move the pager to item 1, and moving the
		// pager back to 0 must move the selection to tab 0, which is waited for rather than
		// asserted at once.
		strip.getChildAt(1).performClick();
		assertEquals(1, pager(cn).getCurrentItem());
		pager(cn).setCurrentItem(0, false);
		waitFor(() -> strip.getChildAt(0).isSelected() && !strip.getChildAt(1).isSelected());
	}

	@Test
	public void failedOrUnreadableAnswers() throws Exception {
		openTrade();
		CommonNaviFragment cn = navi(R.id.trade_btn_inquery);
		cn.onloadOrHistoryDataCallback(TradeUrlConfig.CATEGORY_URL, null, new AjaxStatus(500, "error"));
		assertEquals(View.VISIBLE, cn.getView().findViewById(R.id.load_error).getVisibility());
		File bad = new File(home.getCacheDir(), "bad");
		Files.write(bad.toPath(), "<html>".getBytes());
		cn.onloadOrHistoryDataCallback(TradeUrlConfig.CATEGORY_URL, bad, new AjaxStatus(200, "OK"));
		waitFor(() -> tabs(cn.getView().findViewById(R.id.trade_pagerIndicator)).equals(Arrays.asList("全部")));
		navi(R.id.trade_btn_supply); // an answer that comes after the user has left
		// cn still points to the enquiry fragment after the switch. Handing it an empty JSON array
		// only checks that a late answer to a fragment no longer shown throws nothing, since no
		// assert follows.
		Files.write(bad.toPath(), "[]".getBytes());
		cn.onloadOrHistoryDataCallback(TradeUrlConfig.CATEGORY_URL, bad, new AjaxStatus(200, "OK"));
	}

	@Test
	public void menuSwipeOnlyOnTheFirstPage() {
		openTrade();
		CommonNaviFragment cn = navi(R.id.trade_btn_inquery);
		// Page 1 comes first, so the menu is still closed when it is tried there; a 600 swipe must
		// open the menu on page 0 only.
		for (int p : new int[] { 1, 0 }) {
			pager(cn).setCurrentItem(p, false);
			swipe(home.getSlidingMenu(), 600);
			assertEquals(p == 0, home.getSlidingMenu().isMenuShowing());
		}
		home.getSlidingMenu().showContent();
		pager(cn).setCurrentItem(2, false);
		controller.pause().resume();
		swipe(home.getSlidingMenu(), 600);
		assertTrue(home.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void supplyRowsFollowTheTemplate() {
		openTrade();
		ProductCenter p = new ProductCenter();
		p.title = "<b>螺纹钢</b>";
		FrameLayout parent = new FrameLayout(home);
		for (int t = 1; t <= 3; t++) {
			TradeUrlConfig.TEMPLATE = t;
			SupplyAdapter adapter = new SupplyAdapter(home);
			adapter.setData(Arrays.asList(p, p));
			View row = adapter.getView(0, null, parent);
			// Templates 1 and 2 give a LinearLayout row, horizontal for 1 and vertical for 2.
			// Template 3 puts the title in trade_news_title and hides trade_news_line on row 0
			// only.
			if (t < 3) {
				assertEquals(t == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL, ((LinearLayout) row).getOrientation());
				assertEquals("螺纹钢", text(row, R.id.index_supply_title));
			} else {
				assertEquals("螺纹钢", text(row, R.id.trade_news_title));
				assertEquals(View.GONE, row.findViewById(R.id.trade_news_line).getVisibility());
				assertEquals(View.VISIBLE, adapter.getView(1, null, parent).findViewById(R.id.trade_news_line).getVisibility());
			}
			assertEquals("", p.imageurl);
			// After getView, imageurl must read ""; setting it back to null hands templates 2 and
			// 3 a null again.
			p.imageurl = null;
		}
		SupplyAdapter adapter = new SupplyAdapter(home);
		// Positions wrap over the six types: 0 to 5 give types 0 to 5, then 6 gives 0 and 7 gives
		// 1.
		assertEquals(6, adapter.getViewTypeCount());
		for (int i = 0; i < 8; i++)
			assertEquals(i % 6, adapter.getItemViewType(i));
	}

	@Test
	public void memberAddressOpensTheMap() {
		openTrade();
		CommonNaviFragment cn = navi(R.id.trade_btn_contact);
		ListView members = page(cn, 0);
		assertEquals("华北机械有限公司", ((TextView) members.getAdapter().getView(0, null, members)).getText().toString());
		View page = cn.getChildFragmentManager().getFragments().get(0).getView();
		// Row 1 is picked first. Its postcode 200000 shows its detail has loaded, and its address
		// tap must start no activity.
		members.performItemClick(null, 1, 1);
		waitFor(() -> "200000".equals(text(page, R.id.tv_contact_postcode)));
		page.findViewById(R.id.rl_address).performClick();
		assertNull(shadowOf(home).getNextStartedActivity()); // no coordinates: nothing opens
		members.performItemClick(null, 0, 0);
		waitFor(() -> "北京市东城区一号".equals(text(page, R.id.tv_contact_address)));
		page.findViewById(R.id.rl_address).performClick();
		Intent map = shadowOf(home).getNextStartedActivity();
		assertEquals("39.9042", map.getStringExtra("latitude"));
		assertEquals("116.4074", map.getStringExtra("longtitude"));
		MapNavigationActivity shown = Robolectric.buildActivity(MapNavigationActivity.class, map).setup().get();
		assertEquals(home.getString(R.string.btn_label_map), text(shown, R.id.trade_map_title));
		assertEquals("北京市东城区一号", text(shown, R.id.trade_map_address));
		assertTrue(text(shown, R.id.trade_map_location).contains("39.9042"));
	}
}
