// Stand-in for the app's backend, for runs and tests: the routes of the movie tab, the friends circle and the user centre.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Short videos with their browse counts; the friends circle: people (accounts of seeded tablets), follows
 * between devices, posts (the shared store.tidings), their likes and comments; invite codes and feedback.
 * Seed data comes from data/circle on the first request (the store does not exist yet when this is built).
 */
final class CircleRoutes implements BackendServer.Routes {
    /** Images of posted tidings, by "/" and the name their "imgs" field holds (served under tidings/image and at the root). */
    private static final Map<String, byte[]> IMAGES = new HashMap<>();
    private static int nextImage = 1;
    private static final String API = "/v1/api/";
    private static final String VIDEO_FILES = "/static/circle/video/";

    private final BackendServer server;
    private boolean seeded;
    private final List<JsonObject> videos = new ArrayList<>();
    private final Map<String, Integer> browses = new HashMap<>();              // "type:id" -> count
    private final Map<String, Set<String>> likes = new HashMap<>();            // "type:id" -> user ids
    private final Map<String, List<JsonObject>> comments = new HashMap<>();    // tiding id -> comments, oldest first
    private final Map<String, Set<String>> follows = new HashMap<>();          // device id -> followed device ids
    private final Map<Long, String> inviteCodes = new HashMap<>();
    private final Map<Long, Set<Long>> invited = new HashMap<>();             // inviter -> accounts invited
    private final List<JsonObject> feedback = new ArrayList<>();
    private long nextComment = 1;

    CircleRoutes(BackendServer server) {
        this.server = server;
    }

    /** Keeps an uploaded picture of a post; returns the name to put in the post's "imgs" list (the app puts "/" before it). */
    static synchronized String putImage(byte[] data) {
        String name = "upload-" + nextImage++ + ".jpg";
        IMAGES.put("/" + name, data);
        return name;
    }

    private static synchronized byte[] image(String path) {
        return IMAGES.get(path);
    }

