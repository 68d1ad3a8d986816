// Stand-in for the app's backend, for runs and tests: the in-memory state (accounts, tokens, devices, codes).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Plain data; BackendServer holds the lock on the Store while it handles a request. */
final class Store {
    static final long TOKEN_SECONDS = 7200;

    static final class Account {
        long id;
        String loginName = "", password = "", mobile = "", nickname = "", gender = "", icon = "",
                deviceId = "", email = "", interests = "", lastSignDay = "";
        long score;
    }

    /** What the server knows of a tablet: its nickname and avatar (set or suggested), gender, interests. */
    static final class Device {
        String id, nickname, icon, gender = "";
        List<String> interests = new ArrayList<>();
        Long accountId;
    }

    static final class Token {
        String access, refresh;
        long accountId, expiresAt;
    }

    static final class Code {
        String code, phone;
        long sentAt, expiresAt;
        int failures;
    }

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Token> byAccess = new HashMap<>();
    final Map<String, Token> byRefresh = new HashMap<>();
    final Map<String, Device> devices = new HashMap<>();
    final Map<Long, Code> codes = new HashMap<>();          // by account id
    final Map<String, Long> online = new HashMap<>();       // "user:<id>" or "device:<id>" -> ms
    final List<JsonObject> tidings = new ArrayList<>();   // circle posts, newest last (posted from news and UGC, listed by the circle)
    final Map<String, JsonArray> ads;            // location -> ads (JsonArray keeps 0 as 0, not 0.0)
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    Store(Path dataDir) throws IOException {
        Gson gson = new Gson();
        List<Account> initial = gson.fromJson(read(dataDir.resolve("accounts.json")),
                new TypeToken<List<Account>>() { }.getType());
        for (Account a : initial) {
            accounts.put(a.id, a);
            nextId = Math.max(nextId, a.id + 1);
        }
        ads = gson.fromJson(read(dataDir.resolve("ads.json")),
                new TypeToken<Map<String, JsonArray>>() { }.getType());
    }

    static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    Account newAccount(String loginName, String password) {
        Account a = new Account();
        a.id = nextId++;
        a.loginName = loginName;
        a.password = password;
        accounts.put(a.id, a);
        return a;
    }

    Account byLoginName(String loginName) {
        for (Account a : accounts.values()) if (a.loginName.equals(loginName)) return a;
        return null;
    }

    Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (!mobile.isEmpty() && a.mobile.equals(mobile)) return a;
        return null;
    }

    Account byId(String id) {
        try {
            return accounts.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The account registered for a device, if any. */
    Account forDevice(String deviceId) {
        Device d = devices.get(deviceId);
        if (d != null && d.accountId != null && accounts.containsKey(d.accountId)) return accounts.get(d.accountId);
        for (Account a : accounts.values()) if (a.deviceId.equals(deviceId)) return a;
        return null;
    }

    /** The device's record; a device never seen gets a suggested nickname and avatar, kept from then on. */
    Device device(String deviceId) {
        return devices.computeIfAbsent(deviceId, id -> {
            Device d = new Device();
            d.id = id;
            d.nickname = String.format("平板用户%04d", random.nextInt(10000));
            d.icon = String.valueOf(1 + random.nextInt(9));
            return d;
        });
    }

    Token issue(long accountId) {
        Token t = new Token();
        t.access = UUID.randomUUID().toString();
        t.refresh = UUID.randomUUID().toString();
        t.accountId = accountId;
        t.expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        byAccess.put(t.access, t);
        byRefresh.put(t.refresh, t);
        return t;
    }

    /** The live token for an access token string, or null (unknown, revoked or expired). */
    Token access(String accessToken) {
        Token t = accessToken == null ? null : byAccess.get(accessToken);
        if (t != null && System.currentTimeMillis() >= t.expiresAt) {
            byAccess.remove(t.access);
            return null;
        }
        return t;
    }

    void revoke(Token t) {
        byAccess.remove(t.access);
        byRefresh.remove(t.refresh);
    }

    void revokeAll(long accountId) {
        for (Token t : new ArrayList<>(byRefresh.values())) if (t.accountId == accountId) revoke(t);
        for (Token t : new ArrayList<>(byAccess.values())) if (t.accountId == accountId) revoke(t);
    }

    String sixDigits() {
        return String.format("%06d", random.nextInt(1_000_000));
    }
}
