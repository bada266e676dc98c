// Stand-in for the servers the app cannot reach here: its API host, its report host and the ad hosts (SSP, CPC, files).
package standin;

import com.dravitro.adlibrary.constants.AdConstants;
import com.dravitro.adlibrary.utils.DESUtil;
import com.dravitro.adlibrary.utils.MD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telvavex.bbkd.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * One HTTP server on 127.0.0.1 answering for the API host (core/app/version, core/login/weiXinLogin), the report host
 * (reportp), the SSP and CPC ad hosts and the files they name. It takes direct requests and requests in proxy form
 * (absolute url), so the ad hosts the code names literally reach it through http.proxyHost/http.proxyPort. The answers
 * come from the request and from the data files in stubs/standin/data (system property standin.data).
 */
public class StandInServers {
    static final String SSP = "svr.ssp.example";
    static final String CPC = "adx.cpc.example";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File dataDir = new File(System.getProperty("standin.data", "stubs/standin/data"));
    private final String host;
    private final JSONObject api;
    private final JSONObject ads;
    private final JSONObject pmap = new JSONObject();
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final List<JSONObject> reportEvents = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> adReports = new CopyOnWriteArrayList<>();
    private final byte[] png;
    /** When set, the core/app/version answer as it is (code, appScheme, desRouts vary per test); the query last asked. */
    public volatile JSONObject version;
    public volatile Map<String, String> versionQuery;

