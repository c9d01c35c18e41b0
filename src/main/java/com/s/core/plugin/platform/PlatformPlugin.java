/*
 * Abstract channel contract that SYSDKPlatform finds by type through PluginManager.getPlugin; its
 * methods return nothing, so every outcome must be sent as an action code.
 */
package com.s.core.plugin.platform;

import com.s.core.plugin.SPlugin;

import java.util.Map;

/**
 * 渠道平台插件<br>
 * SYSDKPlatform hands its calls on to it; the answers go back through SYSDKPlatform's callback.
 */
public abstract class PlatformPlugin extends SPlugin {

	public abstract String getPlatformName();

	public abstract void doLogin();

	public abstract void doPay(Map<String, String> payInfo);

	public abstract void doExit();

	public abstract void setRoleInfo(Map<String, String> roleInfo);

	public abstract void onRoleLevelUpgrade(int roleLevel);
}
