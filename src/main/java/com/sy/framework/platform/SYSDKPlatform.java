/*
 * Singleton between the game and the platform plugin: each do method looks the plugin up through
 * PluginManager on every call and forwards to it, while callback delivers answers to one listener.
 * A call made before SYSDK.init, or when no platform plugin loaded, is logged as an error and
 * dropped, and no action reaches the listener.
 */
package com.sy.framework.platform;

import android.os.Handler;
import android.os.Looper;

import com.s.core.log.Logger;
import com.s.core.plugin.PluginManager;
import com.s.core.plugin.platform.PlatformPlugin;
import com.sy.framework.SYSDKListener;

import java.util.Map;

/**
 * 渠道平台接口<br>
 * Hands the game's calls on to the platform plugin; its answers reach the listener on the main
 * thread.
 */
public final class SYSDKPlatform {

	private static SYSDKPlatform instance;
	/**
	 * Only one listener; setListener replaces it, and null silences all answers.
	 */
	private SYSDKListener listener;

	private SYSDKPlatform() {
	}

	public static SYSDKPlatform getInstance() {
		if (instance == null) {
			instance = new SYSDKPlatform();
		}
		return instance;
	}

	public void setListener(SYSDKListener listener) {
		this.listener = listener;
	}

	/**
	 * Posts an answer to the listener on the main thread, so it never arrives inside the call that
	 * caused it.
	 */
	public void callback(final int action, final Map<String, String> result) {
		// Creates a new Handler on the main looper for each call. The listener field is read when
		// the task runs, not when it is posted, so the listener current at run time hears it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onCallBack(action, result);
				}
			}
		});
	}

	/**
	 * The platform plugin, or null (logged) when there is none.
	 */
	private PlatformPlugin getPlatform() {
		// Looked up each time rather than cached, so it always follows what PluginManager holds.
		PlatformPlugin platform = PluginManager.getInstance().getPlugin(PlatformPlugin.class);
		if (platform == null) {
			Logger.e("渠道平台插件未初始化");
		}
		return platform;
	}

	public void doLogin() {
		PlatformPlugin platform = getPlatform();
		if (platform != null) {
			platform.doLogin();
		}
	}

	public void doPay(Map<String, String> payInfo) {
		PlatformPlugin platform = getPlatform();
		if (platform != null) {
			platform.doPay(payInfo);
		}
	}

	public void doExit() {
		PlatformPlugin platform = getPlatform();
		if (platform != null) {
			platform.doExit();
		}
	}

	public void setRoleInfo(Map<String, String> roleInfo) {
		PlatformPlugin platform = getPlatform();
		if (platform != null) {
			platform.setRoleInfo(roleInfo);
		}
	}

	public void onRoleLevelUpgrade(int roleLevel) {
		PlatformPlugin platform = getPlatform();
		if (platform != null) {
			platform.onRoleLevelUpgrade(roleLevel);
		}
	}
}
