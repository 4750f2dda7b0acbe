/*
 * Forwards info, warning and error messages to android.util.Log with a fixed prefix on each tag,
 * but only while debugEnabled is true.
 */
package com.syvitix.download.log;

import android.util.Log;

public class Logger {

	private static boolean debugEnabled = false;
	
	public static void i(String TAG, String msg){
		if (debugEnabled) {
			Log.i("weny " + TAG, msg);
		}
	}
	
	public static void w(String TAG, String msg){
		if (debugEnabled) {
			Log.w("weny " + TAG, msg);
		}
	}
	
	public static void e(String TAG, String msg){
		if (debugEnabled) {
			Log.e("weny " + TAG, msg);
		}
	}
}
