/*
 * Stand-in for the union SDK's backend (the game's server) on union.sdk.example: the version
 * check with the channel goods table (from stubs/data/union_games.json), the login check of a
 * channel account, the union order and the data-breakpoint log.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UnionBackend {

    public static final String HOST = "union.sdk.example";

    /** The games this backend serves, keyed by game id; loaded from the data file. */
    public static JSONObject games;
    /** Union user id by channel open id, and the token last issued to each union user. */
    static final Map<String, String> users = new ConcurrentHashMap<String, String>();
    static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    /** Orders by number, and every breakpoint event received, oldest first. */
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
    public static final List<JSONObject> events = new ArrayList<JSONObject>();
    /** Decides whether a channel's account token is valid; the account stand-in sets it. */
    public static TokenCheck tokenCheck;

    public interface TokenCheck {
        boolean valid(String openId, String token);
    }

    static void register() throws Exception {
        try (InputStream in = UnionBackend.class.getResourceAsStream("/stubs/union_games.json")) {
            games = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        StubServers.register(HOST, UnionBackend::handle);
    }

    static void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        JSONObject req = new JSONObject(StubServers.body(ex));
        JSONObject reply;
        if (path.equals("/game/update")) {
            reply = update(req);
        } else if (path.equals("/user/auth")) {
            reply = auth(req);
        } else if (path.equals("/order/create")) {
            reply = order(req);
        } else if (path.equals("/data/breakpoint")) {
            reply = breakpoint(req, StubServers.form(ex.getRequestURI().getQuery()).get("deviceid_type"));
        } else {
            StubServers.reply(ex, 404, "");
            return;
        }
        StubServers.reply(ex, 200, reply.toString());
    }

    private static JSONObject result(int code, String message, JSONObject content) throws Exception {
        return new JSONObject().put("code", code).put("message", message)
                .put("content", content == null ? "" : content.toString());
    }

    private static JSONObject update(JSONObject req) throws Exception {
        JSONObject game = games.optJSONObject(req.optString("game_id"));
        if (game == null) {
            return result(1001, "unknown game", null);
        }
        if (!game.getJSONArray("channels").toString().contains("\"" + req.optString("channel_id") + "\"")) {
            return result(1002, "unknown channel", null);
        }
        JSONObject system = new JSONObject().put("url", game.optString("url")).put("version", game.optString("version"));
        return result(0, "ok", new JSONObject().put("system_params", system.toString())
                .put("channel_goods", game.getJSONArray("channel_goods")));
    }

    private static JSONObject auth(JSONObject req) throws Exception {
        String openId = req.optString("open_id");
        if (!tokenCheck.valid(openId, req.optString("account_token"))) {
            return result(2001, "account token refused", null);
        }
        String userId = users.get(openId);
        if (userId == null) {
            userId = String.valueOf(100000 + users.size() + 1);
            users.put(openId, userId);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(userId, token);
        return result(0, "ok", new JSONObject().put("user_id", userId).put("token", token));
    }

    private static JSONObject order(JSONObject req) throws Exception {
        String userId = req.optString("user_id");
        if (userId.isEmpty() || !req.optString("token").equals(tokens.get(userId))) {
            return result(2002, "not logged in", null);
        }
        if (req.optString("money").isEmpty() || req.optString("role_id").isEmpty()) {
            return result(2003, "missing money or role", null);
        }
        String orderNo = "CK" + System.currentTimeMillis() + orders.size();
        orders.put(orderNo, req);
        return result(0, "ok", new JSONObject().put("order_no", orderNo));
    }

    private static JSONObject breakpoint(JSONObject req, String deviceIdType) throws Exception {
        synchronized (events) {
            events.add(req);
        }
        JSONObject content = new JSONObject();
        if ("2".equals(deviceIdType)) {
            content.put("deviceid", UUID.randomUUID().toString());
        }
        return result(0, "ok", content.length() == 0 ? null : content);
    }

    /** The breakpoint events of one type received so far. */
    public static List<JSONObject> events(String type) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        synchronized (events) {
            for (JSONObject e : events) {
                if (type.equals(e.optString("EventType"))) {
                    found.add(e);
                }
            }
        }
        return found;
    }
}
