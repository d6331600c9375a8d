/*
 * Stand-in for the account SDK's pay servers (billing: it takes no money and answers unpaid).
 * gateway.example: the pay list (/p/gp, from stubs/data/pay_apps.json, with the user's coin
 * balance), coin pay (/p/r) and the WeChat result query (/p/gwxos); billing.example: orders and
 * card payments (billing.makePayment; each card order notes whether it came over https) and the
 * WeChat pay page; orders.example: the push of a paid order. Request data and the list and order
 * replies are in the pay model's encoding: Base64, then the byte-pair swap of CCPayModel.ckEncode.
 * This stand-in holds no signing key, so the pay list goes out unsigned and the SDK's signature
 * check refuses it. Only a test's own call (paid = true) makes coin pay, card pay and the WeChat
 * query answer paid.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

public class PayServer {

    public static volatile boolean paid;
    /** The apps served, keyed by app id: their channels and pay list; loaded from the data file. */
    public static JSONObject apps;
    /** Coin balance by user id (none: 0), and the orders by number. */
    public static final Map<String, Integer> coins = new ConcurrentHashMap<String, Integer>();
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();

    static void register() throws Exception {
        try (InputStream in = PayServer.class.getResourceAsStream("/stubs/pay_apps.json")) {
            apps = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        StubServers.register("gateway.example", PayServer::gateway);
        StubServers.register("billing.example", PayServer::billing);
        StubServers.register("orders.example", PayServer::orderPush);
    }

    static void gateway(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String data = decode(fields(ex).optString("data"));
        if (path.equals("/p/gp")) {
            StubServers.reply(ex, 200, encode(payList(new JSONObject(data)).toString()));
        } else if (path.equals("/p/r")) {
            StubServers.reply(ex, 200, payCoin(StubServers.form(data)).toString());
        } else if (path.equals("/p/gwxos")) {
            JSONObject order = orders.get(new JSONObject(data).optString("order_id"));
            JSONObject reply = order == null ? new JSONObject().put("result", "02").put("error_info", "订单不存在")
                    : paid ? new JSONObject().put("result", "00") : new JSONObject().put("result", "01").put("error_info", "订单未支付");
            StubServers.reply(ex, 200, reply.toString());
        } else {
            StubServers.reply(ex, 404, "");
        }
    }

    static void billing(HttpExchange ex) throws Exception {
        if (ex.getRequestURI().getPath().equals("/billing/wx")) {
            JSONObject order = orders.get(String.valueOf(StubServers.form(ex.getRequestURI().getQuery()).get("order_id")));
            StubServers.reply(ex, order == null ? 404 : 200, order == null ? "" : "WeChat pay page (stand-in): unpaid");
            return;
        }
        JSONObject param = new JSONObject(decode(fields(ex).optString("data"))).put("https", ex instanceof HttpsExchange);
        StubServers.reply(ex, 200, encode(new JSONObject().put("data", makePayment(param)).toString()));
    }

    static void orderPush(HttpExchange ex) throws Exception {
        JSONObject order = orders.get(decode(fields(ex).optString("order_id")));
        if (order != null) {
            order.put("pushed", true);
        }
        StubServers.reply(ex, 200, new JSONObject().put("code", order == null ? 1 : 0).toString());
    }

    private static JSONObject payList(JSONObject req) throws Exception {
        JSONObject app = apps.optJSONObject(req.optString("app_id"));
        String code = req.optString("app_id").isEmpty() ? "0004" : req.optString("channel_id").isEmpty() ? "0005"
                : req.optString("user_id").isEmpty() ? "0006" : app == null ? "0007"
                : !app.getJSONArray("channels").toString().contains("\"" + req.optString("channel_id") + "\"") ? "0008"
                : app.getJSONArray("pay_list").length() == 0 ? "0009" : "0000";
        JSONObject reply = new JSONObject().put("code", code);
        if (code.equals("0000")) {
            Integer balance = coins.get(req.getString("user_id"));
            reply.put("sign", "").put("coins", balance == null ? 0 : balance).put("pay_list", app.getJSONArray("pay_list"));
        }
        return reply;
    }

    private static JSONObject payCoin(Map<String, String> req) throws Exception {
        if (!req.containsKey("99") || req.get("28") == null || req.get("28").isEmpty()) {
            return new JSONObject().put("status", 2).put("msg", "参数错误");
        }
        // Coin pay never reads or lowers the balance in coins: the answer and the order state
        // follow only the paid flag a test sets.
        JSONObject order = newOrder("coco_coin", req.get("28"), req.get("29"));
        order.put("state", paid ? "paid" : "unpaid");
        return new JSONObject().put("status", paid ? 1 : 0).put("msg", paid ? "" : "支付失败");
    }

    private static Object makePayment(JSONObject p) throws Exception {
        String type = p.optString("payment_type");
        if (!p.optString("method").equals("billing.makePayment") || p.optString("user_id").isEmpty()) {
            return "";
        }
        if (type.equals("prepaid_card")) {
            // The card number and password are only checked to be present, never verified against
            // any card.
            if (p.optString("cardnum").isEmpty() || p.optString("cardpass").isEmpty()) {
                return "";
            }
            JSONObject order = newOrder(p.optString("cardtype"), p.getString("user_id"), p.optString("total_fee"));
            order.put("state", paid ? "submitted" : "unpaid").put("https", p.getBoolean("https"));
            return new JSONObject().put("status", paid ? 0 : 1).put("order_id", order.getString("order_id"));
        }
        JSONObject order = newOrder(type, p.getString("user_id"), p.optString("total_fee"));
        String id = order.getString("order_id");
        JSONObject data = new JSONObject().put("status", 0).put("order_id", id);
        if (type.equals("alipay_mobile")) {
            data.put("pay_info", "order_id=" + id + "&total_fee=" + p.optString("total_fee"));
        } else if (type.equals("union_pay_mobile")) {
            data.put("tn", id);
        } else if (type.startsWith("wx_wap")) {
            data.put("pay_url", "http://billing.example/billing/wx?order_id=" + id);
        } else {
            orders.remove(id);
            return new JSONObject().put("status", 1);
        }
        return data;
    }

    private static JSONObject newOrder(String type, String userId, String money) throws Exception {
        String id = "P" + System.currentTimeMillis() + orders.size();
        JSONObject order = new JSONObject().put("order_id", id).put("type", type).put("user_id", userId)
                .put("money", money).put("state", "unpaid");
        orders.put(id, order);
        return order;
    }

    /** The request's fields, sent as a JSON body or as a form. */
    private static JSONObject fields(HttpExchange ex) throws Exception {
        String body = StubServers.body(ex).trim();
        return body.startsWith("{") ? new JSONObject(body) : new JSONObject(StubServers.form(body));
    }

    /** The byte-pair swap of CCPayModel.ckEncode: adjacent bytes swap, the last 4 (even) or 3 (odd) stay. */
    static String swap(String text) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length - (b.length % 2 == 0 ? 5 : 4); i += 2) {
            byte t = b[i + 1];
            b[i + 1] = b[i];
            b[i] = t;
        }
        return new String(b, StandardCharsets.UTF_8);
    }

    static String decode(String data) {
        return new String(Base64.getMimeDecoder().decode(swap(data)), StandardCharsets.UTF_8);
    }

    static String encode(String text) {
        return swap(Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
    }
}
