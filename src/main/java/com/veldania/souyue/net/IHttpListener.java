/*
 * Error callback that Http calls with the failed call's name and its status.
 */
package com.veldania.souyue.net;

import com.androidquery.callback.AjaxStatus;

public interface IHttpListener {
	void onHttpError(String methodName, AjaxStatus as);
}
