/*
 * Hides the soft keyboard for an activity, using its focused view's window token.
 */
package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SYInputMethodManager {
	private Activity activity;

	public SYInputMethodManager(Activity activity) {
		this.activity = activity;
	}

	public void hideSoftInput() {
		View focus = activity.getCurrentFocus();
		// With nothing focused there is no token, so nothing is hidden.
		if (focus != null)
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}
}
