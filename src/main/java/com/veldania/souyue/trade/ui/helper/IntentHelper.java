/*
 * Starts an activity and then sets its left_in / left_out animation, which must follow
 * startActivity to take effect.
 */
package com.veldania.souyue.trade.ui.helper;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.R;

public class IntentHelper {
	public static void startActivityWithAnim(Activity activity, Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
