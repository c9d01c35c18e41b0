/*
 * Static facade that the host activity calls from its own lifecycle methods; each call fetches the
 * PluginManager singleton and passes the event on unchanged. It keeps no state, so events arrive
 * in whatever order the activity delivers them. Calls made before SYSDK.init reach an empty plugin
 * list and do nothing.
 */
package com.sy.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.s.core.plugin.PluginManager;

/**
 * 第三方sdk的生命周期<br>
 * Hands the activity's events to every SDK plugin; onDestroy also releases them.
 */
public final class SPluginWrapper {

	public static void onPause() {
		PluginManager.getInstance().onPause();
	}

	public static void onResume() {
		PluginManager.getInstance().onResume();
	}

	public static void onStart() {
		PluginManager.getInstance().onStart();
	}

	public static void onStop() {
		PluginManager.getInstance().onStop();
	}

	public static void onRestart() {
		PluginManager.getInstance().onRestart();
	}

	/**
	 * After this the plugins are released but still held, so later events still reach them.
	 */
	public static void onDestroy() {
		PluginManager.getInstance().onDestroy();
	}

	public static void onNewIntent(Intent intent) {
		PluginManager.getInstance().onNewIntent(intent);
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		PluginManager.getInstance().onWindowFocusChanged(hasFocus);
	}

	public static void onSaveInstanceState(Bundle outState) {
		PluginManager.getInstance().onSaveInstanceState(outState);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		PluginManager.getInstance().onConfigurationChanged(newConfig);
	}

	public static void onBackPressed() {
		PluginManager.getInstance().onBackPressed();
	}
}
