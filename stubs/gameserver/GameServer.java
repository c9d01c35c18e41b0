package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the game's server and the SDK's report server, which are not here: a small HTTP
 * server on loopback, on the port given to it (0 picks a free one).
 * GET /platform/4280/game answers {"ReturnData": "<game address>"}, the address made from the
 * userId and token it was sent, and a reply without ReturnData when either is missing.
 * POST /report records the form it got and answers in ApiResult's form: success when the form has
 * fields, a failure with a message when it is empty.
 */
public class GameServer {

    /** The forms posted to /report, in order. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/platform/4280/game", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new HashMap<>();
                String rawQuery = exchange.getRequestURI().getRawQuery();
                for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    query.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                            keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
                }
                String userId = query.get("userId");
                String token = query.get("token");
                if (userId == null || token == null) {
                    reply(exchange, "{\"ReturnCode\": 1, \"Message\": \"userId and token are required\"}");
                } else {
                    reply(exchange, "{\"ReturnData\": " + JSONObject.quote(url("/game/index.html?userId="
                            + URLEncoder.encode(userId, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8"))) + "}");
                }
            }
        });
        server.createContext("/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                reports.add(form);
                reply(exchange, form.isEmpty()
                        ? "{\"success\": false, \"errorMessage\": \"empty report\"}" : "{\"success\": true}");
            }
        });
        server.start();
    }

    /** The address of path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
