/*
 * Points RssFragment at the trade news feed for one source, with pictures following the app-wide
 * picture setting.
 */
package com.veldania.souyue.trade.fragment;

import android.os.Bundle;

import com.veldania.souyue.fragment.RssFragment;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.ZSEncode;

/** The news of the category whose src is FLAG ("" all). */
public class TradeNewsFragment extends RssFragment {
	public static TradeNewsFragment newInstance(Bundle args) {
		TradeNewsFragment f = new TradeNewsFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	protected String url(Bundle args) {
		// FLAG goes through ZSEncode.encodeURI before it is appended as the src query value.
		return TradeUrlConfig.NEWS_URL + ZSEncode.encodeURI(args.getString("FLAG"));
	}

	@Override
	protected boolean imgable(Bundle args) {
		// args is not consulted; every news page follows the same global setting.
		return SettingsManager.getInstance().isLoadImage();
	}
}
