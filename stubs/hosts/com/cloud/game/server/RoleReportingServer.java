/*
 * Stand-in for the role-reporting server behind the agent's serverUrl: a small HTTP server on 127.0.0.1, on a
 * free port, that records each POST to .../client/user/operation/roleReporting/ (headers and JSON body) and
 * answers an HttpResult, succeeded for a role that has a uid and not succeeded otherwise.
 */
package com.cloud.game.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleReportingServer {
    private static final String PATH = "/client/user/operation/roleReporting/";

    public static class Request {
        public final Headers headers;
        public final JSONObject body;

        Request(Headers headers, JSONObject body) {
            this.headers = headers;
            this.body = body;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final HttpServer mServer;

    public RoleReportingServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext(PATH, this::handle);
        mServer.start();
    }

    /**
     * The server URL that the agent hands to the SDK.
     */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())) {
                status = 404;
                answer = "";
            } else {
                JSONObject role = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8));
                requests.add(new Request(exchange.getRequestHeaders(), role));
                answer = new JSONObject().put("succeeded", !role.optString("uid").isEmpty()).toString();
            }
        } catch (JSONException e) {
            status = 400;
            answer = "";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void stop() {
        mServer.stop(0);
    }
}
