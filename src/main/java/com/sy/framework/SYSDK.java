/*
 * Entry singleton that stores the game's appInfo and runs the start-up sequence: offline cache,
 * then plugins, then the init result. setDebug only toggles Logger.
 */
package com.sy.framework;

import android.app.Activity;

import com.s.core.log.Logger;
import com.s.core.network.RequestCacheStore;
import com.s.core.plugin.PluginManager;
import com.s.core.plugin.platform.PlatformPlugin;
import com.sy.framework.platform.SYSDKPlatform;

import java.util.Map;

/**
 * SDK入口
 */
public final class SYSDK {

	private static SYSDK instance;
	/**
	 * Null until init runs.
	 */
	private Map<String, String> appInfo;

	private SYSDK() {
	}

	public static SYSDK getInstance() {
		if (instance == null) {
			instance = new SYSDK();
		}
		return instance;
	}

	public void setDebug(boolean debug) {
		Logger.setDebug(debug);
	}

	/**
	 * The game's appInfo (name, shortName, direction) as init was given it.
	 */
	public Map<String, String> getAppInfo() {
		return appInfo;
	}

	/**
	 * Opens the offline request cache and resends what it holds, then creates and inits the SDK
	 * plugins. The result reaches the platform listener later, on the main thread: action 1, or 2
	 * when no platform plugin could be made.
	 */
	public void init(Activity activity, Map<String, String> appInfo) {
		this.appInfo = appInfo;
		// The store is inited before retryAll runs on the same instance.
		RequestCacheStore.getInstance().init(activity);
		RequestCacheStore.getInstance().retryAll();
		PluginManager.getInstance().init(activity);
		// Checked after the plugins are inited, so a platform class missing from the build yields
		// action 2.
		boolean hasPlatform = PluginManager.getInstance().getPlugin(PlatformPlugin.class) != null;
		// Posted, so the listener is read when the task runs; a listener set later in the same
		// main-thread task still hears the init result.
		SYSDKPlatform.getInstance().callback(hasPlatform ? 1 : 2, null);
	}
}
