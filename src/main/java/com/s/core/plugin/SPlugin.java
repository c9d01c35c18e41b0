/*
 * Base class that keeps the activity a plugin was inited with and offers empty lifecycle hooks
 * plus release, so a subclass overrides only what it needs.
 */
package com.s.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * SDK插件基类<br>
 * PluginManager creates each plugin, calls init and hands it the activity's events through these
 * hooks; a plugin overrides the ones it needs.
 */
public abstract class SPlugin {

	/**
	 * Null until init runs.
	 */
	private Activity activity;

	/**
	 * A subclass overriding init must call super, or getActivity stays null.
	 */
	public void init(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	protected void onPause() {
	}

	protected void onResume() {
	}

	protected void onStart() {
	}

	protected void onStop() {
	}

	protected void onRestart() {
	}

	protected void onDestroy() {
	}

	protected void onNewIntent(Intent intent) {
	}

	protected void onWindowFocusChanged(boolean hasFocus) {
	}

	protected void onSaveInstanceState(Bundle outState) {
	}

	protected void onConfigurationChanged(Configuration newConfig) {
	}

	protected void onBackPressed() {
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 释放
	 */
	protected void release() {
	}
}