    @Override
    public BackendServer.Reply route(BackendServer.Req r) throws IOException {
        seed();
        String p = r.path;
        if (p.startsWith(VIDEO_FILES)) return videoFile(r);
        if (p.startsWith(API + "tidings/image/")) return tidingImage(p.substring((API + "tidings/image").length()));
        if (p.lastIndexOf('/') == 0 && tidingImage(p) != null) return tidingImage(p);   // the CDN host serves them at the root
        if (p.startsWith(API + "users/friends/")) return friends(r, p.substring((API + "users/friends/").length()));
        switch (p) {
            case API + "shortvideo/list": return shortVideos(r);
            case API + "stat/browses/count": return browseCount(r);
            case API + "stat/browse": return browse(r);
            case API + "like": return like(r);
            case API + "like/count": return likeCount(r);
            case API + "tidings/friends": return friendsFeed(r);
            case API + "tidings/user": return userFeed(r);
            case API + "tidings/comments": return r.method.equals("POST") ? comment(r) : commentList(r);
            case API + "comments": return "ugc".equals(type(r)) ? comment(r) : null;
            case API + "users/attention/add": return attention(r, true);
            case API + "users/attention/delete": return attention(r, false);
            case API + "users/attention/status": return attentionStatus(r);
            case API + "imusers/nickname": return nickname(r);
            case API + "domain/get_domains": return domains();
            case API + "invite/code": return inviteCode(r);
            case API + "invite/valid": return inviteValid(r);
            case API + "feedback/add": return feedback(r);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- seed data

    private void seed() throws IOException {
        if (seeded) return;
        seeded = true;
        Path dir = serverData();
        long now = System.currentTimeMillis();
        for (JsonElement e : read(dir.resolve("users.json"))) {
            JsonObject u = e.getAsJsonObject();
            String dev = u.get("deviceId").getAsString();
            Store.Account a = server.store.newAccount(dev, dev);
            a.deviceId = dev;
            a.nickname = u.get("nickname").getAsString();
            a.icon = u.get("icon").getAsString();
            a.gender = u.get("gender").getAsString();
            Store.Device d = server.store.device(dev);
            d.nickname = a.nickname;
            d.icon = a.icon;
            d.gender = a.gender;
            d.accountId = a.id;
            for (JsonElement f : u.getAsJsonArray("follows")) following(dev).add(f.getAsString());
            if (u.has("invitedBy")) invited.computeIfAbsent(u.get("invitedBy").getAsLong(), k -> new LinkedHashSet<>()).add(a.id);
        }
        List<JsonObject> seeds = new ArrayList<>();
        for (JsonElement e : read(dir.resolve("tidings.json"))) {
            JsonObject s = e.getAsJsonObject();
            String id = s.get("id").getAsString(), dev = s.get("deviceid").getAsString();
            Store.Account author = server.store.forDevice(dev);
            JsonObject t = new JsonObject();
            t.addProperty("id", id);
            t.addProperty("userId", String.valueOf(author.id));
            t.addProperty("userIcon", author.icon);
            t.addProperty("deviceid", dev);
            t.addProperty("userNickName", author.nickname);
            t.addProperty("userGender", author.gender);
            t.addProperty("title", s.get("title").getAsString());
            t.add("imgs", s.get("imgs"));
            t.addProperty("createTime", now - s.get("minutesAgo").getAsLong() * 60_000);
            for (JsonElement liker : s.getAsJsonArray("likedBy")) {
                likers("ugc", id).add(String.valueOf(server.store.forDevice(liker.getAsString()).id));
            }
            t.addProperty("likesCount", likers("ugc", id).size());
            for (JsonElement c : s.getAsJsonArray("comments")) {
                JsonObject cs = c.getAsJsonObject();
                Store.Account by = server.store.forDevice(cs.get("deviceid").getAsString());
                addComment(id, by.nickname, by.icon, cs.get("content").getAsString(),
                        now - cs.get("minutesAgo").getAsLong() * 60_000);
            }
            t.addProperty("commentsCount", commentsOf(id).size());
            seeds.add(t);
        }
        seeds.sort(Comparator.comparingLong(t -> t.get("createTime").getAsLong()));
        server.store.tidings.addAll(0, seeds);    // newest last, before anything posted already
        for (JsonElement e : read(dir.resolve("shortvideos.json"))) {
            JsonObject v = e.getAsJsonObject();
            videos.add(v);
            browses.put("shortvideo:" + v.get("id").getAsString(), v.get("browsesCount").getAsInt());
        }
    }

    private Path serverData() {
        return server.dataDir.resolve("circle");
    }

    private static JsonArray read(Path p) throws IOException {
        return JsonParser.parseString(Store.read(p)).getAsJsonArray();
    }

    // ---------------------------------------------------------------- movie tab

    private BackendServer.Reply shortVideos(BackendServer.Req r) {
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject v : page(videos, r)) {
            JsonObject out = v.deepCopy();
            out.addProperty("browsesCount", browses.getOrDefault("shortvideo:" + v.get("id").getAsString(), 0));
            page.add(out);
        }
        return BackendServer.ok("res_code", 200, "datas", page);
    }

    /** A short video file; a Range from its end answers 416, as a file already complete. */
    private BackendServer.Reply videoFile(BackendServer.Req r) throws IOException {
        BackendServer.Reply file = server.staticFile(r.path);
        if (file == null) return null;
        String range = r.headers.getFirst("Range");
        if (range == null || !range.matches("bytes=\\d+-")) return file;
        int from = Integer.parseInt(range.substring(6, range.length() - 1));
        if (from >= file.body.length) return new BackendServer.Reply(416, file.type, new byte[0]);
        return new BackendServer.Reply(206, file.type, Arrays.copyOfRange(file.body, from, file.body.length));
    }

    private static String type(BackendServer.Req r) {
        return r.first("type", "resourceType");
    }

    private static boolean ours(String type) {
        return type.equals("ugc") || type.equals("shortvideo");
    }

    /** GET reads a resource's browse count; POST counts a browse (NetUtils.postBrowseCount). */
    private BackendServer.Reply browseCount(BackendServer.Req r) {
        String type = type(r), id = r.p("resourceId").trim();
        if (!ours(type)) return null;
        if (id.isEmpty()) return BackendServer.missing("resourceId");
        if (r.method.equals("POST")) browses.merge(type + ":" + id, 1, Integer::sum);
        return BackendServer.ok("res_code", 72047, "datas", browses.getOrDefault(type + ":" + id, 0));
    }

    /** A play reported by the player; it sends no type when it has no user data, so a short video's id counts too. */
    private BackendServer.Reply browse(BackendServer.Req r) {
        String type = type(r), id = r.p("resourceId").trim();
        if (type.isEmpty() && browses.containsKey("shortvideo:" + id)) type = "shortvideo";
        if (!ours(type)) return null;
        if (!r.method.equals("POST")) return BackendServer.badMethod();
        if (id.isEmpty()) return BackendServer.missing("resourceId");
        int count = browses.merge(type + ":" + id, 1, Integer::sum);
        BackendServer.log("browse of " + type + " " + id + " by " + r.first("userName", "deviceId") + ": " + count);
        return BackendServer.ok("res_code", 200, "ret_msg", "ok", "datas", count);
    }

    // ---------------------------------------------------------------- likes

    private Set<String> likers(String type, String id) {
        return likes.computeIfAbsent(type + ":" + id, k -> new LinkedHashSet<>());
    }

    /** The liker: the userId sent, else the caller's account. */
    private String liker(BackendServer.Req r) {
        String user = r.p("userId").trim();
        if (!user.isEmpty()) return user;
        Store.Account a = server.caller(r);
        return a == null ? "" : String.valueOf(a.id);
    }

    /** A like toggles: a second like by the same user takes it back. */
    private BackendServer.Reply like(BackendServer.Req r) {
        String type = type(r), id = r.p("resourceId").trim();
        if (!ours(type)) return null;
        if (!r.method.equals("POST")) return BackendServer.badMethod();
        String user = liker(r);
        if (id.isEmpty() || user.isEmpty()) return BackendServer.missing(id.isEmpty() ? "resourceId" : "userId");
        Set<String> set = likers(type, id);
        boolean liked = set.add(user);
        if (!liked) set.remove(user);
        JsonObject t = tiding(id);
        if (type.equals("ugc") && t != null) t.addProperty("likesCount", set.size());
        BackendServer.log("user " + user + (liked ? " likes " : " no longer likes ") + type + " " + id + ": " + set.size());
        return BackendServer.ok("ret_code", liked ? "200" : "201", "ret_msg", liked ? "点赞成功" : "点赞已取消",
                "resourceId", id, "resourceType", type, "userId", user, "nickName", r.p("nickName"),
                "likeCount", String.valueOf(set.size()));
    }

    private BackendServer.Reply likeCount(BackendServer.Req r) {
        String type = type(r), id = r.p("resourceId").trim();
        if (!ours(type)) return null;
        Set<String> set = likers(type, id);
        return BackendServer.ok("ret_code", "200", "datas", set.size(), "status", set.contains(liker(r)));
    }

    // ---------------------------------------------------------------- people and follows

    private Set<String> following(String device) {
        return follows.computeIfAbsent(device, k -> new LinkedHashSet<>());
    }

    /** The device of a user id (an account id, or a device id as such), else of the caller; "" if none. */
    private String deviceOf(String userId, BackendServer.Req r) {
        Store.Account a = server.store.byId(userId);
        if (a == null && !userId.isEmpty() && server.store.devices.containsKey(userId)) return userId;
        if (a == null && userId.isEmpty()) a = server.caller(r);
        return a == null ? "" : a.deviceId;
    }

    private Map<String, Object> person(String device) {
        Store.Account a = server.store.forDevice(device);
        Store.Device d = server.store.device(device);
        return BackendServer.map("userId", a == null ? 0 : a.id, "username", a == null ? device : a.loginName,
                "nickname", a == null ? d.nickname : a.nickname, "deviceId", device, "icon", a == null ? d.icon : a.icon,
                "gender", a == null ? d.gender : a.gender);
    }

    /** The people a user follows. */
    private BackendServer.Reply friends(BackendServer.Req r, String userId) {
        String device = deviceOf(userId.equals("null") ? "" : userId, r);
        List<Map<String, Object>> list = new ArrayList<>();
        if (!device.isEmpty()) for (String f : following(device)) list.add(person(f));
        return BackendServer.ok("res_code", 200, "datas", list);
    }

    /** Follow (add) or unfollow: 200 when it changed, 405 already followed, 400 not followed. */
    private BackendServer.Reply attention(BackendServer.Req r, boolean add) {
        if (!r.method.equals("POST")) return BackendServer.badMethod();
        String from = r.p("fromUserId").trim(), to = r.p("toUserId").trim();
        if (from.isEmpty() || to.isEmpty()) return BackendServer.missing("fromUserId and toUserId");
        if (add && from.equals(to)) return BackendServer.ok("res_code", 400, "ret_msg", "不能关注自己");
        boolean changed = add ? following(from).add(to) : following(from).remove(to);
        BackendServer.log(from + (add ? " follows " : " unfollows ") + to + (changed ? "" : " (no change)"));
        long code = changed ? 200 : add ? 405 : 400;
        return BackendServer.ok("res_code", code, "datas", following(from).contains(to) ? 1 : 0);
    }

    private BackendServer.Reply attentionStatus(BackendServer.Req r) {
        String from = r.p("fromUserId").trim(), to = r.p("toUserId").trim();
        if (from.isEmpty() || to.isEmpty()) return BackendServer.missing("fromUserId and toUserId");
        return BackendServer.ok("res_code", 200, "datas", following(from).contains(to) ? 1 : 0);
    }

    /** Who a device is: the NickResponse shape (result_code A00, datas). */
    private BackendServer.Reply nickname(BackendServer.Req r) {
        String device = r.first("deviceId", "deviceid");
        if (device.isEmpty()) return BackendServer.missing("deviceId");
        Map<String, Object> p = person(device);
        return BackendServer.ok("result_code", "A00", "datas", BackendServer.map("userId", p.get("userId"),
                "nickname", p.get("nickname"), "icon", p.get("icon"), "loginname", p.get("username"), "gender", p.get("gender")));
    }

    private static BackendServer.Reply domains() {
        return BackendServer.ok("res_code", 200, "datas", List.of(
                BackendServer.map("name", "image", "urls", List.of("http://mobile.apihost.example/v1/api/tidings/image")),
                BackendServer.map("name", "voice", "urls", List.of("http://mobile.apihost.example/static/voice"))));
    }

    // ---------------------------------------------------------------- the circle's posts

    private JsonObject tiding(String id) {
        for (JsonObject t : server.store.tidings) if (t.has("id") && t.get("id").getAsString().equals(id)) return t;
        return null;
    }

    private static String field(JsonObject t, String name) {
        JsonElement e = t.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Newest first, as the viewer sees them (isLike), one page (start, amount). */
    private BackendServer.Reply feed(BackendServer.Req r, List<JsonObject> posts, String source) {
        posts.sort(Comparator.comparingLong((JsonObject t) -> t.has("createTime") ? t.get("createTime").getAsLong() : 0).reversed());
        String viewer = liker(r);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject t : page(posts, r)) {
            JsonObject out = t.deepCopy();
            out.addProperty("isLike", likers("ugc", field(t, "id")).contains(viewer) ? 1 : 0);
            page.add(out);
        }
        return BackendServer.ok("res_code", 200, "res_date", System.currentTimeMillis(), "source", source, "datas", page);
    }

    /** The posts of the people the user follows and the user's own; all posts as recommendations if the user follows no one. */
    private BackendServer.Reply friendsFeed(BackendServer.Req r) {
        String device = deviceOf(r.p("userId").trim(), r);
        Set<String> followed = device.isEmpty() ? Set.of() : following(device);
        if (followed.isEmpty()) return feed(r, new ArrayList<>(server.store.tidings), "tidings_recommend");
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject t : server.store.tidings) {
            String author = field(t, "deviceid");
            if (followed.contains(author) || author.equals(device)) posts.add(t);
        }
        return feed(r, posts, "tidings_friends");
    }

