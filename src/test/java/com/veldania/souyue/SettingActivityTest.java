/*
 * Checks the settings screen, reached the way a user reaches it: by tapping the home screen's
 * settings button and building SettingActivity from the intent that started. Each test opens it
 * through open(), then clicks rows and inspects started intents, toasts, dialogs, the activity's
 * result and SettingsManager's stored values. click() returns the next started intent, or null
 * when a row starts nothing. Cache tests write real files into the cache directory and read the
 * size text that CacheUtils gives.
 */
package com.veldania.souyue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.androidquery.callback.AjaxStatus;
import com.umeng.fb.FeedbackAgent;
import com.veldania.souyue.activity.*;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;

/** Every row of the settings screen, opened from the home screen's settings button. */
public class SettingActivityTest extends AppTest {
	SettingActivity settings;

	void open() {
		startHome();
		view(home, R.id.bt_home_setting_subscribe).performClick();
		// Building from the started intent gives the screen any extras the home screen put on it.
		settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	int background(int id) {
		// Gives the resource id a view's background came from, which tells whether a font button
		// is drawn as on.
		return shadowOf(view(settings, id).getBackground()).getCreatedFromResId();
	}

	Intent click(int id) {
		view(settings, id).performClick();
		// Null when the click started no activity.
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void opensWithTheUserAndSettings() {
		SettingsManager.getInstance().setLoadImgAble(false);
		SettingsManager.getInstance().setFontSize(3);
		open();
		assertEquals(settings.getString(R.string.setting), text(settings, R.id.activity_bar_title));
		assertEquals(settings.getString(R.string.settingActivity_user_login), text(settings, R.id.tv_setting_user_name));
		assertFalse(((ToggleButton) view(settings, R.id.im_setting_loadImageSwitch)).isChecked());
		// Font size 3 is shown by the big button's on background, and pictures off by an unchecked
		// toggle.
		assertEquals(R.drawable.font_big_on, background(R.id.tv_setting_font_big));
		// The cache size is filled in later, so the test waits for the text to match.
		waitFor(() -> text(settings, R.id.tv_setting_cache_size).equals(CacheUtils.getSize()));
	}

	@Test
	public void rowsOpenTheirScreens() {
		open();
		int[] ids = { R.id.rv_setting_user_login, R.id.rv_setting_user_bound, R.id.rv_setting_msgpush_list,
				R.id.rv_setting_msgpush_setting, R.id.rv_setting_sub_list, R.id.rv_setting_usinghelp,
				R.id.rv_setting_recommend_friend, R.id.rv_setting_about };
		// screens[i] is the activity that ids[i] must open, and each must be declared in the
		// manifest.
		Class<?>[] screens = { LoginActivity.class, AccountBoundActivity.class, FragmentMsgPushHistoryActivity.class,
				MsgPushActivity.class, SettingSubListActivity.class, RecSubActivity.class, RecommendFriendActivity.class,
				AboutActivity.class };
		for (int i = 0; i < ids.length; i++) {
			Intent next = click(ids[i]);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertNotNull(settings.getPackageManager().resolveActivity(next, 0));
		}
		// The help row marks its intent with a from_setting extra.
		assertEquals("from_setting", click(R.id.rv_setting_usinghelp).getStringExtra("from_setting"));
		User user = new User();
		user.userType_$eq("1");
		user.name_$eq("张三");
		SYUserManager.getInstance().setUser(user);
		settings.updataUserName();
		assertEquals("张三", text(settings, R.id.tv_setting_user_name));
		// Once a registered user is shown, the login row opens the account screen.
		assertEquals(UserAccountActivity.class.getName(), click(R.id.rv_setting_user_login).getComponent().getClassName());
	}

	@Test
	public void clearCacheAsksThenEmptiesTheCache() throws Exception {
		open();
		CacheUtils.clear();
		File f = new File(settings.getCacheDir(), "page");
		// 1,572,864 bytes is 1.5 × 1,048,576, shown as "1.50MB"; rewriting the file to 2,048 bytes
		// gives "2.00KB".
		Files.write(f.toPath(), new byte[3 * 1024 * 1024 / 2]);
		assertEquals("1.50MB", CacheUtils.getSize());
		Files.write(f.toPath(), new byte[2048]);
		assertEquals("2.00KB", CacheUtils.getSize());
		view(settings, R.id.rv_setting_clean_cache).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The negative button keeps the file.
		settle(600);
		assertTrue(f.exists());
		view(settings, R.id.rv_setting_clean_cache).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the positive button the size text turns into pref_clear_show, the file is gone,
		// and pref_clear_succ is toasted.
		waitFor(() -> settings.getString(R.string.pref_clear_show).equals(text(settings, R.id.tv_setting_cache_size)));
		assertFalse(f.exists());
		assertEquals(settings.getString(R.string.pref_clear_succ), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pictureSwitchSetsResultWhenChanged() {
		open();
		// Pictures start on, so the first click turns them off and sets result 1, and the second
		// turns them back on and sets result 0.
		for (int result : new int[] { 1, 0 }) {
			view(settings, R.id.im_setting_loadImageSwitch).performClick();
			assertEquals(result == 0, SettingsManager.getInstance().getLoadImgAble());
			assertEquals(result, shadowOf(settings).getResultCode());
		}
	}

	@Test
	public void fontSizeIsSavedAndMarked() {
		open();
		int[] ids = { R.id.tv_setting_font_small, R.id.tv_setting_font_middle, R.id.tv_setting_font_big };
		int[] on = { R.drawable.font_small_on, R.drawable.font_middle_on, R.drawable.font_big_on };
		// The i-th button stores font size i+1, and only that button shows its on background.
		for (int i = 0; i < 3; i++) {
			view(settings, ids[i]).performClick();
			assertEquals(i + 1, SettingsManager.getInstance().getFontSize());
			for (int j = 0; j < 3; j++)
				assertEquals(i == j, background(ids[j]) == on[j]);
		}
	}

	@Test
	public void gradeOpensMarketOrSaysThereIsNone() {
		open();
		// With no market app, nothing starts and no_market is toasted; once an app resolves the
		// market details URI for this package, that URI is opened.
		assertNull(click(R.id.rv_setting_grade));
		assertEquals(settings.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());
		ResolveInfo market = new ResolveInfo();
		market.activityInfo = new ActivityInfo();
		market.activityInfo.packageName = "market";
		market.activityInfo.name = "Market";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + settings.getPackageName()));
		shadowOf(settings.getPackageManager()).addResolveInfoForIntent(intent, market);
		assertEquals(intent.getData(), click(R.id.rv_setting_grade).getData());
	}

	@Test
	public void feedbackShowsTheContact() {
		open();
		// The feedback row's intent opens the feedback screen, whose first content view holds the
		// guest name, version 1.0 and a user ID line.
		ViewGroup content = Robolectric.buildActivity(FeedbackAgent.ConversationActivity.class, click(R.id.rv_setting_feedback))
				.setup().get().findViewById(android.R.id.content);
		String text = ((android.widget.TextView) content.getChildAt(0)).getText().toString();
		assertTrue(text, text.contains("用户名: 游客") && text.contains("版本号: 1.0") && text.contains("用户ID: "));
	}

	@Test
	public void resultsOfOpenedScreens() {
		open();
		// A result of -1, the OK code, from the about screen sets the "update" flag and keeps
		// settings open; a result of 10 finishes settings.
		shadowOf(settings).receiveResult(click(R.id.rv_setting_about), -1, null);
		assertTrue(SYSharedPreferences.getInstance().getBoolean("update", false));
		assertFalse(settings.isFinishing());
		shadowOf(settings).receiveResult(click(R.id.rv_setting_about), 10, null);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void swipeRightCloses() {
		open();
		// A rightward swipe across the whole window closes the screen.
		swipe(settings.getWindow().getDecorView(), 300);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void updateAnswerWithoutUrlShowsTheError() throws Exception {
		open();
		File answer = new File(settings.getCacheDir(), "answer");
		// An update answer with code 200 but an empty url toasts registerActivity_update_error.
		Files.write(answer.toPath(), "{\"code\":200,\"url\":\"\"}".getBytes());
		settings.onloadOrHistoryDataCallback("u", answer, new AjaxStatus(200, "OK"));
		assertEquals(settings.getString(R.string.registerActivity_update_error), ShadowToast.getTextOfLatestToast());
	}
}
