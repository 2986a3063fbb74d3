/*
 * Serializable holder for a keyword's title, keyword and url, so it can travel in a Bundle; the
 * _$eq methods are its setters.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

public class GroupKeywordItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title, keyword, url;

	public String title() { return title; }
	public void title_$eq(String v) { title = v; }
	public String keyword() { return keyword; }
	public void keyword_$eq(String v) { keyword = v; }
	public String url() { return url; }
	public void url_$eq(String v) { url = v; }
}
