/*
 * Runs the main screen: a sliding left menu of home-page entries beside a content area. The
 * content area is either a ViewPager of keyword or subscription fragments, or a single container
 * for the favorite and trade fragments. loadData requests the menu. Its success fills the menu
 * adapter, picks the item to show and calls afterClosed to build content, then requests the user's
 * own subscriptions and appends them to the menu. Picking a menu entry opens another activity or
 * stores it in newLoadingItem; closing the menu compares that with currentLoadingItem and, 500 ms
 * later, afterClosed swaps fragments or starts a group or system request whose success callback
 * installs a pager adapter. Swiping past either end of the pager steps to the neighbouring menu
 * entry.
 */
package com.veldania.souyue.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.InnerTabPageIndicator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.tuita.sdk.PushService;
import com.umeng.analytics.MobclickAgent;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.adapter.LeftMenuAdapter;
import com.veldania.souyue.ent.ui.UIHelper;
import com.veldania.souyue.fragment.EmptyOrErrorFragment;
import com.veldania.souyue.fragment.FavoriteFragment;
import com.veldania.souyue.fragment.RssFragment;
import com.veldania.souyue.fragment.SubFolderKeywordFragment;
import com.veldania.souyue.fragment.SystemRecommendFragment;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.module.HomePage;
import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.module.HomePageItem.CATEGORY;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.service.StartActivityServiceTwo;
import com.veldania.souyue.service.download.Md5Util;
import com.veldania.souyue.share.SRPShareMenu;
import com.veldania.souyue.trade.fragment.TradeIndexFragment;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.DownloadNewAppUtil;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.trade.util.TradeLeftMenuUtil;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.LeftProgressBarHelper;
import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.ui.TitleBarToFragmentHelper;
import com.veldania.souyue.ui.TouchInterceptorListView;
import com.veldania.souyue.ui.ViewPagerWithTips;
import com.veldania.souyue.ui.app.SlidingFragmentActivity;
import com.veldania.souyue.ui.lib.SlidingMenu;
import com.veldania.souyue.utils.ActivityUtils;
import com.veldania.souyue.utils.LogDebugUtil;
import com.veldania.souyue.utils.SYInputMethodManager;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.VersionUtils;
import com.veldania.souyue.utils.ZSEncode;
import com.veldania.souyue.utils.VeldaNiaActivityMgr;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for page changes, clicks, menu open and close, pager edge
 * swipes and HTTP results. The public success callbacks below, such as homepage30Success and
 * groupKeywordsSuccess, are not called from this class; they are entry points for the Http object
 * built with this activity, so their names and signatures must stay as they are.
 */
