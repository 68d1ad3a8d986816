// Stand-in for the app's backend, for runs and tests: the routes of music programs and songs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

/**
 * Music channels ("programs", each with a category) and their songs, from data/music; the songs'
 * audio and lyric files are under data/static/music. Replies are MusicMsg: ret_code 60005 and the
 * list as JSON text in data.
 */
final class MusicRoutes implements BackendServer.Routes {
    private static final int OK = 60005, NO_PROGRAM = 60006;
    private final BackendServer server;
    private JsonArray programs;
    private Map<String, JsonArray> songs;

    MusicRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(BackendServer.Req r) throws IOException {
        switch (r.path) {
            case "/v1/api/music/programs": return programs(r);
            case "/v1/api/music/songs": return songs(r);
            default: return null;
        }
    }

    private BackendServer.Reply programs(BackendServer.Req r) throws IOException {
        if (!r.method.equals("GET")) return BackendServer.badMethod();
        load();
        String category = r.p("categoryId");
        JsonArray list = new JsonArray();
        for (JsonElement e : programs) {
            JsonObject p = e.getAsJsonObject();
            if (category.isEmpty() || category.equals(p.get("categoryId").getAsString())) list.add(p);
        }
        return BackendServer.ok("ret_code", OK, "ret_msg", "ok", "data", BackendServer.GSON.toJson(list));
    }

    private BackendServer.Reply songs(BackendServer.Req r) throws IOException {
        if (!r.method.equals("GET")) return BackendServer.badMethod();
        String pid = r.p("pid");
        if (pid.isEmpty()) return BackendServer.missing("pid");
        load();
        JsonArray list = songs.get(pid);
        if (list == null) return BackendServer.ok("ret_code", NO_PROGRAM, "ret_msg", "no such program", "data", "[]");
        return BackendServer.ok("ret_code", OK, "ret_msg", "ok", "data", BackendServer.GSON.toJson(list));
    }

    /** Reads the seed files on first use (stubs/server under backend.dir or the working directory). */
    private void load() throws IOException {
        if (programs != null) return;
        Path dir = server.dataDir.resolve("music");
        programs = BackendServer.GSON.fromJson(Store.read(dir.resolve("programs.json")), JsonArray.class);
        songs = BackendServer.GSON.fromJson(Store.read(dir.resolve("songs.json")), new TypeToken<Map<String, JsonArray>>() { }.getType());
    }

}
