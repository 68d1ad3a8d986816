// Stand-in for the app's backend, for runs and tests: the routes of the video portal.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Videos and episodes come from data/video; comments (with up and down votes), likes, favourites
 * and play history are kept here. Shared paths (like, favorite, comments) are answered only for the
 * type "video".
 */
final class VideoRoutes implements BackendServer.Routes {
    private static final String API = "/v1/api/";
    private final BackendServer server;
    private List<JsonObject> videos;
    private JsonObject episodes;
    private final Map<String, List<JsonObject>> comments = new HashMap<>();   // video id -> newest first
    private final Map<String, Set<String>> votes = new HashMap<>();           // comment id -> user ids
    private final Map<String, Set<String>> likes = new HashMap<>();           // video id -> user ids
    private final Map<String, JsonObject> favorites = new LinkedHashMap<>();  // favourite id -> record
    private final List<JsonObject> history = new ArrayList<>();              // newest first
    private int nextId = 1;

    VideoRoutes(BackendServer server) {
        this.server = server;
    }

    /** Reads the seed data on first use. */
    private void load() throws IOException {
        if (videos != null) return;
        Path dir = server.dataDir.resolve("video");
        videos = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(Store.read(dir.resolve("videos.json"))).getAsJsonArray()) videos.add(e.getAsJsonObject());
        episodes = JsonParser.parseString(Store.read(dir.resolve("episodes.json"))).getAsJsonObject();
        long t = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(Store.read(dir.resolve("comments.json"))).getAsJsonObject().entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                JsonObject o = c.getAsJsonObject();
                o.addProperty("id", String.valueOf(nextId++));
                o.addProperty("createTime", t -= 3_600_000);
                o.addProperty("userIcon", "static/video/v1.png");
                o.addProperty("videoId", e.getKey());
                list.add(o);
            }
            comments.put(e.getKey(), list);
        }
    }


    @Override
    public BackendServer.Reply route(BackendServer.Req r) throws IOException {
        if (!r.path.startsWith(API)) return null;
        load();
        String p = r.path.substring(API.length());
        boolean video = r.first("type", "resourceType").equals("video");
        switch (p) {
            case "videos/top": return top(r);
            case "videos/filter": return filter(r);
            case "videos/search2": return search(r);
            case "recommend/video": return recommend(r);
            case "analysis/videos/comments": return r.method.equals("POST") ? postComment(r, "videoId", "commentContent", 10000) : null;
            case "comments/existedUpDownComment": return voted(r);
            case "comments/user/search": return video ? userComments(r) : null;
            case "comments/search": return video ? commentSearch(r) : null;
            case "comments": return video && r.method.equals("POST") ? postComment(r, "resourceId", "content", 70013) : null;
            case "like": return video ? like(r) : null;
            case "like/count": return video ? likeCount(r) : null;
            case "favorite/check": return video ? favoriteCheck(r) : null;
            case "favorite/search": return video ? favoriteSearch(r) : null;
            case "favorite": return video && r.method.equals("POST") ? favoriteAdd(r) : null;
            case "analysis/videoHistorys": return history(r);
            default:
        }
        String[] s = p.split("/");
        if (s.length == 3 && p.startsWith("videos/episodes/")) return episodes(s[2]);
        if (s.length == 2 && s[0].equals("videos")) return one(s[1]);
        if (s.length == 4 && p.startsWith("analysis/videos/") && s[3].equals("comments")) return hotComments(r, s[2]);
        if (s.length == 5 && p.startsWith("analysis/videos/comments/")) return vote(r, s[3], s[4]);
        if (s.length == 2 && s[0].equals("favorite") && favorites.containsKey(s[1])) return favoriteDelete(r, s[1]);
        return null;
    }

    private JsonObject video(String id) {
        for (JsonObject v : videos) if (v.get("id").getAsString().equals(id)) return v;
        return null;
    }

    /** A copy of the video with its current comment count. */
    private JsonObject withCount(JsonObject v) {
        JsonObject c = v.deepCopy();
        c.addProperty("commentsCount", String.valueOf(comments.getOrDefault(v.get("id").getAsString(), List.of()).size()));
        return c;
    }

    private static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private JsonArray page(List<JsonObject> list, int start, int amount) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(start, 0); i < list.size() && a.size() < amount; i++) a.add(withCount(list.get(i)));
        return a;
    }

    private List<JsonObject> byCatalog(String catalog) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : videos) if (catalog.isEmpty() || v.get("type").getAsString().equals(catalog)) list.add(v);
        return list;
    }

    /**
     * A catalog's videos, paged: the weekly top by score; the monthly top by plays, a window that
     * wraps around the list (the details screen asks it from a random start).
     */
    private BackendServer.Reply top(BackendServer.Req r) {
        List<JsonObject> list = byCatalog(r.p("catalog"));
        boolean week = r.p("topType").equals("week");
        String by = week ? "score" : "playcnt";
        list.sort((a, b) -> Double.compare(b.get(by).getAsDouble(), a.get(by).getAsDouble()));
        int start = num(r.p("start"), 0);
        if (!week && !list.isEmpty()) start %= list.size();
        JsonArray data = page(list, start, num(r.p("amount"), 24));
        return BackendServer.ok("ret_code", "60005", "ret_msg", "ok", "data", data.toString());
    }

    /** Filter by catalog (type), genre, area and years (year .. year_end); "" or absent is any. */
    private BackendServer.Reply filter(BackendServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        int from = num(r.p("year"), 0), to = num(r.p("year_end"), 9999);
        for (JsonObject v : byCatalog(r.p("type"))) {
            int year = num(v.get("pubdate").getAsString().substring(0, 4), 0);
            if (!r.p("genre").isEmpty() && !v.get("genre").getAsString().equals(r.p("genre"))) continue;
            if (!r.p("area").isEmpty() && !v.get("area").getAsString().equals(r.p("area"))) continue;
            if (year < from || year > to) continue;
            list.add(v);
        }
        JsonArray data = page(list, num(r.p("start"), 0), num(r.p("amount"), 80));
        return BackendServer.ok("ret_code", data.size() > 0 ? "60005" : "60006", "ret_msg", "ok", "data", data.toString());
    }

    /** Videos whose name, actors or genre contain the keyword, in a category ("" = all). */
    private BackendServer.Reply search(BackendServer.Req r) {
        String k = r.p("keyword").trim();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : byCatalog(r.p("category").equals("全部") ? "" : r.p("category"))) {
            String text = v.get("videoName").getAsString() + v.get("actors").getAsString() + v.get("genre").getAsString();
            if (!k.isEmpty() && text.contains(k)) list.add(v);
        }
        JsonArray data = page(list, num(r.p("start"), 0), num(r.p("amount"), 50));
        return BackendServer.ok("ret_code", "60005", "ret_msg", "ok", "size", data.size(), "data", data.toString());
    }

    /** Recommendations for a device: the videos by score, pageSize a page. */
    private BackendServer.Reply recommend(BackendServer.Req r) {
        List<JsonObject> list = new ArrayList<>(videos);
        list.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
        int size = num(r.p("pageSize"), 15);
        return BackendServer.ok("ret_code", "0", "data", page(list, num(r.p("page"), 0) * size, size));
    }

    private BackendServer.Reply one(String id) {
        JsonObject v = video(id);
        if (v == null) return BackendServer.json(404, BackendServer.map("ret_code", "60004", "ret_msg", "视频不存在"));
        return BackendServer.ok("ret_code", "60003", "ret_msg", "ok", "video", withCount(v).toString());
    }

    private BackendServer.Reply episodes(String id) {
        JsonElement list = episodes.get(id);
        return BackendServer.ok("ret_code", "60007", "episodes", (list != null ? list : new JsonArray()).toString());
    }

    // ------------------------------------------------------------ comments

    /** A comment posted from the details screen (id field, content field); answers the code the caller checks. */
    private BackendServer.Reply postComment(BackendServer.Req r, String idField, String textField, int code) {
        Store.Account a = server.caller(r);
        if (a == null) return BackendServer.unauthorized();
        String id = r.p(idField).trim(), text = r.p(textField).trim();
        if (video(id) == null || text.isEmpty()) return BackendServer.missing(idField + " / " + textField);
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextId++));
        c.addProperty("userName", a.nickname.isEmpty() ? a.loginName : a.nickname);
        c.addProperty("userIcon", "static/image/user/" + a.id + "/" + a.id + "-icon.jpg");
        c.addProperty("commentContent", text);
        c.addProperty("createTime", System.currentTimeMillis());
        c.addProperty("favorites", 0);
        c.addProperty("opposition", 0);
        c.addProperty("videoId", id);
        c.addProperty("userId", a.id);
        comments.computeIfAbsent(id, k -> new ArrayList<>()).add(0, c);
        BackendServer.log("user " + a.id + " commented on video " + id);
        return BackendServer.ok("ret_code", code, "ret_msg", "评论成功", "commentId", c.get("id").getAsString());
    }

    /** The hot comments of a video: most up votes first, paged. */
    private BackendServer.Reply hotComments(BackendServer.Req r, String id) {
        List<JsonObject> list = new ArrayList<>(comments.getOrDefault(id, List.of()));
        list.sort((a, b) -> Long.compare(b.get("favorites").getAsLong(), a.get("favorites").getAsLong()));
        JsonArray a = new JsonArray();
        for (int i = num(r.p("start"), 0); i < list.size() && a.size() < num(r.p("amount"), 20); i++) a.add(list.get(i));
        return BackendServer.ok("ret_code", "70017", "comment_sum", list.size(), "comments", a.toString());
    }

    private JsonObject comment(String commentId) {
        for (List<JsonObject> list : comments.values()) {
            for (JsonObject c : list) if (c.get("id").getAsString().equals(commentId)) return c;
        }
        return null;
    }

    /** 70020: the user has not voted on the comment yet; 70021: already voted. */
    private BackendServer.Reply voted(BackendServer.Req r) {
        if (comment(r.p("commentId")) == null) return null;
        boolean done = votes.getOrDefault(r.p("commentId"), Set.of()).contains(r.p("userId"));
        return BackendServer.ok("ret_code", done ? 70021 : 70020);
    }

    /** An up or down vote, once per user and comment; answers the new counts. */
    private BackendServer.Reply vote(BackendServer.Req r, String commentId, String way) {
        JsonObject c = comment(commentId);
        if (c == null || !(way.equals("up") || way.equals("down"))) return null;
        if (!r.method.equals("PUT")) return BackendServer.badMethod();
        if (server.caller(r) == null) return BackendServer.unauthorized();
        if (votes.computeIfAbsent(commentId, k -> new HashSet<>()).add(r.p("userId"))) {
            String field = way.equals("up") ? "favorites" : "opposition";
            c.addProperty(field, c.get(field).getAsLong() + 1);
        }
        return BackendServer.ok("ret_code", 70022, "favorites", c.get("favorites").getAsLong(),
                "opposition", c.get("opposition").getAsLong());
    }

    /** The comments screen's list (datas.content) and the details' count (comments, ret_code 70017). */
    private BackendServer.Reply commentSearch(BackendServer.Req r) {
        List<JsonObject> list = comments.getOrDefault(r.p("resourceId"), List.of());
        JsonArray content = new JsonArray(), old = new JsonArray();
        for (int i = num(r.p("start"), 0); i < list.size() && content.size() < num(r.p("amount"), 300); i++) {
            JsonObject c = list.get(i), o = new JsonObject();
            o.addProperty("nickName", c.get("userName").getAsString());
            o.addProperty("content", c.get("commentContent").getAsString());
            o.addProperty("userIcon", c.get("userIcon").getAsString());
            content.add(o);
            old.add(c);
        }
        return BackendServer.ok("status", true, "datas", BackendServer.map("count", list.size(), "content", content),
                "ret_code", 70017, "comments", old.toString());
    }

    /** A user's video comments, with each video's name. */
    private BackendServer.Reply userComments(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (List<JsonObject> list : comments.values()) {
            for (JsonObject c : list) {
                if (!c.has("userId") || !c.get("userId").getAsString().equals(r.p("userId"))) continue;
                JsonObject o = c.deepCopy();
                o.addProperty("videoName", video(c.get("videoId").getAsString()).get("videoName").getAsString());
                a.add(o);
            }
        }
        return BackendServer.ok("ret_code", "70017", "comments", a.toString());
    }

    // ------------------------------------------------------------ likes, favourites, history

    /** Toggles the user's like of the video; answers the new count. */
    private BackendServer.Reply like(BackendServer.Req r) {
        if (!r.method.equals("POST")) return BackendServer.badMethod();
        Store.Account a = server.caller(r);
        if (a == null) return BackendServer.unauthorized();
        Set<String> set = likes.computeIfAbsent(r.p("resourceId"), k -> new HashSet<>());
        boolean liked = set.add(String.valueOf(a.id));
        if (!liked) set.remove(String.valueOf(a.id));
        return BackendServer.ok("ret_code", 0, "isliked", liked ? 1 : 0, "likeCount", set.size());
    }

    private BackendServer.Reply likeCount(BackendServer.Req r) {
        Set<String> set = likes.getOrDefault(r.p("resourceId"), Set.of());
        return BackendServer.ok("ret_code", 0, "likeCount", set.size(), "isliked", set.contains(r.p("userId")) ? 1 : 0);
    }

    private JsonObject favoriteOf(String userId, String videoId) {
        for (JsonObject f : favorites.values()) {
            if (f.get("userId").getAsString().equals(userId) && f.get("resourceId").getAsString().equals(videoId)) return f;
        }
        return null;
    }

    /** data.id is the user's favourite of the video; no data when there is none. */
    private BackendServer.Reply favoriteCheck(BackendServer.Req r) {
        JsonObject f = favoriteOf(r.p("userId"), r.p("resourceId"));
        if (f == null) return BackendServer.ok("ret_code", "80001", "ret_msg", "未收藏");
        return BackendServer.ok("ret_code", "80000", "data", BackendServer.map("id", f.get("id").getAsString()));
    }

    private BackendServer.Reply favoriteAdd(BackendServer.Req r) {
        Store.Account a = server.caller(r);
        if (a == null) return BackendServer.unauthorized();
        JsonObject v = video(r.p("resourceId"));
        if (v == null) return BackendServer.missing("resourceId");
        JsonObject f = favoriteOf(String.valueOf(a.id), r.p("resourceId"));
        if (f == null) {
            f = new JsonObject();
            f.addProperty("id", String.valueOf(nextId++));
            f.addProperty("userId", String.valueOf(a.id));
            f.addProperty("resourceId", v.get("id").getAsString());
            f.addProperty("resourceName", v.get("videoName").getAsString());
            f.addProperty("resourceImage", v.get("videoImage").getAsString());
            f.addProperty("createTime", System.currentTimeMillis());
            favorites.put(f.get("id").getAsString(), f);
            BackendServer.log("user " + a.id + " added video " + v.get("id").getAsString() + " to favourites");
        }
        return BackendServer.ok("ret_code", "80000", "favoriteId", f.get("id").getAsString());
    }

    private BackendServer.Reply favoriteDelete(BackendServer.Req r, String id) {
        if (!r.method.equals("DELETE")) return BackendServer.badMethod();
        favorites.remove(id);
        return BackendServer.ok("ret_code", "80000", "ret_msg", "已删除");
    }

    private BackendServer.Reply favoriteSearch(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        List<JsonObject> all = new ArrayList<>(favorites.values());
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).get("userId").getAsString().equals(r.p("userId"))) a.add(all.get(i));
        return BackendServer.ok("ret_code", "80000", "data", a);
    }

    /** POST records a play (one entry per user and video, the latest first); GET lists a user's. */
    private BackendServer.Reply history(BackendServer.Req r) {
        if (r.method.equals("GET")) {
            JsonArray a = new JsonArray();
            for (JsonObject h : history) if (h.get("userId").getAsString().equals(r.p("userId"))) a.add(h);
            return BackendServer.ok("ret_code", "0", "video_history_list", a.toString());
        }
        Store.Account u = server.caller(r);
        if (u == null) return BackendServer.unauthorized();
        JsonObject v = video(r.p("videoId"));
        if (v == null) return BackendServer.missing("videoId");
        history.removeIf(h -> h.get("userId").getAsString().equals(String.valueOf(u.id))
                && h.get("videoId").getAsString().equals(r.p("videoId")));
        JsonObject h = new JsonObject();
        h.addProperty("id", String.valueOf(nextId++));
        h.addProperty("userId", String.valueOf(u.id));
        h.addProperty("videoId", v.get("id").getAsString());
        h.addProperty("videoName", v.get("videoName").getAsString());
        h.addProperty("position", r.p("position"));
        h.addProperty("lastWatchTime", System.currentTimeMillis());
        history.add(0, h);
        return BackendServer.ok("ret_code", "0", "video_history_id", h.get("id").getAsString());
    }
}
