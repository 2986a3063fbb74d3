/*
 * Wraps AQuery string GETs for the app's server calls. Each public method names its call and
 * builds the URL. get runs the request, and parse turns the body into a typed result chosen by
 * that name. The result reaches the listener's success method, which takes the result and
 * optionally the AjaxStatus. HTTP failures and malformed JSON both end in onHttpError, and when
 * the listener has no success method the result is dropped silently.
 */
package com.veldania.souyue.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tuita.sdk.PushService;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.module.HomePage;
import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.ZSEncode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server and hands the answer to the listener's public method named after the call plus
 * "Success"; a failure goes to onHttpError(callName, status).
 */
public class Http {
	private IHttpListener listener;
	private AQuery aq;

	public Http(IHttpListener listener) {
		this.listener = listener;
		// Bound to the application singleton, which must exist before any Http is built.
		aq = new AQuery(MainApplication.getInstance());
	}

	public void homepage30() {
		get("homepage30", UrlConfig.homepage30);
	}

	public void homepage30my() {
		get("homepage30my", UrlConfig.homepage30my + "?token=" + token());
	}

	/**
	 * Call names that parse does not test for, such as this one and sysRecomentsOfMy, fall through
	 * to the keyword-list parsing.
	 */
	public void groupKeywords(String url) {
		get("groupKeywords", url);
	}

	public void sysRecomentsOfMy(String url) {
		get("sysRecomentsOfMy", url);
	}

	/** Sends the push client id and the stored place. */
	public void addClientId() {
		// City, province, latitude and longitude come from stored preferences and are empty when
		// never saved; lat and lng are appended without encoding.
		SYSharedPreferences sp = SYSharedPreferences.getInstance();
		get("addClientId", UrlConfig.clientId + "?token=" + token()
				+ "&clientId=" + ZSEncode.encodeURI(PushService.getClientId(MainApplication.getInstance()))
				+ "&city=" + ZSEncode.encodeURI(sp.getString("KEY_CITY", ""))
				+ "&province=" + ZSEncode.encodeURI(sp.getString("KEY_PROVINCE", ""))
				+ "&lat=" + sp.getString("KEY_LAT", "") + "&lng=" + sp.getString("KEY_LNG", ""));
	}

	private static String token() {
		String token = SYUserManager.getInstance().getUser().token();
		// Gives the encoded token, or an empty string when the user has none.
		return token == null ? "" : ZSEncode.encodeURI(token);
	}

	private void get(final String call, String url) {
		aq.ajax(url, String.class, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String body, AjaxStatus status) {
				// Only a 200 with a body counts as success, so a 404 or a request that never got
				// an answer goes to onHttpError.
				if (body == null || status.getCode() != 200) {
					listener.onHttpError(call, status);
					return;
				}
				try {
					Object result = parse(call, body);
					// Looked up by name on every response; getMethods sees only public methods,
					// inherited ones included.
					Method m = successMethod(call + "Success");
					if (m == null)
						return;
					// A two-parameter success method also receives the status, and any other arity
					// gets only the result.
					if (m.getParameterTypes().length == 2)
						m.invoke(listener, result, status);
					else
						m.invoke(listener, result);
				} catch (JSONException e) {
					// Malformed JSON is reported the same way as a failed request.
					listener.onHttpError(call, status);
				} catch (Exception e) {
					// Reflection failures, such as a success method whose parameter types don't
					// fit the result, are rethrown unchecked.
					throw new RuntimeException(e);
				}
			}
		});
	}

	private Method successMethod(String name) {
		for (Method m : listener.getClass().getMethods())
			if (m.getName().equals(name))
				return m;
		return null;
	}

	static Object parse(String call, String body) throws JSONException {
		if (call.equals("homepage30"))
			return items(new JSONArray(body));
		if (call.equals("homepage30my")) {
			JSONObject o = new JSONObject(body);
			HomePage page = new HomePage();
			// The null fallback leaves guestToken null when the key is absent.
			page.guestToken_$eq(o.optString("guestToken", null));
			page.guestId_$eq(o.optLong("guestId"));
			// A missing items array yields an empty list, since items accepts null.
			page.item_$eq(items(o.optJSONArray("items")));
			return page;
		}
		if (call.equals("addClientId"))
			return new JSONObject(body);
		// Every other call expects a JSON array of objects with title, keyword and url; an entry
		// that is not an object throws JSONException.
		JSONArray a = new JSONArray(body);
		List<GroupKeywordItem> list = new ArrayList<GroupKeywordItem>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			GroupKeywordItem k = new GroupKeywordItem();
			k.title_$eq(o.optString("title"));
			k.keyword_$eq(o.optString("keyword"));
			k.url_$eq(o.optString("url"));
			list.add(k);
		}
		return list;
	}

	private static List<HomePageItem> items(JSONArray a) throws JSONException {
		List<HomePageItem> list = new ArrayList<HomePageItem>();
		// The null check in the loop condition makes a null array produce an empty list.
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			HomePageItem it = new HomePageItem();
			// Absent keys become empty strings through optString, matching HomePageItem's
			// defaults.
			it.category_$eq(o.optString("category"));
			it.title_$eq(o.optString("title"));
			it.url_$eq(o.optString("url"));
			it.keyword_$eq(o.optString("keyword"));
			it.srpId_$eq(o.optString("srpId"));
			it.entId_$eq(o.optString("entId"));
			list.add(it);
		}
		return list;
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = network(MainApplication.getInstance());
		// With no active network the info is null, and that is reported as unavailable.
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = network(context.getApplicationContext());
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo network(Context context) {
		// getActiveNetworkInfo returns null when no network is active, and both callers check for
		// that.
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}
}
