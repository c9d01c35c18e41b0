/*
 * Manual runner that launches MainActivity against a local GameServer and prints what happened
 * instead of asserting.
 */
package com.sydador.ryyyzhlb;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as its host does here: the game server stand-in on loopback, then MainActivity
 * launched with gameApiUrl pointing at it. Prints the pages the web view loaded and the SDK
 * callbacks MainActivity logged. Not part of the test run; start it with
 * mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        GameServer server = new GameServer(0);
        MainActivity activity = MainActivityTest.launch(server.url("/platform/4280/game"));
        // Printed before and after the wait, to show the launch page and then the script that
        // replaces it.
        System.out.println("web view loaded: " + MainActivityTest.loadedUrl(activity));
        // Waits, within waitFor's time limit, until the web view is handed a javascript: URL, the
        // step that follows the server's game address.
        MainActivityTest.waitFor(() -> MainActivityTest.loadedUrl(activity).startsWith("javascript:"));
        // Lines from the listener are logged under the MySYSDKListener tag and captured by
        // ShadowLog.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MySYSDKListener")) {
            System.out.println("SDK callback: " + item.msg);
        }
        System.out.println("web view loaded: " + MainActivityTest.loadedUrl(activity));
        server.stop();
    }
}
