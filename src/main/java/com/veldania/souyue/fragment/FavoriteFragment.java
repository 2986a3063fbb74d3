/*
 * Points the RssFragment list at the favourites URL with the current user's token. Whether
 * pictures show comes from the app setting, not from the arguments.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.ZSEncode;

/** The user's favourites. */
public class FavoriteFragment extends RssFragment {
	@Override
	protected String url(Bundle args) {
		String token = SYUserManager.getInstance().getUser().token();
		// A null token is sent as an empty value.
		return UrlConfig.favorite + "?token=" + ZSEncode.encodeURI(token == null ? "" : token);
	}

	@Override
	protected boolean imgable(Bundle args) {
		return SettingsManager.getInstance().isLoadImage();
	}
}
