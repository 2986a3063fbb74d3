/*
 * Fetches a url as bytes, saves each good answer under the cache's trade folder and always hands
 * the listener that file. When a fetch fails without refresh and an earlier copy exists, the
 * failure is reported as 200 so the listener reads that copy.
 */
package com.veldania.souyue.trade.net;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.service.download.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Fetches a url into a file kept per url; a failed load without refresh hands back the last saved copy. */
public class AQueryHelper {
	public static void loadOrHistoryData(AQuery aquery, final String url, final ILoadData listener, final boolean refresh) {
		File dir = new File(MainApplication.getInstance().getCacheDir(), "trade");
		dir.mkdirs();
		// One file per url via its MD5 string; a later good answer overwrites it.
		final File file = new File(dir, Md5Util.getMD5Str(url));
		aquery.ajax(url, byte[].class, new AjaxCallback<byte[]>() {
			@Override
			public void callback(String u, byte[] data, AjaxStatus status) {
				if (data != null && status.getCode() == 200) {
					try {
						FileOutputStream out = new FileOutputStream(file);
						out.write(data);
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (!refresh && file.exists()) {
					status = new AjaxStatus(200, "history");
				}
				listener.onloadOrHistoryDataCallback(url, file, status);
			}
		});
	}
}
