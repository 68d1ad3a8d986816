// Stand-in for the app's backend, for runs and tests: HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the app's API for every host name (routing is by path only). Requests come either
 * directly (Host header) or as an HTTP proxy (absolute URI in the request line); HttpServer
 * handles both, as getRequestURI().getPath() is the path either way.
 */
public final class BackendServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final long CODE_MS = 5 * 60_000, RESEND_MS = 2 * 60_000;
    private static BackendServer running;

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool;
    final Store store;
    private final Path staticDir;
    final Path dataDir;                                      // stubs/server/data: the areas' seed files

    /** An area's routes: its reply, or null when the request is not its own (another area's path or type). */
    interface Routes {
        Reply route(Req r) throws IOException;
    }

    private final List<Routes> areas;

    private BackendServer(HttpServer http, HttpsServer https, ExecutorService pool, Store store, Path dir) {
        this.http = http;
        this.https = https;
        this.pool = pool;
        this.store = store;
        this.areas = store == null ? List.of() : List.of(new NewsRoutes(this), new CircleRoutes(this),
                new VideoRoutes(this), new MusicRoutes(this), new GameRoutes(this), new PortalRoutes(this));
        this.staticDir = dir.resolve("data/static").toAbsolutePath().normalize();
        this.dataDir = dir.resolve("data");
    }

    /** Starts the servers once per JVM; if port 80 is taken (another class loader's copy), returns an idle handle. */
    public static synchronized BackendServer start() {
        if (running != null) return running;
        Path dir = serverDir();
        try {
            InetAddress local = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
            HttpServer http;
            try {
                http = HttpServer.create(new InetSocketAddress(local, 80), 50);
            } catch (BindException e) {
                log("port 80 is in use: taking the backend as already running");
                return running = new BackendServer(null, null, null, null, dir);
            }
            ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            BackendServer s = new BackendServer(http, httpsServer(local, dir), pool, new Store(dir.resolve("data")), dir);
            http.createContext("/", s::handle);
            http.setExecutor(pool);
            http.start();
            if (s.https != null) {
                s.https.createContext("/", s::handle);
                s.https.setExecutor(pool);
                s.https.start();
            }
            log("listening on http://127.0.0.1:80" + (s.https != null ? " and https://127.0.0.1:443" : "")
                    + ", data in " + dir.resolve("data"));
            return running = s;
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public boolean isRunning() {
        return http != null;
    }

    public static synchronized void stop() {
        if (running != null && running.http != null) {
            running.http.stop(0);
            if (running.https != null) running.https.stop(0);
            running.pool.shutdownNow();
        }
        running = null;
    }

    public static void main(String[] args) throws InterruptedException {
        if (!start().isRunning()) System.exit(1);
        new CountDownLatch(1).await();
    }

    /** stubs/server under backend.dir (or the working directory), or backend.dir itself if it is that folder. */
    private static Path serverDir() {
        Path base = Paths.get(System.getProperty("backend.dir", System.getProperty("user.dir")));
        Path nested = base.resolve("stubs/server");
        return Files.isDirectory(nested) ? nested : base;
    }

    private static HttpsServer httpsServer(InetAddress local, Path dir)
            throws IOException, java.security.GeneralSecurityException {
        Path jks = dir.resolve("tls.jks");
        if (!Files.exists(jks)) {
            log("no " + jks + " (run make-cert.sh): HTTPS is off");
            return null;
        }
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(jks)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
        } catch (BindException e) {
            log("port 443 is in use: HTTPS is off");
            return null;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return https;
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    // ---------------------------------------------------------------- requests and replies

    static final class Req {
        String method, path;
        Headers headers;
        byte[] raw;                                          // the body as sent (multipart uploads)
        final Map<String, String> params = new HashMap<>();
        JsonObject json;

        /** The parameter, or "" when absent (the string "null" counts as absent). */
        String p(String name) {
            String v = params.get(name);
            return v == null || v.equals("null") ? "" : v;
        }

        /** The first of these parameters that is present, trimmed. */
        String first(String... names) {
            for (String n : names) if (!p(n).trim().isEmpty()) return p(n).trim();
            return "";
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply ok(Object... keyValues) {
        return json(200, map(keyValues));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = read(ex);
            synchronized (store) {
                reply = route(r);
            }
        } catch (Exception e) {
            log("500 " + ex.getRequestMethod() + " " + ex.getRequestURI() + ": " + e);
            reply = json(500, map("ret_code", "500", "ret_msg", "server error"));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            boolean empty = reply.body.length == 0 || ex.getRequestMethod().equals("HEAD");
            ex.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
            if (!empty) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    /** Query string and body (form-urlencoded or JSON, whatever the Content-Type says) merged into params. */
    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.headers = ex.getRequestHeaders();
        String path = ex.getRequestURI().getPath();
        if (path == null || path.isEmpty()) path = "/";
        r.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        r.path = r.path.replaceFirst("^/yqsp(-web)?(?=/)", "");   // the code's IP-literal URLs add these prefixes
        parseForm(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, r.params);
        byte[] raw = r.raw = ex.getRequestBody().readAllBytes();
        Charset cs = StandardCharsets.UTF_8;
        Matcher m = Pattern.compile("charset=\"?([\\w.:-]+)", Pattern.CASE_INSENSITIVE)
                .matcher(String.valueOf(r.headers.get("Content-Type")));
        if (m.find() && Charset.isSupported(m.group(1))) cs = Charset.forName(m.group(1));
        String body = new String(raw, cs).trim();
        if (body.startsWith("{")) {
            try {
                r.json = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                    JsonElement v = e.getValue();
                    if (!v.isJsonNull()) r.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
                return r;
            } catch (RuntimeException notJson) {
                // fall through: treat as a form
            }
        }
        parseForm(body, cs, r.params);
        return r;
    }

    private static void parseForm(String s, Charset cs, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), cs);
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), cs));
            } catch (IllegalArgumentException bad) {
                // a malformed %-escape: skip the pair
            }
        }
    }

    /** The live token named by "Authorization: [ ]Bearer <token>" (any case), or by access_token. */
    Store.Token token(Req r) {
        String h = r.headers.getFirst("Authorization");
        String t = r.p("access_token");
        if (h != null) {
            String[] parts = h.trim().split("\\s+");
            if (parts.length == 2 && parts[0].equalsIgnoreCase("bearer")) t = parts[1];
        }
        return store.access(t);
    }

    Store.Account caller(Req r) {
        Store.Token t = token(r);
        return t == null ? null : store.accounts.get(t.accountId);
    }

    static Reply unauthorized() {
        return json(401, map("error", "invalid_token", "error_description", "missing, invalid or expired access token"));
    }

    static Reply badMethod() {
        return json(405, map("ret_code", "405", "ret_msg", "method not allowed"));
    }

    // ---------------------------------------------------------------- routes

    private Reply route(Req r) throws IOException {
        switch (r.path) {
            case "/oauth/token": return oauthToken(r);
            case "/logout": return logout(r);
            case "/v1/api/users/register": return register(r);
            case "/v1/api/users/getUserByLoginName": return userByLoginName(r);
            case "/v1/api/verifycode/send": return sendCode(r);
            case "/v1/api/users/password/reset": return resetPassword(r);
            case "/v1/api/imusers/register/deviceimei": return registerDevice(r);
            case "/v1/api/users/nickname/get": return nicknameGet(r);
            case "/v1/api/users/nickname/set": return nicknameSet(r);
            case "/v1/api/ad/get": return ads(r);
            case "/v1/api/analysis/stat/online": return online(r);
            case "/v1/api/recommend/user/profile": return interests(r);
            default:
        }
        if (r.path.startsWith("/v1/api/score/sign/")) return signIn(r, r.path.substring("/v1/api/score/sign/".length()));
        for (Routes area : areas) {
            Reply reply = area.route(r);
            if (reply != null) return reply;
        }
        if (r.path.startsWith("/static/")) {
            Reply file = staticFile(r.path);
            if (file != null) return file;
        }
        log("404 " + r.method + " " + r.path);
        return json(404, map("ret_code", "404", "ret_msg", "not found"));
    }

    private Reply oauthToken(Req r) {
        String grant = r.p("grant_type");
        if (grant.equals("password")) {
            String user = r.p("username"), device = r.headers.getFirst("Device");   // TokenRequest: {"device_id": ...}
            Store.Account a = store.byLoginName(user);
            if (a == null) a = store.byMobile(user);
            if (a == null && device != null && !user.isEmpty()   // a tablet logs in by its device id: register it
                    && user.equals(JsonParser.parseString(device).getAsJsonObject().get("device_id").getAsString())) {
                a = deviceAccount(user);
            }
            if (a == null || !a.password.equals(r.p("password"))) {
                return json(400, map("error", "invalid_grant", "error_description", "Bad credentials"));
            }
            return tokenReply(store.issue(a.id));
        }
        if (grant.equals("refresh_token")) {
            Store.Token old = store.byRefresh.get(r.p("refresh_token"));
            if (old == null || !store.accounts.containsKey(old.accountId)) {
                return json(400, map("error", "invalid_grant", "error_description", "Invalid refresh token"));
            }
            store.revoke(old);
            return tokenReply(store.issue(old.accountId));
        }
        return json(400, map("error", grant.isEmpty() ? "invalid_request" : "unsupported_grant_type",
                "error_description", "grant_type must be password or refresh_token"));
    }

    private static Reply tokenReply(Store.Token t) {
        return ok("access_token", t.access, "token_type", "bearer", "refresh_token", t.refresh,
                "expires_in", Store.TOKEN_SECONDS, "scope", "read write");
    }

    private Reply logout(Req r) {
        Store.Token t = token(r);
        if (t == null) return unauthorized();
        store.revoke(t);
        log("logout of user " + t.accountId);
        return ok("ret_code", "10000", "ret_msg", "logout");
    }

    private Reply register(Req r) {
        String login = r.p("loginName").trim(), password = r.p("password");
        if (login.isEmpty() || password.isEmpty()) return ok("ret_code", 20003, "ret_msg", "参数错误");
        if (store.byLoginName(login) != null) return ok("ret_code", 20004, "ret_msg", "用户已存在");
        Store.Account a = store.newAccount(login, password);
        a.mobile = r.p("phoneNumber").trim();
        a.email = r.p("email").trim();
        log("registered user " + a.id + " " + login);
        return ok("ret_code", 20002, "ret_msg", "注册成功");
    }

    private Reply userByLoginName(Req r) {
        if (caller(r) == null) return unauthorized();
        Store.Account a = store.byLoginName(r.p("loginName").trim());
        if (a == null) return ok("ret_code", "20009", "ret_msg", "用户不存在");
        Map<String, Object> u = map("id", a.id, "userId", a.id, "loginname", a.loginName, "password", "",
                "email", a.email, "mobile", a.mobile, "account_type", "normal", "status", "1",
                "username", a.loginName, "nickname", a.nickname, "gender", a.gender, "age", 0,
                "interests", a.interests, "identity", "", "icon", a.icon, "deviceId", a.deviceId,
                "settings", new ArrayList<>());
        return ok("ret_code", "20001", "ret_msg", "ok", "user", GSON.toJson(u));
    }

    /** The app sends the phone number as loginName, so an account is found by login name or else by mobile. */
    private Store.Account forReset(String loginName) {
        Store.Account a = store.byLoginName(loginName);
        return a != null ? a : store.byMobile(loginName);
    }

    private Reply sendCode(Req r) {
        String login = r.p("loginName").trim(), phone = r.p("phoneNumber").trim();
        if (login.isEmpty() || !phone.matches("1\\d{10}")) return ok("ret_code", 513, "ret_msg", "参数错误");
        Store.Account a = forReset(login);
        if (a == null) return ok("ret_code", 120006, "ret_msg", "用户不存在");
        if (!a.mobile.equals(phone)) return ok("ret_code", 120002, "ret_msg", "手机号与账号不符,未发送验证码");
        long now = System.currentTimeMillis();
        Store.Code old = store.codes.get(a.id);
        if (old != null && now - old.sentAt < RESEND_MS) return ok("ret_code", 120005, "ret_msg", "请2分钟后重试");
        Store.Code c = new Store.Code();
        c.code = store.sixDigits();
        c.phone = phone;
        c.sentAt = now;
        c.expiresAt = now + CODE_MS;
        store.codes.put(a.id, c);
        log("SMS to " + phone + ": verify code " + c.code);
        return ok("ret_code", 120001, "ret_msg", "验证码已发送");
    }

    private Reply resetPassword(Req r) {
        String code = r.p("verifyCode").trim(), login = r.p("loginName").trim(),
                phone = r.p("phoneNumber").trim(), password = r.p("password");
        if (code.isEmpty() || login.isEmpty() || phone.isEmpty() || password.isEmpty()) {
            return ok("ret_code", 513, "ret_msg", "参数错误");
        }
        Store.Account a = forReset(login);
        if (a == null || !a.mobile.equals(phone)) return ok("ret_code", 22012, "ret_msg", "修改密码失败");
        Store.Code c = store.codes.get(a.id);
        if (c == null || !c.phone.equals(phone) || System.currentTimeMillis() >= c.expiresAt) {
            store.codes.remove(a.id);
            return ok("ret_code", 120003, "ret_msg", "无效的验证码");
        }
        if (!c.code.equals(code)) {
            if (++c.failures >= 5) store.codes.remove(a.id);
            return ok("ret_code", 120004, "ret_msg", "验证码错误");
        }
        store.codes.remove(a.id);
        a.password = password;
        store.revokeAll(a.id);
        log("password of user " + a.id + " " + a.loginName + " reset");
        return ok("ret_code", 20005, "ret_msg", "密码重置成功");
    }

    private static Reply nickResponse(Store.Account a) {
        return ok("result_code", "A00", "datas",
                map("userId", a.id, "nickname", a.nickname, "icon", a.icon, "loginname", a.loginName, "gender", a.gender));
    }

    static Reply missing(String what) {
        return json(400, map("result_code", "513", "ret_msg", "参数错误: " + what));
    }

    /** Finds or creates the account of a device: loginName = password = deviceId = the device id. */
    private Reply registerDevice(Req r) {
        String dev = r.first("deviceimei", "device_imei", "deviceId", "loginname");
        if (dev.isEmpty()) return missing("deviceimei");
        return nickResponse(deviceAccount(dev));
    }

    private Store.Account deviceAccount(String dev) {
        Store.Device d = store.device(dev);
        Store.Account a = store.forDevice(dev);
        if (a == null) a = store.byLoginName(dev);
        if (a == null) {
            a = store.newAccount(dev, dev);
            a.nickname = d.nickname;
            a.icon = d.icon;
            a.gender = d.gender;
            log("device " + dev + " registered as user " + a.id + " (" + a.nickname + ")");
        }
        a.deviceId = dev;
        d.accountId = a.id;
        return a;
    }

    private Reply nicknameGet(Req r) {
        String dev = r.first("deviceId", "device_imei", "deviceimei");
        if (dev.isEmpty()) return json(400, map("ret_code", "513", "ret_msg", "参数错误: deviceId"));
        Store.Device d = store.device(dev);
        String avatar = d.icon.matches("[1-9]") ? d.icon : "0";
        return ok("ret_code", "A00", "nickname", GSON.toJson(map("id", avatar, "nickname", d.nickname)));
    }

    /**
     * Sets nickname / icon / gender on the device and its account. userId names the account only if
     * it is that device's account or the caller's own (UserInformationActivity may send userId-1).
     */
    private Reply nicknameSet(Req r) {
        String dev = r.first("deviceId", "device_imei", "deviceimei");
        String nick = r.first("nickName", "nickname"), icon = r.first("userIcon", "icon"), gender = r.first("gender");
        Store.Account a = store.byId(r.p("userId"));
        if (a != null && !dev.isEmpty() && !dev.equals(a.deviceId) && a != caller(r)) a = null;
        if (a == null && !dev.isEmpty()) a = deviceAccount(dev);   // a device's first nickname registers it
        if (a == null) return missing("deviceId or userId");
        Store.Device d = dev.isEmpty() ? null : store.device(dev);
        if (d != null) {
            if (!nick.isEmpty()) d.nickname = nick;
            if (!icon.isEmpty()) d.icon = icon;
            if (!gender.isEmpty()) d.gender = gender;
        }
        if (!nick.isEmpty()) a.nickname = nick;
        if (!icon.isEmpty()) a.icon = icon;
        if (!gender.isEmpty()) a.gender = gender;
        log("user " + a.id + " now " + a.nickname + " / icon " + a.icon + " / " + a.gender);
        return nickResponse(a);
    }

    private Reply signIn(Req r, String userId) {
        if (!r.method.equals("PUT") && !r.method.equals("POST")) return badMethod();
        Store.Account a = store.byId(userId);
        if (a == null) return ok("ret_code", 150003, "ret_msg", "用户不存在", "score", 0);
        String today = LocalDate.now().toString();
        if (today.equals(a.lastSignDay)) return ok("ret_code", 150002, "ret_msg", "今天已经签到", "score", a.score);
        a.lastSignDay = today;
        a.score += 10;
        log("user " + a.id + " signed in, score " + a.score);
        return ok("ret_code", 150001, "ret_msg", "签到成功", "score", a.score);
    }

    private Reply ads(Req r) {
        JsonArray list = store.ads.get(r.p("location").trim());
        return ok("ret_code", "0", "data", list != null ? list : new JsonArray());
    }

    private Reply online(Req r) {
        if (r.method.equals("GET")) {
            Store.Account a = store.byId(r.p("userId"));
            long total = a == null ? 0 : store.online.getOrDefault("user:" + a.id, 0L);
            return ok("ret_code", "0", "ret_msg", "ok", "online", total);
        }
        if (!r.method.equals("POST")) return badMethod();
        long duration;
        try {
            duration = Long.parseLong(r.p("duration").trim());
        } catch (NumberFormatException e) {
            duration = -1;
        }
        Store.Account a = store.byId(r.p("userId"));
        String dev = r.first("deviceId");
        if (duration < 0 || (a == null && dev.isEmpty())) {
            return json(400, map("ret_code", "513", "ret_msg", "参数错误"));
        }
        String key = a != null ? "user:" + a.id : "device:" + dev;
        store.online.merge(key, duration, Long::sum);
        return ok("ret_code", "0", "ret_msg", "ok");
    }

    private Reply interests(Req r) {
        JsonElement list = r.json == null ? null : r.json.get("interests");
        String dev = r.first("deviceId");
        Store.Account a = store.byId(r.p("userId"));
        if (a == null && !dev.isEmpty()) a = deviceAccount(dev);   // a device's first nickname registers it
        if (list == null || !list.isJsonArray() || (dev.isEmpty() && a == null)) {
            return json(400, map("ret_code", 513, "ret_msg", "参数错误"));
        }
        List<String> names = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) if (e.isJsonPrimitive()) names.add(e.getAsString());
        if (!dev.isEmpty()) store.device(dev).interests = names;
        if (a != null) a.interests = String.join(",", names);
        log("interests of " + (dev.isEmpty() ? "user " + a.id : "device " + dev) + ": " + names);
        return ok("ret_code", 20016, "ret_msg", "ok");
    }

    /** Files under data/static (ads, user icons); null if there is no such file. */
    Reply staticFile(String path) throws IOException {
        Path f = staticDir.resolve(path.substring("/static/".length())).normalize();
        if (!f.startsWith(staticDir) || !Files.isRegularFile(f)) return null;
        String name = f.getFileName().toString().toLowerCase();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(f));
    }
}
