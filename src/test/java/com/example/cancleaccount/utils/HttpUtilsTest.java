/*
 * Tests HttpUtils.connect and jsonToString against a JDK HttpServer started once for the class on
 * a free local port. request makes one call and waits until either callback has stored its JSON.
 * The tests check what reached /echo for post and get, and the JSON onFailure receives for an
 * error reply, a non-JSON body, an empty body and a port with no server.
 */
package com.example.cancleaccount.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.cancleaccount.callback.CancleAccountHttpCallBack;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private static HttpServer server;
    private static String base;

    private JSONObject success;
    private JSONObject failure;

    /**
     * /echo answers status 200 with the method, body and query it got; /denied, /text and /empty
     * answer the other replies HttpUtils tells apart.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 makes the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject reply = new JSONObject();
            try {
                // The reply's status field is 200, beside the method, raw body and raw query the
                // server received.
                reply.put("status", 200).put("method", exchange.getRequestMethod()).put("body", body)
                        .put("query", exchange.getRequestURI().getRawQuery());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            send(exchange, 200, reply.toString());
        });
        // An HTTP 400 whose JSON carries status 401 and message "bad token"; the client reports
        // that message under "msg".
        server.createContext("/denied", exchange -> send(exchange, 400, "{\"status\":401,\"message\":\"bad token\"}"));
        server.createContext("/text", exchange -> send(exchange, 200, "not json"));
        // A length of -1 tells the JDK server to send no body at all.
        server.createContext("/empty", exchange -> exchange.sendResponseHeaders(500, -1));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The declared length is the exact UTF-8 byte count, so the client reads the whole body.
        exchange.sendResponseHeaders(code, bytes.length);
        // Closing the response stream ends the exchange.
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Blocks until one callback has fired. The fields start null in each new test instance, so
     * callers reset them before reusing request within one test.
     */
    private void request(String url, String method, JSONObject params) throws Exception {
        new HttpUtils().connect(url, method, params, null, new CancleAccountHttpCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                success = result;
            }

            @Override
            public void onFailure(JSONObject result) {
                failure = result;
            }
        });
        Await.until(() -> success != null || failure != null);
    }

    @Test
    public void postSendsSortedFormAsDelete() throws Exception {
        request(base + "/echo", "post", new JSONObject("{\"token\":\"t\",\"uid\":\"u\"}"));
        // "post" reaches the server as a DELETE, with the parameters as a form body whose keys are
        // sorted and each pair ends in "&".
        assertEquals("DELETE", success.getString("method"));
        assertEquals("token=t&uid=u&", success.getString("body"));
    }

    @Test
    public void getSendsGetWithItsParametersInTheQuery() throws Exception {
        request(base + "/echo", "get", new JSONObject("{\"uid\":\"u\"}"));
        assertEquals("GET", success.getString("method"));
        // For "get" the whole JSON text of the parameters is URL-encoded into the query, rather
        // than key=value pairs.
        assertEquals("%7B%22uid%22%3A%22u%22%7D", success.getString("query"));
    }

    @Test
    public void jsonToStringSortsKeysAndSkipsNulls() throws Exception {
        // Keys come out sorted, the null entry "c" is dropped and values are not encoded, so the
        // space in "x y" stays; an empty object gives "".
        assertEquals("a=1&b=x y&", HttpUtils.jsonToString(new JSONObject("{\"b\":\"x y\",\"c\":null,\"a\":1}")));
        assertEquals("", HttpUtils.jsonToString(new JSONObject()));
    }

    @Test
    public void replyBranches() throws Exception {
        // The 400 reply goes to onFailure with the server's message under "msg", and onSuccess is
        // never called.
        request(base + "/denied", "get", null);
        assertEquals("bad token", failure.getString("msg"));
        assertNull(success);

        // Each branch resets failure first, since request waits until it is no longer null.
        failure = null;
        request(base + "/text", "get", null);
        // A body that is not JSON comes back unchanged under "catchMsg".
        assertEquals("not json", failure.getString("catchMsg"));

        failure = null;
        request(base + "/empty", "post", null);
        // A reply with no body gives an empty "catchMsg".
        assertEquals("", failure.getString("catchMsg"));

        failure = null;
        int closedPort;
        // Opening and then closing a socket yields a port nothing listens on, so the connection
        // itself fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        request("http://127.0.0.1:" + closedPort + "/", "post", new JSONObject());
        // A failed connection gives the fixed network-error text under "msg".
        assertEquals("网络错误", failure.getString("msg"));
    }
}
