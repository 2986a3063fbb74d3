/*
 * Shows one of three category pagers, chosen by the int type passed to newInstance: inquiry
 * categories, supply product categories, or recommended-member classes. onCreateView wires the
 * pager, indicator and loading helper, then calls loadOrHistoryData. That method requests one URL
 * through AQueryHelper with this fragment as the ILoadData callback. onloadOrHistoryDataCallback
 * reads the cached response file, fills the slide-menu adapter and a list of child fragments, and
 * installs a CommonNaviFragmentAdapter on the pager. Failures put the loading helper into its
 * error state, and its click calls loadOrHistoryData again. Page changes also switch the touch
 * mode of the host HomeActivity's sliding menu.
 */
package com.veldania.souyue.trade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.InnerTabPageIndicator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.HomeActivity;
import com.veldania.souyue.trade.adapter.CommonNaviFragmentAdapter;
import com.veldania.souyue.trade.adapter.SlideMenuBarAdapter;
import com.veldania.souyue.trade.model.LeftMenuCate;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.ui.CustomViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonNaviFragment extends Fragment implements ILoadData,LoadingHelp.LoadingClickListener {

	/** 这里是中间的fragment的容器 */
	protected CustomViewPager mViewPager;
	protected InnerTabPageIndicator mPagerIndicator;
	protected ArrayList<Fragment> fragmentList;
	// left slide menu
	protected SlideMenuBarAdapter menuAdapter;
	/**
	 * Argument key under which newInstance stores the type, read back in onCreateView.
	 */
	public static final String FLAG = "BrandNaviFragment";
	public static final String SRC = "src";
	private AQuery aquery;
	private LoadingHelp loadingHelp;
	/**
	 * Stays -1 until onCreateView reads the arguments. Any value other than 1 or 2, including -1,
	 * loads the recommended-member list.
	 */
	private int type = -1;
	private String template = "";
	private String src = "";
	/**
	 * Shared by the inquiry and member branches, which clear it before refilling. The same list is
	 * passed to menuAdapter.setData.
	 */
	private List<LeftMenuCate> cates = new ArrayList<LeftMenuCate>();
	public static final int TYPE_INQUERY = 1;//搜询
	public static final int TYPE_SUPPLY = 2;//供应
	public static final int TYPE_CONTACT = 3;//推荐会员
	
	/**
	 * Putting the type in the arguments Bundle lets it survive the fragment being recreated by the
	 * system.
	 */
	public static CommonNaviFragment newInstance(int type) {
		CommonNaviFragment f = new CommonNaviFragment();
		Bundle args = new Bundle();
		args.putInt(FLAG, type);
		f.setArguments(args);
		return f;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootlayout = inflater.inflate(R.layout.trade_slide_menu_bar,
				container, false);
		aquery = new AQuery(getActivity());
		View lhroot = rootlayout.findViewById(R.id.load_root);
		loadingHelp = new LoadingHelp(lhroot, this);
		// A fragment created without arguments gets type -1, which loads the member list.
		type = getArguments() == null ? -1 : getArguments().getInt(FLAG);
		Log.e("brand", "BrandNaviFragment: type-->" + type + ", template-->"
				+ template + ", src-->" + src);
		
		mViewPager = (CustomViewPager) rootlayout
				.findViewById(R.id.trade_viewpager);
		mPagerIndicator = (InnerTabPageIndicator) rootlayout
				.findViewById(R.id.trade_pagerIndicator);
		// Hidden until a response arrives; each successful branch of the callback shows it again.
		mPagerIndicator.setVisibility(View.GONE);

		menuAdapter = new SlideMenuBarAdapter(getActivity(), 1);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The adapter is null until a response has been parsed. The menu refresh runs only
				// once the category adapter is installed, but the touch mode switches for any
				// adapter.
				PagerAdapter pagerAdapter = mViewPager.getAdapter();
				if (pagerAdapter != null) {
					if (pagerAdapter instanceof CommonNaviFragmentAdapter) {
						mViewPager.setCurrentItem(position);
						menuAdapter.notifyDataSetChanged();
					}
					changeActivityMode(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		loadOrHistoryData();
		return rootlayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back to the fragment resets the sliding menu to the first-page mode, whatever
		// page is showing.
		changeActivityMode(0);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing mViewPager is the signal the callback checks to drop responses that arrive
		// after the view is gone.
		aquery = null;
		mViewPager = null;
		mPagerIndicator = null;
		menuAdapter = null;
	}

	/**
	 * Page 0 gets touch mode 1 and every later page gets mode 2. For example, selecting position 3
	 * gives mode 2, and returning to position 0 gives mode 1. Hosts other than HomeActivity are
	 * left alone.
	 */
	private void changeActivityMode(int currIndex) {
		Context ctx = getActivity();
		if (ctx instanceof HomeActivity) {
			if (currIndex > 0) {
				((HomeActivity) ctx).getSlidingMenu().setTouchModeAbove(2);
			} else {
				((HomeActivity) ctx).getSlidingMenu().setTouchModeAbove(1);
			}
		}
	}

	@Override
	public void loadOrHistoryData() {
		// The loading view is shown first so a retry from the error state shows progress again.
		loadingHelp.onLoading();
		if (type == TYPE_INQUERY) {// 搜询
			AQueryHelper.loadOrHistoryData(aquery,
					TradeUrlConfig.CATEGORY_URL, this, false);
		} else if (type == TYPE_SUPPLY) {// 供应
			AQueryHelper.loadOrHistoryData(aquery,
					TradeUrlConfig.CATEGORY_PROD_URL, this, false);
		} else {// 推荐会员
			AQueryHelper.loadOrHistoryData(aquery,
					TradeUrlConfig.RECOMMENDATION_MEMBERS, this, false);
		}
	}

	@Override
	public void onloadOrHistoryDataCallback(String url, File cacheFile,
			AjaxStatus status) {
		Log.v("tag", "" + type);
		if (mViewPager == null) // the view is gone; onCreateView loads again
			return;
		if (url.equals(TradeUrlConfig.CATEGORY_URL)) {// 搜询
			// Any status other than 200 skips parsing and shows the error state; the cache file is
			// not read.
			if (status.getCode() != 200) {
				loadingHelp.onError();
			} else {
				loadingHelp.dismiss();
				try {
					fragmentList = new ArrayList<Fragment>();

					String cate = TradeFileUtils.readDataFromFile(cacheFile);
					JSONArray jsonArray = new JSONArray(cate);

					// Only the children of each top-level category become tabs; a top-level entry
					// with null children adds nothing. For example, two entries with 3 and no
					// children give 3 menu items and 4 pages, because of the extra first page.
					cates.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject cateObj = jsonArray.getJSONObject(i);
						LeftMenuCate category = LeftMenuCate
								.newInstanceWithStr(cateObj);
						if (category.getChild() != null) {
							cates.addAll(category.getChild());
						}
					}

					Bundle bundleIndex = new Bundle();
					// An empty FLAG marks the first page, which is added ahead of the per-category
					// pages.
					bundleIndex.putString("FLAG", "");
					fragmentList.add(TradeNewsFragment.newInstance(bundleIndex));

					for (LeftMenuCate leftMenuCate : cates) {
						Bundle bundle = new Bundle();
						bundle.putString("FLAG", leftMenuCate.src);
						fragmentList.add(TradeNewsFragment.newInstance(bundle));
					}

					mPagerIndicator.setVisibility(View.VISIBLE);
					menuAdapter.setData(cates, null);
					// The tab-selection listener is registered only for templates 1 and 2.
					// Template 3 gets the view adapter without it.
					if (TradeUrlConfig.isTmp1() || TradeUrlConfig.isTmp2()) {
						mPagerIndicator.setOnTabSelectedItemListener(menuAdapter);
					}
					mPagerIndicator.setViewAdapter(menuAdapter);
					CommonNaviFragmentAdapter adapter = new CommonNaviFragmentAdapter(
							getChildFragmentManager(), fragmentList);
					mViewPager.setAdapter(adapter);
					menuAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					// On malformed JSON this branch falls back to the menu's setAll state. The
					// loading view stays dismissed and no pager adapter is set.
					menuAdapter.setAll();
					menuAdapter.notifyDataSetChanged();
					
					e.printStackTrace();
				}
			}
		}
		if (TradeUrlConfig.CATEGORY_PROD_URL.equals(url)) {
			if (status.getCode() != 200) {
				loadingHelp.onError();
			} else {
				loadingHelp.dismiss();
				try {
					fragmentList = new ArrayList<Fragment>();

					String prod = TradeFileUtils.readDataFromFile(cacheFile);
					JSONObject jsonObject = new JSONObject(prod);
					// The supply response is an object whose "cates" array lists the categories; a
					// missing key throws JSONException and shows the error state.
					JSONArray jsonArray = jsonObject.getJSONArray("cates");
					List<LeftMenuCate> prodCate = new ArrayList<LeftMenuCate>();
					prodCate.clear();
					Bundle bundleIndex = new Bundle();
					bundleIndex.putString("CID","");
					// Template 3 uses TradeSupplyFragment1 for every page, including the first one
					// with an empty CID.
					if(TradeUrlConfig.isTmp3()){
						fragmentList.add(TradeSupplyFragment1
								.newInstance(bundleIndex));
					}else{
						fragmentList.add(TradeSupplyFragment
								.newInstance(bundleIndex));
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject cateObj = jsonArray.getJSONObject(i);
						LeftMenuCate category = LeftMenuCate
								.newInstanceWithStr(cateObj);
						prodCate.add(category);
						Bundle bundle = new Bundle();
						// Each category page is filtered by the category's id, while the first
						// page's empty CID stands for no filter.
						bundle.putString("CID", category.id);
						if(TradeUrlConfig.isTmp3()){
							fragmentList.add(TradeSupplyFragment1
									.newInstance(bundle));
						}else{
							fragmentList.add(TradeSupplyFragment
									.newInstance(bundle));
						}
					}
					mPagerIndicator.setVisibility(View.VISIBLE);
					menuAdapter.setData(prodCate, null);
					if (TradeUrlConfig.isTmp1() ||TradeUrlConfig.isTmp2()) {
						mPagerIndicator.setOnTabSelectedItemListener(menuAdapter);
					}
					mPagerIndicator.setViewAdapter(menuAdapter);
					
					CommonNaviFragmentAdapter adapter = new CommonNaviFragmentAdapter(
							getChildFragmentManager(), fragmentList);
					mViewPager.setAdapter(adapter);
					menuAdapter.notifyDataSetChanged();

				} catch (JSONException e) {
					loadingHelp.onError();
					e.printStackTrace();
				}
			}
		}
		if (url.equals(TradeUrlConfig.RECOMMENDATION_MEMBERS)) {
			if (status.getCode() != 200) {
				loadingHelp.onError();
			} else {
				loadingHelp.dismiss();
				try {
					// Member classes come from the "body" array. Each class gets its own page
					// keyed by ClassID, with no extra first page and no tab-selection listener.
					cates.clear();
					fragmentList = new ArrayList<Fragment>();
					
					String cate = TradeFileUtils.readDataFromFile(cacheFile);
					JSONObject root = new JSONObject(cate);
					JSONArray data = root.getJSONArray("body");
					for (int i = 0; i < data.length(); i++) {
						LeftMenuCate category = LeftMenuCate
								.newInstanceWithContactStr(data.getJSONObject(i));
						cates.add(category);
						Bundle bundleIndex = new Bundle();
						bundleIndex.putString("CLASSID", category.ClassID);
						fragmentList.add(TradeContactFragment.newInstance(bundleIndex));
					}
					mPagerIndicator.setVisibility(View.VISIBLE);
					// The second argument tags the menu data as belonging to TradeContactFragment,
					// where the other branches pass null.
					menuAdapter.setData(cates, "TradeContactFragment");		
					mPagerIndicator.setViewAdapter(menuAdapter);
					CommonNaviFragmentAdapter adapter = new CommonNaviFragmentAdapter(
							getChildFragmentManager(), fragmentList);
					mViewPager.setAdapter(adapter);
					menuAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					loadingHelp.onError();
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onLoadFromError(LoadingHelp loadingHelp) {
		// Retry reloads whichever URL the current type maps to.
		loadOrHistoryData();
	}

	public static interface OnNaviLoadedListener {
		public void loadNavi();
	}
}
