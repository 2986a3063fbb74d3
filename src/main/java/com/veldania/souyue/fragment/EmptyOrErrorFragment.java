/*
 * Displays one centred TextView that fills the fragment.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Shows the tip text of its argument viewTipText. */
public class EmptyOrErrorFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView tip = new TextView(getActivity());
		tip.setGravity(Gravity.CENTER);
		// The argument must be a string resource id, since setText(int) resolves it as one.
		tip.setText(getArguments().getInt("viewTipText"));
		return tip;
	}
}
