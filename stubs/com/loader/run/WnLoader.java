/*
 * Stand-in for the WnLoader ad SDK, which no registry serves. It shows no ad: wnsp logs that it
 * shows the full-screen ad for the configured app key.
 */
package com.loader.run;

import android.content.Context;
import android.util.Log;

public class WnLoader {
	private static final String TAG = "WnLoader";
	private static String appKey;

	public static void config(Context context, String key, String channel) {
		appKey = key;
		Log.i(TAG, "config " + key + " channel " + channel);
	}

	public static void declarationLst() {
		Log.i(TAG, "declarationLst");
	}

	public static void init(Context context) {
		Log.i(TAG, "init " + appKey);
	}

	public static void wnsp(Context context, Object listener) {
		Log.i(TAG, "wnsp full-screen ad for " + appKey);
	}
}
