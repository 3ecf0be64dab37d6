package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the merge SDK server (http://api.sdkserver.example/). It dispatches on the
 * "service" param, checks each request's sign (md5 of "service=..appID=..[channelID=..]
 * extension=.." plus the app's key; cp.pay.create has no channelID part) and answers
 * {"state":{"code":1|0,"msg":..},"data":{..}}. It knows one app, with its channel's appid and
 * cpLoginKey, and keeps the users, orders and roles it is given.
 */
public class MergeServer implements HttpHandler {
    public static final String APP_ID = "20190601";
    public static final String APP_KEY = "9f3c6a1e7b2d4c58a0e1f6b3d2c7e9a4";
    public static final String CHANNEL_APPID = "600123";
    public static final String CP_LOGIN_KEY = "c7d1e5a9b3f24680";

    /** Order id -> state (0 unpaid). */
    public final Map<String, Integer> orders = new ConcurrentHashMap<String, Integer>();
    /** The role data received (us.info.user extensions), oldest first. */
    public final List<JSONObject> roles = new CopyOnWriteArrayList<JSONObject>();
    /** The order ids asked about through us.pay.checkPay. */
    public final List<String> checkedOrders = new CopyOnWriteArrayList<String>();
    /** Channel uid -> the merge userID made for it. */
    private final Map<String, String> userIDs = new HashMap<String, String>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        String answer;
        try {
            answer = answer(params).toString();
        } catch (JSONException e) {
            answer = "{\"state\":{\"code\":0,\"msg\":\"bad request\"}}";
        }
        StubServer.reply(exchange, answer);
    }

    private synchronized JSONObject answer(Map<String, String> p) throws JSONException {
        String service = p.get("service");
        String appID = p.get("appID");
        if (!APP_ID.equals(appID)) {
            return state(0, "unknown app");
        }
        String signed = "service=" + service + "appID=" + appID
                + ("cp.pay.create".equals(service) ? "" : "channelID=" + p.get("channelID"))
                + "extension=" + p.get("extension") + APP_KEY;
        if (!md5(signed).equals(p.get("sign"))) {
            return state(0, "sign error");
        }
        JSONObject ext = new JSONObject(p.get("extension"));
        JSONObject data = new JSONObject();
        if ("us.info.channel".equals(service)) {
            data.put("extension", new JSONObject().put("appid", CHANNEL_APPID)
                    .put("cpLoginKey", CP_LOGIN_KEY).toString());
        } else if ("us.login.check".equals(service)) {
            String uid = ext.optString("uid");
            String username = ext.optString("username");
            String sign = md5(ext.optString("appid") + uid + username + ext.optString("time") + CP_LOGIN_KEY);
            if (!CHANNEL_APPID.equals(ext.optString("appid")) || !sign.equals(ext.optString("sign"))) {
                return state(0, "login check failed");
            }
            if (!userIDs.containsKey(uid)) {
                userIDs.put(uid, String.valueOf(10001 + userIDs.size()));
            }
            String userID = userIDs.get(uid);
            data.put("userID", userID).put("sdkUserID", uid).put("username", "u" + userID)
                    .put("sdkUserName", username).put("token", UUID.randomUUID().toString().replace("-", ""))
                    .put("extension", "");
        } else if ("cp.pay.create".equals(service)) {
            String orderID = APP_ID + String.format("%06d", orders.size() + 1);
            orders.put(orderID, 0);
            data.put("orderID", orderID);
        } else if ("us.info.user".equals(service)) {
            roles.add(ext);
        } else if ("us.pay.checkPay".equals(service)) {
            String orderID = ext.optString("orderID");
            if (!orders.containsKey(orderID)) {
                return state(0, "unknown order");
            }
            checkedOrders.add(orderID);
            data.put("orderID", orderID).put("state", orders.get(orderID));
        } else {
            return state(0, "unknown service");
        }
        return state(1, "success").put("data", data);
    }

    private static JSONObject state(int code, String msg) throws JSONException {
        return new JSONObject().put("state", new JSONObject().put("code", code).put("msg", msg));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
