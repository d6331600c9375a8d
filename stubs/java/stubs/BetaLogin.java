/*
 * Stand-in for the test channel's sign-in service on sdk.login-host.example (https), which the
 * union SDK's test-channel (beta) login view posts to: POST /api/user/login with a channel
 * account's open id and account token signs that account in to the game named by the gameid
 * header, and answers its user id with a fresh token.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BetaLogin {

    public static final String HOST = "sdk.login-host.example";

    /** User id by game and open id, and the token last issued to each user. */
    static final Map<String, String> users = new ConcurrentHashMap<String, String>();
    static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

    static void register() {
        StubServers.register(HOST, BetaLogin::handle);
    }

    static void handle(HttpExchange ex) throws Exception {
        if (!ex.getRequestURI().getPath().equals("/api/user/login") || !ex.getRequestMethod().equals("POST")) {
            StubServers.reply(ex, 404, "");
            return;
        }
        JSONObject req = new JSONObject(StubServers.body(ex));
        String game = Objects.toString(ex.getRequestHeaders().getFirst("gameid"), "");
        String openId = req.optString("open_id");
        JSONObject reply = new JSONObject();
        // Any non-empty account token is accepted and never verified, as a real sign-in service
        // would verify it.
        if (game.isEmpty() || openId.isEmpty() || req.optString("account_token").isEmpty()) {
            reply.put("code", 1).put("message", "missing game or account").put("content", "");
        } else {
            String userId = users.get(game + "/" + openId);
            if (userId == null) {
                userId = String.valueOf(200000 + users.size() + 1);
                users.put(game + "/" + openId, userId);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(userId, token);
            reply.put("code", 0).put("message", "ok")
                    .put("content", new JSONObject().put("user_id", userId).put("token", token).toString());
        }
        StubServers.reply(ex, 200, reply.toString());
    }
}
