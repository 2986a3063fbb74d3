/*
 * Result of the homepage30my call: the guest token and id plus the list of menu items, with _$eq
 * methods as setters.
 */
package com.veldania.souyue.module;

import java.util.ArrayList;
import java.util.List;

public class HomePage {
	private String guestToken;
	private long guestId;
	/**
	 * Starts as an empty list; the setter replaces it with whatever list it is given.
	 */
	private List<HomePageItem> item = new ArrayList<HomePageItem>();

	public String guestToken() { return guestToken; }
	public void guestToken_$eq(String v) { guestToken = v; }
	public long guestId() { return guestId; }
	public void guestId_$eq(long v) { guestId = v; }
	public List<HomePageItem> item() { return item; }
	public void item_$eq(List<HomePageItem> v) { item = v; }
}
