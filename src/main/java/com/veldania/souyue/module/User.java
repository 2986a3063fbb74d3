/*
 * Holder for a user's id, name, image, token and type, with _$eq setters; userType starts as "0",
 * and the others start as null or 0.
 */
package com.veldania.souyue.module;

public class User {
	private long userId;
	private String name, image, token, userType = "0";

	public long userId() { return userId; }
	public void userId_$eq(long v) { userId = v; }
	public String name() { return name; }
	public void name_$eq(String v) { name = v; }
	public String image() { return image; }
	public void image_$eq(String v) { image = v; }
	public String token() { return token; }
	public void token_$eq(String v) { token = v; }
	public String userType() { return userType; }
	public void userType_$eq(String v) { userType = v; }
}
