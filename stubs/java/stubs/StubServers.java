/*
 * Stand-in servers for everything the SDK talks to: the union backend, the account and pay
 * servers and the test-channel login. One HTTP server on 127.0.0.1:80 (and an HTTPS one on 443,
 * when the key store made by the build is there) answers every host name in stubs/hosts, and
 * hands each request to the site registered for its Host header.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServers {

    private static final Map<String, Site> sites = new ConcurrentHashMap<String, Site>();
    private static HttpServer http;
    private static HttpsServer https;

    /** Starts the servers once per JVM and registers every stand-in site. */
    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        UnionBackend.register();
        BetaLogin.register();
        AccountServer.register();
        PayServer.register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", StubServers::dispatch);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store != null && new File(store).isFile()) {
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", StubServers::dispatch);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        }
    }

    /** One stand-in site: answers every request sent to its host name. */
    public interface Site {
        void handle(HttpExchange ex) throws Exception;
    }

    /** Registers the site of a host name and returns the one it replaces, if any. */
    public static Site register(String host, Site site) {
        return sites.put(host, site);
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        Site site = sites.get(host);
        try {
            if (site == null) {
                reply(ex, 404, "no site " + host);
            } else {
                site.handle(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, String.valueOf(e));
        }
    }

    public static String body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Name/value pairs of a query string or a form body. */
    public static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    public static void reply(HttpExchange ex, int status, String text) throws IOException {
        byte[] data = text.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
