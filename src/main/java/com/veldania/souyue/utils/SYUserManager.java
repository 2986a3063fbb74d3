/*
 * Builds a User from five preference keys on every read and writes those keys back on every set,
 * so the stored values are the only state.
 */
package com.veldania.souyue.utils;

import com.veldania.souyue.module.User;

/** The current user, kept in SYSharedPreferences; a guest until one is set. */
public class SYUserManager {
	private static final SYUserManager instance = new SYUserManager();

	public static SYUserManager getInstance() {
		return instance;
	}

	public User getUser() {
		SYSharedPreferences sp = SYSharedPreferences.getInstance();
		User user = new User();
		user.userId_$eq(sp.getLong("user_id", 0));
		user.name_$eq(sp.getString("user_name", null));
		user.image_$eq(sp.getString("user_image", null));
		user.token_$eq(sp.getString("user_token", null));
		// Missing keys give id 0, a null name, image and token, and type "0".
		user.userType_$eq(sp.getString("user_type", "0"));
		return user;
	}

	public void setUser(User user) {
		SYSharedPreferences sp = SYSharedPreferences.getInstance();
		// Five separate commits, one per key.
		sp.putLong("user_id", user.userId());
		sp.putString("user_name", user.name());
		sp.putString("user_image", user.image());
		sp.putString("user_token", user.token());
		sp.putString("user_type", user.userType());
	}
}
