package com.s.plugin.platform;

import android.content.SharedPreferences;

import com.s.core.log.Logger;
import com.s.core.plugin.platform.PlatformPlugin;
import com.sy.framework.SYSDK;
import com.sy.framework.platform.SYSDKPlatform;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the channel platform's SDK, whose sign-in and billing are not rebuilt here: the
 * "demo" platform. Login succeeds with a user id kept per install and a fresh token, pay always
 * answers unpaid, and exit leaves the dialog to the game. Role info and level are only logged.
 */
public class SPlatformWrapper extends PlatformPlugin {

    @Override
    public String getPlatformName() {
        return "demo";
    }

    @Override
    public void doLogin() {
        SharedPreferences prefs = getActivity().getSharedPreferences("demo_platform", 0);
        String userId = prefs.getString("userId", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("userId", userId).apply();
        }
        Map<String, String> result = new HashMap<>();
        result.put("platformUserId", userId);
        result.put("extend", "");
        result.put("appId", SYSDK.getInstance().getAppInfo().get("shortName"));
        result.put("platformId", "demo");
        result.put("userId", userId);
        result.put("token", UUID.randomUUID().toString());
        SYSDKPlatform.getInstance().callback(3, result);
    }

    @Override
    public void doPay(Map<String, String> payInfo) {
        Logger.i("demo平台不支持支付: " + payInfo);
        SYSDKPlatform.getInstance().callback(8, payInfo);
    }

    @Override
    public void doExit() {
        SYSDKPlatform.getInstance().callback(10, null);
    }

    @Override
    public void setRoleInfo(Map<String, String> roleInfo) {
        Logger.i("角色信息: " + roleInfo);
    }

    @Override
    public void onRoleLevelUpgrade(int roleLevel) {
        Logger.i("角色升级: " + roleLevel);
    }
}
