/*
 * Thin wrapper over android.util.Log that tags every line SYSDK and gates only debug messages
 * behind a static flag, which starts off.
 */
package com.s.core.log;

import android.util.Log;

/**
 * SDK日志<br>
 * d is written only while debug output is on (SYSDK.setDebug); i, w and e always are.
 */
public final class Logger {

	private static final String TAG = "SYSDK";
	private static boolean debug = false;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void d(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
