/*
 * Switches a loading area between a spinner with text, a net-error text and hidden. Only the error
 * state turns a tap on the area into refresh, which subclasses may override.
 */
package com.veldania.souyue.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.souyue.R;

/** The loading view of the content: loading, net error (a tap retries) or gone. */
public class ProgressBarHelper {
	public interface ProgressBarClickListener { void clickRefresh(); }
	public View loading;
	private ProgressBar pb;
	private TextView tv;
	/**
	 * Set by show and cleared by goneLoading; the tap handler reads it to decide on a retry.
	 */
	private boolean error;
	private ProgressBarClickListener listener;

	/** v: the view holding the loading views, null for the activity's */
	public ProgressBarHelper(Activity a, View v) {
		this(a, v, R.id.ll_data_loading, R.id.pb_loading, R.id.tv_loading);
	}

	/**
	 * Subclasses pass their own root, bar and text ids here, as LeftProgressBarHelper does.
	 */
	protected ProgressBarHelper(Activity a, View v, int rootId, int pbId, int tvId) {
		// A null v looks the ids up in the activity; otherwise only inside v.
		loading = v == null ? a.findViewById(rootId) : v.findViewById(rootId);
		pb = (ProgressBar) loading.findViewById(pbId);
		tv = (TextView) loading.findViewById(tvId);
		loading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (error)
					refresh();
			}
		});
	}

	protected void refresh() {
		if (listener != null)
			listener.clickRefresh();
	}

	public void setProgressBarClickListener(ProgressBarClickListener l) {
		listener = l;
	}

	public void showLoading() {
		show(false, R.string.loading_ing);
	}

	public void showNetError() {
		show(true, R.string.net_error_retry);
	}

	private void show(boolean err, int text) {
		error = err;
		loading.setVisibility(View.VISIBLE);
		// The text stays visible in both states; only the bar hides on error.
		pb.setVisibility(err ? View.GONE : View.VISIBLE);
		tv.setText(text);
	}

	public void goneLoading() {
		error = false;
		loading.setVisibility(View.GONE);
	}
}
