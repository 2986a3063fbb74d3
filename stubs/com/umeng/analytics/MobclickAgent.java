/* Stand-in for the analytics SDK's online parameters: read from the SDK's local store, "" when unset. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences("umeng_online_params", Context.MODE_PRIVATE).getString(key, "");
	}
}
