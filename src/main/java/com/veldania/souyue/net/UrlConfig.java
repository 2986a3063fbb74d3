/*
 * Endpoint URLs are built once, when the class loads, from HOST, so changing the system property
 * after that leaves them as they were.
 */
package com.veldania.souyue.net;

public class UrlConfig {
	/** The server; the system property souyue.server points the app at another one. */
	public static final String HOST = System.getProperty("souyue.server", "http://127.0.0.1:8765");
	public static final String homepage30 = HOST + "/homepage30";
	public static final String homepage30my = HOST + "/homepage30my";
	public static final String favorite = HOST + "/favorite";
	public static final String clientId = HOST + "/clientid";
	public static final String entSquare = HOST + "/ent/square";
	public static final String entHome = HOST + "/ent/home";
	public static final String bible = HOST + "/bible";
}
