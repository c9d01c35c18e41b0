/*
 * Robolectric tests for MainActivity, the Cordova-based host page, each launched against a local
 * GameServer. The class also holds helpers that other tests import: waitFor pumps the main looper,
 * launch builds the activity and finishes its first page load, loadedUrl reads the web view's last
 * URL and logged searches captured log lines. Tests cover the login-to-game redirect, a reply
 * without game data, the back-key dialog, pay and role calls from the page through Cordova's
 * SDKPlugin, and the listener's action labels.
 */
package com.sydador.ryyyzhlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import gameserver.GameServer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The page MainActivity loads first, before any server answer arrives.
     */
    private static final String LAUNCH_PAGE = "file:///android_asset/www/index.html";
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = new GameServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done, as the app's answers arrive there from other threads. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A ten-second limit, so a condition that is never met fails the test with timed out
        // instead of hanging.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Runs the tasks posted to the main looper, where SDK callbacks arrive; the sleep
            // gives background threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static MainActivity launch(String gameApiUrl) {
        // The server address reaches the activity only through this extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("gameApiUrl", gameApiUrl);
        // setup drives create, start and resume before the activity is returned.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // No page finishes loading by itself here: play the web view's part, or Cordova's load
        // timeout shows its error dialog.
        WebView webView = activity.findViewById(100);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, loadedUrl(activity));
        return activity;
    }

    static String loadedUrl(MainActivity activity) {
        // Id 100 is the view these tests treat as the web view; its shadow keeps the last URL it
        // was asked to load.
        return shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl();
    }

    /**
     * Substring match over all captured lines for the tag.
     */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launchLogsInAndLoadsTheGame() throws Exception {
        MainActivity activity = launch(server.url("/platform/4280/game"));
        assertEquals(LAUNCH_PAGE, loadedUrl(activity));
        // The login answer arrives off the main thread, so waitFor runs the looper until the page
        // switches to a javascript: URL.
        waitFor(() -> loadedUrl(activity).startsWith("javascript:"));
        // Slashes may come escaped with a backslash inside the script string, so they are restored
        // before comparing the prefix.
        assertTrue(loadedUrl(activity), loadedUrl(activity).replace("\\/", "/").startsWith(
                "javascript:window.location.replace(\"" + server.url("/game/index.html?userId=")));
        // Actions 1 and 3 are init success and login success.
        assertTrue(logged("MySYSDKListener", "action:1,"));
        assertTrue(logged("MySYSDKListener", "action:3,"));
    }

    @Test
    public void replyWithoutReturnDataKeepsTheLaunchPage() throws Exception {
        // The report address answers a GET with JSON that has no ReturnData.
        MainActivity activity = launch(server.url("/report"));
        // Waits for the HTTP handler's success log, then checks that the page did not move.
        waitFor(() -> logged("JsonHttpRH", "onSuccess"));
        assertEquals(LAUNCH_PAGE, loadedUrl(activity));
    }

    @Test
    public void backKeyAsksBeforeLeaving() throws Exception {
        MainActivity activity = launch(server.url("/platform/4280/game"));
        // true means the activity consumed the key instead of closing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("你真的舍得离我而去？", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog and keeps the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    /**
     * Builds Cordova exec arguments: a JSON array holding the order as a string, not as an object.
     * Each of the 17 keys gets the value key-1, e.g. productId-1, and the keys passed in are
     * removed.
     */
    private static String payOrder(String... without) throws Exception {
        JSONObject order = new JSONObject();
        for (String key : new String[] {"productId", "productName", "productDesc", "productPrice",
                "productCount", "productType", "coinName", "coinRate", "extendInfo", "roleId", "roleName",
                "zoneId", "zoneName", "partyName", "roleLevel", "roleVipLevel", "balance"}) {
            order.put(key, key + "-1");
        }
        for (String key : without) {
            order.remove(key);
        }
        return new JSONArray().put(order.toString()).toString();
    }

    @Test
    public void payFromThePageReachesThePlatform() throws Exception {
        MainActivity activity = launch(server.url("/platform/4280/game"));
        PluginManager plugins = ((SystemWebView) activity.findViewById(100)).getCordovaWebView().getPluginManager();
        // An order without balance is not passed on, so no pay answer is logged after the looper
        // runs.
        plugins.exec("SDKPlugin", "pay", "pay1", payOrder("balance"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged("MySYSDKListener", "action:8,"));

        // The full order reaches the platform, whose answer is action 8 with the order fields in
        // its result.
        plugins.exec("SDKPlugin", "pay", "pay2", payOrder());
        waitFor(() -> logged("MySYSDKListener", "action:8,"));
        assertTrue(logged("MySYSDKListener", "productId=productId-1"));
        assertTrue(logged("MySYSDKListener", "balance=balance-1"));
    }

    @Test
    public void roleInfoAndLevelReachThePlatform() throws Exception {
        MainActivity activity = launch(server.url("/platform/4280/game"));
        PluginManager plugins = ((SystemWebView) activity.findViewById(100)).getCordovaWebView().getPluginManager();
        // ExtParams is itself a JSON string nested inside the role object.
        JSONObject role = new JSONObject().put("GameRoleID", "r1").put("GameRoleName", "hero")
                .put("GameServerID", "z1").put("GameRoleLevel", "12").put("ExtParams",
                        new JSONObject().put("serverName", "s1").put("partyName", "p1").put("vipLevel", 3)
                                .put("newRole", true).toString());
        plugins.exec("SDKPlugin", "role", "role1", new JSONArray().put(role.toString()).toString());
        plugins.exec("SDKPlugin", "roleUpgrade", "role2", new JSONArray().put(role.toString()).toString());
        // Expected log fields: the page's keys map to platform names, vipLevel 3 becomes
        // roleVipLevel=3, newRole true becomes isNewRole=1, balance defaults to 0, and roleUpgrade
        // logs level 12.
        for (String field : new String[] {"roleId=r1", "roleName=hero", "zoneId=z1", "zoneName=s1",
                "partyName=p1", "roleLevel=12", "roleVipLevel=3", "balance=0", "isNewRole=1", "角色升级: 12"}) {
            assertTrue(field, logged("SYSDK", field));
        }
    }

    @Test
    public void listenerLogsEachActionWithItsLabel() {
        Map<String, String> result = new HashMap<>();
        result.put("userId", "u1");
        // Called directly, with no activity, to check the labels only.
        MySYSDKListener listener = new MySYSDKListener();
        listener.onCallBack(3, result);
        listener.onCallBack(10, null);
        listener.onCallBack(9, null);
        assertTrue(logged("MySYSDKListener", "msg:登录成功\t result:{userId=u1}"));
        assertTrue(logged("MySYSDKListener", "msg:游戏退出\t result:null"));
        // Action 9 has no label, so msg prints null.
        assertTrue(logged("MySYSDKListener", "msg:null\t result:null"));
    }
}
