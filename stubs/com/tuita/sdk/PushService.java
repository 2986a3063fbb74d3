/* Stand-in for the push SDK's PushService: keeps its state and a client id; no push server. */
package com.tuita.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushService {
	private static boolean running, test;

	public static void setTest(Context context, boolean isTest) {
		test = isTest;
	}

	public static void startService(Context context) {
		running = true;
	}

	public static void stopService(Context context) {
		running = false;
	}

	public static boolean isRunning() {
		return running;
	}

	public static boolean isTest() {
		return test;
	}

	/** This device's client id, made once and kept. */
	public static String getClientId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("tuita_push", Context.MODE_PRIVATE);
		String id = sp.getString("clientId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("clientId", id).commit();
		}
		return id;
	}
}
