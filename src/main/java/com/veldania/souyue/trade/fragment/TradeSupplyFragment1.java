/*
 * Same page as TradeSupplyFragment; only newInstance differs, returning this subclass with the
 * given arguments.
 */
package com.veldania.souyue.trade.fragment;

import android.os.Bundle;

/** TradeSupplyFragment for template 3 (SupplyAdapter picks its rows by template). */
public class TradeSupplyFragment1 extends TradeSupplyFragment {
	public static TradeSupplyFragment1 newInstance(Bundle args) {
		TradeSupplyFragment1 f = new TradeSupplyFragment1();
		f.setArguments(args);
		return f;
	}
}
