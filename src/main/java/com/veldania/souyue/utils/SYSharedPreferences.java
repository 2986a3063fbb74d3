/*
 * Single shared instance over the private preferences file "souyue", fetched from MainApplication
 * on every call. Each setter opens an editor and commits at once, one write per call. Getters
 * return the given default for a missing key.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.souyue.MainApplication;

public class SYSharedPreferences {
	private static final SYSharedPreferences instance = new SYSharedPreferences();

	public static SYSharedPreferences getInstance() {
		return instance;
	}

	private SharedPreferences sp() {
		return MainApplication.getInstance().getSharedPreferences("souyue", Context.MODE_PRIVATE);
	}

	/**
	 * commit writes synchronously on the calling thread, and its success result is dropped.
	 */
	public void putInt(String key, int v) { sp().edit().putInt(key, v).commit(); }
	public int getInt(String key, int def) { return sp().getInt(key, def); }
	public void putBoolean(String key, boolean v) { sp().edit().putBoolean(key, v).commit(); }
	public boolean getBoolean(String key, boolean def) { return sp().getBoolean(key, def); }
	public void putString(String key, String v) { sp().edit().putString(key, v).commit(); }
	public String getString(String key, String def) { return sp().getString(key, def); }
	public void putLong(String key, long v) { sp().edit().putLong(key, v).commit(); }
	public long getLong(String key, long def) { return sp().getLong(key, def); }
	public void remove(String key) { sp().edit().remove(key).commit(); }
}
