package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad platform's strategy service (not part of this project): a small HTTP server
 * on this machine that answers GET /strategy?app_id=..&app_key=.. with one strategy file for its
 * app id and key, and refuses any other with 403.
 */
public final class StrategyServer {

    public static final String PATH = "/strategy";
    public static final String APP_ID = "a62b013be01931";
    public static final String APP_KEY = "c3d0d2a9a9d451b07e62b509659f7c97";
    public static final Path STRATEGY_FILE = Paths.get("stubs", "strategy.json");

    private StrategyServer() {
    }

    /**
     * Starts the server on 127.0.0.1; port 0 picks a free port.
     */
    public static HttpServer start(int port, final String appId, final String appKey, final Path strategyFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, exchange -> {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (appId.equals(query.get("app_id")) && appKey.equals(query.get("app_key"))) {
                send(exchange, 200, Files.readAllBytes(strategyFile));
            } else {
                send(exchange, 403, "{\"message\":\"unknown app id or key\"}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8087;
        start(port, APP_ID, APP_KEY, STRATEGY_FILE);
        System.out.println("strategy service stand-in on http://127.0.0.1:" + port + PATH);
    }
}
