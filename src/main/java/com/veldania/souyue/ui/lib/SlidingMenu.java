/*
 * Stacks the menu behind the content and opens it by shifting the content right at once, without
 * animation. track claims a gesture that is a horizontal swipe opening or closing the menu, or a
 * tap on the content strip left showing. Listeners fire only on a real change.
 */
package com.veldania.souyue.ui.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** The menu (behind) under the content (above); showMenu() moves the content right, leaving behindOffset of it visible. */
public class SlidingMenu extends FrameLayout {
	public interface OnOpenListener { void onOpen(); }
	public interface OnCloseListener { void onClose(); }

	private final FrameLayout behind, above;
	/**
	 * The system's touch slop in px; a move must pass it across before it counts as a swipe.
	 */
	private final int slop;
	private int offset, mode, fadeTop, fadeBottom;
	/**
	 * owned: this gesture belongs to the menu; done: it already opened or closed the menu once.
	 */
	private boolean open, owned, done;
	private float downX, downY, scrollScale;
	private boolean fade;
	private Drawable shadow;
	private OnOpenListener openListener;
	private OnCloseListener closeListener;

	public SlidingMenu(Context context) {
		super(context);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View v) {
		above.removeAllViews();
		above.addView(v);
	}

	public void setMenu(View v) {
		behind.removeAllViews();
		behind.addView(v);
	}

	public void setShadowDrawable(Drawable d) { shadow = d; }
	public void setBehindScrollScale(float f) { scrollScale = f; }
	public void setFadeEnabled(boolean b) { fade = b; }
	/** 1: a swipe to the right anywhere on the content opens the menu; 2: no swipe opens it */
	public void setTouchModeAbove(int mode) { this.mode = mode; }
	public void setFadeScrollTop(int y) { fadeTop = y; }
	public void setFadeScrollBottom(int y) { fadeBottom = y; }
	public void setOnOpenListener(OnOpenListener l) { openListener = l; }
	public void setOnCloseListener(OnCloseListener l) { closeListener = l; }
	public boolean isMenuShowing() { return open; }

	public void setBehindOffsetRes(int resId) {
		offset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) behind.getLayoutParams()).rightMargin = offset;
		behind.requestLayout();
		place();
	}

	public void showMenu() {
		if (open)
			return;
		open = true;
		place();
		if (openListener != null)
			openListener.onOpen();
	}

	public void showContent() {
		if (!open)
			return;
		open = false;
		place();
		if (closeListener != null)
			closeListener.onClose();
	}

	public void toggle() {
		if (open)
			showContent();
		else
			showMenu();
	}

	private void place() {
		// Example: width 1080 and offset 200 shift the content by 880, leaving its left 200 px at
		// the right edge. max keeps the shift at 0 while the width is still 0.
		above.setTranslationX(open ? Math.max(0, getWidth() - offset) : 0);
		behind.setVisibility(open ? VISIBLE : INVISIBLE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Re-places after a size change because the shift depends on the width.
		place();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		// Claiming every event keeps the rest of a taken gesture coming here.
		return true;
	}

	/** true once the gesture is the menu's: a swipe that opens or closes it, or a touch on the content's visible part while open */
	private boolean track(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			done = false;
			// A down on the visible content strip while open belongs to the menu from the start.
			owned = open && x >= getWidth() - offset;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - downX, dy = y - downY;
			if (!done && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
				if (open && dx < 0) {
					owned = done = true;
					showContent();
				} else if (!open && dx > 0 && mode == 1 && (downY < fadeTop || downY >= fadeBottom)) {
					owned = done = true;
					showMenu();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (owned && !done)
				showContent(); // a tap on the content's visible part
		// ACTION_UP falls through on purpose, so both end events report and clear owned.
		case MotionEvent.ACTION_CANCEL:
			boolean o = owned;
			owned = false;
			return o;
		}
		return owned;
	}
}
