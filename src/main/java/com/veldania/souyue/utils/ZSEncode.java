/*
 * Percent-encodes a string for use in a URL with UTF-8, so a space becomes '+'.
 */
package com.veldania.souyue.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ZSEncode {
	public static String encodeURI(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Hands back the input unchanged rather than failing.
			return s;
		}
	}
}
