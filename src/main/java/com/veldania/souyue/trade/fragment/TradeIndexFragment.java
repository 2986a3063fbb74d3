/*
 * Builds the trade page: a title and three bottom buttons, each swapping a CommonNaviFragment of
 * its type into trade_index_content. BUTTONS and TYPES line up by index, so button i opens type i,
 * and the first one is shown on creation.
 */
package com.veldania.souyue.trade.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.souyue.R;

/** The trade page: a CommonNaviFragment whose type the bottom buttons choose. */
public class TradeIndexFragment extends Fragment implements View.OnClickListener {
	/**
	 * Must keep the same order and length as TYPES.
	 */
	private static final int[] BUTTONS = { R.id.trade_btn_inquery, R.id.trade_btn_supply, R.id.trade_btn_contact };
	private static final int[] TYPES = { CommonNaviFragment.TYPE_INQUERY, CommonNaviFragment.TYPE_SUPPLY,
			CommonNaviFragment.TYPE_CONTACT };
	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.trade_index, container, false);
		((TextView) root.findViewById(R.id.title_fragment_bar_title)).setText(R.string.trade_title);
		for (int id : BUTTONS)
			root.findViewById(id).setOnClickListener(this);
		show(0);
		return root;
	}

	public void onClick(View v) {
		// A tap on the already selected button does nothing, so its page isn't rebuilt.
		for (int i = 0; i < BUTTONS.length; i++)
			if (BUTTONS[i] == v.getId() && !v.isSelected())
				show(i);
	}

	private void show(int index) {
		// Marks only the chosen button selected, which onClick checks to skip repeat taps.
		for (int i = 0; i < BUTTONS.length; i++)
			root.findViewById(BUTTONS[i]).setSelected(i == index);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.trade_index_content, CommonNaviFragment.newInstance(TYPES[index])).commit();
	}
}
