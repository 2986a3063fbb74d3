/*
 * Hashes a string to lowercase hex MD5, two digits per byte, so a 16-byte digest gives 32
 * characters.
 */
package com.veldania.souyue.service.download;

import java.security.MessageDigest;

public class Md5Util {
	/** The hex MD5 of the string's UTF-8 bytes. */
	public static String getMD5Str(String str) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
