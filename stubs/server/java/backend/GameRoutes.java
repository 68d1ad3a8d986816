// Stand-in for the app's backend, for runs and tests: the routes of games.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The game catalogue of data/games/games.json: weekly tops by category (paged), the search, the
 * H5 list pages the game tabs load, and the icons and APKs under /static/games/.
 */
final class GameRoutes implements BackendServer.Routes {
    private static final String HOST = "http://mobile.gamehub.example";
    private final BackendServer server;
    private List<JsonObject> games;

    GameRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(BackendServer.Req r) throws IOException {
        if (r.path.equals("/v1/api/games/top")) {
            if (!r.method.equals("POST")) return BackendServer.badMethod();
            String category = r.p("category");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : games()) {
                if (category.isEmpty() || g.getAsJsonArray("categories").toString().contains("\"" + category + "\"")) found.add(g);
            }
            return page(found, r);
        }
        if (r.path.equals("/v1/api/games/search")) {
            if (!r.method.equals("POST")) return BackendServer.badMethod();
            String keyword = r.p("keyword").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : games()) {
                if (!keyword.isEmpty() && (g.get("title").getAsString().contains(keyword)
                        || g.getAsJsonArray("categories").toString().contains(keyword))) found.add(g);
            }
            BackendServer.log("game search \"" + keyword + "\": " + found.size());
            return page(found, r);
        }
        if (r.path.matches("/list(_new|_hot|_class\\d+)?\\.htm")) {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>小游戏</title></head><body><ul>");
            List<JsonObject> all = games();
            int shift = r.path.hashCode() & 0xff;
            for (int i = 0; i < all.size(); i++) {
                JsonObject g = all.get((i + shift) % all.size());
                html.append("<li><img src=\"").append(g.getAsJsonObject("icons").get("px256").getAsString())
                        .append("\"><a href=\"").append(g.get("downloadUrl").getAsString()).append("\">")
                        .append(g.get("title").getAsString()).append("</a></li>");
            }
            return new BackendServer.Reply(200, "text/html; charset=utf-8",
                    html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    /** {code, name, size, data: the JSON text of the page's games}, as the app's game lists read it. */
    private static BackendServer.Reply page(List<JsonObject> found, BackendServer.Req r) {
        int start = number(r.p("start"), 0), amount = number(r.p("amount"), 10);
        JsonArray data = new JsonArray();
        for (int i = Math.max(start, 0); i < found.size() && i < start + amount; i++) data.add(found.get(i));
        return BackendServer.ok("code", "200", "name", "games", "size", found.size(), "data", data.toString());
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The seed games, as GameBean reads them: icon and APK URLs on the stand-in, length = the APK's size. */
    private List<JsonObject> games() throws IOException {
        if (games != null) return games;
        Path dir = server.dataDir;
        games = new ArrayList<>();
        String text = Store.read(dir.resolve("games/games.json"));
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            String icon = HOST + "/static/games/icons/" + g.remove("icon").getAsString();
            String apk = g.remove("apk").getAsString();
            JsonObject icons = new JsonObject();
            icons.addProperty("px256", icon);
            g.add("icons", icons);
            JsonArray shots = new JsonArray();
            shots.add(icon);
            shots.add(icon);
            g.add("screenshots", shots);
            g.addProperty("downloadUrl", HOST + "/static/games/apk/" + apk);
            g.addProperty("length", Files.size(dir.resolve("static/games/apk/" + apk)));
            games.add(g);
        }
        return games;
    }
}
