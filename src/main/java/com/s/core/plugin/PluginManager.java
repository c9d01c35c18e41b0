/*
 * Holds the SDK's plugins in one list, filled by reflection from a fixed class-name table, and
 * fans each activity event out to them in table order. init must run before the other methods,
 * which otherwise loop over an empty list and do nothing. getPlugin finds a plugin by type, so
 * callers such as SYSDKPlatform need not know the concrete class. The list is never cleared, so
 * after onDestroy getPlugin still returns the released instances and a later init inits them
 * again.
 */
package com.s.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.s.core.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK插件管理<br>
 * Creates the SDK plugins by class name, once, and hands them the activity's events.
 */
public final class PluginManager {

	/**
	 * A class the build lacks is skipped and logged.
	 */
	private static final String[] pluginClassNames = {
			"com.s.plugin.platform.SPlatformWrapper",
			"com.s.plugin.share.SShareWrapper"
	};

	private static PluginManager instance;
	/**
	 * Follows the order of the class-name table; a class that failed to load leaves no gap.
	 */
	private final List<SPlugin> plugins = new ArrayList<SPlugin>();

	private PluginManager() {
	}

	public static PluginManager getInstance() {
		if (instance == null) {
			instance = new PluginManager();
		}
		return instance;
	}

	/**
	 * Creates the plugins on the first call; every call inits them with the activity. All are
	 * created before any init, so a plugin's init can look up the others.
	 */
	public void init(Activity activity) {
		// Guarded by emptiness, not by a flag: if every class failed to load, a later init tries
		// reflection again, but once at least one has loaded the missing ones are never retried.
		if (plugins.isEmpty()) {
			for (String className : pluginClassNames) {
				try {
					// Each class needs a public no-argument constructor and must extend SPlugin.
					plugins.add((SPlugin) Class.forName(className).newInstance());
				} catch (ReflectiveOperationException e) {
					Logger.w("插件" + className + "不可用: " + e);
				}
			}
		}
		for (SPlugin plugin : plugins) {
			// Runs on every call, so a second init with a new activity rebinds all plugins to it.
			plugin.init(activity);
		}
	}

	/**
	 * The plugin of that type, or null when none was created.
	 */
	public <T> T getPlugin(Class<T> type) {
		// The first match in table order wins, so passing a base type such as SPlugin returns the
		// first plugin.
		for (SPlugin plugin : plugins) {
			if (type.isInstance(plugin)) {
				return type.cast(plugin);
			}
		}
		return null;
	}

	public void onPause() {
		for (SPlugin plugin : plugins) {
			plugin.onPause();
		}
	}

	public void onResume() {
		for (SPlugin plugin : plugins) {
			plugin.onResume();
		}
	}

	public void onStart() {
		for (SPlugin plugin : plugins) {
			plugin.onStart();
		}
	}

	public void onStop() {
		for (SPlugin plugin : plugins) {
			plugin.onStop();
		}
	}

	public void onRestart() {
		for (SPlugin plugin : plugins) {
			plugin.onRestart();
		}
	}

	public void onNewIntent(Intent intent) {
		for (SPlugin plugin : plugins) {
			plugin.onNewIntent(intent);
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		for (SPlugin plugin : plugins) {
			plugin.onWindowFocusChanged(hasFocus);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		for (SPlugin plugin : plugins) {
			plugin.onSaveInstanceState(outState);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		for (SPlugin plugin : plugins) {
			plugin.onConfigurationChanged(newConfig);
		}
	}

	public void onBackPressed() {
		for (SPlugin plugin : plugins) {
			plugin.onBackPressed();
		}
	}

	/**
	 * Hands on the destroy event, then releases every plugin.
	 */
	public void onDestroy() {
		for (SPlugin plugin : plugins) {
			// Each plugin gets onDestroy and then release before the next plugin is handled.
			plugin.onDestroy();
			plugin.release();
		}
	}
}