    private StandInServers(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + port() + "/";
        api = new JSONObject(text("api.json"));
        ads = new JSONObject(text("ads.json"));
        JSONArray seed = api.getJSONArray("users");
        for (int i = 0; i < seed.length(); i++) {
            users.put(seed.getJSONObject(i).getString("wxOpenId"), seed.getJSONObject(i));
        }
        // a pmap key may name an AdConstants.AD_PID_POSITION field (PID_SPLASH) instead of the pid itself
        JSONObject given = ads.getJSONObject("pmap");
        for (Iterator<String> it = given.keys(); it.hasNext(); ) {
            String key = it.next();
            String pid = key;
            try {
                pid = String.valueOf(AdConstants.AD_PID_POSITION.class.getField(key).get(null));
            } catch (NoSuchFieldException e) {
                // a pid as it is
            }
            pmap.put(pid, given.get(key));
        }
        BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[640 * 360];
        Arrays.fill(pixels, 0xFF8A00);
        image.setRGB(0, 0, 640, 360, pixels, 0, 640);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static StandInServers start(int port) throws Exception {
        return new StandInServers(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Events the report host received, as posted. */
    public List<JSONObject> reportEvents() {
        return reportEvents;
    }

    /** Ad reports received: the query params plus kind (pv, click, pvEnd, monitor, cpcClick, ...), host and path. */
    public List<Map<String, String>> adReports() {
        return adReports;
    }

    /** The API's users by wxOpenId. */
    public Map<String, JSONObject> users() {
        return users;
    }

    /** Points the app here: HostConfig's properties, and the JVM's http proxy for the ad hosts. Call before Api loads. */
    public void pointAppHere() {
        System.setProperty("bbkd.host", host);
        System.setProperty("bbkd.reportHost", host + "reportp");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.clearProperty("http.nonProxyHosts");
    }

    private void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            String h = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String path = uri.getPath();
            Map<String, String> q = parse(uri.getRawQuery(), true);
            boolean ad = h.equals(SSP) || h.equals(CPC);
            if (!ad && !h.equals("127.0.0.1") && !h.equals("localhost")) {
                send(ex, 502, "text/plain", "no such host here: " + h);
            } else if (path.endsWith(".png") && path.startsWith("/files/")) {
                send(ex, 200, "image/png", png);
            } else if (path.endsWith(".mp4") && path.startsWith("/files/") && new File(dataDir, path.substring(7)).isFile()) {
                send(ex, 200, "video/mp4", Files.readAllBytes(new File(dataDir, path.substring(7)).toPath()));
            } else if (path.endsWith(".apk") && path.startsWith("/files/")) {
                send(ex, 200, "application/vnd.android.package-archive", new byte[64 * 1024]);
            } else if (ad && path.startsWith("/report/")) {
                json(ex, adReport(h, path, q));
            } else if (ad && path.equals("/ssp-svr/ssp/list2")) {
                json(ex, list2(q));
            } else if (ad && path.equals("/a2/showad") && ads.getJSONObject("cpc").opt(String.valueOf(q.get("aid"))) instanceof String) {
                // a page in place of the answer, as a gateway's error page
                send(ex, 200, "text/html; charset=utf-8", ads.getJSONObject("cpc").getString(String.valueOf(q.get("aid"))));
            } else if (ad && path.equals("/a2/showad")) {
                JSONObject slot = ads.getJSONObject("cpc").optJSONObject(String.valueOf(q.get("aid")));
                json(ex, new JSONObject().put("res", slot == null ? "0" : "1").put("ads", slot == null ? new JSONArray() : slot.get("ads")));
            } else if (!ad && path.equals("/core/app/version")) {
                versionQuery = q;
                json(ex, version != null ? version : ok(new JSONObject().put("appScheme", api.getJSONObject("appScheme").toString())
                        .put("desRouts", api.getJSONArray("desRouts"))));
            } else if (!ad && path.equals("/core/login/weiXinLogin")) {
                json(ex, login(path, q));
            } else if (!ad && path.equals("/reportp")) {
                json(ex, report(new JSONObject(body(ex))));
            } else if (!ad && path.equals("/h5/index.html")) {
                send(ex, 200, "text/html; charset=utf-8", text("index.html"));
            } else {
                send(ex, 404, "text/plain", "not found: " + path);
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", e.toString());
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    private JSONObject list2(Map<String, String> q) throws Exception {
        JSONObject answer = new JSONObject();
        for (String pid : String.valueOf(q.get("pids")).split(",")) {
            if (!pmap.has(pid)) {
                continue;
            }
            JSONObject slot = new JSONObject(pmap.getJSONObject(pid).toString());
            JSONArray clist = slot.getJSONArray("clist");
            for (int i = 0; i < clist.length(); i++) {
                JSONObject entry = clist.getJSONObject(i);
                for (String kind : new String[]{"pv", "click", "pvEnd"}) {
                    if (!entry.has(kind)) {
                        entry.put(kind, "http://" + SSP + "/report/" + kind + "/" + pid + "/" + entry.optInt("seqId"));
                    }
                }
            }
            answer.put(pid, slot);
        }
        return new JSONObject().put("code", 0).put("msg", "ok")
                .put("data", new JSONObject().put("host", ads.optString("host")).put("pmap", answer));
    }

    private JSONObject adReport(String h, String path, Map<String, String> q) throws Exception {
        Map<String, String> report = new LinkedHashMap<>(q);
        report.put("kind", path.split("/")[2]);
        report.put("host", h);
        report.put("path", path);
        adReports.add(report);
        return new JSONObject().put("code", 0).put("msg", "ok");
    }

    private synchronized JSONObject login(String path, Map<String, String> q) throws Exception {
        if (q.containsKey("requestData")) {
            q = parse(DESUtil.getInstance().desDecode(q.get("requestData")), false);
        }
        // SignUtil.buildSignString: values of the non-empty params in key order, URL-encoded, then key and interface name
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(q).entrySet()) {
            if (!"sign".equalsIgnoreCase(e.getKey()) && !e.getValue().isEmpty()) {
                sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        sb.append(AdConstants.SING_KEY).append(StringUtil.getInterfaceName(path));
        if (!MD5Util.Md5(sb.toString().replaceAll("\\+", "%20")).toUpperCase().equals(q.get("sign"))) {
            return new JSONObject().put("code", 2).put("msg", "sign error");
        }
        String openId = q.get("wxOpenId");
        if (openId == null || openId.isEmpty()) {
            return new JSONObject().put("code", 3).put("msg", "wxOpenId missing");
        }
        JSONObject user = users.get(openId);
        boolean isNew = user == null;
        if (isNew) {
            user = new JSONObject(api.getJSONObject("newUser").toString())
                    .put("wxOpenId", openId).put("userId", String.valueOf(10001 + users.size()));
            users.put(openId, user);
        }
        if (!q.getOrDefault("wxNickname", "").isEmpty()) {
            user.put("nickName", q.get("wxNickname"));
        }
        if (!q.getOrDefault("wxHeadPic", "").isEmpty()) {
            user.put("headPic", q.get("wxHeadPic"));
        }
        String sex = q.getOrDefault("wxSex", "");
        user.put("sex", sex.isEmpty() ? 0 : Integer.parseInt(sex));
        user.put("sessionId", UUID.randomUUID().toString());
        return ok(new JSONObject(user.toString()).put("newFlag", isNew)
                .put("pandaAppScheme", user.getJSONObject("pandaAppScheme").toString()));
    }

    private synchronized JSONObject report(JSONObject event) throws Exception {
        reportEvents.add(event);
        File log = new File(System.getProperty("standin.reportLog", "target/reports.log")).getAbsoluteFile();
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), (event + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return new JSONObject().put("code", 1).put("msg", "ok");
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 1).put("msg", "ok").put("data", data);
    }

    private static Map<String, String> parse(String raw, boolean decode) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    String key = pair.substring(0, i);
                    String value = pair.substring(i + 1);
                    map.put(decode ? URLDecoder.decode(key, "UTF-8") : key, decode ? URLDecoder.decode(value, "UTF-8") : value);
                }
            }
        }
        return map;
    }

    private String text(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8).replace("{host}", host);
    }

    private static String body(HttpExchange ex) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange ex, JSONObject answer) throws Exception {
        send(ex, 200, "application/json; charset=utf-8", answer.toString());
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws Exception {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
