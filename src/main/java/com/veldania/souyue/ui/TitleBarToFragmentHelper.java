/*
 * Finds the title bar's views once and keeps the title and share button for later changes. The
 * search button's id comes from the caller, and its visibility is fixed at construction.
 */
package com.veldania.souyue.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;

/** The title bar (layout title_fragment_bar): title text, share button, search button. */
public class TitleBarToFragmentHelper {
	private TextView title;
	private View share;

	/** v: the title bar, null for the activity's; l (if any) hears the share and search buttons */
	public TitleBarToFragmentHelper(Activity a, View.OnClickListener l, View v, int searchId, boolean showSearch) {
		title = (TextView) find(a, v, R.id.title_fragment_bar_title);
		// Share keeps the layout's own visibility until showShare is called.
		share = find(a, v, R.id.btn_title_fragment_bar_share);
		View search = find(a, v, searchId);
		search.setVisibility(showSearch ? View.VISIBLE : View.GONE);
		if (l != null) {
			share.setOnClickListener(l);
			// One listener hears both buttons, so it has to tell them apart by view id.
			search.setOnClickListener(l);
		}
	}

	private static View find(Activity a, View v, int id) {
		return v == null ? a.findViewById(id) : v.findViewById(id);
	}

	public void setTxt(String s) {
		title.setText(s);
	}

	public void showShare(boolean b) {
		share.setVisibility(b ? View.VISIBLE : View.GONE);
	}
}
