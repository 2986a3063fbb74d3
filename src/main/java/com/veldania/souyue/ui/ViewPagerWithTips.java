/*
 * Watches each gesture before the pager handles it and reports a pull past either end to
 * listeners, without changing the paging itself.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager that tells when the user pulls left past the last page (end) or right before the first (begin). */
public class ViewPagerWithTips extends ViewPager {
	public interface OnEndListener { void onEndListener(); }
	public interface OnBeginListener { void onBeginListener(); }

	private OnEndListener end;
	private OnBeginListener begin;
	/**
	 * Default 0 lets every touch count.
	 */
	private int topEdge;
	private float downX, downY;
	/**
	 * True from a down at or below topEdge until the gesture fires once.
	 */
	private boolean tracking;

	public ViewPagerWithTips(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnEndListener(OnEndListener l) { end = l; }
	public void setOnBeginListener(OnBeginListener l) { begin = l; }
	/** touches starting above y = px do not count */
	public void setTopEdge(int px) { topEdge = px; }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			tracking = downY >= topEdge;
			break;
		case MotionEvent.ACTION_MOVE:
			// a pull of a fifth of the width, more across than down, fires once per gesture
			float dx = ev.getX() - downX;
			int n = getAdapter() == null ? 0 : getAdapter().getCount();
			// Example: a width of 1080 gives a 216 px threshold (integer division). A move of dx
			// -300, dy 40 on the last page fires end, then clearing tracking stops further calls
			// in that gesture.
			if (tracking && n > 0 && Math.abs(dx) > getWidth() / 5 && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				tracking = false;
				if (dx < 0 && getCurrentItem() == n - 1 && end != null)
					end.onEndListener();
				else if (dx > 0 && getCurrentItem() == 0 && begin != null)
					begin.onBeginListener();
			}
			break;
		}
		// Every event still reaches the pager, so normal paging is unaffected.
		return super.dispatchTouchEvent(ev);
	}
}
