// Stand-in for the app's backend, for runs and tests: the routes of magazine, novel, group buying, lottery, shopping and trip screens.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The magazines of data/portal/magazines.json by category, the shopping items of
 * data/portal/shopping.json by tab, their pages and pictures under /static/portal/, and the
 * reader, shopping and travel apps' packages (data/static/portal/download/...) under /download/.
 */
final class PortalRoutes implements BackendServer.Routes {
    private final BackendServer server;
    private List<JsonObject> magazines, shopping;

    PortalRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(BackendServer.Req r) throws IOException {
        if (r.path.equals("/v1/api/magzines/category")) {
            if (!r.method.equals("POST")) return BackendServer.badMethod();
            String category = r.p("categoryName").trim();
            JsonArray found = new JsonArray();
            for (JsonObject m : magazines()) {
                if (m.get("category").getAsString().equals(category)) found.add(m);
            }
            // the list travels as a JSON string, as MsgMagazine.magzines is a String
            return BackendServer.ok("category", category, "code", 0, "magzines", found.toString(), "size", found.size());
        }
        if (r.path.equals("/v1/api/shopping/items")) {
            if (!r.method.equals("POST")) return BackendServer.badMethod();
            String type = r.p("type").trim();
            if (type.isEmpty()) return BackendServer.ok("ret_code", 513, "ret_msg", "参数错误", "data", new JsonArray());
            JsonArray found = new JsonArray();
            for (JsonObject s : shopping()) {
                if (s.get("type").getAsString().equals(type)) found.add(s);
            }
            return BackendServer.ok("ret_code", 0, "ret_msg", "ok", "data", found);
        }
        if (r.path.startsWith("/download/apps/") || r.path.startsWith("/download/novel/")) {
            BackendServer.Reply apk = server.staticFile("/static/portal" + r.path);
            if (apk != null) BackendServer.log("download of " + r.path);
            return apk;
        }
        if (r.path.startsWith("/static/portal/") && r.path.endsWith(".html")) {
            BackendServer.Reply page = server.staticFile(r.path);
            return page == null ? null : new BackendServer.Reply(200, "text/html; charset=utf-8", page.body);
        }
        return null;
    }

    private List<JsonObject> magazines() throws IOException {
        if (magazines == null) magazines = read("magazines.json");
        return magazines;
    }

    private List<JsonObject> shopping() throws IOException {
        if (shopping == null) shopping = read("shopping.json");
        return shopping;
    }

    private List<JsonObject> read(String name) throws IOException {
        String text = Store.read(server.dataDir.resolve("portal/" + name));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) list.add(e.getAsJsonObject());
        return list;
    }
}
