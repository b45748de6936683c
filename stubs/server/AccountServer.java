/*
 * Each request body is read and split on & and = before the method is checked, so any method but
 * DELETE gets 405 whatever its fields; values are kept as sent, with no URL decoding, and a pair
 * with nothing before its = is skipped.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the account service (a sign-in service, not rebuilt here): a small HTTP server on
 * this machine. It takes the logout DELETE with a form body of uid and token and answers in the
 * JSON that HttpUtils reads: status 200 when both are given, status 400 with a message otherwise.
 */
public final class AccountServer {

    public static final String PATH = "/account/logout";

    private AccountServer() {
    }

    /**
     * Starts the server on 127.0.0.1; port 0 picks a free port.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, AccountServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String uid = form.get("uid");
        String token = form.get("token");
        int code;
        String body;
        if (!"DELETE".equals(exchange.getRequestMethod())) {
            code = 405;
            body = "{\"status\":405,\"message\":\"method not allowed\"}";
        } else if (isEmpty(uid) || isEmpty(token)) {
            code = 400;
            body = "{\"status\":400,\"message\":\"uid and token are required\"}";
        } else {
            code = 200;
            body = "{\"status\":200,\"message\":\"account cancelled\",\"data\":{\"uid\":\"" + uid + "\"}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return form;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        start(port);
        System.out.println("account service stand-in on http://127.0.0.1:" + port + PATH);
    }
}
