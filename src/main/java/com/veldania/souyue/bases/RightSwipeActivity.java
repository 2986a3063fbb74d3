/*
 * Base Activity that sees every touch before its views do. Once setCanRightSwipe(true) is called,
 * it finishes itself with a slide animation when a gesture ends far enough or fast enough to the
 * right. It also offers a shared-preferences singleton and a casting findView helper.
 */
package com.veldania.souyue.bases;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.veldania.souyue.R;
import com.veldania.souyue.utils.SYSharedPreferences;

/** An Activity that (after setCanRightSwipe(true)) closes on a swipe to the right. */
public class RightSwipeActivity extends Activity {
	protected SYSharedPreferences sysp = SYSharedPreferences.getInstance();
	private boolean canRightSwipe;
	private float downX, downY;
	private long downTime;

	/**
	 * The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
	 * assignment.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) { return (T) findViewById(id); }

	public void setCanRightSwipe(boolean b) { canRightSwipe = b; }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (canRightSwipe) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
				downY = ev.getY();
				downTime = ev.getEventTime();
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
				// far (a quarter of the screen) or fast (1000dp/s), and mostly across
				float dx = ev.getX() - downX, dy = ev.getY() - downY;
				float density = getResources().getDisplayMetrics().density;
				boolean far = dx > getResources().getDisplayMetrics().widthPixels / 4;
				// Speed is in px per second: 400 px in 200 ms gives 2000, above 1000 * 1.5 = 1500
				// at density 1.5; Math.max(1, ...) avoids dividing by zero when down and up share
				// a timestamp.
				boolean fast = dx > ViewConfiguration.get(this).getScaledTouchSlop()
						&& dx * 1000 / Math.max(1, ev.getEventTime() - downTime) > 1000 * density;
				// The move must be more than twice as wide as it is tall: 200 across with 90 down
				// passes, but 200 across with 120 down does not.
				if (dx > 2 * Math.abs(dy) && (far || fast)) {
					ev.setAction(MotionEvent.ACTION_CANCEL); // no click on the view under the finger
					// The cancel is still dispatched so views that received the down can drop
					// their pressed state.
					super.dispatchTouchEvent(ev);
					finish();
					overridePendingTransition(R.anim.right_in, R.anim.right_out);
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
