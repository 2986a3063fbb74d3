/*
 * Reuses ProgressBarHelper on the left menu's loading ids and routes error taps to its own
 * listener with true.
 */
package com.veldania.souyue.ui;

import android.app.Activity;
import android.view.View;

import com.veldania.souyue.R;

/** ProgressBarHelper for the left menu's loading views. */
public class LeftProgressBarHelper extends ProgressBarHelper {
	public interface LeftProgressBarClickListener { void ClickRefresh(boolean isHomePage); }
	private LeftProgressBarClickListener listener;

	public LeftProgressBarHelper(Activity a, View v) {
		super(a, v, R.id.ll_left_loading, R.id.pb_left_loading, R.id.tv_left_loading);
	}

	public void setProgressBarClickListener(LeftProgressBarClickListener l) {
		listener = l;
	}

	@Override
	protected void refresh() {
		if (listener != null)
			listener.ClickRefresh(true);
	}
}
