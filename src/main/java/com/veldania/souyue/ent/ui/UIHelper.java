/*
 * Builds server URLs for the enterprise square and for one enterprise's home page, and opens them
 * in WebSrcViewActivity through the source_url extra.
 */
package com.veldania.souyue.ent.ui;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.ZSEncode;

/** The enterprise pages, pages of the server shown in WebSrcViewActivity. */
public class UIHelper {
	public static void showEntSquare(Activity activity) {
		open(activity, UrlConfig.entSquare);
	}

	public static void showEntHomeFromSouyue(Activity activity, String title, String entId, boolean fromSearch) {
		// entId and title are URI-encoded so they stay intact as query values; fromSearch plays no
		// part in the URL.
		open(activity, UrlConfig.entHome + "?id=" + ZSEncode.encodeURI(entId) + "&title=" + ZSEncode.encodeURI(title));
	}

	private static void open(Activity activity, String url) {
		Intent intent = new Intent(activity, WebSrcViewActivity.class);
		intent.putExtra("source_url", url);
		activity.startActivity(intent);
	}
}