    /** One user's posts (userId: an account id, or a device id). */
    private BackendServer.Reply userFeed(BackendServer.Req r) {
        String user = r.p("userId").trim();
        if (user.isEmpty()) return BackendServer.missing("userId");
        String device = deviceOf(user, r);
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject t : server.store.tidings) {
            if (field(t, "userId").equals(user) || (!device.isEmpty() && field(t, "deviceid").equals(device))) posts.add(t);
        }
        return feed(r, posts, "tidings_user");
    }

    private BackendServer.Reply tidingImage(String name) throws IOException {
        byte[] data = image(name);
        if (data != null) return new BackendServer.Reply(200, "image/jpeg", data);
        return name.length() > 1 ? server.staticFile("/static/circle" + name) : null;
    }

    private List<JsonObject> commentsOf(String id) {
        return comments.computeIfAbsent(id, k -> new ArrayList<>());
    }

    private JsonObject addComment(String id, String name, String icon, String text, long time) {
        JsonObject c = new JsonObject();
        c.addProperty("id", nextComment++);
        c.addProperty("content", text);
        c.addProperty("commentContent", text);
        c.addProperty("userName", name);
        c.addProperty("userIcon", icon);
        c.addProperty("createTime", time);
        commentsOf(id).add(c);
        return c;
    }

    private BackendServer.Reply commentList(BackendServer.Req r) {
        String id = r.p("resourceId").trim();
        if (id.isEmpty()) return BackendServer.missing("resourceId");
        List<JsonObject> list = new ArrayList<>(commentsOf(id));
        java.util.Collections.reverse(list);
        return BackendServer.ok("res_code", 200, "res_date", System.currentTimeMillis(), "datas", list);
    }

    /** A comment on a post (ret_code 70013 = posted); the post's comment count follows. */
    private BackendServer.Reply comment(BackendServer.Req r) {
        if (!r.method.equals("POST")) return BackendServer.badMethod();
        String id = r.p("resourceId").trim(), text = r.first("content", "commentContent");
        if (id.isEmpty() || text.isEmpty()) return BackendServer.ok("ret_code", 513, "ret_msg", "参数错误");
        JsonObject t = tiding(id);
        if (t == null) return BackendServer.ok("ret_code", 70014, "ret_msg", "动态不存在");
        String device = r.p("deviceId").trim();
        Map<String, Object> who = device.isEmpty() ? null : person(device);
        String name = r.first("nickName", "userName");
        if (name.isEmpty() && who != null) name = String.valueOf(who.get("nickname"));
        addComment(id, name, who == null ? "" : String.valueOf(who.get("icon")), text, System.currentTimeMillis());
        t.addProperty("commentsCount", commentsOf(id).size());
        BackendServer.log("comment on " + id + " by " + name + ": " + text);
        return BackendServer.ok("ret_code", 70013, "ret_msg", "评论成功", "commentsCount", commentsOf(id).size());
    }

    // ---------------------------------------------------------------- user centre

    private Store.Account account(BackendServer.Req r) {
        Store.Account a = server.store.byId(r.p("userId"));
        return a != null ? a : server.caller(r);
    }

    /** The user's invite code, made once and kept. */
    private BackendServer.Reply inviteCode(BackendServer.Req r) {
        Store.Account a = account(r);
        if (a == null) return BackendServer.ok("ret_code", "20009", "ret_msg", "用户不存在");
        String code = inviteCodes.computeIfAbsent(a.id, id -> Long.toString(id * 7919 + 104729, 36).toUpperCase());
        return BackendServer.ok("ret_code", "0", "ret_msg", "ok", "inviteCode", code);
    }

    /** How many accounts the user's invitations brought. */
    private BackendServer.Reply inviteValid(BackendServer.Req r) {
        Store.Account a = account(r);
        if (a == null) return BackendServer.ok("ret_code", "20009", "ret_msg", "用户不存在", "num", 0);
        return BackendServer.ok("ret_code", "0", "ret_msg", "ok", "num", invited.getOrDefault(a.id, Set.of()).size());
    }

    private BackendServer.Reply feedback(BackendServer.Req r) {
        if (!r.method.equals("POST")) return BackendServer.badMethod();
        String content = r.p("content").trim();
        if (content.isEmpty()) return BackendServer.ok("ret_code", "513", "ret_msg", "参数错误");
        JsonObject f = new JsonObject();
        f.addProperty("userId", r.p("userId"));
        f.addProperty("nickName", r.p("nickName"));
        f.addProperty("content", content);
        f.addProperty("time", System.currentTimeMillis());
        feedback.add(f);
        BackendServer.log("feedback #" + feedback.size() + " from user " + r.p("userId") + " " + r.p("nickName") + ": " + content);
        return BackendServer.ok("ret_code", "0", "ret_msg", "感谢您的反馈");
    }

    // ---------------------------------------------------------------- helpers

    /** The page of a list that start and amount name (amount 15 when absent). */
    private static <T> List<T> page(List<T> all, BackendServer.Req r) {
        int start = number(r.p("start"), 0), amount = number(r.p("amount"), 15);
        if (start < 0 || amount <= 0 || start >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + amount)));
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
