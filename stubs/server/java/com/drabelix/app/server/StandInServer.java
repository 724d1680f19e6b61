/*
 * Stand-in for the app's backend server (stubs/server). The app's own loan server can't be
 * had, so this small HTTP server on 127.0.0.1 answers the endpoints the app calls (AuthApi,
 * SystemApi, PreacceptApi, EpbocApi, PanKuApi, plus the files and pages it opens) with real
 * logic over its own state, starting from server-data.json.
 *
 * Tests: StandInServer server = StandInServer.start(0); server.baseUrl(); ... server.stop();
 * Command line: java com.drabelix.app.server.StandInServer [port] [data file]
 */
package com.drabelix.app.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class StandInServer {

    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Http.Route> routes = new ArrayList<>();
    private final SystemEndpoints system;
    private final PreacceptEndpoints preaccept;
    private final EpbocEndpoints epboc;
    private final PanKuEndpoints panku;
    private volatile boolean logging;
    private String minimumAppVersion;
    private int failureStatus;

    private StandInServer(int port, Map<String, Object> data) throws IOException {
        store = new Store(data);
        system = new SystemEndpoints(store, this);
        preaccept = new PreacceptEndpoints(store);
        epboc = new EpbocEndpoints(store);
        panku = new PanKuEndpoints(store);
        system.register(routes);
        preaccept.register(routes);
        epboc.register(routes);
        panku.register(routes);
        seed(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on the loopback port (0 = any free one) with server-data.json. */
    public static StandInServer start(int port) {
        return start(port, null);
    }

    /** Starts the server with the data file at dataFile (null = server-data.json from the class path). */
    public static StandInServer start(int port, String dataFile) {
        try {
            return new StandInServer(port, Store.loadData(dataFile));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        InetAddress a = http.getAddress().getAddress();
        String host = a instanceof java.net.Inet6Address ? "[" + a.getHostAddress() + "]" : a.getHostAddress();
        return "http://" + host + ":" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Prints each request, and the SMS texts, to stdout. */
    public void setLogging(boolean on) {
        logging = on;
        synchronized (store) {
            store.printSms = on;
        }
    }

    // ------------------------------------------------------------------ test controls

    /** The last SMS code sent to a phone (password reset or credit authorization), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            Store.SmsCode c = store.smsCodes.get(phone);
            return c == null ? null : c.code;
        }
    }

    /** Changes the app version record the version check reports. */
    public void setVersion(int version, boolean force, String download) {
        synchronized (store) {
            store.version.put("version", version);
            store.version.put("forceUpdate", force);
            if (download != null) {
                store.version.put("download", download);
            }
        }
    }

    /**
     * Records an approval result ("09" passed, "10" refused, ...) on the application with this
     * BR number, as the back office would; false if there is none.
     */
    public boolean decide(String appNumber, String statusCode, String comment) {
        synchronized (store) {
            for (Map<String, Object> app : store.applications.values()) {
                if (appNumber != null && appNumber.equals(app.get("appNumber"))) {
                    preaccept.decide(app, statusCode, "M" + statusCode, comment);
                    return true;
                }
            }
            return false;
        }
    }

    /** BR numbers of the account's submitted applications, in the order they were stored. */
    public List<String> appNumbers(String loginName) {
        synchronized (store) {
            Map<String, Object> u = store.userByLogin(loginName);
            List<String> numbers = new ArrayList<>();
            for (Map<String, Object> app : store.applications.values()) {
                if (u != null && app.get("appNumber") != null
                        && Json.lng(app, "ownerUserId", -1) == Json.lng(u, "userId", -2)) {
                    numbers.add((String) app.get("appNumber"));
                }
            }
            return numbers;
        }
    }

    /** Approval status code of the application with this BR number, or null. */
    public String applicationStatus(String appNumber) {
        synchronized (store) {
            for (Map<String, Object> app : store.applications.values()) {
                if (appNumber != null && appNumber.equals(app.get("appNumber"))) {
                    return (String) app.get("appStatusCode");
                }
            }
            return null;
        }
    }

    /**
     * Sets the lowest app version (the versionName in the app's "app/x.y.z (android; ...)"
     * User-Agent) the server accepts; older apps get 426 with a "location" header naming the
     * download page. Null removes the floor. Requests without such a User-Agent are not affected.
     */
    public void setMinimumAppVersion(String versionName) {
        synchronized (store) {
            minimumAppVersion = versionName;
        }
    }

    /**
     * Makes the server fail: every request then gets this status (e.g. 500, as a broken backend
     * answers); 0 lets it serve again.
     */
    public void setFailureStatus(int status) {
        synchronized (store) {
            failureStatus = status;
        }
    }

    /** Changes one of the data file's rules (e.g. "smsResendSeconds", "refuseDebtRatio"). */
    public void setRule(String key, double value) {
        synchronized (store) {
            store.rules.put(key, value);
        }
    }

    /** True when the account's stored password equals the given one. */
    public boolean passwordMatches(String loginName, String password) {
        synchronized (store) {
            Map<String, Object> u = store.userByLogin(loginName);
            return u != null && password != null && password.equals(u.get("password"));
        }
    }

    /** A token for the account as auth/login would issue it (for tests that start logged in). */
    public String issueToken(String loginName) {
        synchronized (store) {
            Map<String, Object> u = store.userByLogin(loginName);
            if (u == null) {
                throw new IllegalArgumentException("no such account: " + loginName);
            }
            return store.newToken(Json.lng(u, "userId", 0));
        }
    }

    /** The user's view (as SysUserInfo/findByLoginName answers it) as JSON text. */
    public String userJson(String loginName) {
        synchronized (store) {
            Map<String, Object> u = store.userByLogin(loginName);
            return u == null ? null : Json.write(Store.userView(u));
        }
    }

    /** The inventory checks (PanKu) received, oldest first, each as a copy of its record. */
    public List<Map<String, Object>> pankuChecks() {
        synchronized (store) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> check : store.pankuLibraries.values()) {
                out.add(new LinkedHashMap<>(check));
            }
            return out;
        }
    }

    /**
     * The latest pre-acceptance application whose request names this ID number, as a copy (its
     * "request" map, statuses and offered "solutions" with the chosen one's "isChoice" 1), or null.
     */
    public Map<String, Object> application(String idcardNumber) {
        synchronized (store) {
            Map<String, Object> found = null;
            for (Map<String, Object> app : store.applications.values()) {
                Map<String, Object> rq = Json.map(app.get("request"));
                if (idcardNumber != null && rq != null && idcardNumber.equals(rq.get("idCardNumber"))) {
                    found = app;
                }
            }
            return found == null ? null : Json.map(Json.copy(found));
        }
    }

    /** The latest credit authorization record for an ID number, as a copy, or null. */
    public Map<String, Object> epboc(String idcardNumber) {
        synchronized (store) {
            Map<String, Object> found = null;
            for (Map<String, Object> e : store.epbocs.values()) {
                if (idcardNumber != null && idcardNumber.equals(e.get("idcard_number"))) {
                    found = e;
                }
            }
            return found == null ? null : new LinkedHashMap<>(found);
        }
    }

    /** Ends every issued token, so the next call with one of them gets 401. */
    public void endAllSessions() {
        synchronized (store) {
            for (Store.Session s : store.sessions.values()) {
                s.ended = true;
            }
        }
    }

    // ------------------------------------------------------------------ serving

    private void serve(HttpExchange exchange) throws IOException {
        Http.Response response;
        String method = exchange.getRequestMethod().toUpperCase(Locale.US);
        java.net.URI uri = exchange.getRequestURI();
        String rawPath = uri.getRawPath() == null ? "/" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            // "GET //static/upload/a.jpg" (base URL + "/path") reads as an authority; keep it as path
            rawPath = "/" + uri.getRawAuthority() + rawPath;
        }
        try {
            Map<String, String> headers = new LinkedHashMap<>();
            Headers h = exchange.getRequestHeaders();
            for (Map.Entry<String, List<String>> e : h.entrySet()) {
                if (!e.getValue().isEmpty()) {
                    headers.put(e.getKey().toLowerCase(Locale.US), e.getValue().get(0));
                }
            }
            byte[] body = Http.readAll(exchange.getRequestBody());
            Http.Request req = new Http.Request(method, rawPath,
                    Http.parseQuery(exchange.getRequestURI().getRawQuery()), headers, body);
            response = dispatch(req);
        } catch (RuntimeException e) {
            response = Http.Response.text(500, "服务器内部错误");
            e.printStackTrace();
        }
        if (logging) {
            System.out.println(method + " " + exchange.getRequestURI() + " -> " + response.status);
        }
        Headers out = exchange.getResponseHeaders();
        out.set("Content-Type", response.contentType);
        for (Map.Entry<String, String> e : response.headers.entrySet()) {
            out.set(e.getKey(), e.getValue());
        }
        boolean noBody = "HEAD".equals(method) || response.body.length == 0;
        exchange.sendResponseHeaders(response.status, noBody ? -1 : response.body.length);
        if (!noBody) {
            OutputStream os = exchange.getResponseBody();
            os.write(response.body);
            os.close();
        }
        exchange.close();
    }

    private Http.Response dispatch(Http.Request req) {
        String[] segments = Http.split(req.path);
        String normalized = "/" + String.join("/", segments);
        synchronized (store) {
            if ("GET".equals(req.method) || "HEAD".equals(req.method)) {
                Store.StoredFile file = store.files.get(normalized);
                if (file != null) {
                    return new Http.Response(200, file.contentType, file.data);
                }
            }
            if (failureStatus != 0) {
                return Http.Response.text(failureStatus, "服务器内部错误");
            }
            Http.Response upgrade = upgradeRequired(req, normalized);
            if (upgrade != null) {
                return upgrade;
            }
            boolean pathKnown = false;
            for (Http.Route route : routes) {
                Map<String, String> params = new LinkedHashMap<>();
                String method = "HEAD".equals(req.method) ? "GET" : req.method;
                if (route.matches(method, segments, params)) {
                    req.pathParams.putAll(params);
                    if (route.needsToken) {
                        req.user = store.userForToken(req.header("x-auth-token"));
                        if (req.user == null) {
                            return Http.Response.text(401, "登录已失效，请重新登录");
                        }
                    }
                    try {
                        return route.handler.handle(req);
                    } catch (Json.BadRequest e) {
                        return Http.Response.text(e.code, e.getMessage());
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
                if (route.matches(route.method, segments, new LinkedHashMap<String, String>())) {
                    pathKnown = true;
                }
            }
            return pathKnown ? Http.Response.text(405, "Method Not Allowed") : Http.Response.text(404, "Not Found");
        }
    }

    /** 426 for an app older than the minimum version; the version check itself always answers. */
    private Http.Response upgradeRequired(Http.Request req, String path) {
        String agent = req.header("User-Agent");
        if (minimumAppVersion == null || agent == null || !agent.startsWith("app/") || path.startsWith("/stockaudit/app/")) {
            return null;
        }
        String version = agent.substring(4).split("[ (]")[0];
        if (compareVersions(version, minimumAppVersion) >= 0) {
            return null;
        }
        String download = Json.str(store.version, "download");
        if (download != null && download.startsWith("/")) {
            download = baseUrl() + download.substring(1);
        }
        Http.Response r = Http.Response.text(426, "请升级到最新版本");
        if (download != null) {
            r.header("location", download);
        }
        return r;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingNumber(x[i]) : 0;
            int q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int leadingNumber(String s) {
        int n = 0;
        for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)) && i < 9; i++) {
            n = n * 10 + (s.charAt(i) - '0');
        }
        return n;
    }

    // ------------------------------------------------------------------ seed records

    /**
     * Replays the data file's seed records through the same logic the calls use: finished
     * credit authorizations and applications with their approval results.
     */
    /** A plain ID-card-sized photo (PNG) for seed records. */
    private static byte[] cardImage(int argb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(428, 270, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, y > 40 && y < 70 ? 0xFF5A7AA8 : argb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private void seed(Map<String, Object> data) {
        for (Map<String, Object> s : Json.maps(data.get("seedEpbocs"))) {
            Map<String, Object> owner = store.userByLogin(Json.str(s, "owner"));
            if (owner == null) {
                continue;
            }
            long id = ++store.nextEpbocId;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("epboc_id", id);
            e.put("ownerUserId", owner.get("userId"));
            e.put("full_name", s.get("full_name"));
            e.put("idcard_number", s.get("idcard_number"));
            e.put("id_card_never_expired", Json.intg(s, "id_card_never_expired", 0));
            e.put("id_card_expired_date", s.get("id_card_expired_date"));
            e.put("mobile_number", s.get("mobile_number"));
            e.put("bank_card_number", s.get("bank_card_number"));
            // every record holds the ID card photos its upload carried
            e.put("idcard_front_url", store.storeFile("front.png", "image/png", cardImage(0xFFDCE8F5)));
            e.put("idcard_back_url", store.storeFile("back.png", "image/png", cardImage(0xFFF5EBDC)));
            int stage = Json.intg(s, "stage_id", 1);
            e.put("stage_id", stage);
            e.put("face_recg_retry_count", 0);
            boolean done = stage >= 3;
            e.put("status", done ? 1 : 0);
            e.put("sms_sign_done", done ? 1 : 0);
            e.put("face_done", done);
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -Json.intg(s, "daysAgo", 0));
            Date when = c.getTime();
            e.put("last_updated_date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(when));
            if (done) {
                e.put("completed_date", IdCards.day(when));
                c.add(Calendar.DAY_OF_MONTH, (int) store.rule("epbocValidDays", 90));
                e.put("expired_date", IdCards.day(c.getTime()));
            }
            store.epbocs.put(id, e);
        }
        for (Map<String, Object> s : Json.maps(data.get("seedApplications"))) {
            Map<String, Object> owner = store.userByLogin(Json.str(s, "owner"));
            if (owner == null) {
                continue;
            }
            Map<String, Object> app = preaccept.newApplication(owner);
            Map<String, Object> rq = Json.map(Json.copy(s.get("request")));
            rq.put("reqId", String.valueOf(app.get("reqId")));
            Map<String, Object> f = preaccept.figures(rq);
            Map<String, Object> interest = Json.map(f.get("interest"));
            if (interest != null && rq.get("monthlyInstallment") == null) {
                rq.put("monthlyInstallment", interest.get("monthlyInstallment"));
            }
            PreacceptEndpoints.putRequest(app, rq);
            app.put("preStatusCode", "03");
            app.put("chosenSeq", 1);
            app.put("appId", ++store.nextAppId);
            app.put("appCreatedTime", new Date());
            Map<String, Object> fin = Json.map(Json.copy(s.get("finInfo")));
            if (fin != null) {
                fin.put("submitted", true);
                app.put("finInfo", fin);
            }
            List<Object> persons = Json.list(Json.copy(s.get("persons")));
            for (Object p : persons) {
                Json.map(p).put("appId", app.get("appId"));
            }
            app.put("persons", persons);
            app.put("personsUpdated", new Date());
            Map<String, Object> decision = Json.map(s.get("decision"));
            if (decision != null) {
                String day = new java.text.SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                app.put("appNumber", String.format(Locale.US, "BR%s%04d", day, store.nextBrSeq++));
                app.put("appStatusCode", "08");
                preaccept.decide(app, Json.str(decision, "statusCode"), Json.str(decision, "reasonCode"),
                        Json.str(decision, "comment"));
            } else {
                app.put("appStatusCode", "42");
            }
        }
    }

    // ------------------------------------------------------------------ command line

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String dataFile = args.length > 1 ? args[1] : null;
        final StandInServer server = start(port, dataFile);
        server.setLogging(true);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
            }
        }));
        System.out.println(server.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
