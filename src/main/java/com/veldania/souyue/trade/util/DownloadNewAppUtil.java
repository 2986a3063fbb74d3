/*
 * Queues a url with the system DownloadManager using a default request; the system service then
 * runs the download.
 */
package com.veldania.souyue.trade.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

public class DownloadNewAppUtil {
	/** Hands the new package's url to the system's DownloadManager. */
	public static void downLoadApk(Context context, String url) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		dm.enqueue(new DownloadManager.Request(Uri.parse(url)));
	}
}
