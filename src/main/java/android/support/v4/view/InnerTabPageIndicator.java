/*
 * Builds one clickable tab view per row of a BaseAdapter inside a horizontal LinearLayout, and
 * keeps the selected tab in step with the ViewPager that is its direct parent. The adapter's
 * data-set observer rebuilds the whole strip on every change. A tab click moves the pager and
 * tells the optional listener. The pager's page-change and adapter-change listeners are added
 * while the view is attached to a window and removed on detach; they call select, which flags one
 * tab selected and scrolls it to the centre. Without an enclosing ViewPager the strip still builds
 * and reports clicks, but it never marks a selection on its own.
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** A strip of tabs, one per item of its adapter, laid out by its ViewPager as a decor at the top. */
@ViewPager.DecorView
public class InnerTabPageIndicator extends HorizontalScrollView {
	public interface OnTabSelectedItemListener {
		void onTabSelectedItem(int position);
	}

	private final LinearLayout strip;
	private BaseAdapter adapter;
	private OnTabSelectedItemListener listener;
	/**
	 * Any change or invalidation of the adapter rebuilds every tab from scratch, so tab views are
	 * never reused between builds.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() { build(); }
		@Override
		public void onInvalidated() { build(); }
	};
	private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) { select(position); }
	};
	/**
	 * A new pager adapter may leave the current item at another index, so the selection is read
	 * again from the pager.
	 */
	private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
		@Override
		public void onAdapterChanged(ViewPager vp, PagerAdapter o, PagerAdapter n) { select(vp.getCurrentItem()); }
	};

	public InnerTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		strip = new LinearLayout(context);
		strip.setGravity(Gravity.CENTER_VERTICAL);
		// The strip wraps its width so it can grow wider than this scroll view and be scrolled,
		// and it fills the height.
		addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		// Stays hidden until build finds at least one item.
		setVisibility(GONE);
	}

	public void setViewAdapter(BaseAdapter adapter) {
		// The previous adapter is unregistered first so it can no longer trigger rebuilds of this
		// strip.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		build();
	}

	public void setOnTabSelectedItemListener(OnTabSelectedItemListener l) {
		listener = l;
	}

	private void build() {
		strip.removeAllViews();
		// A null adapter counts as zero items, so the strip is emptied and the visibility step
		// below hides the view.
		int n = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < n; i++) {
			final int position = i;
			// No convertView is passed, so the adapter inflates a fresh view for every tab.
			View tab = adapter.getView(i, null, strip);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The pager is looked up at click time rather than captured, so a parent
					// change after the build is respected.
					if (pager() != null)
						pager().setCurrentItem(position);
					if (listener != null)
						listener.onTabSelectedItem(position);
				}
			});
			strip.addView(tab);
		}
		setVisibility(n == 0 ? GONE : VISIBLE);
		if (pager() != null)
			select(pager().getCurrentItem());
	}

	/** marks the tab of the page selected and scrolls it into the middle */
	private void select(int position) {
		for (int i = 0; i < strip.getChildCount(); i++)
			strip.getChildAt(i).setSelected(i == position);
		// getChildAt gives null for an out-of-range position, such as an index past the last tab,
		// and then nothing is scrolled.
		final View tab = strip.getChildAt(position);
		if (tab != null)
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab: a tab at left 300 and 100 wide in a 400-wide view scrolls
					// to 300 - (400 - 100) / 2 = 150; HorizontalScrollView clamps targets outside
					// its range.
					scrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
	}

	private ViewPager pager() {
		ViewParent p = getParent();
		return p instanceof ViewPager ? (ViewPager) p : null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewPager pager = pager();
		if (pager != null) {
			pager.addOnPageChangeListener(pageListener);
			pager.addOnAdapterChangeListener(adapterListener);
			// Brings the strip in line with a page that was chosen before attachment.
			select(pager.getCurrentItem());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		ViewPager pager = pager();
		if (pager != null) {
			pager.removeOnPageChangeListener(pageListener);
			pager.removeOnAdapterChangeListener(adapterListener);
		}
		super.onDetachedFromWindow();
	}
}
