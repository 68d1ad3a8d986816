// Stand-in for the app's backend, for runs and tests: the routes of news: channels, lists, articles, likes, browse counts, comments.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * News channels and items come from data/news; comments, likes, favourites, browses and the posts
 * sent to the friends circle (tidings, kept in the shared store) are kept for the run. Shared paths
 * (like, favorite, stat/...) are answered only for the type "news".
 */
final class NewsRoutes implements BackendServer.Routes {
    private static final String API = "/v1/api/";
    private final BackendServer server;
    private JsonArray channels;
    private final List<JsonObject> news = new ArrayList<>();
    private final Map<String, List<JsonObject>> comments = new HashMap<>();        // news id -> newest first
    private final Map<String, Set<String>> likes = new HashMap<>();                // news id -> user or device
    private final Map<String, Set<String>> favorites = new HashMap<>();            // user or device -> news ids
    private final Map<String, Map<String, JsonObject>> browsers = new HashMap<>(); // news id -> device -> who
    private final Map<String, Integer> browses = new HashMap<>();                  // news id -> views
    private final Map<String, Set<String>> recommended = new HashMap<>();          // device -> news ids
    private final Map<String, byte[]> uploads = new HashMap<>();                   // voice comments
    private int nextId = 1;

    NewsRoutes(BackendServer server) {
        this.server = server;
    }

