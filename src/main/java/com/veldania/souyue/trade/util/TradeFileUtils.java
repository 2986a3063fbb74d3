/*
 * Reads a whole file into memory in one call and decodes it as UTF-8; TradeListFragment reads
 * cached answers with it.
 */
package com.veldania.souyue.trade.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class TradeFileUtils {
	/** The file's text, or "" when it can't be read. */
	public static String readDataFromFile(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
