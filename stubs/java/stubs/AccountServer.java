/*
 * Stand-in for the account SDK's servers: the account server on sl.accounts.example (https only;
 * sign-up, password, captcha, one-click, guest and third-party login, sessions, passwords, the
 * real-name check), its console on capi.accounts.example (the numbers one-click SMS go to, and file
 * downloads) and the analytics settings on settings.example. Accounts live in memory; a request
 * for an app the server does not know (an app id other than the game's) is refused. A captcha
 * lands in the phone's inbox, which a run reads with lastCode; a one-click id is confirmed when a
 * run hands in the SMS the radio sent (sms). It never answers with the encoded status 212.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountServer {

    public static final String HOST = "sl.accounts.example";
    public static final String CONSOLE = "capi.accounts.example";
    public static final String SETTINGS = "settings.example";

    /** The numbers one-click SMS are sent to, by operator. */
    public static final JSONObject smsChannel = new JSONObject(map("mobile", "1065800001",
            "unicom", "1065500002", "telecom", "1065900003", "default", "1065800000"));
    /** The ids of the apps registered with the account server. */
    public static final List<String> apps = Arrays.asList("10001");
    /** The analytics settings every app gets: {key: {sub-key: value}}. */
    public static final JSONObject settings = new JSONObject();

    /** The fields of a user that replies carry; a user also keeps pwd, ckid and tuid. */
    private static final String[] PUBLIC = { "uid", "un", "ph", "coco", "sid", "tkn", "gt", "iscert", "isadult", "ltp" };
    private static final List<JSONObject> users = new ArrayList<JSONObject>();
    /** The captcha waiting to be used, and the last one sent, by phone. */
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final Map<String, String> inbox = new HashMap<String, String>();
    /** The phone that confirmed each one-click id ("" until its SMS arrives). */
    private static final Map<String, String> mids = new HashMap<String, String>();
    private static final Random random = new Random();

    static void register() throws Exception {
        settings.put("oos", new JSONObject().put("encrypt", "0"));
        StubServers.register(HOST, AccountServer::account);
        StubServers.register(CONSOLE, AccountServer::console);
        StubServers.register(SETTINGS, AccountServer::settingsSite);
        UnionBackend.tokenCheck = AccountServer::issued;
    }

    /** The last captcha sent to the phone, as its inbox shows it. */
    public static synchronized String lastCode(String phone) {
        return inbox.get(phone);
    }

    /** The radio delivers an SMS from a phone; a one-click id sent to one of our numbers is confirmed. */
    public static synchronized boolean sms(String from, String to, String text) {
        boolean ours = false;
        for (String operator : new String[] { "mobile", "unicom", "telecom", "default" }) {
            ours |= smsChannel.optString(operator).equals(to);
        }
        if (!ours || !"".equals(mids.get(text))) {
            return false;
        }
        mids.put(text, from);
        return true;
    }

    /** Whether the account token is the one last issued to the account with this coco id. */
    static synchronized boolean issued(String coco, String tkn) {
        JSONObject user = find("coco", coco);
        return user != null && !tkn.isEmpty() && tkn.equals(user.optString("tkn"));
    }

    static void account(HttpExchange ex) throws Exception {
        if (!(ex instanceof HttpsExchange)) {
            StubServers.reply(ex, 403, "");
            return;
        }
        Map<String, String> f = StubServers.form(StubServers.body(ex));
        if (f.get("aid") != null && !apps.contains(f.get("aid"))) {
            StubServers.reply(ex, 200, refuse(122).toString());
            return;
        }
        JSONObject reply;
        synchronized (AccountServer.class) {
            switch (ex.getRequestURI().getPath()) {
                case "/1/usr/prolog": reply = login(f); break;
                case "/1/usr/proreg": reply = regist(f); break;
                case "/1/chk/olsid": reply = loginSid(f); break;
                case "/1/req/lmid": reply = obtainMid(); break;
                case "/1/usr/proauthp":
                case "/1/usr/proauthr": reply = sendCode(f.get("ph")); break;
                case "/1/usr/proauth": reply = validation(f); break;
                case "/1/usr/propwd": reply = setPassword(f); break;
                case "/1/usr/prolpwd": reply = changePassword(f); break;
                case "/1/chk/ckid": reply = new JSONObject().put("st", find("ckid", f.get("ckid")) == null ? "0" : "1"); break;
                case "/1/usr/reg": reply = guestRegist(f); break;
                case "/1/usr/login": reply = guestLogin(f); break;
                case "/1/req/probp": reply = bindPhone(f); break;
                case "/1/usr/cert": reply = cert(f); break;
                default: StubServers.reply(ex, 404, ""); return;
            }
        }
        StubServers.reply(ex, 200, reply.toString());
    }

    private static JSONObject login(Map<String, String> f) throws Exception {
        String ltp = String.valueOf(f.get("ltp"));
        JSONObject user;
        String pwd = null;
        if (ltp.equals("1") || ltp.equals("2")) {
            List<JSONObject> found = all(ltp.equals("1") ? "un" : "ph", f.get(ltp.equals("1") ? "un" : "ph"));
            if (found.isEmpty()) {
                return refuse(142);
            }
            if (found.size() > 1) {
                return refuse(140);
            }
            user = found.get(0);
            if (user.optString("pwd").isEmpty() || !user.optString("pwd").equals(f.get("pwd"))) {
                return refuse(108);
            }
        } else if (ltp.equals("3") || ltp.equals("8")) {
            String ph;
            if (ltp.equals("3")) {
                ph = mids.get(f.get("mid"));
                if (ph == null || ph.isEmpty()) {
                    return refuse(214);
                }
                mids.remove(f.get("mid"));
            } else {
                ph = f.get("ph");
                int res = useCode(ph, f.get("ath"));
                if (res != 0) {
                    return refuse(res);
                }
            }
            List<JSONObject> found = all("ph", ph);
            if (found.size() > 1) {
                return refuse(140);
            }
            // a new phone signs up; a captcha login answers a new initial password, one-click none
            user = found.isEmpty() ? create("ph", ph) : found.get(0);
            if (ltp.equals("8")) {
                pwd = newPassword(user);
            }
        } else if (ltp.equals("6")) {
            String tuid = f.get("tuid");
            if (tuid == null || tuid.isEmpty()) {
                return refuse(115);
            }
            user = find("tuid", tuid);
            if (user == null) {
                user = create("tuid", tuid).put("un", f.get("tun"));
            }
        } else {
            return refuse(115);
        }
        JSONObject reply = session(user, ltp);
        return pwd == null ? reply : reply.put("pwd", pwd);
    }

    private static JSONObject regist(Map<String, String> f) throws Exception {
        String tp = String.valueOf(f.get("tp"));
        if (tp.equals("1")) {
            String un = f.get("un");
            if (un == null || un.isEmpty() || un.matches("\\d+")) {
                return refuse(117);
            }
            if (f.get("pwd") == null || f.get("pwd").isEmpty()) {
                return refuse(115);
            }
            if (find("un", un) != null) {
                return refuse(101);
            }
            return session(create("un", un).put("pwd", f.get("pwd")), "1");
        }
        String ph;
        if (tp.equals("2")) {
            ph = f.get("ph");
            int res = useCode(ph, f.get("ath"));
            if (res != 0) {
                return refuse(res);
            }
        } else if (tp.equals("3")) {
            ph = mids.get(f.get("mid"));
            if (ph == null || ph.isEmpty()) {
                return refuse(214);
            }
        } else {
            return refuse(115);
        }
        List<JSONObject> found = all("ph", ph);
        for (JSONObject user : found) {
            if (!user.optString("pwd").isEmpty()) {
                return refuse(102);
            }
        }
        if (!found.isEmpty()) {
            // the phone signed up by one-click login has no password yet: it may set one
            return refuse(141).put("uid", found.get(0).optString("uid")).put("mid", proof(ph)).put("ph", ph);
        }
        mids.remove(f.get("mid"));
        JSONObject user = create("ph", ph);
        String pwd = newPassword(user);
        return session(user, tp.equals("2") ? "2" : "3").put("pwd", pwd);
    }

    private static JSONObject loginSid(Map<String, String> f) throws Exception {
        JSONObject user = find("uid", f.get("uid"));
        if (user == null || !user.optString("coco").equals(f.get("coco"))
                || user.optString("sid").isEmpty() || !user.optString("sid").equals(f.get("sid"))) {
            return refuse(126);
        }
        return pub(user);
    }

    private static JSONObject obtainMid() throws Exception {
        String mid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        mids.put(mid, "");
        return new JSONObject().put("mid", mid);
    }

    private static JSONObject sendCode(String ph) throws Exception {
        if (ph == null || !ph.matches("1\\d{10}")) {
            return refuse(216);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(ph, code);
        inbox.put(ph, code);
        return new JSONObject();
    }

    /** 0 when the captcha is the one waiting for the phone (it is then used up), else the refusal. */
    private static int useCode(String ph, String code) {
        String waiting = codes.get(ph);
        if (waiting == null) {
            return 214;
        }
        if (!waiting.equals(code)) {
            return 213;
        }
        codes.remove(ph);
        return 0;
    }

    private static JSONObject validation(Map<String, String> f) throws Exception {
        String ph = f.get("ph");
        int res = useCode(ph, f.get("ath"));
        if (res != 0) {
            return refuse(res);
        }
        JSONArray uss = new JSONArray();
        for (JSONObject user : all("ph", ph)) {
            uss.put(new JSONObject().put("uid", user.optString("uid")).put("un", user.optString("un")));
        }
        if (uss.length() == 0) {
            return refuse(142);
        }
        return new JSONObject().put("uss", uss).put("mid", proof(ph));
    }

    /** A confirmed one-click id for a phone just proved, which lets a password be set for it. */
    private static String proof(String ph) throws Exception {
        String mid = obtainMid().getString("mid");
        mids.put(mid, ph);
        return mid;
    }

    private static JSONObject setPassword(Map<String, String> f) throws Exception {
        JSONObject user = find("uid", f.get("uid"));
        if (user == null) {
            return refuse(142);
        }
        String ph = mids.get(f.get("mid"));
        if (ph == null || ph.isEmpty() || !ph.equals(user.optString("ph"))) {
            return refuse(214);
        }
        if (f.get("pwd") == null || f.get("pwd").isEmpty()) {
            return refuse(115);
        }
        mids.remove(f.get("mid"));
        user.put("pwd", f.get("pwd"));
        return new JSONObject();
    }

    private static JSONObject changePassword(Map<String, String> f) throws Exception {
        JSONObject user = find("uid", f.get("uid"));
        if (user == null) {
            return refuse(142);
        }
        if (user.optString("sid").isEmpty() || !user.optString("sid").equals(f.get("sid"))) {
            return refuse(126);
        }
        if (!user.optString("pwd").equals(f.get("pwd"))) {
            return refuse(108);
        }
        if (f.get("npwd") == null || f.get("npwd").isEmpty()) {
            return refuse(115);
        }
        user.put("pwd", f.get("npwd"));
        return new JSONObject();
    }

    private static JSONObject guestRegist(Map<String, String> f) throws Exception {
        String ckid = f.get("ckid");
        if (ckid == null || ckid.isEmpty()) {
            return refuse(115);
        }
        if (find("ckid", ckid) != null) {
            return refuse(101);
        }
        return session(create("ckid", ckid).put("gt", "1"), "5");
    }

    private static JSONObject guestLogin(Map<String, String> f) throws Exception {
        JSONObject user = find("ckid", f.get("ckid"));
        return user == null ? refuse(142) : session(user, "5");
    }

    private static JSONObject bindPhone(Map<String, String> f) throws Exception {
        JSONObject user = find("uid", f.get("uid"));
        if (user == null) {
            return refuse(142);
        }
        String ph = f.get("ph");
        int res = useCode(ph, f.get("ath"));
        if (res != 0) {
            return refuse(res);
        }
        user.put("ph", ph).put("gt", "0");
        // an account without a password (a guest) gets an initial one to log in with its phone
        String pwd = user.optString("pwd").isEmpty() ? newPassword(user) : "";
        return new JSONObject().put("ph", ph).put("pwd", pwd);
    }

    private static JSONObject cert(Map<String, String> f) throws Exception {
        JSONObject user = find("uid", f.get("uid"));
        if (user == null) {
            return refuse(142);
        }
        String num = String.valueOf(f.get("num"));
        if (!num.matches("\\d{17}[\\dXx]")) {
            return refuse(216);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        Date birth;
        try {
            birth = format.parse(num.substring(6, 14));
        } catch (ParseException e) {
            return refuse(216);
        }
        if (f.get("name") == null || f.get("name").trim().isEmpty()) {
            return refuse(115);
        }
        Calendar adult = Calendar.getInstance();
        adult.setTime(birth);
        adult.add(Calendar.YEAR, 18);
        user.put("iscert", "1").put("isadult", adult.getTime().after(new Date()) ? "0" : "1");
        return new JSONObject().put("iscert", "1").put("isadult", user.getString("isadult"));
    }

    private static JSONObject create(String key, String value) throws Exception {
        int n = users.size() + 1;
        JSONObject user = new JSONObject(map("uid", String.valueOf(10000 + n), "coco", String.valueOf(80000000 + n),
                "un", "", "ph", "", "pwd", "", "gt", "0", "iscert", "0", "isadult", ""));
        user.put(key, value);
        users.add(user);
        return user;
    }

    /** Makes an initial password for the user and answers it in plain text. */
    private static String newPassword(JSONObject user) throws Exception {
        String pwd = String.format("%08d", random.nextInt(100000000));
        user.put("pwd", md5(pwd));
        return pwd;
    }

    /** A login: a new session id and account token. */
    private static JSONObject session(JSONObject user, String ltp) throws Exception {
        user.put("sid", UUID.randomUUID().toString().replace("-", ""))
                .put("tkn", UUID.randomUUID().toString().replace("-", "")).put("ltp", ltp);
        return pub(user);
    }

    private static JSONObject pub(JSONObject user) throws Exception {
        JSONObject reply = new JSONObject();
        for (String key : PUBLIC) {
            reply.put(key, user.optString(key));
        }
        return reply;
    }

    private static JSONObject refuse(int res) throws Exception {
        return new JSONObject().put("res", res);
    }

    private static JSONObject find(String key, String value) {
        List<JSONObject> found = all(key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JSONObject> all(String key, String value) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject user : users) {
            if (value != null && !value.isEmpty() && value.equals(user.optString(key))) {
                found.add(user);
            }
        }
        return found;
    }

    static void console(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/sconsole/apilist")) {
            StubServers.reply(ex, 200, new JSONObject().put("sms_channel", smsChannel).toString());
        } else if (path.startsWith("/download/") && !path.contains("..")) {
            // the files it serves are the stand-ins' own data files
            InputStream in = AccountServer.class.getResourceAsStream("/stubs/" + path.substring(10));
            if (in == null) {
                StubServers.reply(ex, 404, "");
                return;
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                data.write(buf, 0, n);
            }
            in.close();
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, data.size());
            try (OutputStream out = ex.getResponseBody()) {
                data.writeTo(out);
            }
        } else {
            StubServers.reply(ex, 404, "");
        }
    }

    /** The settings, for a request signed with the MD5 of its fields 4, 5, 7, 8, 9 and 47. */
    static void settingsSite(HttpExchange ex) throws Exception {
        Map<String, String> q = StubServers.form(ex.getRequestURI().getRawQuery());
        String signed = "";
        for (String key : new String[] { "4", "5", "7", "8", "9", "47" }) {
            signed += q.get(key) + "&";
        }
        JSONObject reply = new JSONObject();
        synchronized (settings) {
            if (ex.getRequestURI().getPath().equals("/as/s") && md5(signed).equals(q.get("99"))) {
                reply.put("status", "ok").put("data", new JSONObject(settings.toString()));
            } else {
                reply.put("status", "refused");
            }
        }
        StubServers.reply(ex, 200, reply.toString());
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