public class HomeActivity extends SlidingFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        IHttpListener, Serializable, SlidingMenu.OnCloseListener, SlidingMenu.OnOpenListener,
        SubFolderKeywordFragment.ShareListener, ViewPagerWithTips.OnEndListener, ViewPagerWithTips.OnBeginListener, ILoadData
{

	private static final long serialVersionUID = -4181894576187537549L;
    public static boolean hasPopUpUmengUpdateDialog = false;

    /**
     * Message code posted by netReceiver when a network becomes usable; handled in the handler
     * below.
     */
    private static final int MSG_NET_CHANGE = 0;
    /**
     * Index of the pager page, saved in onPause and restored in onResume.
     */
    private int                 currItem          = 0;
    private TextView            userName;
    /**
     * Image-loading setting in force when content was last built. It is passed to the pager
     * adapters as "imgable" and compared with the live setting after the network returns, so
     * content is reloaded only when the setting has actually changed.
     */
    private boolean             lastImgAble       = true;
    private ImageView           head_photo;
    /**
     * The settings button and the QR-scan button, filled in initView; both use this activity as
     * their click listener.
     */
    private View[]              views             = new View[2];
    private LeftMenuAdapter     actionsAdapter;

    private TitleBarToFragmentHelper  titleHelp;
    private View             titleBar;                                            // 标题本身

    private CustomViewPager       vp;

    /**
     * A Handler built with no Looper binds to the thread that creates the activity, so both
     * messages run on the UI thread and may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler                           handler = new Handler()
                                              {
                                                  @Override
                                                  public void handleMessage(Message msg)
                                                  {
                                                      switch (msg.what)
                                                      {
                                                      case MSG_NET_CHANGE:
                                                          // XOR of two booleans is true only when they differ.
                                                          // For example, if lastImgAble is true and the
                                                          // setting now reads false, isChange is true and the
                                                          // menu is reloaded; if both are true, nothing
                                                          // happens.
                                                          boolean isChange = lastImgAble ^ SettingsManager.getInstance().isLoadImage();
                                                          if (isChange)
                                                          {
                                                              lastImgAble = SettingsManager.getInstance().isLoadImage();
                                                              loadData();
                                                          }
                                                          break;
                                                      // Posted by onClose with a 500 ms delay, so the
                                                      // content swap runs after the sliding menu has
                                                      // finished closing.
                                                      case LOADING_DELA:
                                                    	  afterClosed();
                                                    	  break;
                                                      default:
                                                          break;
                                                      }
                                                  }
                                              };
    /**
     * Registered in onResume and unregistered in onPause, so connectivity changes are only seen
     * while the screen is in the foreground.
     */
    private BroadcastReceiver         netReceiver       = new BroadcastReceiver()
                                                        {
                                                            @Override
                                                            public void onReceive(Context context, Intent intent)
                                                            {
                                                                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                                                if (manager != null)
                                                                {
                                                                    NetworkInfo netInfo = manager.getActiveNetworkInfo();
                                                                    // Only a network that is both connected and
                                                                    // available triggers the check; disconnect
                                                                    // broadcasts are ignored.
                                                                    if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable())
                                                                    { // 网络连接后检查图片加载设置是否变化
                                                                        handler.sendEmptyMessage(MSG_NET_CHANGE);
                                                                    }
                                                                }

                                                            }
                                                        };

    private Http                      http;

    private SlidingMenu               sm;

    private PagerAdapter              adapter;

    /**
     * Fragment tags used to find the favorite and trade fragments in the shared container;
     * afterClosed looks them up by these strings.
     */
    public static String              FAVORITE          = "favorite";
    public static String              TREADE            = "trade";
    public static String              EMPTY_ERROR       = "empty_error";
    /**
     * Intent action for an external app. The "app" menu category launches it when something
     * resolves it, and otherwise opens a web page instead.
     */
    public static String              ACTION_APPBIBLE   = "com.veldania.appbible.ACTION_APPBIBLE";

    private InnerTabPageIndicator     innerTabPageIndicator;
    private View                      contentView_favorite;

    private ProgressBarHelper progress;
    private LeftProgressBarHelper lbHelp;
    private SRPShareMenu srpShareMenu;

    private AQuery aquery;
    private View view_translucent;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Order matters here. progress, lbHelp and the views set up in initView must all exist
        // before loadData runs, because loadData and its callbacks use lbHelp, sub_refresh_root
        // and the pager.
        super.onCreate(savedInstanceState);
        // 定位坐标开启
        initLocationManager();
        aquery = new AQuery(this);
        StartActivityServiceTwo.onStart(getIntent().getSerializableExtra("push_info"), HomeActivity.this);
        if (sysp == null)
            sysp = SYSharedPreferences.getInstance();
        // Records the running version code under "showGuide"; homepage30Success also only raises
        // this value, never lowers it.
        sysp.putInt("showGuide", VersionUtils.getVersionCode());
        http = new Http(this);
        setContentView(R.layout.content_frame);

        // set the Behind View
        setBehindContentView(R.layout.menu_frame);

        // customize the SlidingMenu
        sm = getSlidingMenu();
        // Menu setup: no shadow, a fixed offset, no behind-scroll or fade. Touch mode 2 is the
        // default here; switchContent and onBeginListener switch between modes 1 and 2 depending
        // on the selected entry.
        sm.setShadowDrawable(null);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setBehindScrollScale(0f);
        sm.setFadeEnabled(false);
        sm.setTouchModeAbove(2);
        sm.setOnCloseListener(this);
        sm.setOnOpenListener(this);
        // Title bar helper wired to the search button; its title text is set whenever a new menu
        // entry is chosen.
        titleHelp = new TitleBarToFragmentHelper(this, null, null, R.id.img_btn_title_fragment_bar_search,true);
        initView();

        progress = new ProgressBarHelper(this, null);
        progress.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener(){

            @Override
            public void clickRefresh()
            {
                loadData();

            }
            
        });
        // The full-screen loading view stays up until afterClosed or a request callback hides it.
        progress.showLoading();
        // The left-menu progress helper; retrying from it reloads the whole menu through loadData.
        lbHelp = new LeftProgressBarHelper(this, null);
        lbHelp.setProgressBarClickListener(new LeftProgressBarHelper.LeftProgressBarClickListener()
        {

            @Override
            public void ClickRefresh(boolean isHomePage)
            {
                loadData();
            }
        });
        // On a non-WiFi network with images enabled, the user is asked before the first load. Both
        // buttons set the image flag and then call loadData, and the dialog cannot be cancelled,
        // so loadData still runs exactly once in either branch.
        if (Http.isNetworkAvailable() && !Http.isWifi(this) && SettingsManager.getInstance().getLoadImgAble())
        {
            new AlertDialog.Builder(this).setMessage("您处在非WIFI网络环境，加载图片会使用较多的流量，是否切换到无图模式？").setCancelable(false)
                    .setPositiveButton("确定",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            SettingsManager.getInstance().setLoadImgAble(false);
                            loadData();
                        }
                    }).setNegativeButton("继续阅读",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            SettingsManager.getInstance().setLoadImgAble(true);
                            loadData();
                        }
                    }).create().show();
        }
        else
        {
            loadData();
        }
        // 检查应用更新
        updateApp();
    }

    /**
     * 定位坐标开启
     */
    public void initLocationManager()
    {
    	// 初始化消息推送组件
    	initPush();
    	// Location is only requested when a network is available; updates are asked for every 5000
    	// ms and 5000 distance units. The listener stops them after the first usable fix.
    	if(Http.isNetworkAvailable()) {
    		mAMapLocManager = LocationManagerProxy.getInstance(this);
    		mAMapLocManager.requestLocationUpdates("lbs", 5000, 5000, locationListener);
    	}
    }
    
    /**
     * 初始化消息推送组件
     */
    private void initPush() {
		// 从sharepreferences里取开关信息，默认是开启
		boolean pushSwitchState = sysp.getBoolean("pushSwitch", true);
		// When PUSH_ONLINE is false, the push service is put into test mode before it is started.
		if (!TradeUrlConfig.PUSH_ONLINE) {
			// 设置测试环境
			PushService.setTest(getApplicationContext(), true);
		}
		// The push switch defaults to on when no "pushSwitch" preference has been stored.
		if (pushSwitchState) {
			// 开启长连接服务
			PushService.startService(MainApplication.getInstance());
		} else {
			// 暂停长连接服务
			PushService.stopService(MainApplication.getInstance());
		}
	}
    
    
    /**
	 * 定位监听器
	 */
	public AMapLocationListener locationListener = new AMapLocationListener() {
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}
		
		@Override
		public void onProviderEnabled(String provider) {
			
		}
		
		@Override
		public void onProviderDisabled(String provider) {
			
		}
		
		@Override
		public void onLocationChanged(Location location) {
			
		}
		
		// The first non-null fix is stored, then updates are removed and the proxy is destroyed
		// through deactivate, so only one fix is kept per registration. A null location leaves
		// updates running.
		@Override
		public void onLocationChanged(AMapLocation location) {
			if(setLocation(location)){
				deactivate();
				http.addClientId();
			}
		}
	};
	
	/**
	 * 设置城市 省
	 * @param location
	 * @return
	 */
	protected boolean setLocation(AMapLocation location) {
		// The province falls back to the city when it is empty. Latitude and longitude are stored
		// as their decimal string form through concatenation with "".
		if(location != null){
			String p = location.getProvince();
			if(TextUtils.isEmpty(p)){
				p = location.getCity();
			}
			SYSharedPreferences.getInstance().putString("KEY_CITY", location.getCity());
			SYSharedPreferences.getInstance().putString("KEY_PROVINCE", p);
			SYSharedPreferences.getInstance().putString("KEY_LAT", location.getLatitude() + "");
			SYSharedPreferences.getInstance().putString("KEY_LNG", location.getLongitude() + "");
			return true;
		}
		return false;
	}

	
	@Override
	public void onClick(View v) {
		// Routes the menu header buttons. Every branch opens another activity with the same
		// left-in and left-out transition.
		switch (v.getId()) {
		case R.id.bt_home_qr_scan:
			startActivityWithAnim(ScaningActivity.class);
			break;

		case R.id.bt_home_setting_subscribe:
        {
            Intent intent = new Intent(this, SettingActivity.class);
            // Started for a result so that onActivityResult runs on return and refreshes
            // lastImgAble.
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);

        }
			break;

		case R.id.bt_home_edit_subscribe: 
			{
            Intent edit_subscribe = new Intent(this, SettingSubListActivity.class);
            startActivity(edit_subscribe);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);

        }
			break;

		case R.id.user_info: 
			{
			// Only userType "1" counts as logged in. A guest (type "0") or a missing user goes to
			// the login screen, even if a name is set.
			String userName = user != null && "1".equals(user.userType()) ? user.name() : null; // 用户类型为1为注册用户
			if (!TextUtils.isEmpty(userName)) {
				// 如果名字不为空，已经登录，进入个人中心界面
				startActivityWithAnim(com.veldania.souyue.activity.UserAccountActivity.class);
			} else {// 没登陆进入登录界面
				startActivityWithAnim(com.veldania.souyue.activity.LoginActivity.class);
			}
		}
			break;

		// Both add-subscription buttons, the one in the menu and the one next to it, open the same
		// list.
		case R.id.bt_add_subscribe: 
		case R.id.bt_home_add_subscribe://跳转到添加订阅页面
			startActivityWithAnim(SubscribeListActivity.class);
			break;

		default:
			break;
		}
	}



	/**
     * 定位坐标关闭
     */
    protected void deactivate()
	{
		// Removes updates, destroys the proxy and clears the field. A second call only clears the
		// field again. Within this class location is only requested from onCreate, so once this
		// has run from onPause it is not restarted on resume.
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(locationListener);
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;
	}

    


    /**
     * Shared helper for starting an activity with the left-in and left-out transition used
     * throughout this screen.
     */
    private void startActivityWithAnim(Class<?> clazz)
    {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        getSupportFragmentManager().getBackStackEntryCount();
        // Re-reads the image setting after a child activity returns, so a later network change
        // compares against the value chosen there instead of triggering a reload.
        lastImgAble = SettingsManager.getInstance().isLoadImage();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Number of menu entries built from the homepage30 result plus one. switchContent uses it as
     * the position threshold for touch mode 1, and onSubscribeListMySuccess appends subscriptions
     * only while the adapter count still equals it.
     */
    private int    home21Size;

    private LocationManagerProxy mAMapLocManager;

    /**
     * Set by the menu open and close callbacks; the back key treats either this or isMenuShowing
     * as meaning the menu is open.
     */
    boolean        isOpen = false;

    @Override
    public void onPageSelected(int position)
    {
		// Any page change restores touch mode 2 and turns sharing off through onShareListener.
		getSlidingMenu().setTouchModeAbove(2);
		onShareListener(false);
    }

    @Deprecated
    public void onHomepage21Success(List<HomePageItem> item)
    {
    }

    /**
     * Appends the user's subscriptions below the built-in entries.
     */
    public void onSubscribeListMySuccess(List<HomePageItem> item)
    {
        
        // The append is guarded by the adapter count matching home21Size, the size recorded when
        // the menu was last built. A repeated result that arrives after an append has changed the
        // count is dropped.
        if (item != null && item.size() > 0 && home21Size == actionsAdapter.getCount())
        {
            actionsAdapter.addData(item);
            actionsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus as)
    {
        // A failed subscription request clears the loading flag, stops the spinner and leaves the
        // footer visible with a failure text, so tapping the footer can retry.
        if("homepage30my".equals(methodName)){
        	isSubLoading = false;
        	sub_refresh_root.setVisibility(View.VISIBLE);
        	sub_refresh_iv.clearAnimation();
        	sub_refresh_tv.setText(R.string.sub_reload_fail);
        }else{
        	// For any other request, the full-screen error is shown only when the pager has no
        	// content, so an existing page is not covered by an error.
        	if(adapter == null || adapter.getCount() == 0)
        		progress.showNetError();
        	// The left-menu error is shown when the menu request itself failed or when the pager
        	// adapter is present but empty.
        	if ("homepage30".equals(methodName) || adapter != null && adapter.getCount() <= 0)
        		lbHelp.showNetError();
        }
        
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registered on every resume and paired with unregisterReceiver in onPause, so
        // registration and removal stay balanced.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, filter);
        // Restores the page saved in onPause; vp can be null only if initView has not run.
        if(vp != null)
        	vp.setCurrentItem(currItem);
        updataUserName();
        

        // Flags stored by other screens after a registration or update force one reload of the
        // menu. They are removed afterwards so the reload does not repeat on the next resume.
        if (sysp.getBoolean("registerSuccess", false) || sysp.getBoolean("update", false))
        {
        	loadData();
            sysp.remove("registerSuccess");
            sysp.remove("update");
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        unregisterReceiver(netReceiver);
        deactivate();
        // Saves the current page so onResume can return to it.
        currItem = vp.getCurrentItem();
    }

    public void onSearchClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this, SearchActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }


    /**
     * Hides the keyboard before opening or closing the sliding menu.
     */
    public void onActionsButtonClick(View v)
    {
        // The soft keyboard is closed here so it does not stay open over the menu.
        new SYInputMethodManager(this).hideSoftInput();
        toggle();
    }

    /**
     * currentLoadingItem is the entry whose content is shown; newLoadingItem is the entry asked
     * for. onClose rebuilds only when the two differ.
     */
    private HomePageItem      currentLoadingItem, newLoadingItem;

    /**
     * Message code for the delayed afterClosed call posted from onClose.
     */
    private static final int LOADING_DELA = 1;
    
    public void switchContent(HomePageItem homePage,int position)
    {
		// Entries at or below home21Size get touch mode 1; entries past it, the appended
		// subscriptions, get mode 2.
		if(position <= home21Size)
		{
			getSlidingMenu().setTouchModeAbove(1);
		}
		else
		{
			getSlidingMenu().setTouchModeAbove(2);
		}
		try
    	{
			// valueOf throws for a null or unknown category string. The catch below turns that
			// into a log line, so an unknown entry does nothing.
			CATEGORY category = CATEGORY.valueOf(homePage.category());
			switch (category)
			{
				case srp:{
					if(StringUtils.isEmpty(MainApplication.SUPERSEARCHURL))
					{
						// Fills the super-search URL from the online analytics config when it is
						// still empty, before an SRP page is opened.
						MainApplication.SUPERSEARCHURL = MobclickAgent.getConfigParams(MainApplication.getInstance(), "SUPERSEARCHURL");
					}
					// 订阅搜索
					  Intent intent = new Intent(this, SRPActivity.class);
	                  intent.putExtra("keyword", homePage.keyword());
	                  intent.putExtra("srpId",homePage.srpId());
	                  startActivity(intent);
	                  overridePendingTransition(R.anim.left_in, R.anim.left_out);
					break;
				}
				case selfCreate:{
						//自建
						Intent i = new Intent();
						i.setClass(this, SelfCreateActivity.class);
						startActivity(i);
						overridePendingTransition(R.anim.left_in, R.anim.left_out);
					break;
				}
				case discount:
					 UIHelper.showEntSquare(this);
					 overridePendingTransition(R.anim.left_in, R.anim.left_out);
					break;
				case business:
					UIHelper.showEntHomeFromSouyue(this, homePage.title(), homePage.entId(), false);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
					break;
				case square:
					startActivityWithAnim(PlazaHomeActivity.class);
					break;
				case app:
					// Opens the external app when its action resolves; otherwise the web view
					// shows the configured bible URL.
					boolean isInstall = ActivityUtils.isIntentAvailable(this, ACTION_APPBIBLE);
					if (isInstall) {
						Intent appIntent = new Intent(ACTION_APPBIBLE);
						appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(appIntent);
						overridePendingTransition(R.anim.left_in, R.anim.left_out);
					} else {
						Intent appIntent = new Intent(this, WebSrcViewActivity.class);
						appIntent.putExtra("source_url", UrlConfig.bible);
						startActivity(appIntent);
						overridePendingTransition(R.anim.left_in, R.anim.left_out);
					}
					break;
				
				case url:
        		{
					Intent webIntent = new Intent(this, WebSrcViewActivity.class);
					String str = null;
					// Only registered users (type "1") get their encoded user id appended as a
					// userid query parameter; guests open the bare page.
					if (user != null && user.userType().equals("1")) {
                    	str = ZSEncode.encodeURI(String.valueOf(user.userId()));
                    }
        			webIntent.putExtra("source_url", "http://n.navsite.example/d3wap/nav/main.aspx"+(str != null ? "?userid="+str : ""));
                    startActivity(webIntent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
        		}
				break;
			
				case rss:
				case group:
				case system:
				case favorite:
				case trade:
				default:
				{	
				 	// In-place categories record the pending entry, highlight it and set the
				 	// title, then close the menu through showContent. The content itself is built
				 	// later, from onClose and afterClosed.
				 	newLoadingItem = homePage;
					actionsAdapter.setSelectedPosition(position);
					String title = homePage.title();
	                titleHelp.setTxt(title);
					showContent();
				}
				break;
				}
    	} catch (Exception e) {
    		// Logs the category, or the literal "null" when it is empty.
    		LogDebugUtil.v("fan","左侧树未定义的类型>>"+(TextUtils.isEmpty(homePage.category())?"null":homePage.category()));
		}
    }

    @Override
    public void onOpen()
    {
        isOpen = true;
    }

    @Override
    public void onClose()
    {
        isOpen = false;
        // Rebuilds only when the pending entry differs (by equals) from the shown one. Reselecting
        // the shown entry just closes the menu and keeps its content.
        if(currentLoadingItem == null || !currentLoadingItem.equals(newLoadingItem))
        {
            progress.showLoading();
            // The 500 ms delay lets the close animation finish before afterClosed swaps fragments.
            handler.sendEmptyMessageDelayed(LOADING_DELA, 500);
        }
    }
    
    public void afterClosed(){
    	  // Commits the pending entry as the shown one; every content change, whether from a tap,
    	  // a swipe or a load, ends here.
    	  currentLoadingItem = newLoadingItem;
          if(currentLoadingItem != null)
          {
        	// The adapter is cleared so that onHttpError treats the pager as empty until a new
        	// adapter is installed.
        	adapter = null;
            CATEGORY category = CATEGORY.valueOf(currentLoadingItem.category());
          //视图的显示与隐藏
            titleHelp.showShare(false);
            innerTabPageIndicator.setBackgroundResource(R.drawable.xiamian);

            //当切换到其他的fragment的时候，Trade相关的Fragment应该被删除掉
            if (category != CATEGORY.trade) {
            	FragmentManager temp = getSupportFragmentManager();
    			Fragment trade = temp.findFragmentByTag(TREADE);
    			if (trade != null) {
    				FragmentTransaction ftrade = temp.beginTransaction();
    				ftrade.remove(trade);
    				// commitAllowingStateLoss lets the commit go through even when it runs from
    				// the delayed handler message after the state has been saved.
    				ftrade.commitAllowingStateLoss();
    			}
            }

            switch (category)
            {
            case favorite://我的收藏
            	{
            		FragmentManager fm = getSupportFragmentManager();
                    Fragment fav = fm.findFragmentByTag(FAVORITE);
                    FragmentTransaction ft = fm.beginTransaction();
                    // The favorite fragment is created and tagged once, then reused by showing it
                    // on later visits.
                    if (fav == null)
                    {
                        fav = new FavoriteFragment();
                        ft.replace(R.id.contentView_favorite, fav, FAVORITE);
                    } else
                    {
                        ft.show(fav);
                    }
                    ft.commitAllowingStateLoss();
                    progress.goneLoading();
                    switchContentViewParent(false, false);
            	}
            	break;
            case trade://精灵
            {
                // The fade-scroll band runs from the bottom of the title bar to the title bar plus
                // the trade menu height. For example, a 48 px bar and a 40 px menu give 48 to 88.
                // If the bar has not been laid out yet, its height is 0.
                int top = getResources().getDimensionPixelSize(R.dimen.trade_slide_menu_h);
                getSlidingMenu().setFadeScrollTop(titleBar.getHeight());
                getSlidingMenu().setFadeScrollBottom(titleBar.getHeight() + top);

                FragmentManager fmt = getSupportFragmentManager();
    			Fragment trade = fmt.findFragmentByTag(TREADE);
    			FragmentTransaction ftrade = fmt.beginTransaction();
                // Same create-once, show-later pattern as favorite, under the TREADE tag.
                if (trade == null) {
    				trade = new TradeIndexFragment();
    				ftrade.replace(R.id.contentView_favorite, trade, TREADE);
    			} else {
    				ftrade.show(trade);
    			}
                ftrade.commitAllowingStateLoss();
                progress.goneLoading();
                switchContentViewParent(false, false);
            }
                break;
            default:
            	break;
            }

          // The second switch covers the pager categories; favorite and trade were handled above
          // and match nothing here. group has no break, so after changing the indicator background
          // it falls through to the system branch.
          switch (category)
          {
          case rss:
              switchContentViewParent(true, true);
              // An rss entry is a single page with no tab strip, built directly from the menu
              // entry without a network request.
              adapter = new SinglePagerAdapter(getSupportFragmentManager(),currentLoadingItem,lastImgAble);
              innerTabPageIndicator.setViewAdapter(null);
              vp.setAdapter(adapter);
              adapter.notifyDataSetChanged();
              progress.goneLoading();
              break;
          case group:
              innerTabPageIndicator.setBackgroundResource(R.drawable.shangmian);
          case system:// 远程
          		switchContentViewParent(true,true);
          		// group and system wait for a network reply; the loading view stays up until
          		// groupKeywordsSuccess, sysRecomentsOfMySuccess or onHttpError runs.
          		requestMySubDetail(currentLoadingItem);
          		break;
      }
      }
     
    }
    
    /**
     * URL of the latest group or system request. The success callbacks compare it with the reply's
     * redirect to drop replies meant for an earlier entry.
     */
    private String currentCategoryUrl;
    private void requestMySubDetail(HomePageItem homePage){

    	// Only group and system issue a request; any other category only records the URL.
    	CATEGORY currentCategory = CATEGORY.valueOf(homePage.category());
    	currentCategoryUrl = homePage.url();
        switch (currentCategory)
        {
        case group:
            {
            	http.groupKeywords(homePage.url());
            }
            break;
        case system:
        	{
        		 http.sysRecomentsOfMy(homePage.url());
        	}
            break;
        }
    }
    
    public void sysRecomentsOfMySuccess(List<GroupKeywordItem> items,AjaxStatus status)
    {
    	 // The loading view is hidden for every reply, but content is installed only when no URL
    	 // is recorded, no redirect is known, or the final redirect contains the requested URL.
    	 // For example, a late reply for an earlier system entry, whose redirect does not contain
    	 // the current URL, is ignored.
    	 progress.goneLoading();
    	//异步返回导致显示的数据不正确的问题
    	if(TextUtils.isEmpty(currentCategoryUrl) || TextUtils.isEmpty(status.getRedirect()) || status.getRedirect().contains(currentCategoryUrl))
    	{
    		// An empty list shows the single "not subscribed" page instead of a pager.
    		if (items.size() > 0)
            {
                // System lists use SystemRecommendFragment pages with titles in the tab strip.
                adapter = new SubSingleSrpwordPagerAdapter(getSupportFragmentManager(),items,lastImgAble,true);
                GroupKeywordsAdapter tabAdapter = new GroupKeywordsAdapter(true);
                tabAdapter.addNavs(items);
                innerTabPageIndicator.setViewAdapter(tabAdapter);
                vp.setAdapter(adapter);
                //自动进入的效果
                if(isBeginListener){
                	// When the entry was reached by swiping back from the first page, the pager
                	// opens at its last page so the swipe reads as continuous.
                	vp.setCurrentItem(adapter.getCount()-1);
                }
            } else
            {
                showEmptyData();
            }
    	}
    	
    }

    
    /**
     * Same flow as sysRecomentsOfMySuccess, but for group lists.
     */
    public void groupKeywordsSuccess(List<GroupKeywordItem> items,AjaxStatus status)
    {
    	LogDebugUtil.v("fanxing","groupKeywordsSuccess");
    	progress.goneLoading();
    	//异步返回导致显示的数据不正确的问题
    	if(TextUtils.isEmpty(currentCategoryUrl) || TextUtils.isEmpty(status.getRedirect()) || status.getRedirect().contains(currentCategoryUrl))
    	{
    		if (items.size() > 0)
            {
                // Group lists use SubFolderKeywordFragment pages with keywords in the tab strip.
                adapter = new SubSingleSrpwordPagerAdapter(getSupportFragmentManager(),items,lastImgAble,false);
                GroupKeywordsAdapter tabAdapter = new GroupKeywordsAdapter(false);
                tabAdapter.addNavs(items);
                innerTabPageIndicator.setViewAdapter(tabAdapter);
                vp.setAdapter(adapter);
                //自动进入的效果
                if(isBeginListener){
                	// Same jump to the last page as in the system callback.
                	vp.setCurrentItem(adapter.getCount()-1);
                }
            } else
            {
                showEmptyData();
            }
    	}
    }

    private void showEmptyData()
    {
    	//视图的显示与隐藏
    	titleHelp.showShare(false);
        // Replaces the pager with a single empty-state page and removes the tab strip.
        adapter = new SingleEmptyOrErrorPagerAdapter(getSupportFragmentManager());
        innerTabPageIndicator.setViewAdapter(null);
        vp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        switchContentViewParent(true,true);
    }

    /**
     * isNormal chooses between the pager and the fragment container, and showTitleBar shows or
     * hides the title bar. Each view is changed only when its visibility differs from the target.
     */
    public void switchContentViewParent(boolean isNormal, boolean showTitleBar)
    {
        if (isNormal)
        {
            if (vp.getVisibility() != View.VISIBLE)
            {
                vp.setVisibility(View.VISIBLE);
            }
            if (contentView_favorite.getVisibility() != View.GONE)
            {

                contentView_favorite.setVisibility(View.GONE);
            }
            if(showTitleBar){
            	if(titleBar.getVisibility() != View.VISIBLE){
            		titleBar.setVisibility(View.VISIBLE);
            	}
            }else{
            	if(titleBar.getVisibility() != View.GONE){
            		titleBar.setVisibility(View.GONE);
            	}
            }

        } else
        {
            if (contentView_favorite.getVisibility() != View.VISIBLE)
            {
                contentView_favorite.setVisibility(View.VISIBLE);
            }
            if (vp.getVisibility() != View.GONE)
            {
                vp.setVisibility(View.GONE);
            }
            if(showTitleBar){
            	if(titleBar.getVisibility() != View.VISIBLE){
            		titleBar.setVisibility(View.VISIBLE);
            	}
            }else{
            	if(titleBar.getVisibility() != View.GONE){
            		titleBar.setVisibility(View.GONE);
            	}
            }
        }
    }

    public void initView()
    {
        // Looks up the title bar, menu header and list. It must run before loadData, which uses
        // the footer views created here.
        titleBar = findViewById(R.id.title_fragment_bar_included);
      //视图的显示与隐藏
        titleHelp.showShare(false);
        contentView_favorite = findViewById(R.id.contentView_favorite);
        userName = (TextView) findViewById(R.id.actions_user_name);
        head_photo = (ImageView) findViewById(R.id.head_pic);
        findViewById(R.id.bt_home_add_subscribe).setOnClickListener(this);//跳转到添加订阅的那个按钮
        views[0] = findViewById(R.id.bt_home_setting_subscribe);
        views[1] = findViewById(R.id.bt_home_qr_scan);
        // The edit-subscription button shares the activity click handler with the buttons in
        // views.
        editSub=findViewById(R.id.bt_home_edit_subscribe);
        editSub.setOnClickListener(this);
        for (View v : views)
        {
            v.setOnClickListener(this);
        }
        findViewById(R.id.user_info).setOnClickListener(this);

        // The footer row shows the progress and retry state of the subscription request below the
        // menu entries.
        footerView = LayoutInflater.from(this).inflate(R.layout.sub_refresh, null);
        sub_refresh_root = footerView.findViewById(R.id.sub_refresh_root);
        sub_refresh_iv = (ImageView) footerView.findViewById(R.id.sub_refresh_iv);
        sub_refresh_tv = (TextView) footerView.findViewById(R.id.sub_refresh_tv);
        rotateAnim =  AnimationUtils.loadAnimation(this, R.anim.sub_refresh_rotateanim);

        viewActionsList = (TouchInterceptorListView) findViewById(R.id.actions);

        // The footer is added before setAdapter because ListView on older platforms rejects
        // addFooterView after an adapter is set.
        viewActionsList.addFooterView(footerView);
        actionsAdapter = new LeftMenuAdapter(this);
        viewActionsList.setAdapter(actionsAdapter);
        viewActionsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
            	// Any tap clears isBeginListener, so content loaded from a tap opens at its first
            	// page. The footer starts the subscription request unless one is already running,
            	// and entry taps are ignored while it runs.
            	isBeginListener = false;
            	if(v == footerView){
            		if(!isSubLoading){
            			isSubLoading = true;
            			http.homepage30my();
            			sub_refresh_iv.startAnimation(rotateAnim);
            			sub_refresh_tv.setText(R.string.loading_ing);
            		}
            	}else{
            		if(!isSubLoading){
            			switchContent(actionsAdapter.getItem(position), position);
            		}
            	}
            }

        });
        // 添加订阅的点击
        findViewById(R.id.bt_add_subscribe).setOnClickListener(this);

        // The pager reports page changes, swipes past its last page (onEndListener) and swipes
        // before its first page (onBeginListener).
        vp = (CustomViewPager) findViewById(R.id.contentView_page);
        // The tab indicator is looked up inside the pager's own view tree.
        innerTabPageIndicator = (InnerTabPageIndicator) vp.findViewById(R.id.innerTabPageIndicator);
        vp.setOnPageChangeListener(this);
        vp.setOnEndListener(this);
        vp.setOnBeginListener(this);
        // Keeps two pages on each side alive and sets the pager's top edge to 120.
        vp.setOffscreenPageLimit(2);
        vp.setTopEdge(120);
        view_translucent = findViewById(R.id.view_translucent);
    }

    // 添加订阅的底部
    private View footerView;
    private View sub_refresh_root;
    private ImageView sub_refresh_iv;
    private TextView sub_refresh_tv;
    private Animation rotateAnim;
    protected boolean isSubLoading;
    private View editSub;
    // end
    private ListView viewActionsList;

    /**
     * Shows the left-menu loading view, requests the menu and hides the subscription footer until
     * homepage30Success shows it again.
     */
    public void loadData()
    {
        lbHelp.showLoading();
        http.homepage30();
        sub_refresh_root.setVisibility(View.GONE);
    }

    public void homepage30Success(List<HomePageItem> recommendItems)
    {
    	// Raises the stored "showAppMenu" and "showGuide" version codes to the running version; a
    	// stored value that is already higher is kept.
    	if(VersionUtils.getVersionCode() > sysp.getInt("showAppMenu", 0)){
    		sysp.putInt("showAppMenu",VersionUtils.getVersionCode());
    	}
    	if(VersionUtils.getVersionCode() > sysp.getInt("showGuide", 0)){
    		sysp.putInt("showGuide", VersionUtils.getVersionCode());
        }
    	// The menu request succeeded; build the filtered entry list shown in the left menu.
    	List<HomePageItem> recommendItemsShow = new ArrayList<HomePageItem>();
    	if (recommendItems != null && recommendItems.size() > 0)
        {
    	    user = SYUserManager.getInstance().getUser();
    		for (HomePageItem pageItem : recommendItems)
            {
                // Trade entries are always kept; every other entry is kept only when
                // TradeLeftMenuUtil.showItem allows it.
                if (TREADE.equals(pageItem.category()) || TradeLeftMenuUtil.showItem(this, pageItem))
                {
                	// A guest (type "0") sees the self-create entry as "my favorite", by rewriting
                	// its category and title in place.
                	if("0".equals(user.userType()) && "selfCreate".equals(pageItem.category())){//游客显示为我的收藏
                		pageItem.category_$eq("favorite");
                		pageItem.title_$eq(getString(R.string.my_favorite));
                	}
                	recommendItemsShow.add(pageItem);
                }
            }
    		// For example, 7 kept entries give home21Size 8.
    		home21Size = recommendItemsShow.size() + 1;

    		lastImgAble = SettingsManager.getInstance().isLoadImage();
            if (viewActionsList != null)
            {
                viewActionsList.setVisibility(View.VISIBLE);
            }
            lbHelp.goneLoading();
            actionsAdapter.setData(recommendItemsShow);

            // On the first load the first shown entry is selected; on a reload the previous
            // selection is matched in the new data through setSelectedItem.
            if (newLoadingItem == null)
            {
                newLoadingItem = actionsAdapter.getFirstShowItem();
            } else
            {
                newLoadingItem = actionsAdapter.setSelectedItem(newLoadingItem);
            }
            // afterClosed is called directly here, with no menu close and no delay, so the first
            // content appears as soon as the menu data arrives. Any exception is only logged.
            try
            {
                String title = newLoadingItem.title();
                titleHelp.setTxt(title);
                afterClosed();
                actionsAdapter.notifyDataSetChanged();
            } catch (Exception e)
            {
                e.printStackTrace();
                Log.e("a", "" + e.getMessage());
            }
            
            /* 添加订阅 */
            http.homepage30my();
            isSubLoading = true;
            sub_refresh_root.setVisibility(View.VISIBLE);
            sub_refresh_iv.startAnimation(rotateAnim);
            sub_refresh_tv.setText(R.string.loading_ing);
        }
    }

    public void homepage30mySuccess(HomePage homepage)
    {
    	// Clears the loading flag and stops the footer spinner whatever the payload holds.
    	isSubLoading = false;
    	if(sub_refresh_root.getVisibility() == View.VISIBLE) {
			sub_refresh_root.setVisibility(View.GONE);
			sub_refresh_iv.clearAnimation();
		}
    	// A non-empty guest token replaces the current user with a guest (type "0") holding the
    	// returned id and token, and the header is refreshed.
    	String guestToken = homepage.guestToken();
		if(!TextUtils.isEmpty(guestToken)){
			User user = new User();
			user.userId_$eq(homepage.guestId());
			user.token_$eq(guestToken);
			user.userType_$eq("0");
			SYUserManager.getInstance().setUser(user);
			updataUserName();
		}
    	// An empty subscription list leaves the menu as it is.
    	List<HomePageItem> mySubItems = homepage.item();
        if (mySubItems != null && mySubItems.size() > 0)
        {
            onSubscribeListMySuccess(mySubItems);
        }
    }

    public void updataUserName()
    {
        // Re-reads the user each time, since login, logout and guest creation all change it
        // outside this method.
        user = SYUserManager.getInstance().getUser();
        String userName = user != null && "1".equals(user.userType()) ? user.name() : null; // 用户类型为1为注册用户
        if (!TextUtils.isEmpty(userName))
        {
            this.userName.setText(user.name());
            String imageUrl = user.image();
            // AQuery loads the avatar with memory and file caching both on.
            AQuery aq = new AQuery(this);
            aq.id(head_photo).image(imageUrl, true, true);
        } else
        {
            // Anyone who is not a registered user sees the default name text and the default head
            // picture.
            this.userName.setText(getResources().getString(R.string.home_user_state));
            head_photo.setImageResource(R.drawable.default_head);
        }

    }
    private long exitTime = 0;
    private boolean firstBack = true;
    private User user;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Only the back key is consumed. super is never called, so the default back handling does
        // not run for this screen.
        boolean isHandler = false;
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
            // With the menu open, back must be pressed twice within 2000 ms to exit. For example,
            // a press at 0 ms shows the toast and a press at 1500 ms exits; a second press at 3000
            // ms only resets firstBack, so a third press shows the toast again.
            if (getSlidingMenu().isMenuShowing() || isOpen)
            {

                if (firstBack) 
                {
                    SouYueToast.makeText(getApplicationContext(), getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                    firstBack = false;
                } else if (System.currentTimeMillis() - exitTime < 2000) 
                {
                    finish();
                    VeldaNiaActivityMgr.getInstance().exit();
                } else 
                {
                    firstBack = true;
                }
            } else
            {
                // With the menu closed, back opens it instead of leaving.
                showMenu();
                // Below Honeycomb, the menu is laid out again after showMenu.
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
                getSlidingMenu().requestLayout();
            }
            isHandler = true;
            break;
        default:
            break;
        }
        return isHandler;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // Closes the keyboard whenever a swipe starts or stops.
        new SYInputMethodManager(this).hideSoftInput();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    /**
     * 删除订阅
     * @param removeid
     */
    public void subscribeDeleteSuccess(Long removeid)
    {
        // Deleting or modifying subscriptions only shows a success toast; the menu is not reloaded
        // here.
        showToast();
    }

    public void groupDeleteSuccess(List<Long> removeids)
    {
        showToast();
    }

    public void subscribeModifyRssSuccess(AjaxStatus as)
    {
        
        showToast();
    }

    public void groupModifySuccess(AjaxStatus as)
    {
        
        showToast();
    }
    
    /**
     * Shared success toast for the delete and modify callbacks above.
     */
    public void showToast()
    {
        SouYueToast.makeText(this, R.string.edit_succ, Toast.LENGTH_SHORT).show();
       
    }

    @Override
    public void onShareListener(boolean canShare)
    {
    }

    /**
     * True only right after onBeginListener stepped back to a previous entry. The group and system
     * callbacks read it to open at the last page; taps and forward steps clear it.
     */
    boolean isBeginListener = false;
    @Override
    public void onEndListener()
    {
    	//禁止迅速左右滑动的情况出现
    	isBeginListener = false;
        // Steps to the entry after the selected one. One entry with an empty category is skipped.
        // For example, with 3 selected and entry 4 empty, entry 5 is used, unless 5 is past the
        // end or is a business entry, in which case nothing happens.
        int position = actionsAdapter.selectedPosition+1;
        if(position < actionsAdapter.getCount())
        {
        	 HomePageItem homePage = actionsAdapter.getItem(position);
        	 if(TextUtils.isEmpty(homePage.category()))
		  	   {
    	    	position ++;
    	    	if(position >= actionsAdapter.getCount()){
    	    		return;
    	    	}
    	    	homePage = actionsAdapter.getItem(position);
    	    	if(homePage.isBusiness())
    	    		return;
		  	   }
        		Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_in);
        		Animation animation_out = AnimationUtils.loadAnimation(this, R.anim.left_out);
        		// Plays the left-in and left-out animations on the loading view and the pager, so
        		// the change slides like a page turn.
        		progress.loading.startAnimation(animation);
        		vp.startAnimation(animation_out);
        	 	//禁止迅速调用出现的错乱的现象
        	 	newLoadingItem = homePage;
        		// The entry is marked pending and the touch mode reset to 2, then onClose runs the
        		// same delayed reload path as a menu tap.
        		actionsAdapter.setSelectedPosition(position);
        		//最后一个数据的ScrollEnd的时候，让滑动无效
        		getSlidingMenu().setTouchModeAbove(2);
      			String title = homePage.title();
                titleHelp.setTxt(title);
                //此处是执行自动动画的地方
        		onClose();
        }
    }
    

	@Override
	public void onBeginListener() {

		// Cleared first, so an early return leaves no stale backward-step state.
		isBeginListener = false;
		
		// The previous position must be at least 0 and below the count; otherwise the swipe is
		// ignored.
		if(actionsAdapter.selectedPosition-1 <= -1)
		{
			return;
		}else if(!(actionsAdapter.selectedPosition-1 < actionsAdapter.getCount())){
			return;
		}
		
		int position = actionsAdapter.selectedPosition-1;
		HomePageItem homePage = actionsAdapter.getItem(position);

		   // One entry with an empty category is skipped; if that would go below 0, the swipe is
		   // ignored.
		   if(TextUtils.isEmpty(homePage.category()))
		  {
	    	position --;
	    	if(position < 0){
	    		return;
	    	}
	    	homePage = actionsAdapter.getItem(position);
		  }
		  
		  // Only pager categories (system, rss, group) are stepped into backwards. For any other
		  // entry, touch mode 1 is set and nothing is loaded.
		  if(!"system".equals(homePage.category()) && !"rss".equals(homePage.category()) && !"group".equals(homePage.category()))
		  {
				getSlidingMenu().setTouchModeAbove(1);
				return;
		  }
		  
		  
		//向左滑动，而且禁用更新的条件
    		Animation animation = AnimationUtils.loadAnimation(this, R.anim.right_in);
    		Animation animation_out = AnimationUtils.loadAnimation(this, R.anim.right_out);
    		progress.loading.startAnimation(animation);
    		vp.startAnimation(animation_out);
    	 	//禁止迅速调用出现的错乱的现象
    		newLoadingItem = homePage;
    		actionsAdapter.setSelectedPosition(position);
    		String title = homePage.title();
            titleHelp.setTxt(title);
            // Set just before onClose, so the delayed load and its callback open the new entry at
            // its last page.
            isBeginListener = true;
 		 	onClose();
 		 	
	}
	
    /**
     * Download URL from the last update check; read when the user accepts the update dialog.
     */
    private String newPackageUrl;

    /**
     * Reads this package's version code and name, and forms the check token as the MD5 of the IGID
     * and KW string resources joined together. A missing package is only printed.
     */
    public void updateApp(){
        try
        {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
          	String igidKey = Md5Util.getMD5Str(getString(R.string.IGID)+getString(R.string.KW));   
          	loadOrHistoryData(versionCode,versionName,igidKey);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

	public void loadOrHistoryData(int versionCode,String versionName,String igidKey){

		// Query parameters for the update check: the app name resource, the platform, the version
		// code and name, and the token.
		Map<String, String> params = new HashMap<String, String>();
		params.put("appName", getString(R.string.APP_NAME));//独立后的唯一的标识
		params.put("from", "android");
		params.put("versionCode", versionCode+"");
		params.put("versionName", versionName);
		//安全验证，token为IGID+KW进行MD5加密
		params.put("token", igidKey);
		String url = TradeUrlConfig.buildUrl(TradeUrlConfig.NEW_PACKAGE_CHECK, params);
		// The result comes back through onloadOrHistoryDataCallback, since this activity is passed
		// in as the ILoadData listener.
		AQueryHelper.loadOrHistoryData(aquery, url, this, true);
	}
	
    @Override
	public void loadOrHistoryData() {}

	@Override
	public void onloadOrHistoryDataCallback(String url, File cacheFile,
			AjaxStatus status) {
		// 获取服务端返回的状态码
		if (status.getCode() == 200) {
			String dataStr;
			try {
				dataStr = TradeFileUtils.readDataFromFile(cacheFile);
				JSONObject jsonObject = new JSONObject(dataStr);
				int code = jsonObject.getInt("code"); 
				switch (code) {
				case 200:
					newPackageUrl = jsonObject.getString("url");
					if (!TextUtils.isEmpty(newPackageUrl)) {
						showUpdateDialog();
					}
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
    public void showUpdateDialog() {
    	// Not cancellable; accepting starts the download of newPackageUrl, and cancelling only
    	// dismisses the dialog.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(getString(R.string.app_update_alert))
    	       .setIcon(R.drawable.trade_ic_dialog_alert)
	           .setTitle(getString(R.string.app_update_dialog_title))
	           .setCancelable(false)
	           .setPositiveButton(getString(R.string.app_update),
	           new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {		            	   
					// 开启后台服务自动下载新版本
               	 	DownloadNewAppUtil.downLoadApk(HomeActivity.this, newPackageUrl);
	               }
	           })
	           .setNegativeButton(getString(R.string.app_cancel),
	           new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.dismiss();
	               }
	           }).create().show();
	}
    
    /**
     * 订阅的Adapter
     */
    public class GroupKeywordsAdapter extends BaseAdapter{

    	/**
    	 * Tab entries for the pager's indicator, one per GroupKeywordItem, in the same order as
    	 * the pager pages.
    	 */
    	private List<GroupKeywordItem> navs = new ArrayList<GroupKeywordItem>();
    	//如果是订阅的为false,默认值是true
    	private boolean isSys= true;
    	
    	/**
    	 * true for system lists, which show titles; false for group lists, which show keywords.
    	 */
    	public GroupKeywordsAdapter(boolean isSys){
    		this.isSys = isSys;
    	}

    	public void addNavs(List<GroupKeywordItem> nav) {
 			// Fills the list only while it is empty, so a second call with new data is ignored;
 			// callers build a new adapter for each reply.
 			if(nav != null && navs.size() == 0){
 				this.navs.addAll(nav);
 			}
 		}
    	
    	/**
    	 * Empties the tabs and tells the indicator to redraw.
    	 */
    	public void clearNavs(){
    		if(navs != null)
    			navs.clear();
    		notifyDataSetChanged();
    	}
    	
		@Override
		public int getCount() {
			return navs.size();
		}

		@Override
		public GroupKeywordItem getItem(int position) {
			return navs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// System tabs show the title with one layout, group tabs show the keyword with
			// another. A recycled view is reused, and the shown text is also stored as the view
			// tag.
			String tag = null;
			if(isSys){
				tag = navs.get(position).title();
			    if(null == convertView)
			    	convertView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.navigation_item, null);
				
			}else{
				tag = navs.get(position).keyword();
				if(null == convertView)
					convertView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.navigation_item2, null);
			}
			TextView s = (TextView)convertView.findViewById(R.id.navi_title);
			s.setText(tag);
			convertView.setTag(tag);
			// The split line is hidden on the last tab, so there is no divider after the final
			// entry.
			if(position == getCount()-1){
				convertView.findViewById(R.id.navi_split).setVisibility(View.GONE);
			}
			 	return convertView;
		}
    	
    }
    
    /**
     * Pager with exactly one page for a single menu entry, or no page when the entry is null.
     */
    public class SinglePagerAdapter extends FragmentPagerAdapter
    {
    	private HomePageItem singleItem;
        private boolean imgAble;

        public SinglePagerAdapter(FragmentManager fm,HomePageItem items,boolean imgAble)
        {
            super(fm);
            this.singleItem = items;
            this.imgAble = imgAble;
        }

        @Override
        public long getItemId(int position)
        {
            // The page id comes from the entry's hashCode. FragmentPagerAdapter finds existing
            // fragments by id, so a different entry gets a new fragment instead of reusing the old
            // one.
            return singleItem.hashCode();
        }

        @Override
        public Fragment getItem(int position)
        {
        	// Only rss builds a fragment here; it receives the entry URL and the image flag.
        	HomePageItem.CATEGORY category = CATEGORY.valueOf(singleItem.category());
        	Fragment frag = null;
        	Bundle args = new Bundle();
        	switch (category) {
			case rss:
				//订阅
				args.putString("url", singleItem.url());
				args.putBoolean("imgable", imgAble);
				frag = new RssFragment();
				break;

			default:
				break;
			}
        	frag.setArguments(args);
            return frag;
        }

        @Override
        public int getCount()
        {
            // One page for a set entry, none for null.
            return singleItem == null? 0 : 1;
        }
    }

    /**
     * Single-page pager showing the "you do not subscribe" empty state.
     */
    public class SingleEmptyOrErrorPagerAdapter extends FragmentPagerAdapter
    {
        public SingleEmptyOrErrorPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public long getItemId(int position)
        {
            // A fixed id, so this one page always keeps the same id.
            return 2131558730L;
        }

        @Override
        public Fragment getItem(int position)
        {
        	Bundle args = new Bundle();
        	Fragment frag = new EmptyOrErrorFragment();
			// viewType 1 plus the tip text resource select what the empty-state fragment shows.
			args.putInt("viewType", 1);
			args.putInt("viewTipText", R.string.you_do_not_subscribe);
        	frag.setArguments(args);
            return frag;
        }

        @Override
        public int getCount()
        {
            return 1;
        }
    }

    /**
     * One page per keyword item from a group or system reply.
     */
    public class SubSingleSrpwordPagerAdapter extends FragmentPagerAdapter
    {
        private List<GroupKeywordItem> items;
        private boolean imgAble,isSys;

        public SubSingleSrpwordPagerAdapter(FragmentManager fm,List<GroupKeywordItem> items,boolean imgAble,boolean isSys)
        {
            super(fm);
            this.items = items;
            this.imgAble = imgAble;
            this.isSys = isSys;
        }

        @Override
        public long getItemId(int position)
        {
            // Ids come from each item's hashCode, so a new reply with different items gets new
            // fragments.
            return items.get(position).hashCode();
        }

        @Override
        public Fragment getItem(int position)
        {
        	Bundle args = new Bundle();
        	Fragment frag = null;
        	// System pages get the item URL; group pages get the whole item as a serialized
        	// "keyword". Both get the image flag.
        	if(isSys){
        		frag = new SystemRecommendFragment();
        		args.putString("sysUrl", items.get(position).url());
        		args.putBoolean("imgable", imgAble);
        	}else{
        		frag = new SubFolderKeywordFragment();
        		args.putSerializable("keyword", items.get(position));
			    args.putBoolean("imgable", imgAble);
        	}
        	frag.setArguments(args);
            return frag;
        }

        @Override
        public int getCount()
        {
            // A null or empty list gives zero pages.
            return (items != null && items.size() > 0 )? items.size() : 0;
        }
    }



    /**
     * Older pager adapter that keeps items, fragments and title indexes side by side.
     */
    @Deprecated
    public class HomePagerAdapter extends FragmentStatePagerAdapter implements Serializable
    {
        private static final long serialVersionUID = -7086445250758218196L;

        /**
         * View-type codes declared on the adapter; none of its methods read them.
         */
        public static final int   VIEW_TYPE_CATEGORY  = 0;                  // 00 普通栏目

        public static final int   VIEW_TYPE_TJ        = 1;                  // 01 推荐

        public static final int   VIEW_TYPE_DY        = 2;                  // 02 订阅

        public static final int   VIEW_TYPE_RSS       = 3;                  // 03 Rss

        public static final int   VIEW_TYPE_FAVORITE  = 4;                  // 04 favorite

        /**
         * mItems, fragments and the indexs values stay in step: index i in each list refers to the
         * same entry.
         */
        List<HomePageItem>        mItems              = new ArrayList<HomePageItem>();
        List<Fragment>            fragments           = new ArrayList<Fragment>();
        Map<String, Integer>      indexs              = new HashMap<String, Integer>();

        public HomePagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        public List<Fragment> getFragments()
        {
            return fragments;
        }

        @Override
        public int getCount()
        {
            return mItems.size();
        }

        public String getKeyByIndex(int index)
        {
            // An out-of-range index gives null instead of throwing.
            if (index >= getCount() || index < 0)
            {
                return null;
            }
            return this.mItems.get(index).title();
        }

        public int getIndexByKey(String Key)
        {
            Integer resIndex = indexs.get(Key);
            // An unknown title maps to index 0.
            return resIndex == null ? 0 : resIndex;
        }

        /**
         * Rebuilds all three collections. Entries with no URL, or that are not system, rss or
         * group, are skipped. Only pure rss entries get a RssFragment in their slot.
         */
        public void setDatas(List<HomePageItem> items)
        {
            mItems = new ArrayList<HomePageItem>();
            fragments = new ArrayList<Fragment>();
            indexs.clear();
            int index = 0;
            for (HomePageItem it : items)
            {
                String it_url = it.url();
                if (TextUtils.isEmpty(it_url))
                {
                    continue;
                }
                if (!(it.isSystem() || it.isRss() || it.isGroup()))
                {
                    continue;
                }
                mItems.add(it);
                Fragment fragment = null;
                if (!it.isSystem() && !it.isGroup() && it.isRss())
                {
                    fragment = new RssFragment();
                }
                fragments.add(fragment);
                // Indexes are keyed by title, so of two entries with the same title the later one
                // wins.
                indexs.put(it.title(), index);
                index++;
            }
        }

        public void addDatas(List<HomePageItem> items)
        {
            // Appends in the same way, continuing the index from the current size, so new entries
            // follow the existing ones.
            int index = mItems.size();
            for (HomePageItem it : items)
            {
                String it_url = it.url();
                if (TextUtils.isEmpty(it_url))
                {
                    continue;
                }
                if (!(it.isSystem() || it.isRss() || it.isGroup()))
                {
                    continue;
                }
                mItems.add(it);
                Fragment fragment = null;
                if (!it.isSystem() && !it.isGroup() && it.isRss())
                {
                    fragment = new RssFragment();
                }
                fragments.add(fragment);
                indexs.put(it.title(), index);
                index++;
            }
        }

        public HomePageItem getHomePageItem(int position)
        {
            HomePageItem homePagerItem = mItems.get(position);
            return homePagerItem;
        }

        public int getItemPosition(HomePageItem item)
        {
            // Uses equals on the item, and gives -1 when the item is absent.
            return mItems.indexOf(item);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return getHomePageItem(position).title();
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }

    }

}
