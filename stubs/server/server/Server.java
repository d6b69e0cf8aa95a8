package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import app.splash.vpn.ConnectionManager;

/**
 * Stand-in for the app's server, https://service.example on 127.0.0.1:443, with the key pair that
 * the build makes (-Dserver.keystore). It serves the rewarded ad unit id, the announcement, one
 * promo code per device and the proxy config with each device's daily allowance. Its purchase
 * check, like the billing stand-in, finds no purchase for any token.
 */
public final class Server {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final long DAY = 24 * 60 * 60;
    private static HttpsServer https;
    private static Server current;

    /** Settings: null rewardId serves no ad unit id; allowance in seconds a day. */
    public String rewardId = "rewarded-unit-1";
    public String announcement = "";
    public int allowance = ConnectionManager.dailyLimit;
    public int renewDays = 3;
    public int proxyPort = 8080;

    private final Map<String, long[]> days = new HashMap<>();
    private final Set<String> promoGiven = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    /** Serves a fresh state, binding the port the first time. */
    public static synchronized Server start() throws Exception {
        current = new Server();
        if (https == null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("server.keystore"))) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(managers.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/rewid.php", ex -> reply(ex, current.rewardId == null ? 404 : 200, current.rewardId, -1));
            https.createContext("/announcement.php", ex -> reply(ex, 200, current.announcement, -1));
            https.createContext("/uoegegoebgo.php", ex -> current.promo(ex));
            https.createContext("/adsgasdf435.php", ex -> current.config(ex));
            https.start();
        }
        return current;
    }

    /** Stops serving, as a server that is down. */
    public static synchronized void stop() {
        https.stop(0);
        https = null;
    }

    /** Settings as name=value: rewid (empty for none), announcement, allowance, renew, port. */
    public static void main(String[] args) throws Exception {
        Server server = start();
        for (String arg : args) {
            String value = arg.substring(arg.indexOf('=') + 1);
            switch (arg.substring(0, arg.indexOf('='))) {
                case "rewid": server.rewardId = value.isEmpty() ? null : value; break;
                case "announcement": server.announcement = value; break;
                case "allowance": server.allowance = Integer.parseInt(value); break;
                case "renew": server.renewDays = Integer.parseInt(value); break;
                case "port": server.proxyPort = Integer.parseInt(value); break;
                default: throw new IllegalArgumentException(arg);
            }
        }
        System.out.println("server: https://service.example on 127.0.0.1:443");
    }

    private synchronized void promo(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String device = query == null ? "" : query.replaceFirst("^di=", "");
        String code = "PROMO" + Integer.toHexString(device.hashCode()).toUpperCase();
        reply(ex, 200, promoGiven.add(device) ? code : "0", -1);
    }

    /** Per device: {first connect, seconds used, start of the open session or -1}. */
    private synchronized void config(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        if (form.containsKey("GPB")) {
            reply(ex, 402, "0", -1);
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        long[] day = days.get(form.get("DI"));
        if (day == null || now >= day[0] + DAY) {
            day = new long[]{now, 0, -1};
            days.put(form.get("DI"), day);
        }
        long left = allowance - day[1] - (day[2] < 0 ? 0 : now - day[2]);
        if ("1".equals(form.get("T"))) {
            if (day[2] >= 0) {
                day[1] += now - day[2];
                day[2] = -1;
            }
            reply(ex, 200, String.valueOf(Math.max(left, 0)), renewDays);
        } else if (left <= 0) {
            reply(ex, 403, String.valueOf(day[0] + DAY - now), -1);
        } else {
            if (day[2] < 0) {
                day[2] = now;
            }
            String password = Long.toHexString(random.nextLong());
            reply(ex, 200, "https://service.example;" + proxyPort + ";" + form.get("DI") + ";" + password + ";" + left, renewDays);
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int name = part.indexOf("name=\""), data = part.indexOf("\r\n\r\n");
            if (name >= 0 && data >= 0) {
                form.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(data + 4, part.length() - 2));
            }
        }
        return form;
    }

    private static void reply(HttpExchange ex, int code, String body, int renewDays) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        if (renewDays >= 0) {
            ex.getResponseHeaders().add("RP", String.valueOf(renewDays));
        }
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
