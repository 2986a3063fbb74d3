/*
 * Builds the settings screen. onCreate binds every row and toggle to onClick, restores the saved
 * image-loading and font-size choices, and shows the current user's name. onResume refreshes the
 * name and the cache size after other screens return. onClick either opens a sub-screen through
 * startActivityTo, writes a choice to SettingsManager, or starts a flow. Cache clearing uses two
 * managed dialogs, and the version check sends a request whose answer arrives in
 * onloadOrHistoryDataCallback, which stores the package link in newPackageUrl for the update
 * dialog's confirm button.
 */
package com.veldania.souyue.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.DeviceInfo;
import com.veldania.souyue.service.download.Md5Util;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.DownloadNewAppUtil;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.CacheUtils;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends RightSwipeActivity implements
		View.OnClickListener, ILoadData {

	private RelativeLayout grade;

	private RelativeLayout usinghelp;

	private RelativeLayout recommend_friend;

	private RelativeLayout feedback;

	private RelativeLayout about;

	private RelativeLayout checkversion;

	private ToggleButton loadImageSwitch;

	private ImageView fontBig;

	private ImageView fontMiddle;

	private ImageView fontSmall;

	private RelativeLayout loginuser;
	private RelativeLayout msgPushList;
	private RelativeLayout subList;
	private RelativeLayout cleanCache;
	private RelativeLayout msgPushSetting;
	private TextView userName;

	/**
	 * Refreshed by updataUserName on every create and resume; onClick reads it to choose between
	 * the account and login screens and to fill the feedback contact map.
	 */
	private User user;
	/**
	 * Image-loading setting as it was when the screen was created; onClick compares the toggle
	 * against it to pick the result code.
	 */
	private boolean old_imgAble;
	/**
	 * Font size code: 3 is big, 2 is middle, anything else is treated as small; the *FontState
	 * methods return the code they draw.
	 */
	private int fontSize;
	/**
	 * Ids passed to showDialog; Android calls onCreateDialog once per id and reuses that dialog on
	 * later showDialog calls.
	 */
	private final static int CLEAR_CACHE_DIALOG = 0;
	private final static int PROGRESS_DIALOG = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		aquery = new AQuery(this);
		userName = findView(R.id.tv_setting_user_name);

		loginuser = findView(R.id.rv_setting_user_login);
		msgPushList = findView(R.id.rv_setting_msgpush_list);
		msgPushSetting = findView(R.id.rv_setting_msgpush_setting);
		subList = findView(R.id.rv_setting_sub_list);
		cleanCache = findView(R.id.rv_setting_clean_cache);
		loadImageSwitch = findView(R.id.im_setting_loadImageSwitch);
		fontBig = findView(R.id.tv_setting_font_big);
		fontMiddle = findView(R.id.tv_setting_font_middle);
		fontSmall = findView(R.id.tv_setting_font_small);
		usinghelp = findView(R.id.rv_setting_usinghelp);
		grade = findView(R.id.rv_setting_grade);
		recommend_friend = findView(R.id.rv_setting_recommend_friend);
		feedback = findView(R.id.rv_setting_feedback);
		checkversion = findView(R.id.rv_setting_checkversion);
		about = findView(R.id.rv_setting_about);

		// userBound
		findView(R.id.rv_setting_user_bound).setOnClickListener(this);
		loginuser.setOnClickListener(this);
		msgPushList.setOnClickListener(this);
		msgPushSetting.setOnClickListener(this);
		subList.setOnClickListener(this);
		cleanCache.setOnClickListener(this);
		loadImageSwitch.setOnClickListener(this);
		fontBig.setOnClickListener(this);
		fontMiddle.setOnClickListener(this);
		fontSmall.setOnClickListener(this);
		usinghelp.setOnClickListener(this);
		grade.setOnClickListener(this);
		recommend_friend.setOnClickListener(this);
		feedback.setOnClickListener(this);
		checkversion.setOnClickListener(this);
		about.setOnClickListener(this);

		// The toggle starts from the stored value, so the first click flips it away from the saved
		// setting.
		old_imgAble = SettingsManager.getInstance().getLoadImgAble();
		loadImageSwitch.setChecked(old_imgAble);

		fontSize = SettingsManager.getInstance().getFontSize();
		// For example, a stored 2 highlights the middle image, while an unknown value such as 0
		// falls through to small.
		if (fontSize == 3) {
			bigFontState();
		} else if (fontSize == 2) {
			middleFontState();
		} else {
			smallFontState();
		}
		// Must run after userName has been found, since it writes into that view.
		updataUserName();
		((TextView) findViewById(R.id.activity_bar_title))
				.setText(getString(R.string.setting));
		setCanRightSwipe(true);
	}

	protected void onResume() {
		super.onResume();
		// Refreshed here too, so that a login or logout made in a launched screen shows when this
		// screen comes back.
		updataUserName();
		updateCacheFileSize();
	}

	// 更新用户名显示
	public void updataUserName() {
		user = SYUserManager.getInstance().getUser();
		String name = null;
		// Only a user whose type is "1" counts as logged in; any other type, or no user, gets the
		// login prompt text instead.
		if (user != null && "1".equals(user.userType()))
			name = user.name();
		if (!TextUtils.isEmpty(name)) {
			userName.setText(user.name());
		} else {
			userName.setText(getResources().getString(
					R.string.settingActivity_user_login));
		}
	}

	private void updateCacheFileSize() {
		// Posting with zero delay runs the size lookup on this thread's looper after the current
		// lifecycle callback returns, not inline.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				TextView cache = (TextView) findViewById(R.id.tv_setting_cache_size);
				cache.setText(CacheUtils.getSize());
			}
		}, 0);
	}

	/**
	 * Each state method lights exactly one of the three font images and turns the other two off.
	 * It then returns its size code, so a caller can redraw and store the choice in one step.
	 */
	private int smallFontState() {
		fontBig.setBackgroundResource(R.drawable.font_big_off);
		fontMiddle.setBackgroundResource(R.drawable.font_middle_off);
		fontSmall.setBackgroundResource(R.drawable.font_small_on);

		return 1;
	}

	private int middleFontState() {
		fontBig.setBackgroundResource(R.drawable.font_big_off);
		fontMiddle.setBackgroundResource(R.drawable.font_middle_on);
		fontSmall.setBackgroundResource(R.drawable.font_small_off);

		return 2;
	}

	private int bigFontState() {
		fontBig.setBackgroundResource(R.drawable.font_big_on);
		fontMiddle.setBackgroundResource(R.drawable.font_middle_off);
		fontSmall.setBackgroundResource(R.drawable.font_small_off);

		return 3;
	}

	/**
	 * Every launched screen uses request code 0; their result codes arrive in onActivityResult,
	 * where 10 closes this screen too.
	 */
	private <T> void startActivityTo(Intent intent, Class<T> activity) {
		intent.setClass(this, activity);
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rv_setting_user_login:
			// Uses the same "1" user-type test as updataUserName, so the row's label and its
			// target agree.
			if (user != null && "1".equals(user.userType()))
				startActivityTo(intent, UserAccountActivity.class);
			else
				startActivityTo(intent, LoginActivity.class);
			break;
		case R.id.rv_setting_user_bound:
			startActivityTo(intent, AccountBoundActivity.class);
			break;
		case R.id.rv_setting_msgpush_list:
			startActivityTo(intent, FragmentMsgPushHistoryActivity.class);
			break;
		case R.id.rv_setting_msgpush_setting:
			startActivityTo(intent, MsgPushActivity.class);
			break;
		case R.id.rv_setting_sub_list:
			startActivityTo(intent, SettingSubListActivity.class);
			break;
		case R.id.rv_setting_clean_cache:
			showDialog(CLEAR_CACHE_DIALOG);
			break;
		case R.id.im_setting_loadImageSwitch:
			// XOR is true when the toggle now differs from the value at creation. Starting from
			// true, one click gives result 1 and a second click back gives 0, so the caller sees
			// only a net change. The new value is saved on every click.
			if (old_imgAble ^ loadImageSwitch.isChecked()) {
				setResult(1);
			} else {
				setResult(0);
			}
			SettingsManager.getInstance().setLoadImgAble(
					loadImageSwitch.isChecked());
			break;
		case R.id.tv_setting_font_big:
			// Redraws the images and saves the returned code as the new size.
			fontSize = bigFontState();
			SettingsManager.getInstance().setFontSize(fontSize);
			break;
		case R.id.tv_setting_font_middle:
			fontSize = middleFontState();
			SettingsManager.getInstance().setFontSize(fontSize);
			break;
		case R.id.tv_setting_font_small:
			fontSize = smallFontState();
			SettingsManager.getInstance().setFontSize(fontSize);
			break;
		case R.id.rv_setting_usinghelp:
			// Marks the launch as coming from settings for RecSubActivity.
			intent.putExtra("from_setting", "from_setting");
			startActivityTo(intent, RecSubActivity.class);
			break;
		case R.id.rv_setting_grade:
			Intent markIntent = new Intent(Intent.ACTION_VIEW);
			markIntent.setData(Uri.parse("market://details?id="
					+ getPackageName()));
			// Checks that some activity can handle the market link before starting it, because
			// startActivity with no handler would throw. When nothing can handle it, a toast is
			// shown instead.
			List<ResolveInfo> infos = getPackageManager().queryIntentActivities(
					markIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if (infos.size() > 0) {
				startActivity(markIntent);
			} else
				showToast(R.string.no_market);
			break;
		case R.id.rv_setting_recommend_friend:
			startActivityTo(intent, RecommendFriendActivity.class);
			break;
		case R.id.rv_setting_feedback:
			FeedbackAgent agent = new FeedbackAgent(this);
			UserInfo info = new UserInfo();
			// Keeps any contact entries the new UserInfo already holds, then adds the user id, the
			// name (or the guest label when it is empty) and the app version.
			Map<String, String> contact = info.getContact();
			if (contact == null) {
				contact = new HashMap<String, String>();
			}
			contact.put("用户ID", user.userId() + "");
			contact.put("用户名",
					StringUtils.isEmpty(user.name()) ? "游客" : user.name());
			contact.put("版本号", DeviceInfo.getAppVersion("") + "");
			info.setContact(contact);
			agent.setUserInfo(info);
			agent.startFeedbackActivity();
			break;
		case R.id.rv_setting_checkversion:
			PackageManager pm = getPackageManager();
			PackageInfo packageInfo;
			try {
				// Reads this app's own version. The name-not-found branch only logs, so no request
				// is sent in that case.
				packageInfo = pm.getPackageInfo(getPackageName(),
						PackageManager.GET_CONFIGURATIONS);
				int versionCode = packageInfo.versionCode;
				String versionName = packageInfo.versionName;
				// The token is an MD5 of two string resources joined together, sent along with the
				// version info.
				String igidKey = Md5Util.getMD5Str(getString(R.string.IGID)
						+ getString(R.string.KW));
				loadOrHistoryData(versionCode, versionName, igidKey);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case R.id.rv_setting_about:
			startActivityTo(intent, AboutActivity.class);
			break;
		}
	}

	/**
	 * Shows a short toast from a string resource id; used by the market check and by cache
	 * clearing.
	 */
	public void showToast(int id) {
		SouYueToast.makeText(this, id, Toast.LENGTH_SHORT).show();
	}

	// 清除缓存dialog
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case CLEAR_CACHE_DIALOG:
			dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.clear_cache_prompt)
					.setMessage(R.string.clear_cache_warning)
					.setPositiveButton(R.string.clear_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The progress dialog is shown first, and clearing waits 500
									// ms on a main-thread Handler so the dialog can appear. The
									// clearing then runs on the main thread, and the label is set
									// to the cleared text rather than measured again.
									showDialog(PROGRESS_DIALOG);
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											TextView cache = (TextView) findViewById(R.id.tv_setting_cache_size);
											CacheUtils.clear();
											CacheUtils.clearWebViewCache();
											cache.setText(getString(R.string.pref_clear_show));
											showToast(R.string.pref_clear_succ);
											dismissDialog(PROGRESS_DIALOG);
										}
									}, 500);
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			break;
		case PROGRESS_DIALOG:
			ProgressDialog d = new ProgressDialog(this);
			d.setMessage(getString(R.string.clearing));
			d.setIndeterminate(true);
			// Back can dismiss it early; dismissDialog in the clearing runnable still targets the
			// same id.
			d.setCancelable(true);
			dialog = d;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from any launched screen sets the "update" flag in sysp; result code 10 closes
		// this screen as well.
		switch (resultCode) {
		case RESULT_OK:
			sysp.putBoolean("update", true);
			break;
		case 10:
			finish();
			break;

		}
	}

	private AQuery aquery;
	private String newPackageUrl;

	/**
	 * Builds the version-check query from the app name, platform, version code, version name and
	 * token. It then passes this activity to AQueryHelper as the ILoadData receiver, so the answer
	 * arrives in onloadOrHistoryDataCallback.
	 */
	public void loadOrHistoryData(int versionCode, String versionName,
			String igidKey) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appName", getString(R.string.APP_NAME));
		params.put("from", "android");
		params.put("versionCode", versionCode + "");
		params.put("versionName", versionName);
		params.put("token", igidKey);
		String url = TradeUrlConfig.buildUrl(
				TradeUrlConfig.NEW_PACKAGE_CHECK, params);
		AQueryHelper.loadOrHistoryData(aquery, url, this, true);
	}

	/**
	 * The no-argument interface method does nothing; only the overload with parameters sends a
	 * request.
	 */
	@Override
	public void loadOrHistoryData() {

	}

	@Override
	public void onloadOrHistoryDataCallback(String url, File cacheFile,
			AjaxStatus status) {
		// Any status other than HTTP 200 ends the check silently, with no toast.
		if (status.getCode() == AjaxStatus.NETWORK_ERROR
				|| status.getCode() != 200) {
			return;
		}
		String dataStr;
		try {
			dataStr = TradeFileUtils.readDataFromFile(cacheFile);
			JSONObject jsonObject = new JSONObject(dataStr);
			// Response code 200 with a non-empty url opens the update dialog, and 200 with an
			// empty url shows an error toast. Code 0 logs the server's msg and reports that no
			// update exists. Other codes, and JSON parse failures, show nothing.
			if (jsonObject.getInt("code") == 200) {
				newPackageUrl = jsonObject.getString("url");
				if (!TextUtils.isEmpty(newPackageUrl)) {
					showUpdateDialog();
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.registerActivity_update_error), Toast.LENGTH_SHORT)
							.show();
				}
			} else if (jsonObject.getInt("code") == 0) {
				String errorMsg = jsonObject.getString("msg");
				Log.e("veldania", "update error msg===" + errorMsg);
				Toast.makeText(getApplicationContext(),
						getString(R.string.registerActivity_has_no_update),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 验证apk版本更新
	public void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so the user must pick a button. Confirm passes
		// newPackageUrl, which the callback has just set, to DownloadNewAppUtil.
		builder.setMessage(getString(R.string.app_update_alert))
				.setIcon(R.drawable.trade_ic_dialog_alert)
				.setTitle(getString(R.string.app_update_dialog_title))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.app_update),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								DownloadNewAppUtil.downLoadApk(
										SettingActivity.this, newPackageUrl);
							}
						})
				.setNegativeButton(getString(R.string.app_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						}).create().show();
	}
}
