/*
 * Contract between a page and AQueryHelper: start a load, then receive the url, cache file and
 * status.
 */
package com.veldania.souyue.trade.net;

import com.androidquery.callback.AjaxStatus;

import java.io.File;

public interface ILoadData {
	void loadOrHistoryData();

	void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status);
}
