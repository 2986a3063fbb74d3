/*
 * Switches a loading area between progress, error and hidden, finding load_progress and load_error
 * inside the root it is given and listening for taps on that whole root.
 */
package com.veldania.souyue.trade.ui.helper;

import android.view.View;

import com.veldania.souyue.R;

/** Drives a trade_loading view: a progress bar while loading, an error text to tap for a retry. */
public class LoadingHelp implements View.OnClickListener {
	public interface LoadingClickListener {
		void onLoadFromError(LoadingHelp loadingHelp);
	}

	private View root, progress, error;
	private LoadingClickListener listener;

	public LoadingHelp(View root, LoadingClickListener listener) {
		this.root = root;
		this.listener = listener;
		progress = root.findViewById(R.id.load_progress);
		error = root.findViewById(R.id.load_error);
		root.setOnClickListener(this);
	}

	public void onLoading() {
		show(false);
	}

	public void onError() {
		show(true);
	}

	private void show(boolean err) {
		// Both states make the root visible again after a dismiss.
		root.setVisibility(View.VISIBLE);
		progress.setVisibility(err ? View.GONE : View.VISIBLE);
		error.setVisibility(err ? View.VISIBLE : View.GONE);
	}

	public void dismiss() {
		root.setVisibility(View.GONE);
	}

	public void onClick(View v) {
		// Taps while the progress bar shows are ignored, so only the error state starts a retry.
		if (error.getVisibility() == View.VISIBLE)
			listener.onLoadFromError(this);
	}
}
