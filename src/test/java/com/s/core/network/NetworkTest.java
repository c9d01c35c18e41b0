/*
 * Robolectric tests for the request layer, run against a local GameServer. They cover plain GET
 * and POST, cancellation, storing failed sends in the offline cache and resending them, dropping a
 * request after repeated failures, and analytics callbacks. Each test starts a fresh server and
 * inits the cache store with the application context. Answers arrive on other threads, so tests
 * poll through waitFor.
 */
package com.s.core.network;

import static com.sydador.ryyyzhlb.MainActivityTest.logged;
import static com.sydador.ryyyzhlb.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.s.core.analytics.AnalyticsReporter;
import com.s.core.model.ApiResult;

import gameserver.GameServer;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final RequestCacheStore store = RequestCacheStore.getInstance();
    private GameServer server;

    /** What a ResponseListener heard. */
    static class Heard implements ResponseListener {
        /**
         * Heard records only the last answer; onFailure stores the message through String.valueOf,
         * so a null message becomes the text null and still ends a wait on error != null.
         */
        String response;
        String error;

        @Override
        public void onResponse(String jsonString) {
            response = jsonString;
        }

        @Override
        public void onFailure(int httpCode, String errorMsg) {
            error = String.valueOf(errorMsg);
        }
    }

    @Before
    public void start() throws Exception {
        // Port 0 asks for any free port; tests reach the server through server.url.
        server = new GameServer(0);
        store.init(context);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static Map<String, String> params(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    /** A port that nothing listens on. */
    private static int closedPort() throws Exception {
        // Binds and then closes a socket on a free port, so connections to it are refused until
        // another server takes the port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void getAndPostReachTheServerAndFailuresTheListener() throws Exception {
        Map<String, String> login = params("userId", "u1");
        login.put("token", "t1");
        Heard get = new Heard();
        // The GET params travel in the URL, and the test expects them echoed back in the reply.
        new HttpRequest(1, server.url("/platform/4280/game"), login, get).execute();
        Heard post = new Heard();
        new HttpRequest(2, server.url("/report"), params("event", "login"), post).execute();
        Heard refused = new Heard();
        // A refused connection should reach onFailure only.
        new HttpRequest(1, "http://127.0.0.1:" + closedPort() + "/", login, refused).execute();
        // All three requests run at once, so one wait covers them.
        waitFor(() -> get.response != null && post.response != null && refused.error != null);
        assertTrue(get.response, get.response.contains("userId=u1&token=t1"));
        assertEquals("{\"success\": true}", post.response);
        // Only the POST is recorded as a report; the GET goes to a different path.
        assertEquals("[event=login]", server.reports.toString());
        assertNull(refused.response);
    }

    @Test
    public void cancelStopsOnlyARunningRequest() throws Exception {
        // A socket that listens but never answers, so the request neither completes nor fails
        // while the test runs.
        try (ServerSocket silent = new ServerSocket(0)) {
            HttpRequest request = new HttpRequest(1, "http://127.0.0.1:" + silent.getLocalPort() + "/", new HashMap<String, String>(), null);
            // cancel before execute reports false; after execute, with the request still waiting,
            // it reports true.
            assertFalse(request.cancel());
            request.execute();
            assertTrue(request.cancel());
        }
    }

    @Test
    public void failedRequestIsStoredAndResentUntilItSucceeds() throws Exception {
        int port = closedPort();
        // Three forms, including an empty one and an empty value, to check that the store keeps
        // each exactly.
        List<Map<String, String>> forms = Arrays.asList(params("event", "pay"), new HashMap<String, String>(), params("event", ""));
        for (Map<String, String> form : forms) {
            Heard heard = new Heard();
            RequestSender.send(context, 2, "http://127.0.0.1:" + port + "/report", form, heard);
            // Sent one at a time, so rows are stored in send order.
            waitFor(() -> heard.error != null);
        }
        List<RequestCache> stored = store.loadAll();
        // Rows come back in insert order, with each form unchanged and a count of 0 after the
        // first failure.
        assertEquals(3, stored.size());
        for (int i = 0; i < forms.size(); i++) {
            assertEquals(forms.get(i), stored.get(i).params);
            assertEquals(0, stored.get(i).retryCount);
        }

        // A server now listens on the port that refused before, so the resends succeed.
        GameServer reportServer = new GameServer(port);
        try {
            store.retryAll();
            // A successful resend removes its row, so an empty store means every resend landed.
            waitFor(() -> store.loadAll().isEmpty());
            // Sorted through a TreeSet because resends may arrive in any order; the empty form
            // shows as an empty entry.
            assertEquals("[, event=, event=pay]", new TreeSet<>(reportServer.reports).toString());
        } finally {
            reportServer.stop();
        }
    }

    @Test
    public void fifthFailureDropsTheRequest() throws Exception {
        Heard heard = new Heard();
        RequestSender.send(context, 1, "http://127.0.0.1:" + closedPort() + "/", params("a", "1"), heard);
        waitFor(() -> heard.error != null);
        RequestCache request = store.loadAll().get(0);
        // Moves the stored row to 3 failures, so two more failed retries reach the limit.
        store.updateRetryCount(request.requestId, 3);
        store.retryAll();
        // One more failure raises the count to 4 and keeps the row.
        waitFor(() -> store.loadAll().get(0).retryCount == 4);
        store.retryAll();
        // The next failure removes the row instead of counting to 5.
        waitFor(() -> store.loadAll().isEmpty());
    }

    private static long failuresLogged() {
        // Counts SYSDK log lines that carry the report failure marker.
        return ShadowLog.getLogsForTag("SYSDK").stream().filter(item -> item.msg.contains("提交失败")).count();
    }

    @Test
    public void reportCallsBackOnlyWhenTheServerAccepts() throws Exception {
        ApiResult[] heard = new ApiResult[1];
        // A non-empty report to /report is accepted and reaches the callback with success true.
        AnalyticsReporter.report(context, server.url("/report"), params("event", "login"), result -> heard[0] = result);
        waitFor(() -> heard[0] != null);
        assertTrue(heard[0].success);

        heard[0] = null;
        // An empty report is rejected; the failure log includes the server's error text and the
        // callback stays silent.
        AnalyticsReporter.report(context, server.url("/report"), new HashMap<String, String>(), result -> heard[0] = result);
        waitFor(() -> failuresLogged() == 1);
        assertTrue(logged("SYSDK", "提交失败，error is empty report"));
        // A refused connection also only logs.
        AnalyticsReporter.report(context, "http://127.0.0.1:" + closedPort() + "/", params("event", "login"), result -> heard[0] = result);
        waitFor(() -> failuresLogged() == 2);
        // Neither failure wrote to heard, so the callback fires only on acceptance.
        assertNull(heard[0]);
    }
}
