/*
 * Serializable menu entry parsed from the home-page JSON. Its fields default to empty strings, so
 * comparisons and checks work on fields that were never set.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

public class HomePageItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The enum names match the category strings, but the field stays a plain String and the
	 * is-methods compare it with literals.
	 */
	public enum CATEGORY {
		srp, selfCreate, discount, business, square, app, url, rss, group, system, favorite, trade
	}

	private String category = "", title = "", url = "", keyword = "", srpId = "", entId = "";

	public String category() { return category; }
	public void category_$eq(String v) { category = v; }
	public String title() { return title; }
	public void title_$eq(String v) { title = v; }
	public String url() { return url; }
	public void url_$eq(String v) { url = v; }
	public String keyword() { return keyword; }
	public void keyword_$eq(String v) { keyword = v; }
	public String srpId() { return srpId; }
	public void srpId_$eq(String v) { srpId = v; }
	public String entId() { return entId; }
	public void entId_$eq(String v) { entId = v; }

	/**
	 * equals is called on the literal, so a null category gives false instead of throwing.
	 */
	public boolean isBusiness() { return "business".equals(category); }
	public boolean isSystem() { return "system".equals(category); }
	public boolean isRss() { return "rss".equals(category); }
	public boolean isGroup() { return "group".equals(category); }
}
