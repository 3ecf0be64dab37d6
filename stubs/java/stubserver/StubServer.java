package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside servers the app talks to: the merge SDK server
 * (http://api.sdkserver.example/), the customer-service server
 * (http://service.example/open/checkPlayerIsUsing.php) and the conversion tracker's report
 * endpoint. One local HTTP server answers them all; the app reaches it through the JVM's
 * http.proxyHost/http.proxyPort setting, so the URLs in the code stay as they are.
 */
public class StubServer {
    public final MergeServer merge = new MergeServer();
    public final CustomServiceServer customService = new CustomServiceServer();
    public final TrackServer track = new TrackServer();
    private final HttpServer http;

    /** Port 0 takes any free port on 127.0.0.1. */
    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", merge);
        http.createContext(CustomServiceServer.PATH, customService);
        http.createContext(TrackServer.PATH, track);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Points the JVM's plain HTTP traffic at this server. */
    public StubServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The query string and, for a form POST, the body, decoded. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        parse(body.toString("UTF-8"), params);
        return params;
    }

    private static void parse(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
