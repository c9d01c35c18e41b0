/*
 * Posts a short Toast through the activity's UI thread, so it can be called from any thread.
 */
package com.s.core.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * 提示消息
 */
public final class MessageUtils {

	/**
	 * Shows msg as a Toast on the UI thread.
	 */
	public static void show(final Activity activity, final String msg) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
