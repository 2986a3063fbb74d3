/*
 * Builds a SlidingMenu in onCreate and makes it the window's root, then routes later layouts into
 * its panes, so those calls must come after super.onCreate. The toggle methods pass straight
 * through to it.
 */
package com.veldania.souyue.ui.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veldania.souyue.ui.lib.SlidingMenu;
import com.veldania.souyue.utils.SYSharedPreferences;

/** A FragmentActivity whose window holds a SlidingMenu: setContentView fills the content, setBehindContentView the menu. */
public class SlidingFragmentActivity extends FragmentActivity {
	protected SYSharedPreferences sysp;
	private SlidingMenu sm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sysp = SYSharedPreferences.getInstance();
		sm = new SlidingMenu(this);
		// Calls the base setContentView directly, since the override here would put sm into its
		// own content pane.
		super.setContentView(sm);
	}

	@Override
	public void setContentView(int id) {
		// sm is the parent only for layout params; attaching is left to setContent.
		setContentView(getLayoutInflater().inflate(id, sm, false));
	}

	@Override
	public void setContentView(View v) {
		sm.setContent(v);
	}

	public void setBehindContentView(int id) {
		sm.setMenu(getLayoutInflater().inflate(id, sm, false));
	}

	public SlidingMenu getSlidingMenu() { return sm; }
	public void toggle() { sm.toggle(); }
	public void showMenu() { sm.showMenu(); }
	public void showContent() { sm.showContent(); }
}
