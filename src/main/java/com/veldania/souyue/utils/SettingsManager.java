/*
 * Reads and writes the picture and font-size settings through SYSharedPreferences; the picture
 * decision also checks the network.
 */
package com.veldania.souyue.utils;

import android.content.Context;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.net.Http;

public class SettingsManager {
	private static final SettingsManager instance = new SettingsManager();

	public static SettingsManager getInstance() {
		return instance;
	}

	public boolean getLoadImgAble() {
		// Defaults to true, so pictures load until the user turns them off.
		return SYSharedPreferences.getInstance().getBoolean("loadImgAble", true);
	}

	public void setLoadImgAble(boolean able) {
		SYSharedPreferences.getInstance().putBoolean("loadImgAble", able);
	}

	/** Pictures load now: the setting is on, or the device is on WiFi. */
	public boolean isLoadImage() {
		Context ctx = MainApplication.getInstance();
		// Http.isWifi is only checked when the setting is off.
		return getLoadImgAble() || Http.isWifi(ctx);
	}

	/** 3 big, 2 middle, 1 small */
	public int getFontSize() {
		// Defaults to 2, the middle size.
		return SYSharedPreferences.getInstance().getInt("fontSize", 2);
	}

	public void setFontSize(int size) {
		SYSharedPreferences.getInstance().putInt("fontSize", size);
	}
}
