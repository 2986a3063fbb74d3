/*
 * Empty Activity subclass, adding nothing to the platform Activity class.
 */
package com.veldania.souyue.activity;

import android.app.Activity;

public class UserAccountActivity extends Activity {
}