    /** Reads the seed data on first use (the constructor runs before the store is set). */
    private void load() throws IOException {
        if (channels != null) return;
        Path dir = server.dataDir.resolve("news");
        channels = JsonParser.parseString(Store.read(dir.resolve("channels.json"))).getAsJsonArray();
        for (var e : JsonParser.parseString(Store.read(dir.resolve("news.json"))).getAsJsonArray()) news.add(e.getAsJsonObject());
        Map<String, List<JsonObject>> seed = BackendServer.GSON.fromJson(Store.read(dir.resolve("comments.json")),
                new TypeToken<Map<String, List<JsonObject>>>() { }.getType());
        long t = System.currentTimeMillis();
        for (Map.Entry<String, List<JsonObject>> e : seed.entrySet()) {
            for (JsonObject c : e.getValue()) {
                c.addProperty("id", nextId++);
                c.addProperty("createTime", t -= 60_000);
            }
            comments.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }


    @Override
    public BackendServer.Reply route(BackendServer.Req r) throws IOException {
        if (!r.path.startsWith(API)) return null;
        load();
        String p = r.path.substring(API.length());
        String type = r.first("type", "resourceType");
        switch (p) {
            case "news/get_categorys": return BackendServer.ok("code", 0, "datas", channels);
            case "news/top": return top(r);
            case "news/recommend": return recommend(r);
            case "comments/search": return type.equals("news") ? commentList(r) : null;
            case "comments": return type.equals("news") ? postComment(r) : null;
            case "comments/voice": return voiceComment(r);
            case "like": return type.equals("news") ? like(r) : null;
            case "like/count": return type.equals("news") ? likeCount(r) : null;
            case "favorite": return type.equals("news") ? favorite(r) : null;
            case "stat/browse": return type.equals("news") ? browse(r) : null;
            case "stat/browses/count": return type.equals("news")
                    ? BackendServer.ok("res_code", 72047, "status", true, "datas", browses.getOrDefault(r.p("resourceId"), 0)) : null;
            case "tidings": return r.method.equals("POST") ? postTiding(r) : null;
            default:
        }
        if (p.startsWith("stat/browses/") && item(p.substring("stat/browses/".length())) != null) {
            String id = p.substring("stat/browses/".length());
            return BackendServer.ok("res_code", 72041, "status", true, "count", browses.getOrDefault(id, 0),
                    "datas", new ArrayList<>(browsers.getOrDefault(id, Map.of()).values()));
        }
        byte[] voice = p.startsWith("comments/voice/") ? uploads.get(p.substring("comments".length())) : null;
        if (voice != null) return new BackendServer.Reply(200, "audio/amr", voice);
        return null;
    }

    private JsonObject item(String id) {
        for (JsonObject n : news) if (n.get("id").getAsString().equals(id)) return n;
        return null;
    }

    /** The item as NewsBean reads it, with its comment count. */
    private JsonObject bean(JsonObject n) {
        JsonObject b = n.deepCopy();
        b.addProperty("commentsCount", comments.getOrDefault(n.get("id").getAsString(), List.of()).size());
        return b;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A channel's news, newest first, from start; code 528 past the end. "hot" lists the items marked hot. */
    private BackendServer.Reply top(BackendServer.Req r) {
        String category = r.p("category");
        int start = number(r.p("start"), 0), amount = number(r.p("amount"), 15);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : news) {
            if (category.equals("hot") ? n.get("hot").getAsBoolean() : n.get("category").getAsString().equals(category)) list.add(bean(n));
        }
        list.sort((a, b) -> Long.compare(b.get("publishTime").getAsLong(), a.get("publishTime").getAsLong()));
        if (start >= list.size()) return newsReply(528, List.of());
        return newsReply(60500, list.subList(start, Math.min(list.size(), start + Math.max(amount, 0))));
    }

    private static BackendServer.Reply newsReply(int code, List<JsonObject> list) {
        return BackendServer.ok("code", String.valueOf(code), "res_date", System.currentTimeMillis(),
                "data", BackendServer.GSON.toJson(list));
    }

    /** Up to three news not marked hot that this device has not been recommended yet, newest first. */
    private BackendServer.Reply recommend(BackendServer.Req r) {
        Set<String> seen = recommended.computeIfAbsent(r.first("deviceId"), d -> new HashSet<>());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : news) {
            if (!n.get("hot").getAsBoolean() && !seen.contains(n.get("id").getAsString())) list.add(n);
        }
        list.sort((a, b) -> Long.compare(b.get("publishTime").getAsLong(), a.get("publishTime").getAsLong()));
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject n : list.subList(0, Math.min(3, list.size()))) {
            seen.add(n.get("id").getAsString());
            picked.add(bean(n));
        }
        return newsReply(60500, picked);
    }

    private BackendServer.Reply commentList(BackendServer.Req r) {
        List<JsonObject> all = comments.getOrDefault(r.p("resourceId"), List.of());
        int start = Math.min(number(r.p("start"), 0), all.size());
        int end = Math.min(all.size(), start + Math.max(number(r.p("amount"), 20), 0));
        return BackendServer.ok("status", true, "ret_code", 70017,
                "datas", BackendServer.map("count", all.size(), "content", all.subList(start, end)));
    }

    /** Who writes: the account named by userId, else the device; nickname and icon as the server knows them. */
    private JsonObject author(BackendServer.Req r) {
        JsonObject who = new JsonObject();
        String dev = r.first("deviceId");
        Store.Account a = server.store.byId(r.p("userId"));
        if (a == null && !dev.isEmpty()) a = server.store.forDevice(dev);
        Store.Device d = dev.isEmpty() ? null : server.store.device(dev);
        String nick = r.first("nickName", "userName");
        who.addProperty("userId", a != null ? a.id : 0);
        who.addProperty("deviceId", dev);
        who.addProperty("nickName", !nick.isEmpty() ? nick : a != null ? a.nickname : d != null ? d.nickname : "");
        who.addProperty("userIcon", a != null && !a.icon.isEmpty() ? a.icon : d != null ? d.icon : "0");
        who.addProperty("userGender", a != null ? a.gender : d != null ? d.gender : "");
        return who;
    }

    private static String key(JsonObject who) {
        long id = who.get("userId").getAsLong();
        return id > 0 ? "user:" + id : "device:" + who.get("deviceId").getAsString();
    }

    private BackendServer.Reply addComment(String resourceId, JsonObject c) {
        if (item(resourceId) == null) return BackendServer.ok("status", false, "ret_code", 70014, "ret_msg", "新闻不存在");
        c.addProperty("id", nextId++);
        c.addProperty("resourceId", resourceId);
        c.addProperty("type", "news");
        c.addProperty("createTime", System.currentTimeMillis());
        comments.computeIfAbsent(resourceId, k -> new ArrayList<>()).add(0, c);
        BackendServer.log("comment on news " + resourceId + " by " + c.get("nickName").getAsString() + ": " + c.get("content").getAsString());
        return BackendServer.ok("status", true, "ret_code", 70013, "ret_msg", "评论成功", "id", c.get("id"));
    }

    private BackendServer.Reply postComment(BackendServer.Req r) {
        if (!r.method.equals("POST")) return BackendServer.badMethod();
        String content = r.p("content").trim();
        if (content.isEmpty()) return BackendServer.ok("status", false, "ret_code", 70014, "ret_msg", "评论内容不能为空");
        JsonObject c = author(r);
        c.addProperty("content", content);
        return addComment(r.p("resourceId").trim(), c);
    }

    /** A recorded comment: the multipart "file" is kept and served under comments/voice/. */
    private BackendServer.Reply voiceComment(BackendServer.Req r) {
        Map<String, Part> parts = multipart(r);
        if (!r.method.equals("POST") || parts == null || !text(parts, "type").equals("news")) return null;
        Part file = parts.get("file");
        if (file == null || file.data.length == 0) return BackendServer.missing("file");
        for (String f : new String[] {"userId", "deviceId", "resourceId", "voiceLength"}) r.params.put(f, text(parts, f));
        String path = "/voice/" + nextId++ + ".amr";
        uploads.put(path, file.data);
        JsonObject c = author(r);
        c.addProperty("content", "[语音]");
        c.addProperty("voice", "http://mobile.app.example/v1/api/comments" + path);
        c.addProperty("voiceLength", number(r.p("voiceLength"), 0));
        return addComment(r.p("resourceId").trim(), c);
    }

    /** Toggles the caller's like of the news; answers the new count. */
    private BackendServer.Reply like(BackendServer.Req r) {
        if (!r.method.equals("POST")) return BackendServer.badMethod();
        String id = r.p("resourceId").trim();
        if (item(id) == null) return BackendServer.ok("status", false, "ret_msg", "新闻不存在");
        Set<String> set = likes.computeIfAbsent(id, k -> new HashSet<>());
        String who = key(author(r));
        boolean liked = set.add(who);
        if (!liked) set.remove(who);
        return BackendServer.ok("status", true, "isLike", liked ? 1 : 0, "datas", set.size());
    }

    private BackendServer.Reply likeCount(BackendServer.Req r) {
        String id = r.p("resourceId").trim();
        return BackendServer.ok("status", item(id) != null, "datas", likes.getOrDefault(id, Set.of()).size());
    }

    private BackendServer.Reply favorite(BackendServer.Req r) {
        if (!r.method.equals("POST")) return BackendServer.badMethod();
        String id = r.p("resourceId").trim();
        if (item(id) == null) return BackendServer.ok("status", false, "ret_msg", "新闻不存在");
        favorites.computeIfAbsent(key(author(r)), k -> new HashSet<>()).add(id);
        return BackendServer.ok("status", true, "ret_msg", "收藏成功");
    }

    /** A view of the news: counted, and the viewer kept as one of its readers. */
    private BackendServer.Reply browse(BackendServer.Req r) {
        if (!r.method.equals("POST")) return BackendServer.badMethod();
        String id = r.p("resourceId").trim();
        if (item(id) == null) return BackendServer.ok("status", false, "ret_msg", "新闻不存在");
        browses.merge(id, 1, Integer::sum);
        JsonObject who = author(r);
        browsers.computeIfAbsent(id, k -> new LinkedHashMap<>()).put(who.get("deviceId").getAsString(), who);
        return BackendServer.ok("status", true, "datas", browses.get(id));
    }

    /** A post to the friends circle (SendUgcActivity): stored in the shared list in FriendDynamicsData's fields. */
    private BackendServer.Reply postTiding(BackendServer.Req r) {
        Map<String, Part> parts = multipart(r);
        if (parts == null) return BackendServer.missing("multipart form");
        for (String f : new String[] {"userId", "deviceId", "nickName"}) r.params.put(f, text(parts, f));
        String title = text(parts, "title").trim();
        Part file = parts.get("file");
        if (title.isEmpty() && (file == null || file.data.length == 0)) return BackendServer.missing("title or file");
        JsonObject who = author(r);
        JsonObject t = new JsonObject();
        t.addProperty("id", "news-ugc-" + nextId++);
        t.addProperty("userId", String.valueOf(who.get("userId").getAsLong()));
        t.addProperty("userIcon", text(parts, "userIcon").isEmpty() ? who.get("userIcon").getAsString() : text(parts, "userIcon"));
        t.addProperty("deviceid", who.get("deviceId").getAsString());
        t.addProperty("userNickName", who.get("nickName").getAsString());
        t.addProperty("userGender", who.get("userGender").getAsString());
        t.addProperty("title", title);
        JsonArray imgs = new JsonArray();
        if (file != null && file.data.length > 0) {
            imgs.add(CircleRoutes.putImage(file.data));
        }
        t.add("imgs", imgs);
        t.addProperty("createTime", System.currentTimeMillis());
        t.addProperty("isLike", 0);
        t.addProperty("likesCount", 0);
        t.addProperty("commentsCount", 0);
        server.store.tidings.add(t);
        BackendServer.log("tiding " + t.get("id").getAsString() + " by " + t.get("userNickName").getAsString() + ": " + title
                + (imgs.size() > 0 ? " with " + imgs.get(0).getAsString() : ""));
        return BackendServer.ok("status", true, "ret_code", 71001, "datas", t);
    }

    // ---------------------------------------------------------------- multipart/form-data

    private static final class Part {
        String fileName;
        byte[] data;
    }

    private static String text(Map<String, Part> parts, String name) {
        Part p = parts.get(name);
        return p == null ? "" : new String(p.data, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart body by field name, or null if the request is not multipart. */
    private static Map<String, Part> multipart(BackendServer.Req r) {
        String type = String.valueOf(r.headers.getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (!type.toLowerCase().startsWith("multipart/") || b < 0) return null;
        byte[] boundary = ("--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        byte[] raw = r.raw;
        int at = indexOf(raw, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, boundary, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int bodyEnd = next - 2;                                   // the CRLF before the boundary
            Part part = new Part();
            part.data = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, bodyEnd));
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (f.find()) part.fileName = f.group(1);
            if (m.find()) parts.put(m.group(1), part);
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
