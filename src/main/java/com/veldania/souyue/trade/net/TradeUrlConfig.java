/*
 * Holds the trade server's addresses, all under UrlConfig.HOST plus "/trade", two app-wide
 * switches and a helper that appends query parameters. Addresses ending in "=" expect their one
 * value appended directly.
 */
package com.veldania.souyue.trade.net;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.ZSEncode;

import java.util.Map;

public class TradeUrlConfig {
	public static final String HOST = UrlConfig.HOST + "/trade";
	public static final String CATEGORY_URL = HOST + "/category";
	public static final String CATEGORY_PROD_URL = HOST + "/prodcate";
	public static final String RECOMMENDATION_MEMBERS = HOST + "/members";
	public static final String NEWS_URL = HOST + "/news?src=";
	public static final String PRODUCTS_URL = HOST + "/products?cid=";
	public static final String COMPANIES_URL = HOST + "/companies?classid=";
	public static final String NEW_PACKAGE_CHECK = HOST + "/update";
	/** false puts the push service into its test mode */
	public static boolean PUSH_ONLINE = true;
	/** the app's template: 1, 2 or 3 */
	public static int TEMPLATE = 1;

	public static String buildUrl(String url, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(url);
		// The first parameter gets "?" unless the url already has one, so "h/news?src=x" gains
		// "&k=..." while "h/category" gains "?k=...".
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sep).append(ZSEncode.encodeURI(e.getKey())).append('=')
					.append(ZSEncode.encodeURI(e.getValue() == null ? "" : e.getValue()));
			sep = '&';
		}
		return sb.toString();
	}

	public static boolean isTmp1() { return TEMPLATE == 1; }
	public static boolean isTmp2() { return TEMPLATE == 2; }
	public static boolean isTmp3() { return TEMPLATE == 3; }
}
