/*
 * Empty Activity subclass with no behaviour beyond the platform Activity.
 */
package com.veldania.souyue.activity;

import android.app.Activity;

public class RecommendFriendActivity extends Activity {
}
