package com.sydador.ryyyzhlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import gameserver.GameServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = new GameServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static MainActivity launch(String gameApiUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("gameApiUrl", gameApiUrl);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // No page finishes loading by itself here: play the web view's part, or Cordova's load
        // timeout shows its error dialog.
        WebView webView = activity.findViewById(100);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, loadedUrl(activity));
        return activity;
    }

    static String loadedUrl(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl();
    }

    @Test
    public void launchLogsInAndLoadsTheGame() throws Exception {
        MainActivity activity = launch(server.url("/platform/4280/game"));
        assertEquals("file:///android_asset/www/index.html", loadedUrl(activity));
        waitFor(() -> loadedUrl(activity).startsWith("javascript:"));
        assertTrue(loadedUrl(activity), loadedUrl(activity).replace("\\/", "/").startsWith(
                "javascript:window.location.replace(\"" + server.url("/game/index.html?userId=")));
    }
}
