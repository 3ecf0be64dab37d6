package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the customer-service server's player check: a player is queuing for an agent
 * when (productCode, uid) has been put in its queue.
 */
public class CustomServiceServer implements HttpHandler {
    public static final String PATH = "/open/checkPlayerIsUsing.php";

    private final Set<String> queue = Collections.synchronizedSet(new HashSet<String>());

    /** Puts the product's player in the queue. */
    public void queue(String productCode, String uid) {
        queue.add(productCode + "\n" + uid);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        String productCode = params.get("productCode");
        String uid = params.get("uid");
        if (productCode == null || uid == null || !"android".equals(params.get("platform"))) {
            StubServer.reply(exchange, "{\"code\":1,\"message\":\"missing parameters\"}");
            return;
        }
        int queuing = queue.contains(productCode + "\n" + uid) ? 1 : 0;
        StubServer.reply(exchange, "{\"code\":0,\"data\":{\"isQueuing\":" + queuing + "}}");
    }
}
