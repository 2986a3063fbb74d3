/*
 * Opens WebSrcViewActivity for a push, using the info's toString as the URL and doing nothing when
 * the info is null.
 */
package com.veldania.souyue.service;

import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.activity.WebSrcViewActivity;

import java.io.Serializable;

public class StartActivityServiceTwo {
	/** A push's info is the url of the pushed page; it opens in WebSrcViewActivity. */
	public static void onStart(Serializable pushInfo, Context context) {
		if (pushInfo == null)
			return;
		Intent intent = new Intent(context, WebSrcViewActivity.class);
		intent.putExtra("source_url", pushInfo.toString());
		context.startActivity(intent);
	}
}
