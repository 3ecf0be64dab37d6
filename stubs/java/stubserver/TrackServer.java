package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad network's conversion report endpoint (http://track.example/conv/app): it
 * keeps each event it receives so a run can read them, and answers that it took it.
 */
public class TrackServer implements HttpHandler {
    public static final String PATH = "/conv/app";

    /** The events received, oldest first: name, value, time and secret, decoded. */
    public final List<Map<String, String>> received =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        received.add(StubServer.params(exchange));
        StubServer.reply(exchange, "{\"ret\":0}");
    }
}
